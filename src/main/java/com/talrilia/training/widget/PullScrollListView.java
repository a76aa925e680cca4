/*
 * Lets the list be pulled down past its top. While the finger drags at the top, the list's top
 * padding and the height of an external top view both grow by half the finger movement. On release
 * a ValueAnimator returns both to their resting size. Without setmTopView the list behaves as a
 * plain ListView.
 */
package com.talrilia.training.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 在顶部继续下拉时, 列表内容跟着手指下移, 顶部背景 View (setmTopView) 同步拉长填满露出的空白;
 * 松手后两者弹回原位.
 */
public class PullScrollListView extends ListView {

    /**
     * 手指移动距离与下拉距离之比.
     */
    private static final float PULL_RATIO = 2f;

    private View mTopView;
    private int mTopHeight;
    private int mPull;
    /**
     * -1 means there is no reference Y yet; the first move after it only seeds the value.
     */
    private float mLastY = -1;

    public PullScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmTopView(View topView) {
        mTopView = topView;
    }

    private boolean isAtTop() {
        // True when the first row sits at or below the top padding, or when the list is empty.
        // During a pull the padding equals mPull, so the check stays true.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void setPull(int pull) {
        mPull = Math.max(0, pull);
        // The top padding is set to the pull amount itself, so it ends at 0 after release.
        setPadding(getPaddingLeft(), mPull, getPaddingRight(), getPaddingBottom());
        ViewGroup.LayoutParams lp = mTopView.getLayoutParams();
        // mTopHeight is the top view's height when the pull began, so the view grows by exactly
        // the padding added.
        lp.height = mTopHeight + mPull;
        mTopView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTopView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                if (isAtTop() && (mPull > 0 || deltaY > 0)) {
                    if (mPull == 0) {
                        // Captured only when a new pull starts, so later growth is measured from
                        // the resting height.
                        mTopHeight = mTopView.getHeight();
                    }
                    int oldPull = mPull;
                    setPull((int) (mPull + deltaY / PULL_RATIO));
                    // Advance the reference only by the movement actually used. From mPull 0 with
                    // deltaY 5, the pull becomes (int) 2.5 = 2 and mLastY moves 4, leaving 1 px
                    // for the next move; clamping at 0 likewise keeps unused upward movement.
                    mLastY += (mPull - oldPull) * PULL_RATIO;
                    // Consuming the move keeps the list itself from scrolling during a pull.
                    return true;
                }
                // Outside a pull the reference follows the finger, so a later pull starts without
                // a jump.
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPull > 0) {
                    // Animates the pull back to 0, updating the padding and the top view height on
                    // each frame.
                    ValueAnimator animator = ValueAnimator.ofInt(mPull, 0);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setPull((Integer) animation.getAnimatedValue());
                        }
                    });
                    animator.start();
                    // 这次手势被下拉用掉了, 不能再当作点击交给列表
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
