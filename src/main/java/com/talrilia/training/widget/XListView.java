/*
 * Exposes the shared pull helper on a plain ListView. Every public method forwards to the helper,
 * and each touch event goes to the helper before the list handles it as usual. The header and
 * footer rows therefore exist as soon as the view is built.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 带下拉刷新头和上拉加载尾的 ListView. 刷新头是第 0 行, 所以调用方的位置要减去它 (position - 1).
 * 下拉刷新默认打开, 上拉加载要 setPullLoadEnable(true) 才显示.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final XListViewPull mPull;

    public XListView(Context context) {
        // Passes null attributes, for creating the list in code.
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Creating the helper here adds the header and footer rows before any adapter can be set,
        // which ListView requires on older platform versions.
        mPull = new XListViewPull(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mPull.setListener(listener);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPull.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mPull.setPullLoadEnable(enable);
    }

    public void setContinuePullLoad(boolean continuePullLoad) {
        mPull.setContinuePullLoad(continuePullLoad);
    }

    public void setFooterHoverText(String text) {
        mPull.setFooterHoverText(text);
    }

    public void setFooterViewBackColor(int color) {
        mPull.setFooterViewBackColor(color);
    }

    public void setRefreshTime(String time) {
        mPull.setRefreshTime(time);
    }

    public void setHeaderTextInfo(String[] texts) {
        mPull.setHeaderTextInfo(texts);
    }

    public void showRefreshProgress() {
        mPull.showRefreshProgress();
    }

    public void showLoadMoreProgress() {
        mPull.showLoadMoreProgress();
    }

    public boolean isRefreshing() {
        return mPull.isRefreshing();
    }

    public void stopRefresh() {
        mPull.stopRefresh();
    }

    public void stopLoadMore() {
        mPull.stopLoadMore();
    }

    public void hideHeaderView() {
        mPull.hideHeaderView();
    }

    public void resultnull(boolean resultNull) {
        // Passing true switches the footer to its end text and blocks further load more until it
        // is called again with false.
        mPull.resultnull(resultNull);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mPull.onTouchEvent(ev);
        // Scrolling, clicks and flings are still done by ListView; the helper only resizes the
        // header and tracks the pull-up distance.
        return super.onTouchEvent(ev);
    }
}
