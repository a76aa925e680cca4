/*
 * Builds list rows from a list of Stock: each row shows name, code and an add icon whose image
 * follows isSelect. Tapping the icon reports the stock id and row position to an
 * AddMyStockListener; the adapter does not change isSelect itself, so the caller must update the
 * Stock and refresh the list before the icon changes. setList only replaces the reference.
 */
package com.example.user.hexunproject.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.user.hexunproject.R;

import java.util.ArrayList;

public class StockSearchAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<Stock> list;

    private AddMyStockListener listener;

    /**
     * Cached child views for one row, kept as the row view's tag so a recycled row skips the
     * findViewById lookups.
     */
    class viewHolder {

        private TextView name;

        private TextView code;

        private ImageView add;

        int position;

    }

    public interface AddMyStockListener {

        void addMyStock(long stockId, int position);
    }

    public StockSearchAdapter(Context context, ArrayList<Stock> alist) {
        mContext = context;
        list = alist;
    }

    public void setAddStockListener(AddMyStockListener listener) {
        this.listener = listener;
    }

    public void setList(ArrayList<Stock> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reads list.size(), so the list must be non-null whenever the widget asks for the count.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        viewHolder vh;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.search_list_item, null);
            vh = new viewHolder();
            vh.name = (TextView)view.findViewById(R.id.search_item_name);
            vh.code = (TextView)view.findViewById(R.id.search_item_code);
            vh.add = (ImageView)view.findViewById(R.id.search_item_add);
            // One click listener is attached per inflated row and kept through recycling; it reads
            // the position from the icon's tag at click time, so it uses the row's latest position
            // rather than the one at inflation.
            vh.add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = (Integer)view.getTag();
                        Stock stock = list.get(position);
                        listener.addMyStock(stock.getStockid(), position);
                    }
                }

            });
            view.setTag(vh);
        } else {
            vh = (viewHolder)view.getTag();
        }

        Stock stock = list.get(i);
        vh.name.setText(stock.getStockName());
        vh.code.setText(stock.getStockCode());
        // Resetting the tag on every bind keeps the click handler pointed at the right Stock after
        // recycling: a view first bound at 2 and reused for 9 reports 9.
        vh.add.setTag(i);
        // Selected stocks show add_success, all others show add.
        if (stock.isSelect()) {
            vh.add.setImageResource(R.drawable.add_success);
        } else {
            vh.add.setImageResource(R.drawable.add);
        }

        return view;
    }
}
