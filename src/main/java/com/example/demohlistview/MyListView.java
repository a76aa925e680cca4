/*
 * Pull-to-refresh list: a centered TextView header is added at the top and is shown or hidden by
 * changing its top padding. onTouchEvent records where a drag starts while the first row is
 * visible, halves the drag distance and moves the state through DONE, PULL and RELEASE. Lifting
 * the finger in RELEASE switches to REFRESHING and calls the listener. The header stays open, and
 * further pulls are ignored, until the caller calls onRefreshComplete.
 */
package com.example.demohlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的 ListView：在顶部下拉超过表头高度后松开即刷新，刷新完调 onRefreshComplete
 */
public class MyListView extends ListView {
	private static final int DONE = 0; // 表头收起
	private static final int PULL = 1; // 下拉中，未到刷新距离
	private static final int RELEASE = 2; // 松开即刷新
	private static final int REFRESHING = 3; // 刷新中

	private TextView headView;
	private int headHeight;
	/**
	 * Holds one of the four constants above; only setHeadState changes it.
	 */
	private int state = DONE;
	/**
	 * The Y where the current drag began, or -1 when there is none; it is cleared on every up or
	 * cancel.
	 */
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = new TextView(context);
		headView.setGravity(Gravity.CENTER);
		int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
		headView.setPadding(0, pad, 0, pad);
		headView.setText("下拉刷新");
		headView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// measure(0, 0) uses UNSPECIFIED in both directions, so headHeight is the text's natural
		// height plus both paddings, fixed once here.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		// Added as a non-selectable header so that taps on it do not act as a list item.
		addHeaderView(headView, null, false);
		setHeadState(DONE, 0);
	}

	private void setHeadState(int newState, float pulled) {
		state = newState;
		int top;
		if (state == REFRESHING) {
			headView.setText("正在刷新...");
			top = 0;
		} else if (state == DONE) {
			headView.setText("下拉刷新");
			top = -headHeight;
		} else {
			headView.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
			// The header reveals as much as was pulled: with headHeight 120 and pulled 40, top is
			// -80.
			top = (int) pulled - headHeight;
		}
		// The visible height becomes top + headHeight, because the text and bottom padding stay
		// the same. So top -headHeight gives height 0, and top 0 gives the full header.
		headView.setPadding(0, top + headView.getPaddingBottom(), 0, headView.getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag may start only when the first row is showing; otherwise it is marked as none.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Lets a drag that began lower in the list start pulling once the list reaches its
			// top.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (state != REFRESHING && startY >= 0) {
				// Example: a finger 300 px below startY gives pulled 150.
				float pulled = (ev.getY() - startY) / 2; // 下拉距离减半，手感更重
				if (pulled > 0) {
					// Reaching headHeight switches to RELEASE, so lifting the finger now would
					// refresh.
					setHeadState(pulled >= headHeight ? RELEASE : PULL, pulled);
				} else if (state != DONE) {
					setHeadState(DONE, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		// A cancel is handled like a lift, so a gesture that is cancelled while in RELEASE still
		// starts a refresh.
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE) {
				setHeadState(REFRESHING, 0);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL) {
				setHeadState(DONE, 0);
			}
			startY = -1;
			break;
		}
		// The event always goes on to ListView, so the list still scrolls and handles taps while
		// the header moves.
		return super.onTouchEvent(ev);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * Must be called once the refresh work is done; until then the state stays REFRESHING and
	 * pulls are ignored.
	 */
	public void onRefreshComplete() {
		setHeadState(DONE, 0);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
