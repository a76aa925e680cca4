/*
 * A ViewPager whose swipe paging can be switched off with a flag that is checked on each touch
 * event.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关掉手指左右滑动翻页的 ViewPager, 关掉后只能由代码 setCurrentItem 翻页.
 */
public class NoSlipViewPager extends ViewPager {

    private boolean mScanScroll = true;

    public NoSlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param scanScroll true 允许滑动翻页, false 屏蔽滑动
     */
    public void setScanScroll(boolean scanScroll) {
        mScanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag off, super is never called and false is returned, so the pager neither
        // intercepts nor drags. Its child pages still get touches, and setCurrentItem still pages.
        return mScanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScanScroll && super.onTouchEvent(ev);
    }
}
