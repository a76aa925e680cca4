/*
 * Horizontal pager that keeps children only for positions mCurrentPos ± mSideBuffer, laid side by
 * side one width apart. mFirstPos gives the adapter position of child 0. Scroll offsets are
 * measured from that first child, so a scroll of (mCurrentPos - mFirstPos) × width shows the
 * current page. A drag moves the scroll directly. On release, snapToScreen starts a Scroller
 * animation driven by mSnapStep, and when that ends setCurrent rebuilds the children around the
 * new page and notifies the indicator. An optional timer advances one page every mTimeSpan ms.
 */
package com.talrilia.training.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向翻页的图片轮播. 只为当前位置两侧各 mSideBuffer 个位置建子 View, 手指滑动或定时器翻页,
 * 翻页后通知 {@link FlowIndicator}.
 */
public class ViewFlow extends ViewGroup {

    /**
     * 超过这个速度 (像素/秒) 的抛动直接翻到相邻页.
     */
    private static final int SNAP_VELOCITY = 600;

    public interface ViewSwitchListener {
        /**
         * 翻到新的一页后调用.
         */
        void onSwitched(View view, int position);
    }

    private Adapter mAdapter;
    private int mCurrentPos;
    /**
     * 第一个子 View 对应的 adapter 位置.
     */
    private int mFirstPos;
    private int mSideBuffer = 1;
    private FlowIndicator mIndicator;
    /**
     * Auto-advance delay in milliseconds, used both for the first post and for each repeat.
     */
    private long mTimeSpan = 3000;
    private boolean mAutoFlow;
    /**
     * Target position of the running snap animation, or -1 when none is pending; mSnapStep
     * consumes it.
     */
    private int mNextScreen = -1;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private float mDownX;
    private float mLastMotionX;
    /**
     * True while the finger is moving the pager, which keeps onLayout from resetting the scroll.
     */
    private boolean mDragging;

