/*
 * Puts the shared pull helper on an expandable list and passes it every touch event, while keeping
 * the normal list touch handling. It exposes only a subset of the helper's setters.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * 带下拉刷新头和上拉加载尾的 ExpandableListView, 两者默认都打开.
 */
public class XExpandableListView extends ExpandableListView {

    /**
     * 与 XListView 的监听相同: onRefresh 下拉刷新, onLoadMore 加载更多.
     */
    public interface IXexpandableListViewListener extends XListView.IXListViewListener {
    }

    private final XListViewPull mPull;

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPull = new XListViewPull(this);
        // Unlike XListView, load more is switched on here, so the footer shows from the start.
        mPull.setPullLoadEnable(true);
    }

    public void setXListViewListener(IXexpandableListViewListener listener) {
        mPull.setListener(listener);
    }

    public void setContinuePullLoad(boolean continuePullLoad) {
        mPull.setContinuePullLoad(continuePullLoad);
    }

    public void setFooterHoverText(String text) {
        mPull.setFooterHoverText(text);
    }

    public void stopRefresh() {
        mPull.stopRefresh();
    }

    public void stopLoadMore() {
        mPull.stopLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The helper only watches the event; its result does not change what the list does with
        // it.
        mPull.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
