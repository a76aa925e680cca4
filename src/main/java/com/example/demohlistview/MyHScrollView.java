/*
 * A horizontal scroll view that passes each scroll-position change to every registered listener,
 * in the order the listeners were added.
 */
package com.example.demohlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表头的横向滚动条，滚动时通知各行跟着滚动
 */
public class MyHScrollView extends HorizontalScrollView {
	/**
	 * Listeners are never removed here, and no check stops duplicates, so adding a listener twice
	 * makes it fire twice per change.
	 */
	private List<OnScrollChangedListener> mScrollListeners = new ArrayList<OnScrollChangedListener>();

	public MyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Every listener gets the same new and previous offsets. A listener that scrolls its own
		// row to l keeps that row lined up with the header.
		for (OnScrollChangedListener listener : mScrollListeners) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
		mScrollListeners.add(listener);
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
