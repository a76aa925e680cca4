/*
 * Builds a table with a fixed first column and horizontally scrolling columns from a 2D string
 * array whose row 0 holds the titles. setData stores the array and runs initThis, which loads the
 * sort icons, fills the header cells, wires header clicks to a three-state icon cycle and attaches
 * an adapter that draws rows 1..n. Each new row's scroll view follows the header's scroll view,
 * and touches on the list are passed on to that header. Pull-to-refresh starts a thread that later
 * messages mHandler to end the refresh. setTitleSortNum must run before setData, because initThis
 * reads titleSort.
 */
package com.example.demohlistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ListViewHVCtrl {
	View view; // ListView整体界面
	private Activity mContext; // 主Activity
	RelativeLayout mHead; // 表头
	/**
	 * 0 shows the default icon, 1 the down arrow and 2 the up arrow; the value stays in 0..2.
	 */
	int sortNum = 0; // 排序状态
	MyListView mListView1; // 内容ListView
	LinearLayout main; // 主界面

	String[][] strData; // 数据
	String[] titleStr; // 标题头
	boolean[] titleSort; // 标题是否排序

	MyAdapter myAdapter; // 适配器
	ArrayList<TextView> titleView; // 表头文字文本框
	TextView curSortTitle; // 当前排序列

	Drawable sortDef;
	Drawable sortDown;
	Drawable sortUp;

	// 构造函数
	public ListViewHVCtrl(Activity context, int id) {
		mContext = context;
		view = mContext.findViewById(id);
	}

	// 设置数据，第一行表头
	public void setData(String[][] data) {
		strData = data;
		titleStr = strData[0];
		titleView = new ArrayList<TextView>();
		initThis(view);
	}

	// 设置按列是否排序
	public void setTitleSortNum(boolean[] isSort) {
		titleSort = isSort;
	}

	// 标题排序关联图片，改变图片方向
	private void setSortDrawable(TextView tv) {
		switch (sortNum) {
		case 0:
			tv.setCompoundDrawables(null, null, sortDef, null);
			break;
		case 1:
			tv.setCompoundDrawables(null, null, sortDown, null);
			break;
		case 2:
			tv.setCompoundDrawables(null, null, sortUp, null);
			break;
		default:
			break;
		}
	}

	//更改某列排序样式
	private void changeSortTitle(TextView tv) {
		if (curSortTitle == tv) {
			sortNum++;
			sortNum %= 3;
			setSortDrawable(tv); // 同一列，改变方向
		} else if (titleSort[titleView.indexOf(tv)]) {
			curSortTitle = tv;
			sortNum = 1;
			for (int i = 0; i < titleView.size(); i++) {
				TextView tvs = titleView.get(i);
				if (tvs == tv) {
					tvs.setCompoundDrawables(null, null, sortDown, null);
				} else if (titleSort[i]) {
					tvs.setCompoundDrawables(null, null, sortDef, null);
				}
			}
		}
	}

	//控件初始化
	private void initThis(View view) {

		// setCompoundDrawables draws with the drawable's bounds, so each icon gets its minimum
		// size here; without bounds it would not show.
		sortDef = mContext.getResources().getDrawable(R.drawable.sort);
		sortDown = mContext.getResources().getDrawable(R.drawable.arrow_down);
		sortUp = mContext.getResources().getDrawable(R.drawable.arrow_up);

		sortDef.setBounds(0, 0, sortDef.getMinimumWidth(),
				sortDef.getMinimumHeight());
		sortDown.setBounds(0, 0, sortDown.getMinimumWidth(),
				sortDown.getMinimumHeight());
		sortUp.setBounds(0, 0, sortUp.getMinimumWidth(),
				sortUp.getMinimumHeight());

		mHead = (RelativeLayout) view.findViewById(R.id.head);
		LinearLayout head_ly = (LinearLayout) mHead
				.findViewById(R.id.header_ly);
		// The first title sits outside head_ly and gets no click listener, so it never becomes the
		// sort column.
		TextView first = (TextView) mHead.findViewById(R.id.textView1);
		first.setText(titleStr[0]);

		titleView.add(first);
		// Title i goes to hidden child i-1 of head_ly. For example, 5 titles reveal children 0..3,
		// so the layout needs at least titleStr.length-1 children.
		for (int i = 1; i < titleStr.length; i++) {
			View v = head_ly.getChildAt(i - 1);
			v.setVisibility(View.VISIBLE);
			final TextView tv = (TextView) v.findViewById(R.id.header_tv);
			tv.setText(titleStr[i]);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clicked) {
					changeSortTitle(tv);
				}
			});
			if (titleSort[i]) {
				tv.setCompoundDrawables(null, null, sortDef, null);
			}
			titleView.add(tv);
		}
		mHead.setFocusable(true);
		mHead.setClickable(true);
		mHead.setBackgroundColor(Color.parseColor("#eeeeee"));

		mListView1 = (MyListView) view.findViewById(R.id.listView1);
		// Returning false from the listener lets the list handle the same touch after the header
		// scroll view gets it.
		mListView1.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Toast.makeText(mContext, "点击了 -->" + position, Toast.LENGTH_SHORT)
						.show();
			}

		});

		mListView1.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				Toast.makeText(mContext, "  刷新  ", Toast.LENGTH_SHORT).show();
				// After 3000 ms the worker posts message 0, so onRefreshComplete runs on
				// mHandler's looper thread and not on the worker.
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(3000);
							mHandler.sendEmptyMessage(0);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		});

		myAdapter = new MyAdapter(mContext, R.layout.item);
		mListView1.setAdapter(myAdapter);

	}

	// listview数据适配器
	public class MyAdapter extends BaseAdapter {
		/**
		 * Gets one holder for each inflated row; the shown code never removes any.
		 */
		public List<ViewHolder> mHolderList = new ArrayList<MyAdapter.ViewHolder>();

		int id_row_layout;
		LayoutInflater mInflater;

		public MyAdapter(Context context, int id_row_layout) {
			this.id_row_layout = id_row_layout;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Row 0 holds the titles, so an array with only a title row yields no list rows.
			return strData.length - 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView name;
			TextView code;
			/**
			 * Has one slot for each column after the first; the size comes from titleView when the
			 * holder is created.
			 */
			TextView txt[] = new TextView[titleView.size() - 1];
			HorizontalScrollView scrollView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parentView) {
			ViewHolder holder;
			if (null == convertView) {
				synchronized (mContext) {
					convertView = mInflater.inflate(id_row_layout, null);
					holder = new ViewHolder();
					MyHScrollView scrollView1 = (MyHScrollView) convertView
							.findViewById(R.id.horizontalScrollView1);
					LinearLayout item_ly = (LinearLayout) convertView
							.findViewById(R.id.item_ly);

					holder.scrollView = scrollView1;
					holder.name = (TextView) convertView.findViewById(R.id.name);
					holder.code = (TextView) convertView.findViewById(R.id.code);

					for (int i = 0; i < titleStr.length - 1; i++) {
						View v = item_ly.getChildAt(i);
						v.setVisibility(View.VISIBLE);
						TextView tv = (TextView) v.findViewById(R.id.item_tv);
						holder.txt[i] = tv;
					}
					// Each newly inflated row adds one more listener to the header scroll view;
					// recycled rows reuse theirs.
					MyHScrollView headSrcrollView = (MyHScrollView) mHead
							.findViewById(R.id.horizontalScrollView1);
					headSrcrollView
							.AddOnScrollChangedListener(new OnScrollChangedListenerImp(
									scrollView1));

					convertView.setTag(holder);
					mHolderList.add(holder);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Skipping row 0 skips the titles. The first cell splits at the first "/", so
			// "Alpha/A1" gives name "Alpha" and code "A1"; with no "/", substring(0, -1) throws.
			String[] curStr = strData[position + 1];
			String fir = curStr[0];
			int index = fir.indexOf("/");
			holder.name.setText(fir.substring(0, index));
			holder.code.setText(fir.substring(index + 1));

			// A row of 4 cells fills txt[0..2]; a row longer than the title row overruns txt.
			for (int j = 0; j < curStr.length - 1; j++) {
				holder.txt[j].setText(curStr[j + 1]); // 第一个值用作姓名和代码
			}

			return convertView;
		}

		class OnScrollChangedListenerImp implements
				MyHScrollView.OnScrollChangedListener {
			MyHScrollView mScrollViewArg;

			public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
				mScrollViewArg = scrollViewar;
			}

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Copies the header's scroll offsets to this row, so every row stays aligned with
				// the header.
				mScrollViewArg.smoothScrollTo(l, t);
			}
		}

	}

	// 下拉刷新异步操作
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only message 0, sent by the refresh thread, is handled.
			switch (msg.what) {
			case 0:
				mListView1.onRefreshComplete();
				break;

			default:
				break;
			}
		}
	};

	// 滑动更新事件
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Looks up the header scroll view again on each touch.
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
					.findViewById(R.id.horizontalScrollView1);
			headSrcrollView.onTouchEvent(event);
			return false;
		}
	}
}
