/*
 * Shows groups of stocks as one flat list in which each group is a header row followed, while the
 * group is expanded, by one row per stock. data holds the groups and itemList a parallel Item per
 * group with its expand flag and stock count. getCount, getItemViewType, getItem and getItemFlag
 * each walk the groups in order to map a list position to a header or a stock. Tapping a header's
 * flag or title toggles the group, its more view opens HotBlockListActivity, and a stock row opens
 * MainActivity.
 */
package com.talrilia.training.hangqing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.user.hexunproject.MainActivity;
import com.talrilia.caidao.hangqing.bean.StockList;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.HotBlockListActivity;
import com.talrilia.training.hangqing.view.StockSimpleHorizontalView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StockListAdapter extends BaseAdapter implements View.OnClickListener {

	private List<StockList> data;
	private List<Item> itemList;
	private Context context;

	public StockListAdapter(Context context) {
		super();
		this.context = context;
		data = new ArrayList<StockList>();
		itemList = new ArrayList<StockListAdapter.Item>();
	}

	/**
	 * Existing Item objects are reused by index, so group i keeps its expanded state across
	 * reloads and only new groups get the default. itemList never shrinks; extra entries are
	 * ignored because every walk is bounded by data.size().
	 */
	public void setStockList(List<StockList> list) {
		if (list != null) {
			data.clear();
			int cnt = list.size();
			int old_cnt = itemList.size();
			Item item;
			StockList slist;
			for (int i = 0; i < cnt; i++) {
				slist = list.get(i);
				data.add(slist);
				if (i < old_cnt) {
					item = itemList.get(i);
					item.count = slist.getStockList() != null ? slist.getStockList().size() : 0;
					item.start = 0;
				} else {
					item = new Item();
					item.count = slist.getStockList() != null ? slist.getStockList().size() : 0;
					item.start = 0;
					itemList.add(item);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Counts one header per group plus the stocks of expanded groups: groups of 3 and 2 stocks
	 * with only the first expanded give 2 + 3 = 5.
	 */
	@Override
	public int getCount() {
		int count = data.size();
		int cnt = count;
		List<StockSimpleInfo> listSt;
		for (int i = 0; i < count; i++) {
			listSt = data.get(i).getStockList();
			if (itemList.get(i).isFold && listSt != null) {
				cnt += data.get(i).getStockList().size();
			}
		}
		return cnt;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Type 0 is a header and 1 a stock row; cnt is the position of the current group's header.
	 * With the groups above, 0 is a header, 1 to 3 are stocks and 4 is the second header.
	 */
	@Override
	public int getItemViewType(int position) {
		int count = data.size();
		int cnt = 0;
		List<StockSimpleInfo> listSt;
		for (int i = 0; i < count; i++) {
			if (cnt == position) {
				return 0;
			}
			listSt = data.get(i).getStockList();
			if (itemList.get(i).isFold && listSt != null) {
				if (position <= (cnt + listSt.size())) {
					return 1;
				} else {
					cnt += listSt.size();
				}
			}
			cnt++;
		}
		return 0;
	}

	/**
	 * Returns the StockList for a header, the StockSimpleInfo for a stock row, or null past the
	 * end, using the count stored at load time. Position 2 above gives stock index 2 - 0 - 1 = 1.
	 */
	@Override
	public Object getItem(int position) {
		int count = data.size();
		int cnt = 0;
		Item item;
		for (int i = 0; i < count; i++) {
			if (cnt == position) {
				return data.get(i);
			}
			item = itemList.get(i);
			if (item.isFold) {
				if (position <= item.count + cnt) {
					return data.get(i).getStockList().get(position - cnt - 1);
				} else {
					cnt += item.count;
				}
			}
			cnt += 1;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the group index and the index of the stock inside that group,
	 * the latter being -1 for a group header.
	 */
	private byte[] getItemFlag(int position) {
		// Both indices are held in bytes, so the mapping holds for up to 127 groups and 127 stocks
		// per group.
		byte[] returnValue = new byte[2];
		int count = data.size();
		int cnt = 0;
		Item item;
		for (int i = 0; i < count; i++) {
			if (cnt == position) {
				returnValue[0] = (byte) i;
				returnValue[1] = -1;
				break;
			}
			item = itemList.get(i);
			if (item.isFold) {
				if (position <= item.count + cnt) {
					returnValue[0] = (byte) i;
					returnValue[1] = (byte) (position - cnt - 1);
					break;
				} else {
					cnt += item.count;
				}
			}
			cnt += 1;
		}
		return returnValue;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FoldedHolder holder;
		byte[] index = getItemFlag(position);
		// The row type chosen here must match getItemViewType so that a recycled convertView is of
		// the right kind.
		if (index[1] > -1) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.view_stock_simple_info_horizontal, null);
				convertView.setOnClickListener(this);
			}
			StockList stockList = data.get(index[0]);
			// The inflated root of this layout is used as the StockSimpleHorizontalView, and the
			// stock is stored as its tag for onClick.
			StockSimpleHorizontalView stock = (StockSimpleHorizontalView) convertView;
			StockSimpleInfo info = stockList.getStockList().get(index[1]);
			stock.setStock(info, stockList.getTitle());
			convertView.setTag(info);
		} else {
			if (convertView == null) {
				holder = new FoldedHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.view_folded, null);
				holder.flagView = convertView.findViewById(R.id.fold_flag);
				holder.foldTitle = (TextView) convertView.findViewById(R.id.fold_title);
				holder.moreView = convertView.findViewById(R.id.fold_more);
				View.OnClickListener foldListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles the group given by the holder's position and refreshes so the
						// counts are recalculated.
						FoldedHolder hd = (FoldedHolder) v.getTag();
						boolean isFold = hd.flagView.isSelected();
						isFold = !isFold;

						(itemList.get(hd.position)).isFold = isFold;

						hd.flagView.setSelected(isFold);
						notifyDataSetChanged();
					}
				};
				holder.flagView.setOnClickListener(foldListener);
				holder.foldTitle.setOnClickListener(foldListener);

				// Opens HotBlockListActivity with the whole group under the stock_list extra.
				holder.moreView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StockList data = (StockList) v.getTag();
						Intent intent = new Intent(context, HotBlockListActivity.class);
						intent.putExtra("stock_list", data);
						context.startActivity(intent);
					}
				});

				convertView.setTag(holder);
			} else {
				holder = (FoldedHolder) convertView.getTag();
			}
			// The group index is rewritten on every bind so a recycled header toggles the group it
			// now shows.
			holder.position = index[0];

			StockList stockList = data.get(index[0]);
			Item item = itemList.get(index[0]);
			holder.flagView.setSelected(item.isFold);
			holder.flagView.setTag(holder);
			holder.foldTitle.setText(stockList.getName());
			holder.foldTitle.setTag(holder);
			holder.moreView.setTag(stockList);
		}

		return convertView;
	}

	class FoldedHolder {
		TextView foldTitle;
		View flagView, moreView;
		int position;
	}

	class Item {
		/**
		 * A true isFold shows the group's stocks, so groups start expanded; count is the stock
		 * count at the last load.
		 */
		boolean isFold = true;
		int count, start;
	}

	/**
	 * Handles taps on stock rows: logs the id_scan_stock analytics event and opens MainActivity
	 * with the stock id under stockCode.
	 */
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(context, "id_scan_stock");
		StockSimpleInfo stock = (StockSimpleInfo) v.getTag();

		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("stockCode", stock.getId());

		context.startActivity(intent);
	}
}
