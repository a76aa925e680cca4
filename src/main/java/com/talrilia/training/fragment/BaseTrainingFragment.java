/*
 * Tracks whether the fragment is really in front of the user by combining four conditions. It
 * recomputes them on each resume, pause, hide change, visibility-hint change or cover change, so
 * subclasses only need to react to onShowingChanged.
 */
package com.talrilia.training.fragment;

import com.talrilia.base.BaseFragment;

/**
 * 页面的 Fragment 基类. 记录当前是否真正显示在用户面前:
 * 已 resume、未被 hide、对用户可见 (ViewPager 当前页) 且未被宿主盖住 (setCover).
 * 状态变化时回调 onShowingChanged.
 */
public abstract class BaseTrainingFragment extends BaseFragment {

    private boolean mResumed;
    private boolean mCover;
    private boolean mShowing;

    /**
     * 宿主用它告诉本页是否被别的页面盖住, 例如所在的 tab 没有选中.
     */
    public void setCover(boolean cover) {
        mCover = cover;
        updateShowing();
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * 显示状态变化时调用, 子类按需开始或暂停自己的刷新. 不调 super 的子类也不会丢状态,
     * updateShowing 在回调前已经记下.
     */
    protected void onShowingChanged(boolean isShowing) {
        mShowing = isShowing;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        updateShowing();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        updateShowing();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShowing();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShowing();
    }

    private void updateShowing() {
        // All four must hold: resumed, not hidden by a fragment transaction, visible hint true,
        // and not covered. A hint set before onResume therefore gives false until the fragment
        // resumes.
        boolean showing = mResumed && !isHidden() && getUserVisibleHint() && !mCover;
        // The callback fires only on a real change, so repeated resumes or equal setCover calls do
        // nothing.
        if (showing != mShowing) {
            mShowing = showing;
            onShowingChanged(showing);
        }
    }
}
