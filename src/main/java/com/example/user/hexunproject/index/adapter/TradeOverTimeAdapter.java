/*
 * Reuses the parent adapter's row for each position, then hides the row's left image, so expired
 * items look like trading items without that image.
 */
package com.example.user.hexunproject.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.user.hexunproject.R;

/**
 * 过期指标列表：与交易指标同样的行，但过期指标不能勾选，不显示勾选图标
 */
public class TradeOverTimeAdapter extends TradeIndexListAdapter {

    public TradeOverTimeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View row = super.getView(i, view, viewGroup);
        // INVISIBLE rather than GONE keeps the image's space, so the text stays aligned with the
        // parent's rows. This runs on every call after super has built the row, so it overrides
        // whatever super set.
        row.findViewById(R.id.item_left_iv).setVisibility(View.INVISIBLE);
        return row;
    }
}
