/*
 * Shows a header row above an XListView and scrolls the header and every visible SlidableListItem
 * row sideways by one shared offset, so the columns stay aligned. Touches on the header, its child
 * views and the list all reach onTouch. onTouch first feeds the GestureDetector, then sends mostly
 * horizontal drags to columnDragable and passes other motion on to normal handling. A fast release
 * makes inertiaScroll start a Timer whose ticks reach inertiaHandler, which keeps shifting the
 * rows until the fling distance is spent or an edge is reached. setAdapter supplies the header
 * whose offset and width the touch and scroll code read.
 */
package com.talrilia.training.hangqing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrilia.training.R;
import com.talrilia.training.hangqing.adapter.SlidableListAdapter;
import com.talrilia.training.widget.XListView;

import java.util.Timer;
import java.util.TimerTask;

public class SlidableListView extends RelativeLayout implements View.OnTouchListener,
		GestureDetector.OnGestureListener {
	private LinearLayout mParentView;
	private LinearLayout mHeaderView;
	private LinearLayout mContentView;
	private Context mContext;
	/**
	 * Distance in pixels, from the platform's scaled touch slop, that a finger must travel
	 * sideways before a move counts as a column drag.
	 */
	private int mTouchSlop;

	/**
	 * Raw screen coordinates of the last ACTION_DOWN; every move compares against them to decide
	 * whether the gesture is horizontal.
	 */
	private int mMotionX;
	private int mMotionY;
	/**
	 * Raw X of the previous handled move. ACTION_DOWN resets it to Integer.MIN_VALUE so the first
	 * column step uses the distance from the down point instead.
	 */
	private int mLastMotionX;
	private int mLastMotionY;
	/**
	 * Set to DRAG_STATE_COLUMN once a horizontal drag has moved the rows; ACTION_UP uses it to
	 * consume the event and possibly start the inertia scroll.
	 */
	private int mDragState;
	/**
	 * Header's scroll range captured on each ACTION_DOWN; inertiaHandler snaps to it as the right
	 * edge.
	 */
	private int maxScrollWidth;
	private int DRAG_STATE_RESET = 0;
	private int DRAG_STATE_COLUMN = 1;
	private int DRAG_STATE_OUTBOUND = 2;
	private int listStyle = 0;
	/**
	 * True when the latest drag step raised the scroll offset; onFling uses it to fix the sign of
	 * rate.
	 */
	boolean dragableToRight;
	public SlidableListItem mHeaderItem;
	private XListView mListView;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	GestureDetector gestureDetector;// 手势处理
	public Timer aTimer;
	public TimerTask aTimerTask;
	/**
	 * Extra fling speed: 800 when the touch came from a Button, 0 otherwise. onFling adds it, so
	 * flings that start on a button pass the 500 threshold more easily.
	 */
	int subVelocity = 0;

	public SlidableListView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * Reads listStyle from the layout attributes, default 0, before init, so createContentView can
	 * pick the list mode from it.
	 */
	public SlidableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// 添加控件属性值
		TypedArray ta = context
				.obtainStyledAttributes(attrs, R.styleable.MyView);
		listStyle = ta.getInteger(R.styleable.MyView_listStyle, 0);
		ta.recycle();
		init();
	}

	public SlidableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		TypedArray ta = context
				.obtainStyledAttributes(attrs, R.styleable.MyView);
		listStyle = ta.getInteger(R.styleable.MyView_listStyle, 0);
		ta.recycle();
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Of the gesture callbacks, only onFling does work; it records the fling speed for the
		// ACTION_UP branch of onTouch.
		gestureDetector = new GestureDetector(this);
		ViewConfiguration conf = ViewConfiguration.get(mContext);
		mTouchSlop = conf.getScaledTouchSlop();

		mParentView = new LinearLayout(mContext);
		mParentView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mParentView.setLayoutParams(layoutParam);
		mHeaderView = createHeaderView();
		mContentView = createContentView();
		// The header goes above the list in the vertical parent and stays empty until setAdapter
		// adds the adapter's header row.
		mParentView.addView(mHeaderView);
		mParentView.addView(mContentView);
		this.addView(mParentView);
	}

	/**
	 * 创建标题栏
	 */
	private LinearLayout createHeaderView() {
		// 1 Instantiate header view.
		LinearLayout headerView = new LinearLayout(mContext);
		headerView.setOrientation(LinearLayout.VERTICAL);
		LayoutParams headerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(headerParams);

		return headerView;
	}

	/**
	 * 添加标题栏到headerView中
	 */
	private void addHeaderView(SlidableListAdapter adapter) {
		// 2 get add header view
		mHeaderItem = adapter.getSlidableListHead();
		mHeaderItem.setOnTouchListener(this);
		mHeaderItem.setChildViewOntouchListener(this);
		mHeaderItem.setLongClickable(true);
		LayoutParams itemparams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mHeaderItem.setLayoutParams(itemparams);

		// 3 remove all view and add header view.
		mHeaderView.removeAllViews();
		mHeaderView.addView(mHeaderItem);
	}

	/**
	 * 创建主页
	 */
	private LinearLayout createContentView() {
		LinearLayout.LayoutParams mContentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		LinearLayout contentView = new LinearLayout(mContext);
		contentView.setLayoutParams(mContentParams);
		mListView = new XListView(mContext);
		// listStyle 1 turns on pull-to-refresh; load-more is off for every style.
		if (listStyle == 1) {
			mListView.setPullRefreshEnable(true);
			mListView.setPullLoadEnable(false);
		} else {
			mListView.setPullRefreshEnable(false);
			mListView.setPullLoadEnable(false);
		}
		mListView.setLayoutParams(mContentParams);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setFadingEdgeLength(0);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setScrollingCacheEnabled(false);
		// The list's touches also go through onTouch, so a horizontal drag on any row moves all
		// columns.
		mListView.setOnTouchListener(this);
		mListView.setDivider(new ColorDrawable(Color.parseColor("#dddddd")));
		mListView.setDividerHeight(1);
		contentView.addView(mListView);
		return contentView;
	}

	/**
	 * 设置点击监听事件
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
		mListView.setOnItemClickListener(mOnItemClickListener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener onScrollLinstener) {
		mListView.setOnScrollListener(onScrollLinstener);
	}

	/**
	 * 设置适配器
	 */
	public void setAdapter(SlidableListAdapter adapter) {
		// The header must be added first, because it is the row every scroll step and
		// computeScroll read the offset from.
		addHeaderView(adapter); // add header view.
		mListView.setAdapter(adapter); // 将列表内容加载进来
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	boolean isFast;// 是否快滑
	float interLength;// 应移动的距离
	float haveMove;// 已经移动的距离

	/**
	 * 控制惯性
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The direction is dropped here; dragableToRight from the last drag step supplies it
		// through the sign of rate. Example: a speed of 1200 on a plain row gives rate 12 and
		// interLength 700, so the handler moves 58 ticks of 12 px (696 px) before haveMove reaches
		// 708 and the timer stops.
		velocityX = Math.abs(velocityX);
		velocityX += subVelocity;
		if (velocityX > 500) {
			isFast = true;
			rate = (int) (velocityX / 100);// 每次移动的px
			if (!dragableToRight) {
				rate = -rate;
			}
			interLength = velocityX - 500;
			haveMove = 0.0f;
		} else {
			isFast = false;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 平滑滚动
	 */
	@Override
	public void computeScroll() {
		// Runs on draw passes; copying the header's offset to the visible rows keeps rebound or
		// newly laid out rows aligned with the header.
		super.computeScroll();
		if (mHeaderItem == null) {
			return;
		}
		int headerScrollViewX = mHeaderItem.getScrollViewX();
		View view;
		for (int i = 0; i < mListView.getChildCount(); i++) {
			view = mListView.getChildAt(i);
			if (view instanceof SlidableListItem) {
				SlidableListItem listItem = (SlidableListItem) mListView
						.getChildAt(i);
				if (listItem != null) {
					listItem.scrollTo(headerScrollViewX, 0);
				}
			}
		}
	}

	/**
	 * 监听滑动事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Called before the switch so that on ACTION_UP onFling has already set isFast and rate
		// when the UP branch checks them; the subVelocity it adds still holds the value set by the
		// previous event.
		gestureDetector.onTouchEvent(ev);
		if (!isEnabled()) {
			return isClickable() || isLongClickable();
		}
		final int action = ev.getAction();
		if (v instanceof Button) {
			subVelocity = 800;
		} else {
			subVelocity = 0;
		}
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The range and selector are refreshed on every press, and the drag state and fling
			// flag start over, so a tap is not taken for a drag.
			maxScrollWidth = mHeaderItem.totalToScrollWidth();
			mListView.setSelector(R.drawable.list_item_bg);
			mMotionX = (int) ev.getRawX();
			mMotionY = (int) ev.getRawY();
			mLastMotionX = Integer.MIN_VALUE;
			mLastMotionY = Integer.MIN_VALUE;
			mDragState = DRAG_STATE_RESET;
			isFast = false;
			break;
		case MotionEvent.ACTION_UP:
			// After a column drag the UP is consumed, so the list's own handling, including item
			// click, does not run for it; a fast release then hands off to inertiaScroll.
			if (mDragState == DRAG_STATE_OUTBOUND) {
				resetFristOrLastItem();
				return true;
			} else if (mDragState == DRAG_STATE_COLUMN) {
				if (mListView instanceof XListView) {
					if (mListView.getFirstVisiblePosition() == 0) {
						mListView.hideHeaderView();
					}
				}
				if (isFast) {
					inertiaScroll();
					isFast = false;
				}
				return true;
			}
			mListView.setSelector(R.drawable.list_item_bg);
			break;
		case MotionEvent.ACTION_MOVE:
			// Hides the pressed highlight while the finger moves; it comes back on the next DOWN
			// or on a plain UP.
			mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			int xMoveToCurrent = (int) ev.getRawX();
			int yMoveToCurrent = (int) ev.getRawY();
			int xDiff = xMoveToCurrent - mMotionX;
			int yDiff = yMoveToCurrent - mMotionY;

			// A move counts as horizontal only when its sideways travel is more than twice its
			// vertical travel and beyond the touch slop. With a slop of 8, xDiff 30 and yDiff 10
			// qualifies, while xDiff 30 and yDiff 20 does not.
			boolean colIntercepted = false;
			if ((Math.abs(xDiff) > Math.abs(yDiff) * 2)
					&& (Math.abs(xDiff) > mTouchSlop)) {
				colIntercepted = true;
			}

			if (colIntercepted && mDragState != DRAG_STATE_OUTBOUND) {
				if (mListView instanceof XListView) { // 避免和listview下拉刷新冲突
					if (mListView.getFirstVisiblePosition() == 0) {
						mListView.setSelection(1);
					}
				}
				if (xMoveToCurrent != mLastMotionX) {
					int dx = 0;
					// The first step uses the whole distance from the down point, so the slop
					// travelled before interception is not lost.
					if (mLastMotionX != Integer.MIN_VALUE) {
						dx = xMoveToCurrent - mLastMotionX;
					} else {
						dx = xDiff;
					}

					if (dx != 0) {
						// Negated because moving the finger left must raise the scroll offset and
						// reveal columns further right.
						columnDragable(-dx);
					}
					mLastMotionX = xMoveToCurrent;
				}
				// Consumed so the list does not scroll vertically or treat the move as a press.
				return true;
			}
		// A move that is not horizontal falls through here and is passed to this layout's own
		// onTouchEvent.
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 拖动控制
	 * 
	 * @param dx 水平移动距离
	 */
	private void columnDragable(int dx) {
		// The direction comes from this step alone, so it follows the latest step of the drag.
		mDragState = DRAG_STATE_COLUMN;
		if (dx > 0) {
			dragableToRight = true;
		} else {
			dragableToRight = false;
		}
		int headerScrollViewX = mHeaderItem.getScrollViewX();// 获得当前的X值

		// A step that would go below 0 while decreasing is clamped to 0. A step is dropped whole
		// if it would exceed totalToScrollWidth while increasing. For example, at x 10 a step of
		// -15 moves x to 0.
		if (headerScrollViewX + dx < 0 && !dragableToRight) {
			dx = -headerScrollViewX;
		}
		if ((mHeaderItem.totalToScrollWidth() < headerScrollViewX + dx) && dragableToRight) {
			return;
		}

		// The header and each visible row get the same absolute offset, computed once from the
		// header's value before this step.
		mHeaderItem.scrollTo(headerScrollViewX + dx, mHeaderItem.getScrollY());
		int itemCount = mListView.getChildCount();
		View view;
		for (int i = 0; i < itemCount; i++) {
			view = mListView.getChildAt(i);
			if (view instanceof SlidableListItem) {
				SlidableListItem listItem = (SlidableListItem) mListView
						.getChildAt(i);
				if (listItem != null) {
					listItem.scrollTo(headerScrollViewX + dx,
							listItem.getScrollY());
				}
			}
		}
		invalidate();
	}

	/**
	 * 复原
	 */
	public void reset() {
		if (mHeaderItem != null) {
			mHeaderItem.scrollTo(0, mHeaderItem.getScrollY());
		}

		int itemCount = mListView.getChildCount();
		View view;
		for (int i = 0; i < itemCount; i++) {
			view = mListView.getChildAt(i);
			if (view instanceof SlidableListItem) {
				SlidableListItem listItem = (SlidableListItem) mListView
						.getChildAt(i);
				if (listItem != null) {
					listItem.scrollTo(0, listItem.getScrollY());
				}
			}
		}
	}

	/**
	 * 复位第一项或最后一项
	 */
	private void resetFristOrLastItem() {
		// At the top, the list is scrolled back and position 0 selected; at the bottom, the last
		// visible position is selected. Both apply when all items fit on screen.
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		int lastVisiblePosition = mListView.getLastVisiblePosition();
		if (firstVisiblePosition == 0) {// 第一项
			mListView.scrollTo(0, 0);
			mListView.setSelection(0);
			Log.d("mListView", "left: " + mListView.getLeft()
					+ " top: " + mListView.getTop() + " right: "
					+ mListView.getRight() + " bottom: "
					+ mListView.getBottom());
			Log.d("mListView select", ""
					+ mListView.getSelectedItemPosition());
		}
		if (lastVisiblePosition == mListView.getCount() - 1) {// 最后一项
			mListView.scrollTo(0, 0);
			mListView.setSelection(lastVisiblePosition);
		}
	}

	int rate;

	/**
	 * 惯性滚动
	 */
	private void inertiaScroll() {
		if (mListView instanceof XListView) { // 避免和listview下拉刷新冲突
			if (mListView.getFirstVisiblePosition() == 0) {
				mListView.setSelection(1);
			}
		}
		// The Timer thread only posts messages. The scrolling itself runs in inertiaHandler, on the
		// looper of the thread that built this view.
		if (aTimer != null) {
			aTimer.cancel();
		}
		aTimer = new Timer();
		aTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				inertiaHandler.sendMessage(msg);
			}
		};
		// Ticks every 10 ms after a 10 ms delay; each tick moves the rows by rate pixels.
		aTimer.scheduleAtFixedRate(aTimerTask, 10, 10);
	}

	/**
	 * 惯性滚动处理
	 */
	private Handler inertiaHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Distance is counted before the move, so the tick that reaches interLength ends the
			// run without moving.
			haveMove += Math.abs(rate);

			if (haveMove >= interLength) {
				aTimerTask.cancel();
				aTimer.cancel();
			} else {
				int count = mListView.getChildCount();
				int scrollX = mHeaderItem.getScrollViewX();
				// Edges are tested before moving. When the header's offset is at or beyond either
				// end, the header and visible rows snap to that end with vertical scroll 0 and the
				// timer stops.
				if (scrollX <= 0) {
					mHeaderItem.scrollTo(0, 0);
					for (int i = 0; i < count; i++) {
						View view = mListView.getChildAt(i);
						if (view instanceof SlidableListItem) {
							SlidableListItem listItem = (SlidableListItem) mListView
									.getChildAt(i);
							if (listItem != null) {
								listItem.scrollTo(0, 0);
							}
						}
					}
					aTimerTask.cancel();
					aTimer.cancel();
				} else if (scrollX >= maxScrollWidth) {
					mHeaderItem.scrollTo(maxScrollWidth, 0);
					for (int i = 0; i < count; i++) {
						View view = mListView.getChildAt(i);
						if (view instanceof SlidableListItem) {
							SlidableListItem listItem = (SlidableListItem) mListView
									.getChildAt(i);
							if (listItem != null) {
								listItem.scrollTo(maxScrollWidth, 0);
							}
						}
					}
					aTimerTask.cancel();
					aTimer.cancel();
				} else if (!dragableToRight) {
					mHeaderItem.scrollBy(rate, 0);
					for (int i = 0; i < count; i++) {
						View view = mListView.getChildAt(i);
						if (view instanceof SlidableListItem) {
							SlidableListItem listItem = (SlidableListItem) mListView
									.getChildAt(i);
							if (listItem != null) {
								listItem.scrollBy(rate, 0);
							}
						}
					}
				} else {
					mHeaderItem.scrollBy(rate, 0);
					for (int i = 0; i < count; i++) {
						View view = mListView.getChildAt(i);
						if (view instanceof SlidableListItem) {
							SlidableListItem listItem = (SlidableListItem) mListView
									.getChildAt(i);
							if (listItem != null) {
								listItem.scrollBy(rate, 0);
							}
						}
					}
				}
			}
		}
	};

	/**
	 * 下拉刷新监听
	 */
	public void setXListViewListener(XListView.IXListViewListener l) {
		mListView.setXListViewListener(l);
	}

	public void stopRefresh() {
		mListView.stopRefresh();
	}

	public void stopLoadMore() {
		mListView.stopLoadMore();
	}

	/**
	 * 设置list滑动的方式
	 */
	public void setListStyle(int lStyle) {
		// Rebuilding is skipped when the style is unchanged. init makes a new list and an empty
		// header, so the adapter and the item click, scroll and refresh listeners must be set
		// again afterwards.
		if (listStyle != lStyle) {
			listStyle = lStyle;
			this.removeAllViews();
			mParentView.removeAllViews();
			mHeaderView.removeAllViews();
			mContentView.removeAllViews();
			init(); // 重新布局
		}
	}

	/**
	 * 获得list滑动的方式
	 */
	public int getListStyle() {
		return listStyle;
	}
}
