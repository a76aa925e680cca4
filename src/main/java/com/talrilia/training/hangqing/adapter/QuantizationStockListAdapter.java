/*
 * Shows a horizontally slidable table of selected stocks, one row per SelectedStockInfo, under a
 * header row built in setViewsProperty. The header and the rows take the same column width ratios
 * against the activity's screen width so their columns line up. Each bind looks up live stock info
 * from StockManager: a missing record or a status other than 1 replaces the rate and price cells
 * with placeholders, while the name, code, select time and index name always come from the bean.
 * getView stores the row's holder in a shared field that setValue then writes through, so setValue
 * must only run after getView has set it.
 */
package com.talrilia.training.hangqing.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.caidao.hangqing.bean.SelectedStockInfo;
import com.talrilia.caidao.hangqing.dao.HxStockInfo;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.QuantizationStockActivity;
import com.talrilia.training.hangqing.listener.SortListener;
import com.talrilia.training.hangqing.view.SlidableListItem;
import com.talrilia.training.hangqing.view.SlidableListView;

import java.text.DecimalFormat;
import java.util.List;

public class QuantizationStockListAdapter extends SlidableListAdapter {

	private String column;
	private String sort;
	private String lastColumn;
	private Button btn_stockcode;
	private Button btn_increase;
	private Button btn_latest;
	private Button btn_selected;
	private Button btn_time;
	private Button btn_name;
	private View increase_layout;
	private View selecttime_layout;
	private float[] childViewWidthRate;
	private SortListener sortListener;
	private ImageView increase_flag;
	private ImageView selecttime_flag;
	private Resources res;

	/**
	 * Holds the row currently being bound; getView sets it on each call and setValue reads it, so
	 * the two must run in that order.
	 */
	private ViewHolder vh = null;
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	public QuantizationStockListAdapter(Context context, List<?> list,
			SlidableListView slidableListView) {
		super(context, list, slidableListView);
	}

	public QuantizationStockListAdapter(Context context, List<?> list) {
		super(context, list);
	}
	/**
	 * Replaces the inherited items in place rather than swapping the reference, then redraws.
	 * items must already be non-null for clear to work, and duplicate stocks stay as separate
	 * rows.
	 */
	public void setStockList(List<SelectedStockInfo> list){
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getHeadLayoutID() {
		return R.layout.slidlistview_header;
	}

	@Override
	public int getItemLayoutID() {
		return R.layout.slidlistview_item;
	}

	@Override
	public String setLayoutName() {
		return null;
	}

	@Override
	public void setViewsProperty() {
		// Builds the header from the header layout id and caches the resources.
		res = mContext.getResources();
		headView = new SlidableListItem(mContext, getHeadLayoutID());
		
		// Six equal ratios of 0.33. getView reuses this same array for every row, so changing it
		// here changes header and row columns together, and getView depends on this method having
		// run first.
		childViewWidthRate = new float[] { 0.33f, 0.33f, 0.33f, 0.33f, 0.33f, 0.33f };
		headView.setChildViewWidth(childViewWidthRate, QuantizationStockActivity.screenWidth);
		btn_stockcode = (Button) headView.findViewById(R.id.stockcode);
		btn_increase = (Button) headView.findViewById(R.id.increaseAmount);
		btn_latest = (Button) headView.findViewById(R.id.latestPrice);
		btn_selected = (Button) headView.findViewById(R.id.selectPrice);
		btn_time = (Button) headView.findViewById(R.id.selectTime);
		btn_name = (Button) headView.findViewById(R.id.stockName);
		increase_layout = headView.findViewById(R.id.increase_layout);
		selecttime_layout = headView.findViewById(R.id.selecttime_layout);
		increase_flag = (ImageView) headView.findViewById(R.id.increase_flag);
		selecttime_flag = (ImageView) headView.findViewById(R.id.selecttime_flag);
	}

	/**
	 * df4 rounds a select rate to four decimals before its sign is tested; df2 formats the
	 * percentages and the select price to two decimals.
	 */
	DecimalFormat df4 = new DecimalFormat("0.0000");
	DecimalFormat df2 = new DecimalFormat("0.00");

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SlidableListItem itemView;
		// New rows get the same column widths as the header and cache their text views in a holder
		// stored as the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			itemView = new SlidableListItem(mContext, getItemLayoutID());
			itemView.setChildViewWidth(childViewWidthRate, QuantizationStockActivity.screenWidth);

			vh.root = itemView.findViewById(R.id.stockrankingcontent_cy);
			vh.stockNameTV = (TextView) itemView.findViewById(R.id.stockNameTV);
			vh.stockCodeTV = (TextView) itemView.findViewById(R.id.stockcodeTV);
			vh.increaseTV = (TextView) itemView.findViewById(R.id.increaseTV);
			vh.latestTV = (TextView) itemView.findViewById(R.id.latestPriceTV);
			vh.selectTV = (TextView) itemView.findViewById(R.id.selectPriceTV);
			vh.timeTV = (TextView) itemView.findViewById(R.id.selectTimeTV);
			vh.stockTV = (TextView) itemView.findViewById(R.id.selectStockTV);
			convertView = itemView;
			convertView.setTag(vh);
		} else {
			itemView = (SlidableListItem) convertView;
			vh = (ViewHolder) itemView.getTag();
		}
		
