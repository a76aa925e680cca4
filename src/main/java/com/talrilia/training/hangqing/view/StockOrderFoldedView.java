/*
 * Fills the foldable body of a FoldedView with up to ten stock rows and reuses the row views
 * across updates. getFoldedView supplies the vertical content layout and a click on the whole view
 * that opens HotBlockListActivity with the current list. Each row opens MainActivity for the stock
 * stored in its tag. setStockList with null hides the view; otherwise it shows the view, sets the
 * title and binds the rows.
 */
package com.talrilia.training.hangqing.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.user.hexunproject.MainActivity;
import com.talrilia.caidao.hangqing.bean.StockList;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.HotBlockListActivity;

import java.util.List;

public class StockOrderFoldedView extends FoldedView {

	private LinearLayout content;
	private StockSimpleHorizontalView[] itemList;
	/**
	 * Shared by all rows; it relies on setStockList having tagged each visible row with its
	 * StockSimpleInfo.
	 */
	private OnClickListener listener = new OnClickListener() {
		public void onClick(View v) {
			StockSimpleInfo stockSimpleInfo = (StockSimpleInfo) v.getTag();
			Intent toStockDetailIntent = new Intent(context, MainActivity.class);
			toStockDetailIntent.putExtra("stockCode", stockSimpleInfo.getId());
			context.startActivity(toStockDetailIntent);
		}
	};
	private StockList stockList;

	public StockOrderFoldedView(Context context) {
		super(context);
	}

	public StockOrderFoldedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View getFoldedView(Context context) {
		// Whichever of this method and setStockList runs first creates the content, so both reuse
		// one layout.
		if (content == null) {
			content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
		}
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before any list has been set, a tap does nothing.
				if (stockList == null) {
					return;
				}
				Intent intent = new Intent(context, HotBlockListActivity.class);
				intent.putExtra("stock_list", stockList);
				context.startActivity(intent);
			}
		});
		return content;
	}

	public void setStockList(StockList stockList) {
		if (stockList != null) {
			this.stockList = stockList;
			setVisibility(View.VISIBLE);
			if (content == null) {
				content = new LinearLayout(context);
				content.setOrientation(LinearLayout.VERTICAL);
			}
			// The list type goes to every row and decides how that row shows its change.
			final int type = stockList.getTitle();
			setTitle(stockList.getName());
			List<StockSimpleInfo> list = stockList.getStockList();
			final int size;
			if (list == null) {
				size = 0;
			} else {
				size = list.size();
			}
			// The first call inflates exactly ten rows; later calls rebind them. Stocks past the
			// tenth are not shown, and with four stocks the last six rows are GONE.
			if (itemList == null) {
				itemList = new StockSimpleHorizontalView[10];
				LayoutInflater inflater = LayoutInflater.from(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				for (int i = 0; i < itemList.length; i++) {
					StockSimpleHorizontalView itemView = (StockSimpleHorizontalView) inflater
							.inflate(R.layout.view_stock_simple_info_horizontal,
									null);
					itemView.setOnClickListener(listener);
					content.addView(itemView, layoutParams);
					itemList[i] = itemView;
					if (i < size) {
						StockSimpleInfo item = list.get(i);
						itemView.setTag(item);
						itemView.setStock(item, type);
						itemView.setVisibility(View.VISIBLE);
					} else {
						itemView.setVisibility(View.GONE);
					}
				}
			} else {
				for (int i = 0; i < itemList.length; i++) {
					if (i < size) {
						StockSimpleInfo item = list.get(i);
						itemList[i].setTag(item);
						itemList[i].setStock(item, type);
						itemList[i].setVisibility(View.VISIBLE);
					} else {
						itemList[i].setVisibility(View.GONE);
					}
				}
			}
		} else {
			setVisibility(View.GONE);
		}
	}

}
