/*
 * Overlays a content area with one of three panels: progress, empty or error. Each show call makes
 * the overlay visible and exactly one panel visible. dismiss hides only the overlay, so panel
 * visibility stays as the last show left it. Taps on the empty or error panel reach the listener
 * with that panel's type.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrilia.training.R;

/**
 * 盖在内容上的加载状态: 加载中, 空数据, 出错. 点空数据页回调类型 0, 点出错页回调类型 1 (重试).
 * 刚创建时隐藏 (内部处于加载中), 由 showProgress 等显示, dismiss 后隐藏.
 */
public class LoadingView extends FrameLayout {

    /**
     * Values passed to OnLoadingViewClickListener; callers compare against 0 and 1 because these
     * constants are private.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ERROR = 1;

    public interface OnLoadingViewClickListener {
        void onLoadingViewClick(int type);
    }

    private final View mProgressLayout;
    private final View mEmptyLayout;
    private final TextView mEmptyText;
    private final View mErrorLayout;
    private final TextView mErrorText;
    private OnLoadingViewClickListener mListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.loadingview_content, this, true);
        mProgressLayout = findViewById(R.id.progress_layout);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mEmptyText = (TextView) findViewById(R.id.empty_text);
        mErrorLayout = findViewById(R.id.error_layout);
        mErrorText = (TextView) findViewById(R.id.error_text);
        mEmptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performLoadingViewClick(TYPE_EMPTY);
            }
        });
        mErrorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performLoadingViewClick(TYPE_ERROR);
            }
        });
        // 挡住下面内容的点击
        setClickable(true);
        setVisibility(GONE);
    }

    private void performLoadingViewClick(int type) {
        // With no listener set, taps on the empty or error panel are ignored, though the overlay
        // still swallows them.
        if (mListener != null) {
            mListener.onLoadingViewClick(type);
        }
    }

    public void setOnLoadingViewClickListener(OnLoadingViewClickListener listener) {
        mListener = listener;
    }

    private void show(View layout) {
        setVisibility(VISIBLE);
        // Comparing by reference picks the single panel to show; the others become GONE so they
        // take no space.
        mProgressLayout.setVisibility(layout == mProgressLayout ? VISIBLE : GONE);
        mEmptyLayout.setVisibility(layout == mEmptyLayout ? VISIBLE : GONE);
        mErrorLayout.setVisibility(layout == mErrorLayout ? VISIBLE : GONE);
    }

    public void showProgress() {
        show(mProgressLayout);
    }

    public void showEmptyView() {
        // The no-argument variants load the default string and go through the text variants, so
        // each call also resets the text.
        showEmptyView(getContext().getString(R.string.loadingview_empty));
    }

    public void showEmptyView(String text) {
        mEmptyText.setText(text);
        show(mEmptyLayout);
    }

    public void showErrorView() {
        showErrorView(getContext().getString(R.string.loadingview_error));
    }

    public void showErrorView(String text) {
        mErrorText.setText(text);
        show(mErrorLayout);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isLoading() {
        // Both checks are needed because dismiss leaves the progress panel VISIBLE inside the
        // hidden overlay. For example, showProgress then dismiss gives isShowing false, and so
        // isLoading false.
        return isShowing() && mProgressLayout.getVisibility() == VISIBLE;
    }
}
