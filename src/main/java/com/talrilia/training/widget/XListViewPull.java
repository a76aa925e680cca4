/*
 * Drives a pull-to-refresh header row and a load-more footer row, both added to a ListView at
 * construction. Touches forwarded by the owning list resize the header by drag distance divided by
 * 1.8. A release with the header taller than its full content height sets the refreshing flag and
 * calls onRefresh; a Scroller then settles the header at full height, or at zero otherwise. The
 * footer's visibility and text are recomputed from four flags; load more starts on a footer tap or
 * on a release after pulling up far enough at the bottom. The caller must call stopRefresh and
 * stopLoadMore once data arrives, since the flags block new refreshes and loads until then.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.talrilia.training.R;

/**
 * XListView 与 XExpandableListView 共用的下拉刷新头和上拉加载尾.
 * 头是列表的第 0 行 (可见高度随手指下拉变化, 松手超过整行高度就开始刷新),
 * 尾是列表最后一行 (在底部上拉或点击时加载更多).
 */
class XListViewPull {

    /**
     * 手指移动距离与头部拉开高度之比.
     */
    private static final float OFFSET_RATIO = 1.8f;
    /**
     * Milliseconds the header takes to settle.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * The states index the default hint array and mHeaderTexts, so their values must stay 0, 1 and
     * 2 in this order.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    private final ListView mList;
    private XListView.IXListViewListener mListener;
    private final Scroller mScroller;

    private final View mHeaderView;
    private final View mHeaderContent;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final View mHeaderArrow;
    private final View mHeaderProgress;
    /**
     * Full height of the header content; it is the release threshold for a refresh and the height
     * kept while refreshing.
     */
    private final int mHeaderHeight;
    private int mHeaderState;
    private String[] mHeaderTexts;

    private final View mFooterView;
    private final View mFooterContent;
    private final TextView mFooterHint;
    private final View mFooterProgress;
    private String mFooterHoverText;

    private boolean mEnablePullRefresh = true;
    /**
     * Set when a refresh starts by gesture or through showRefreshProgress, and cleared only by
     * stopRefresh.
     */
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    /**
     * Only blocks new loads; unlike the other flags it has no effect on what the footer shows.
     */
    private boolean mContinuePullLoad = true;
    private boolean mPullLoading;
    private boolean mResultNull;

