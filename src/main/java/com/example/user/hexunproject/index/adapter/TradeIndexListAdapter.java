/*
 * Fills a list with rows built from IndexModule entries. Each row shows a left icon that reflects
 * whether the entry is selected, the entry's name in the centre and its rate on the right. Callers
 * replace the backing list with setData, and getCount and getView then read that list by position.
 * Rows are recycled through a holder kept in each row's tag.
 */
package com.example.user.hexunproject.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.user.hexunproject.R;

import java.util.ArrayList;

public class TradeIndexListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty list, so getCount returns 0 until setData is called.
     */
    private ArrayList<IndexModule> mlist = new ArrayList<IndexModule>();

    public TradeIndexListAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<IndexModule> ml) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list
        // appear on the next redraw; this method does not call notifyDataSetChanged itself.
        mlist = ml;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A recycled row already carries its ViewHolder in its tag, so the three findViewById
        // lookups run only for newly inflated rows.
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_trade_index, null);

            vh.ivl = (ImageView) view.findViewById(R.id.item_left_iv);
            vh.tvc = (TextView) view.findViewById(R.id.item_center_tv);
            vh.tvr = (TextView) view.findViewById(R.id.item_right_tv);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        IndexModule im = mlist.get(i);
        // Every row sets its icon in both branches, so a recycled row never keeps the icon of the
        // entry it showed before.
        if (im.isSelect()) {
            vh.ivl.setImageResource(R.drawable.add_success);
        } else {
            vh.ivl.setImageResource(R.drawable.add_liu);
        }
        vh.tvc.setText(im.getName());
        vh.tvr.setText(im.getRate());
        return view;
    }

    class ViewHolder {
        ImageView ivl;
        TextView tvc, tvr;
    }
}