    private final Runnable mAutoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            // At the last position the timer does nothing but still reposts itself, so it keeps
            // running until stopAutoFlowTimer is called.
            if (mAdapter != null && mCurrentPos + 1 < mAdapter.getCount()) {
                snapToScreen(mCurrentPos + 1);
            }
            postDelayed(this, mTimeSpan);
        }
    };

    /**
     * 每帧按 mScroller 滚动一点, 滚完后切换到目标页.
     */
    private final Runnable mSnapStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset returns false once the animation has finished or was forced to
            // finish.
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                postOnAnimation(this);
            } else if (mNextScreen != -1) {
                // The target is cleared before setCurrent so it is applied only once.
                int next = mNextScreen;
                mNextScreen = -1;
                setCurrent(next);
            }
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // Old children are dropped so that nothing from the previous adapter is reused as a scrap
        // view.
        removeAllViewsInLayout();
        mNextScreen = -1;
        // Stops any running snap so that it cannot switch pages in the new adapter.
        mScroller.forceFinished(true);
        setCurrent(0);
    }

    /**
     * 当前页两侧各保留的子 View 数, 也是指示器画的圆点数 (循环轮播时即实际图片张数).
     */
    public void setmSideBuffer(int sideBuffer) {
        // Clamped to at least 1, so at least one neighbour is kept on each side where one exists.
        mSideBuffer = Math.max(1, sideBuffer);
        fillChildren();
    }

    public int getSideBuffer() {
        return mSideBuffer;
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        // The indicator is told about this flow at once, so setFlowIndicator must not be passed
        // null.
        mIndicator.setViewFlow(this);
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    /**
     * Jumps without animation; setCurrent clamps the position to the adapter range.
     */
    public void setSelection(int position) {
        mNextScreen = -1;
        mScroller.forceFinished(true);
        setCurrent(position);
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing the callback first keeps repeated calls from stacking timers.
        removeCallbacks(mAutoFlowRunnable);
        postDelayed(mAutoFlowRunnable, mTimeSpan);
    }

    public void stopAutoFlowTimer() {
        mAutoFlow = false;
        removeCallbacks(mAutoFlowRunnable);
    }

    private View getSelectedView() {
        // The child index is the adapter position minus mFirstPos.
        return getChildAt(mCurrentPos - mFirstPos);
    }

    private void setCurrent(int position) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // Clamped to 0..count-1. With an empty or missing adapter, count - 1 is -1, and the max
        // makes it 0.
        mCurrentPos = Math.max(0, Math.min(position, count - 1));
        fillChildren();
        // The indicator hears only about real pages, not about an empty adapter.
        if (mIndicator != null && count > 0) {
            mIndicator.onSwitched(getSelectedView(), mCurrentPos);
        }
    }

    /**
     * 按当前位置重建子 View: 仍在范围内的位置沿用原来的 View, 其余的拿移出的 View 复用.
     */
    private void fillChildren() {
        SparseArray<View> old = new SparseArray<View>();
        for (int i = 0; i < getChildCount(); i++) {
            // Keys each old child by its adapter position, so positions still in range keep their
            // view.
            old.put(mFirstPos + i, getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // For example, current 5, side buffer 1 and count 10 give first 4 and last 6. At current
        // 0, first is 0. Near the end, last stops at count - 1. With count 0, last is -1 and no
        // child is built.
        int first = Math.max(0, mCurrentPos - mSideBuffer);
        int last = Math.min(count - 1, mCurrentPos + mSideBuffer);
        List<View> scrap = new ArrayList<View>();
        for (int i = 0; i < old.size(); i++) {
            if (old.keyAt(i) < first || old.keyAt(i) > last) {
                scrap.add(old.valueAt(i));
            }
        }
        for (int p = first; p <= last; p++) {
            View child = old.get(p);
            if (child == null) {
                // Views that fell out of range are passed to the adapter as convertView before any
                // fresh view is made.
                child = mAdapter.getView(p, scrap.isEmpty() ? null : scrap.remove(0), this);
            }
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        mFirstPos = first;
        // Keeps the current page on screen after mFirstPos moved; with current 5 and first 4 the
        // scroll is one width. Before the first layout getWidth is 0, and onLayout sets the scroll
        // later.
        scrollTo((mCurrentPos - mFirstPos) * getWidth(), 0);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Every child gets exactly the flow's width. The height is the tallest child unless the
        // parent fixes it.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits at x = i × width, so the scroll X picks which child shows.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Resetting the scroll during a drag or an animation would make the page jump.
        if (!mDragging && mScroller.isFinished()) {
            scrollTo((mCurrentPos - mFirstPos) * width, 0);
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            // 换算成从位置 0 算起的滚动量, 指示器据此算出当前是第几张
            int offset = mFirstPos * getWidth();
            mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastMotionX = ev.getX();
                // A touch that lands during a snap animation is intercepted at once.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev.getX());
                break;
            default:
                break;
        }
        // Once dragging starts, the children stop getting the gesture.
        return mDragging;
    }

    private void startDragIfMoved(float x) {
        // A drag starts only after the finger moves past the touch slop from the down point.
        // mLastMotionX is reset there, so the page does not jump by the slop distance. The parent
        // is asked not to take over the gesture.
        if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
            mDragging = true;
            mLastMotionX = x;
            removeCallbacks(mAutoFlowRunnable);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an adapter or children the touch is not consumed.
        if (mAdapter == null || getChildCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        float x = ev.getX();
        int width = getWidth();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = mLastMotionX = x;
                // The timer pauses while the finger is down; on release it restarts if mAutoFlow
                // is set.
                removeCallbacks(mAutoFlowRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(x);
                if (mDragging) {
                    // The scroll is clamped between the first and last child, so a drag cannot
                    // pass the edge of the buffered pages.
                    int max = (getChildCount() - 1) * width;
                    // Moving the finger left (x smaller) increases scroll X and shows the next
                    // page.
                    int target = (int) (getScrollX() + mLastMotionX - x);
                    mLastMotionX = x;
                    scrollTo(Math.max(0, Math.min(max, target)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A unit of 1000 gives pixels per second, matching SNAP_VELOCITY.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getXVelocity();
                // Picks the nearest page by rounding: width 400, first 4 and scroll 620 give 4 +
                // (620 + 200) / 400 = 6.
                int nearest = width == 0 ? mCurrentPos : mFirstPos + (getScrollX() + width / 2) / width;
                // A positive velocity is a rightward fling, which goes back one page. The position
                // checks keep the target inside the adapter range.
                if (velocity > SNAP_VELOCITY && mCurrentPos > 0) {
                    snapToScreen(mCurrentPos - 1);
                } else if (velocity < -SNAP_VELOCITY && mCurrentPos + 1 < mAdapter.getCount()) {
                    snapToScreen(mCurrentPos + 1);
                } else {
                    snapToScreen(nearest);
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                // Restarts the full delay after a touch instead of resuming the old countdown.
                if (mAutoFlow) {
                    startAutoFlowTimer();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void snapToScreen(int position) {
        mNextScreen = position;
        // Distance from the current scroll to the target child's left edge.
        int dx = (position - mFirstPos) * getWidth() - getScrollX();
        // The duration in ms equals the distance in pixels, capped at 600, so a 250 px snap takes
        // 250 ms.
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 600));
        // Removing the old step keeps only one animation loop running.
        removeCallbacks(mSnapStep);
        postOnAnimation(mSnapStep);
    }
}
