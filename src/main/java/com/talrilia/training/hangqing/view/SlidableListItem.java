package com.talrilia.training.hangqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrilia.training.R;

/**
 * Layout of list item which can slide left and right.
 */
public class SlidableListItem extends LinearLayout {

	protected Context mContext;
	/*
	 * view of content of item
	 */
	public View parentView;
	/*
	 * static data to save position of item before view is recycled
	 */
	private static int[] position = new int[2];

	/*
	 * fix layout which can not scroll
	 */
	protected LinearLayout fixLayout;
	/**
	 * layout which can scroll
	 */
	protected LinearLayout scrollLayout;

	// layout which to be fix
	protected LinearLayout fixView;
	// layout which can scroll
	protected LinearLayout scrollView;
	/**
	 * Inflated in init. The layout must contain the fixLayout and scrollLayout ids.
	 */
	private int layoutID;

	public SlidableListItem(final Context context) {
		super(context);
		mContext = context;
		init();
	}

	public SlidableListItem(final Context context, int layoutID) {
		super(context);
		this.mContext = context;
		this.layoutID = layoutID;
		init();
	}

	public SlidableListItem(final Context context, final AttributeSet attrs,int layoutID) {
		super(context, attrs);
		mContext = context;
		this.layoutID = layoutID;
		init();
	}

	/**
	 * initialize view
	 */
	protected void init() {
		// Any failure is swallowed, which can leave parentView and both layouts null. The scroll
		// getters check for that.
		try {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			parentView = mInflater.inflate(
					layoutID,
					null);

			fixLayout = (LinearLayout) parentView.findViewById(R.id.fixLayout);
			scrollLayout = (LinearLayout) parentView
					.findViewById(R.id.scrollLayout);
			// add layout to parent view
			this.addView(parentView);
		} catch (Exception e) {
		}

	}

	/**
	 * get the width by which the scroll-able layout can scroll
	 */
	public int totalToScrollWidth() {
		// Only the visible columns of the first child count. For example, columns of 120, 120 and
		// 120 in a 300 px layout give 60. When the content fits, the result is 0.
		LinearLayout firstView = (LinearLayout) scrollLayout.getChildAt(0);
		int total = 0;
		int length = firstView.getChildCount();

		for (int i = 0; i < length; i++) {
			View view = firstView.getChildAt(i);
			if(view.getVisibility() == View.VISIBLE){
			total += view.getWidth();
			}
		}
		int scrollWidth = total
				- scrollLayout.getWidth();

		if (scrollWidth <= 0) {
			scrollWidth = 0;
		}
		
		return scrollWidth;
	}

	public View getScrollableView() {
		return scrollLayout;
	}

	/**
	 * get view layout scroll x
	 * 
	 * @return
	 */
	public int getScrollViewX() {
		return scrollLayout != null ? scrollLayout.getScrollX() : 0;
	}

	/**
	 * get view layout scroll y
	 * 
	 * @return
	 */
	public int getScrollViewY() {
		return scrollLayout != null ? scrollLayout.getScrollY() : 0;
	}

	/**
	 * clear the position of scroll-able layout before view is recycled
	 */
	public static void resetPosition() {
		position[0] = 0;
		position[1] = 0;

	}

	/**
	 * re-set position of scroll-able layout
	 */
	public void alignPosition() {
		// Applies the shared offset to a recycled row and skips scrollTo when the row is already
		// there.
		if (scrollLayout != null
				&& (position[0] != scrollLayout.getScrollX() || position[1] != scrollLayout
						.getScrollY())) {
			scrollLayout.scrollTo(position[0], position[1]);
		}
	}

	/**
	 * scroll
	 * @param x 
	 * @param y 
	 */
	@Override
	public void scrollTo(int x, int y) {
		// Only the scroll layout moves, so the fixed columns stay in place.
		if (scrollLayout != null) {
			scrollLayout.scrollTo(x, y);
			// Stores the offset the layout reports, which alignPosition later applies to the other
			// rows.
			position[0] = scrollLayout.getScrollX();
			position[1] = scrollLayout.getScrollY();
			
		}
	}
	/**
	 * scroll
	 * @param x 
	 * @param y 
	 */
	@Override
	public void scrollBy(int x, int y) {
		if (scrollLayout != null) {
			scrollLayout.scrollBy(x, y);
			position[0] = scrollLayout.getScrollX();
			position[1] = scrollLayout.getScrollY();
		}
	}

	/**
	 * add ontouch listener to the child view of layout
	 * 
	 * @param listener
	 */
	public void setChildViewOntouchListener(OnTouchListener listener) {
		setChildViewListener(fixLayout, listener);
		setChildViewListener(scrollLayout, listener);
	}

	

	/**
	 * Recurses so that only leaf views get the touch listener, never the groups that contain them.
	 */
	private void setChildViewListener(ViewGroup view, OnTouchListener listener) {
		int length = view.getChildCount();
		for (int i = 0; i < length; i++) {
			View child = view.getChildAt(i);
			if (child instanceof ViewGroup) {
				ViewGroup v = (ViewGroup) child;
				setChildViewListener(v, listener);
			} else {
				child.setOnTouchListener(listener);
			}
		}
	}

	/**
	 * set width of child views
	 * 
	 * @param widthRate
	 * @param screenWidth
	 */
	public void setChildViewWidth(float[] widthRate, int screenWidth) {
		// Needs one rate per column, fixed columns first. If the count does not match, nothing
		// changes. For example, a rate of 0.25 at 1080 px gives a width of 270.
		View[] childView = new View[widthRate.length];
		int fixLength = fixLayout.getChildCount();
		LinearLayout firstView = (LinearLayout) scrollLayout.getChildAt(0);
		int scrollLength = firstView.getChildCount();

		if (childView.length == fixLength + scrollLength) {
			for (int i = 0; i < fixLength; i++) {
				childView[i] = fixLayout.getChildAt(i);
			}
			for (int i = 0; i < scrollLength; i++) {
				childView[fixLength + i] = firstView.getChildAt(i);
			}
			for (int i = 0; i < childView.length; i++) {

				childView[i]
						.setLayoutParams(new LinearLayout.LayoutParams(
								(int) (widthRate[i] * screenWidth),
								LinearLayout.LayoutParams.FILL_PARENT));

			}
		}
	}
}
