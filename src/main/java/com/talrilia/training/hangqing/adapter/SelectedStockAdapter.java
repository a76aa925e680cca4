/*
 * Backs a drag-sortable list of stock rows with two modes: a view mode that shows price and
 * up/down value, and an edit mode with per-row select, move-to-top and drag controls. stockList
 * holds the rows and stockMap holds the same stocks keyed by id in the same order. Deletes and
 * refreshes rebuild stockList from the map's values, so every method that reorders the list also
 * refills the map. Selection is a set of ids, and OnSelectedChangedListener is told whether it
 * covers all rows. A drop from the list view or a tap on a row's top button goes through
 * changeList, which marks the order as changed for getChangedStockList.
 */
package com.talrilia.training.hangqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.caidao.hangqing.drag.DragSortListView;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.IUpDown;
import com.talrilia.training.hangqing.view.UpDownValueTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectedStockAdapter extends BaseAdapter implements View.OnTouchListener {

	/**
	 * selectable is the edit-mode flag; isChanged is set by each move and cleared when
	 * getChangedStockList hands out the new order.
	 */
	private boolean selectable, isChanged;
	private DragSortListView listView;
	private Context context;
	private StockComparator comparator;
	/**
	 * originList is the last non-null list given to setStockList, kept for resumeList.
	 */
	private List<StockSimpleInfo> stockList, originList;
	private Map<Long, StockSimpleInfo> stockMap;
	private OnSelectedChangedListener listener;
	private int sortFlag = -1;
	/**
	 * Ids of the ticked stocks; an id is dropped when its stock is deleted or is missing from a
	 * refresh.
	 */
	private Set<Long> selectedList;

	private static DecimalFormat decimalFormat = new DecimalFormat("0.00");

	/**
	 * Bit flags for sortList: the SORT_COL_VALUE bit picks price over up/down rate and the
	 * SORT_ASC bit sets the direction, so 3 means price with the ASC bit and 0 means rate without
	 * it.
	 */
	public static int SORT_COL_VALUE = 2, SORT_COL_UPDOWN = 0, SORT_ASC = 0x1, SORT_DESC = 0x0;

	public SelectedStockAdapter(Context context, DragSortListView listView) {
		super();
		this.context = context;
		this.listView = listView;
		stockList = new ArrayList<StockSimpleInfo>();
		selectedList = new HashSet<Long>();
		comparator = new StockComparator();
		stockMap = new LinkedHashMap<Long, StockSimpleInfo>();

		listView.setDragEnabled(false);
		// A drop reorders the data through changeList; the remove and drag callbacks do nothing.
		listView.setDragSortListener(new DragSortListView.DragSortListener() {

			@Override
			public void remove(int which) {
			}

			@Override
			public void drop(int from, int to) {
				changeList(from, to);
			}

			@Override
			public void drag(int from, int to) {
			}
		});
	}

	/**
	 * Leaving edit mode clears the selection and reports false to the listener, so
	 * setOnSelectedChangedListener must have been called before this.
	 */
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
		if (!selectable) {
			selectedList.clear();
			listener.onSelectedChanged(false);
		}
		notifyDataSetChanged();
	}

	public void selectAll() {
		if (selectable) {
			for (StockSimpleInfo stock : stockList)
				selectedList.add(stock.getId());
			listener.onSelectedChanged(true);
			notifyDataSetChanged();
		}
	}

	public void clearSelected() {
		if (selectable) {
			selectedList.clear();
			listener.onSelectedChanged(false);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns a copy of the selected ids, or null rather than an empty list when nothing is
	 * selected.
	 */
	public List<Long> getSelectedList() {
		return selectedList.size() > 0 ? new ArrayList<Long>(selectedList) : null;
	}

	/**
	 * A negative flag is only stored and leaves the order alone; otherwise the list is sorted and
	 * stockMap refilled in the new order, so later deletes and refreshes keep the sort.
	 */
	public void sortList(int flag) {
		sortFlag = flag;
		if (sortFlag >= 0) {
			comparator.setCompareFlag(sortFlag);
			Collections.sort(stockList, comparator);
			stockMap.clear();
			for (StockSimpleInfo stock : stockList) {
				stockMap.put(stock.getId(), stock);
			}
			notifyDataSetChanged();
		}
	}

	public void getCurrentSort() {

	}

	public boolean isSelectable() {
		return selectable;
	}

	/**
	 * Rebuilds stockList from the map so the remaining stocks keep their order. The listener gets
	 * true only when a non-empty selection covers every remaining stock: with three stocks, one
	 * selected and the other two deleted, sizes 1 and 1 give true.
	 */
	public void deleteStock(List<Long> stockIds) {
		for (Long id : stockIds) {
			stockMap.remove(id);
			selectedList.remove(id);
		}
		stockList.clear();
		stockList.addAll(stockMap.values());

		listener.onSelectedChanged(selectedList.size() == 0 ? false : selectedList.size() == stockList.size());

		notifyDataSetChanged();
	}

	/**
	 * The first load copies the list as it is; later loads merge through updateList so the current
	 * sort or manual order survives a refresh.
	 */
	public void setStockList(List<StockSimpleInfo> list) {
		if (list != null) {
			originList = list;
			if (stockMap.size() == 0) {
				for (StockSimpleInfo simple : list) {
					stockMap.put(simple.getId(), simple);
				}
				stockList.clear();
				stockList.addAll(list);
			} else {
				updateList(list);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Restores the order of the last loaded list, discarding sorting and moves; the selection is
	 * kept.
	 */
	public void resumeList() {
		if (originList != null) {
			stockMap.clear();
			for (StockSimpleInfo simple : originList) {
				stockMap.put(simple.getId(), simple);
			}
			stockList.clear();
			stockList.addAll(originList);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the live list after a move and resets the flag, so a second call returns null until
	 * the next move.
	 */
	public List<StockSimpleInfo> getChangedStockList() {
		List<StockSimpleInfo> newList = null;
		if (isChanged) {
			isChanged = false;
			newList = stockList;
		}
		return newList;
	}

	/**
	 * Moves the row at from to index to, shifting the rows in between by one. From 1 to 3 on
	 * [A,B,C,D]: B is held back at index 1, then added after D, giving [A,C,D,B].
	 */
	private void changeList(int from, int to) {
		if (from == to)
			return;

		isChanged = true;
		int length = stockList.size();
		List<StockSimpleInfo> newList = new ArrayList<StockSimpleInfo>(length);
		int higher, lower, movement;
		StockSimpleInfo changeStock = null;
		if (from < to) {
			higher = to;
			lower = from;
			movement = 1;
		} else {
			higher = from;
			lower = to;
			movement = -1;
		}
		for (int i = 0; i < length; i++) {
			if (i == lower) {
				if (movement == 1) {
					changeStock = stockList.get(i);
				} else {
					// placeholder, filled when the moved item is reached
					newList.add(null);
					newList.add(stockList.get(i));
				}

			} else if (i == higher) {
				if (movement == 1) {
					newList.add(stockList.get(i));
					newList.add(changeStock);
				} else {
					// When moving up, the placeholder sits at index lower because exactly lower
					// rows were added before it; from 3 to 0 on [A,B,C,D] gives [null,A,B,C] and
					// then [D,A,B,C].
					newList.set(lower, stockList.get(i));
				}

			} else {
				newList.add(stockList.get(i));
			}
		}
		// The map is refilled in the new order and stockList is replaced, so a list returned
		// earlier by getChangedStockList no longer follows the adapter.
		stockMap.clear();
		for (StockSimpleInfo stock : newList) {
			stockMap.put(stock.getId(), stock);
		}
		stockList = newList;

		notifyDataSetChanged();
	}

	/**
	 * Merges a refreshed list into the current order: kept stocks take the new objects at their
	 * current place, dropped ones leave the map and the selection, and stocks not seen before go
	 * in front. Current [A,B,C] and new [C,D,A] give [D,A,C].
	 */
	private void updateList(List<StockSimpleInfo> newList) {
		if (newList.size() == 0) {
			stockMap.clear();
			stockList.clear();
			selectedList.clear();
			return;
		}

		Map<Long, StockSimpleInfo> newStockMap = new LinkedHashMap<Long, StockSimpleInfo>();
		StockSimpleInfo stock;
		for (Iterator<StockSimpleInfo> iter = newList.iterator(); iter.hasNext();) {
			stock = iter.next();
			newStockMap.put(stock.getId(), stock);
		}

		for (Iterator<StockSimpleInfo> iter = stockList.iterator(); iter.hasNext();) {
			stock = iter.next();
			StockSimpleInfo currentStock = newStockMap.remove(stock.getId());
			if (currentStock != null)// current stock exist in new list
			{
				// Putting an existing key into a LinkedHashMap keeps its place, so only the object
				// is replaced.
				stockMap.put(stock.getId(), currentStock);
			} else {
				stockMap.remove(stock.getId());
				selectedList.remove(stock.getId());
			}
		}

		// newStockMap now holds only stocks new to the list; adding the kept ones after them puts
		// the new stocks first.
		if (newStockMap.size() > 0) {
			newStockMap.putAll(stockMap);
			stockMap = newStockMap;
		}

		stockList.clear();
		stockList.addAll(stockMap.values());
	}

	public int getSelectedSize() {
		return selectedList.size();
	}

	@Override
	public int getCount() {
		return stockList.size();
	}

	@Override
	public StockSimpleInfo getItem(int position) {
		// Positions out of range give null instead of throwing.
		return position > -1 && position < stockList.size() ? stockList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_selected_stock, null);
			holder.name = (TextView) convertView.findViewById(R.id.stock_name);
			holder.code = (TextView) convertView.findViewById(R.id.stock_code);
			holder.value = (TextView) convertView.findViewById(R.id.stock_value);
			holder.upDown = (UpDownValueTextView) convertView.findViewById(R.id.stock_updown);
			holder.select = convertView.findViewById(R.id.select_view);

			holder.top = convertView.findViewById(R.id.stock_to_top);
			holder.drag = convertView.findViewById(R.id.stock_drag);
			// Both the drag handle and the whole row report to onTouch.
			holder.drag.setOnTouchListener(this);
			convertView.setOnTouchListener(this);

			// These listeners are attached once per created row and read their stock or position
			// from tags set on each bind, so a recycled row acts on its current item.
			holder.select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StockSimpleInfo stock = (StockSimpleInfo) v.getTag();
					boolean isSelected = !v.isSelected();
					v.setSelected(isSelected);

					if (isSelected) {
						selectedList.add(stock.getId());
					} else {
						selectedList.remove(stock.getId());
					}

					// Reports true only when every row is selected.
					listener.onSelectedChanged(selectedList.size() != stockList.size() ? false : true);
				}
			});
			holder.top.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Scrolls the list to the top and moves this row to index 0, which also marks
					// the order as changed.
					int pos = (Integer) v.getTag();
					listView.smoothScrollToPosition(0);
					changeList(pos, 0);
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row has its trade status reset before the new stock's value is set.
			holder.upDown.setTradeStatus(IUpDown.TRADE_STATUS_NORMAL);
		}
		StockSimpleInfo stock = stockList.get(position);
		holder.position = position;
		if (selectable) {
			holder.select.setVisibility(View.VISIBLE);
			holder.top.setVisibility(View.VISIBLE);
			holder.drag.setVisibility(View.VISIBLE);
			holder.value.setVisibility(View.GONE);
			holder.upDown.setVisibility(View.GONE);
			holder.select.setSelected(selectedList.contains(stock.getId()));
		} else {
			holder.select.setVisibility(View.GONE);
			holder.top.setVisibility(View.GONE);
			holder.drag.setVisibility(View.GONE);
			holder.value.setVisibility(View.VISIBLE);
			holder.upDown.setVisibility(View.VISIBLE);

			int status = stock.getTradeStatus();
			// Suspended stocks and prices not above zero show "--"; other prices get two decimals,
			// so 12.5 shows as 12.50.
			if (status == IUpDown.TRADE_STATUS_SUSPENDED || !(stock.getPrice() > 0)) {
				holder.value.setText("--");
			} else {
				holder.value.setText(decimalFormat.format(stock.getPrice()));
			}
			holder.upDown.setUpDownValue(stock);
		}

		holder.name.setText(stock.getStockName());
		holder.code.setText(stock.getStockCode());
		holder.select.setTag(stock);
		holder.top.setTag(position);
		return convertView;
	}

	public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
		this.listener = listener;
	}

	public interface OnSelectedChangedListener {
		public void onSelectedChanged(boolean isSelectAll);
	}

	class ViewHolder {
		TextView name, code, value;
		UpDownValueTextView upDown;
		View select;
		View top;
		View drag;
		int position;
	}

	/**
	 * Orders stocks for sortList by the flags last passed to setCompareFlag.
	 */
	class StockComparator implements Comparator<StockSimpleInfo> {
		boolean isValue, isAsc;

		public void setCompareFlag(int flag) {
			isValue = (flag & SORT_COL_VALUE) == SORT_COL_VALUE;
			isAsc = (flag & SORT_ASC) == SORT_ASC;
		}

		@Override
		public int compare(StockSimpleInfo lhs, StockSimpleInfo rhs) {
			int result = 1;
			int status1 = lhs.getTradeStatus();
			int status2 = rhs.getTradeStatus();
			// Prices or rates are compared only when both trade statuses are positive; with the
			// ASC bit the larger value comes first, so prices 10 and 12 sort as 12, 10.
			if (status1 > 0 && status2 > 0) {
				if (isValue) {
					if (isAsc) {
						float a = rhs.getPrice() - lhs.getPrice();
						result = a > 0 ? 1 : a == 0 ? 0 : -1;
					} else {
						float a = lhs.getPrice() - rhs.getPrice();
						result = a > 0 ? 1 : a == 0 ? 0 : -1;
					}
				} else {
					if (isAsc) {
						float a = rhs.getUpDownRate() - lhs.getUpDownRate();
						result = a > 0 ? 1 : a == 0 ? 0 : -1;
					} else {
						float a = lhs.getUpDownRate() - rhs.getUpDownRate();
						result = a > 0 ? 1 : a == 0 ? 0 : -1;
					}
				}
			} else {
				// Otherwise the stocks are ordered by status, rising without the ASC bit and
				// falling with it.
				result = isAsc ? status2 - status1 : status1 - status2;
			}

			return result;
		}
	}

	/**
	 * Set by a down on an ImageView so that the row's next down is let through.
	 */
	boolean isDrag = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only in edit mode: a down on an ImageView sets isDrag, and a down on the row then clears
		// it and returns false so the list still gets the event; a down on the row without it is
		// consumed.
		if (selectable && event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v instanceof ImageView) {
				isDrag = true;
			} else {
				if (isDrag) {
					isDrag = false;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reports the ASC bit of the last applied sort, which is false before any sort.
	 */
	public boolean isSortAsc() {
		return comparator.isAsc;
	}
}
