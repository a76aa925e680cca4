/*
 * A TextView that marks a direction by the sign of an integer flag. A positive flag gets the up
 * icon and red text, a negative flag gets the down icon and green text, and zero gets no icon and
 * grey text. Both colours are read from resources once, in the constructor.
 */
package com.talrilia.training.hangqing.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talrilia.training.R;

/**
 * 显示涨幅的view
 */
public class UpDownFlagView extends TextView {
	public UpDownFlagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		greenColor = context.getResources().getColor(R.color.color_36bc9b);
		redColor = context.getResources().getColor(R.color.color_ed5564);
	}

	public int greenColor;

	public int redColor;

	/**
	 * 设置文本内容
	 * 
	 * @param value
	 *            文本内容
	 * @param flag
	 *            文本内容的Flag标识
	 */
	public void setUpDownText(String value, int flag) {
		if (flag > 0) {
			Drawable drawable = getResources().getDrawable(
					R.mipmap.updown_up);
			// setCompoundDrawables draws the drawable at its own bounds, so the bounds are set to
			// the drawable's minimum size first. Without this, the icon would have no size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			setCompoundDrawables(drawable, null, null, null);
			setText(value);
			setTextColor(redColor);
		} else if (flag < 0) {
			Drawable drawable = getResources().getDrawable(
					R.mipmap.updown_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			setCompoundDrawables(drawable, null, null, null);
			setText(value);
			setTextColor(greenColor);
		} else {
			// A zero flag also removes any icon left over from an earlier call.
			setCompoundDrawables(null, null, null, null);
			setText(value);
			// This grey is a fixed opaque literal, not one of the resource colours loaded in the
			// constructor.
			setTextColor(0xFFAAAAAA);
		}
	}

}
