/*
 * Lists StockSimpleInfo entries where each row is a StockSimpleHorizontalView that renders the
 * stock itself from the bean and the title value. setStockInfoList copies a non-null list and
 * redraws, so an empty list clears the rows.
 */
package com.talrilia.training.hangqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.view.StockSimpleHorizontalView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 热门股票列表的适配器
 */

public class HotStockListAdapter extends BaseAdapter {

    private List<StockSimpleInfo> stockInfoList;
    private Context context;
    /**
     * Passed unchanged to every setStock call; starts at 15.
     */
    private int title = 15;


    public HotStockListAdapter(Context context) {
        this.context = context;
        stockInfoList = new ArrayList<>();
    }

    public void setStockInfoList(List<StockSimpleInfo> list) {
        if (null != list) {
            stockInfoList.clear();
            stockInfoList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not redraw, so a new value reaches rows only when they are next bound.
     */
    public void setTitle(int title) {
        this.title = title;
    }

    @Override
    public int getCount() {
        return stockInfoList.size();
    }

    @Override
    public StockSimpleInfo getItem(int position) {
        if (position > -1 && position < stockInfoList.size()) {
            return stockInfoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockSimpleHorizontalView stockSimpleHorizontalView;
        if (null == convertView) {
            // The layout root must be a StockSimpleHorizontalView, since both new and recycled
            // rows are cast to it directly, with no holder.
            stockSimpleHorizontalView = (StockSimpleHorizontalView) LayoutInflater.from(context).inflate(R.layout.view_stock_simple_info_horizontal, null);
            convertView = stockSimpleHorizontalView;
        } else {
            stockSimpleHorizontalView = (StockSimpleHorizontalView) convertView;
        }
        StockSimpleInfo stockSimpleInfo = stockInfoList.get(position);
        stockSimpleHorizontalView.setStock(stockSimpleInfo, title);
        return convertView;
    }
}
