/*
 * Lists BlockInfo entries, each row showing the block's name and rise or fall rate plus the first
 * stock of the block with its price change and rate. setBlockInfoList copies the given list into
 * blockInfoList and redraws; getView reuses a ViewHolder per row and formats numbers with the
 * shared two-decimal format.
 */
package com.talrilia.training.hangqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilia.caidao.hangqing.bean.BlockInfo;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.view.UpDownValueTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HotBlockListAdapter extends BaseAdapter {

    /**
     * Shared by all instances; the "0.00" pattern prints exactly two decimals, e.g. 1.5 becomes
     * "1.50".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private List<BlockInfo> blockInfoList;
    private Context context;

    public HotBlockListAdapter(Context context) {
        this.context = context;
        blockInfoList = new ArrayList<>();
    }

    /**
     * A null list is ignored, but an empty list clears the rows.
     */
    public void setBlockInfoList(List<BlockInfo> list) {
        if (null != list) {
            blockInfoList.clear();
            blockInfoList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return blockInfoList.size();
    }

    /**
     * Out-of-range positions return null instead of throwing, unlike getView, which indexes the
     * list directly.
     */
    @Override
    public BlockInfo getItem(int position) {
        if (position > -1 && position < blockInfoList.size()) {
            return blockInfoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_block, null);
            viewHolder.blockNameTV = (TextView) convertView.findViewById(R.id.block_name);
            viewHolder.blockRateView = (UpDownValueTextView) convertView.findViewById(R.id.block_updown_rate);
            viewHolder.stockNameTV = (TextView) convertView.findViewById(R.id.stock_name);
            viewHolder.stockPriceTV = (TextView) convertView.findViewById(R.id.stock_updown_price);
            viewHolder.stockRateTV = (TextView) convertView.findViewById(R.id.stock_updown_rate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BlockInfo blockInfo = blockInfoList.get(position);
        viewHolder.blockNameTV.setText(blockInfo.getName());
        viewHolder.blockRateView.setUpDownValue(blockInfo.getUpDownRate());
        // When a block has no stocks, the stock fields are cleared so a recycled row does not
        // keep the previous block's stock text.
        if (null != blockInfo.getStockList() && blockInfo.getStockList().size() > 0) {
            // Only the first stock of the block is shown.
            StockSimpleInfo stockSimpleInfo = blockInfo.getStockList().get(0);
            float updown = stockSimpleInfo.getUpDown();
            // A positive change gets an explicit "+" on both price and rate, e.g. 0.5 and 2.1 show
            // "+0.50" and "+2.10%"; zero or negative changes use the format's own output, such as
            // "0.00" or "-0.30". The sign test uses the price change, not the rate.
            if (updown > 0) {
                viewHolder.stockPriceTV.setText("+" + decimalFormat.format(updown));
                viewHolder.stockRateTV.setText("+" + decimalFormat.format(stockSimpleInfo.getUpDownRate()) + "%");
            } else {
                viewHolder.stockPriceTV.setText(decimalFormat.format(updown));
                viewHolder.stockRateTV.setText(decimalFormat.format(stockSimpleInfo.getUpDownRate()) + "%");
            }
            viewHolder.stockNameTV.setText(stockSimpleInfo.getStockName());
        } else {
            viewHolder.stockNameTV.setText("");
            viewHolder.stockPriceTV.setText("");
            viewHolder.stockRateTV.setText("");
        }
        return convertView;
    }

    /**
     * Caches the five views of item_hot_block; kept in the row's tag.
     */
    class ViewHolder {
        TextView blockNameTV;
        UpDownValueTextView blockRateView;
        TextView stockNameTV;
        TextView stockPriceTV;
        TextView stockRateTV;
    }
}