    /**
     * 每帧按 mScroller 收起一点头部, 直到动画结束.
     */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset returns false once the scroll is finished, which ends the frame
            // loop.
            if (mScroller.computeScrollOffset()) {
                setVisibleHeight(mScroller.getCurrY());
                mList.postOnAnimation(this);
            }
        }
    };

    /**
     * -1 means there has been no reference Y since the last release.
     */
    private float mLastY = -1;
    private float mPullUp;
    /**
     * 上拉超过这个距离 (像素) 松手就加载更多.
     */
    private final float mPullLoadDelta;

    XListViewPull(ListView list) {
        mList = list;
        Context context = list.getContext();
        mScroller = new Scroller(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        // Taken from the content view, whose height is never changed later, so it stays the full
        // height while the row itself is collapsed.
        mHeaderHeight = mHeaderContent.getLayoutParams().height;
        // The row starts at height 0, so the header is invisible until pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Added as non-selectable, so tapping the header row gives no item click.
        list.addHeaderView(mHeaderView, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        list.addFooterView(mFooterView, null, false);

        // 50 dp in pixels; at density 3 that is 150 px.
        mPullLoadDelta = 50 * context.getResources().getDisplayMetrics().density;
        setHeaderState(STATE_NORMAL);
        updateFooter();
    }

    void setListener(XListView.IXListViewListener listener) {
        mListener = listener;
    }

    // ------------------------------ 下拉刷新 ------------------------------

    void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE hides the header content but keeps its space; with the flag off, moves no
        // longer open the row.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    boolean isRefreshing() {
        return mPullRefreshing;
    }

    /**
     * 不经手势直接显示 "正在加载", 不回调 onRefresh, 由调用方自己发请求.
     */
    void showRefreshProgress() {
        mPullRefreshing = true;
        setHeaderState(STATE_REFRESHING);
        // Opens the row at full height at once, with no animation.
        setVisibleHeight(mHeaderHeight);
    }

    void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            // The refreshing flag is cleared first, so the header animates to 0 rather than to
            // full height.
            resetHeaderHeight();
        }
    }

    /**
     * 收起被拉开的头部 (刷新中则保留整行).
     */
    void hideHeaderView() {
        resetHeaderHeight();
    }

    void setRefreshTime(String time) {
        mHeaderTime.setText(mList.getContext().getString(R.string.xlistview_header_last_time, time));
        mHeaderTime.setVisibility(View.VISIBLE);
    }

    /**
     * texts 依次为下拉时, 可松开时, 刷新中的提示; null 用默认文字.
     */
    void setHeaderTextInfo(String[] texts) {
        mHeaderTexts = texts;
        // Reapplies the current state so the new texts show at once; a non-null array needs at
        // least three entries, one per state.
        setHeaderState(mHeaderState);
    }

    private void setHeaderState(int state) {
        mHeaderState = state;
        int[] defaults = {R.string.xlistview_header_hint_normal, R.string.xlistview_header_hint_ready,
                R.string.xlistview_header_hint_loading};
        mHeaderHint.setText(mHeaderTexts != null ? mHeaderTexts[state] : mList.getContext().getString(defaults[state]));
        mHeaderArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
        // The arrow flips while a release would start a refresh.
        mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
        mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
    }

    private int getVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        // Clamped at 0, so pulling back up past closed leaves the row collapsed.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        setVisibleHeight((int) (getVisibleHeight() + delta));
        if (!mPullRefreshing) {
            // Ready only when strictly taller than full height: with 100 px content, 101 px is
            // ready and 100 px is not. While refreshing, the state is left alone.
            setHeaderState(getVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the header row at the top while its height changes, so the list does not scroll
        // under the finger.
        mList.setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getVisibleHeight();
        // Nothing to do when the header is already closed, or when refreshing and not taller than
        // the open height. A refreshing header pulled to 150 px with 100 px content animates back
        // to 100; an idle one at 80 px animates to 0.
        if (height == 0 || (mPullRefreshing && height <= mHeaderHeight)) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // Removing first keeps a single step loop running when a new scroll replaces an unfinished
        // one.
        mList.removeCallbacks(mScrollStep);
        mList.postOnAnimation(mScrollStep);
    }

    // ------------------------------ 上拉加载 ------------------------------

    void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        updateFooter();
    }

    /**
     * false 时仍显示底部 (提示文字由 setFooterHoverText 给出), 但不再加载.
     */
    void setContinuePullLoad(boolean continuePullLoad) {
        mContinuePullLoad = continuePullLoad;
        updateFooter();
    }

    /**
     * 底部平时显示的文字, null 用默认的 "查看更多".
     */
    void setFooterHoverText(String text) {
        mFooterHoverText = text;
        updateFooter();
    }

    void setFooterViewBackColor(int color) {
        mFooterView.setBackgroundColor(color);
    }

    /**
     * 不经手势直接显示底部的加载中, 不回调 onLoadMore.
     */
    void showLoadMoreProgress() {
        mPullLoading = true;
        updateFooter();
    }

    void stopLoadMore() {
        mPullLoading = false;
        updateFooter();
    }

    /**
     * true: 已经没有数据, 底部显示 "没有更多了".
     */
    void resultnull(boolean resultNull) {
        mResultNull = resultNull;
        updateFooter();
    }

    private void updateFooter() {
        // The footer content shows if load more is on, a load is running, or the end of data is
        // marked; otherwise it is GONE and the row takes no height.
        mFooterContent.setVisibility(mEnablePullLoad || mPullLoading || mResultNull ? View.VISIBLE : View.GONE);
        mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
        // Text priority is loading, then end of data, then the hover text, then the default. With
        // resultnull(true) and a hover text set, the end text wins.
        if (mPullLoading) {
            mFooterHint.setText(R.string.xlistview_header_hint_loading);
        } else if (mResultNull) {
            mFooterHint.setText(R.string.xlistview_footer_end);
        } else if (mFooterHoverText != null) {
            mFooterHint.setText(mFooterHoverText);
        } else {
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    private void startLoadMore() {
        // All four checks must pass. Setting mPullLoading before the callback makes further taps
        // or pull-ups no-ops until stopLoadMore.
        if (mEnablePullLoad && mContinuePullLoad && !mPullLoading && !mResultNull) {
            mPullLoading = true;
            updateFooter();
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    // ------------------------------ 手势 ------------------------------

    void onTouchEvent(MotionEvent ev) {
        // Seeds the reference if the first event seen is not a DOWN.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        // getCount includes the header and footer rows, so this holds once the footer row is at
        // least partly visible.
        boolean atBottom = mList.getLastVisiblePosition() == mList.getCount() - 1;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // At the top the header branch takes priority: dragging down opens the header and,
                // while it is open, dragging up shrinks it by the same 1.8 ratio. For example, 90
                // px of movement changes it by 50 px.
                if (mEnablePullRefresh && mList.getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                } else if (atBottom && deltaY < 0) {
                    // Accumulates only upward movement at the bottom; downward movement never
                    // reduces it.
                    mPullUp -= deltaY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mList.getFirstVisiblePosition() == 0) {
                    // A refresh starts even without a listener; the header then stays open until
                    // stopRefresh.
                    if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_REFRESHING);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    // Called in every case at the top: it settles the header at full height if
                    // refreshing, and otherwise closes it.
                    resetHeaderHeight();
                }
                // At density 2 the threshold is 100 px, so 120 px of total upward drag at the
                // bottom starts a load.
                if (atBottom && mPullUp > mPullLoadDelta) {
                    startLoadMore();
                }
                mPullUp = 0;
                break;
            default:
                break;
        }
    }
}