		// Called on new and recycled rows alike, before any binding.
		itemView.alignPosition();
		// Rows are bound only when the list exists; position indexes it directly and the item is
		// cast to SelectedStockInfo.
		if (items != null) {
			SelectedStockInfo bean = (SelectedStockInfo) items.get(position);
			setValue(bean, position);
		}

		return convertView;
	}

	private void setValue(SelectedStockInfo bean, int position) {
		HxStockInfo stockInfo = StockManager.getInstance().getStockInfo(bean.getStockId());
		// With no stock info, the rate and price cells show dashes so a recycled row is cleared.
		if (stockInfo != null) {
			// Status 1 takes the priced branch, and any other status shows "停牌" with dashes in the
			// price cells.
			if (stockInfo.getStatus() == 1) {
				// The rate is rounded to four places first, and the sign is tested on that rounded
				// value. So -0.00004 formats as "-0.0000", parses to -0.0, is neither below nor
				// above zero, and lands on "0.00%". A rate of 0.012345 becomes "0.0123" and then
				// "+1.23%".
				String rateS = df4.format(bean.getSelectRate());
				if (Double.valueOf(rateS) < 0) {
					rateS = df2.format(Double.valueOf(rateS) * 100) + "%";
					// Negative, positive and zero rates each get their own color, and every branch
					// sets one, so a recycled row never keeps a stale color.
					vh.increaseTV.setTextColor(0xff44bb88);
				} else if (Double.valueOf(rateS) > 0) {
					rateS = "+" + df2.format(Double.valueOf(rateS) * 100) + "%";
					vh.increaseTV.setTextColor(0xffee5050);
				} else {
					rateS = "0.00%";
					vh.increaseTV.setTextColor(0xff999999);
				}
				vh.increaseTV.setText(String.valueOf(rateS));
				// The latest price is shown through String.valueOf as it stands, while the select
				// price is formatted to two decimals.
				vh.latestTV.setText(String.valueOf(bean.getNewPrice()));
				vh.selectTV.setText(df2.format(bean.getSelectPrice()));
			} else {
				vh.increaseTV.setTextColor(0xff999999);
				vh.increaseTV.setText("停牌");
				vh.latestTV.setText("--");
				vh.selectTV.setText("--");
			}
		} else {
			vh.increaseTV.setTextColor(0xff999999);
			vh.increaseTV.setText("--");
			vh.latestTV.setText("--");
			vh.selectTV.setText("--");
		}
		
		// These four cells are written whatever the stock info says.
		vh.stockNameTV.setText(bean.getStockName());
		vh.stockCodeTV.setText(bean.getStockCode());
		vh.timeTV.setText(bean.getSelectTime());
		vh.stockTV.setText(bean.getIndexName());
		
	}
	public void setSortListener(SortListener sortListener) {
		this.sortListener = sortListener;
	}
	class ViewHolder {
		public View root;
		public TextView stockNameTV;
		public TextView stockCodeTV;
		public TextView increaseTV;
		public TextView latestTV;
		public TextView selectTV;
		public TextView timeTV;
		public TextView stockTV;
	}
}
