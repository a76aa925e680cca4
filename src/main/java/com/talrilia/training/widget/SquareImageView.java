/*
 * Sizes an ImageView from one measured side. The side chosen by squareAlignWidth sets the other
 * side through squareAlignRatio, so the defaults (align to width, ratio 1) give a square.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrilia.training.R;

public class SquareImageView extends ImageView {
    private float alignRatio = 1;
    private boolean alignWidth;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a  = context.obtainStyledAttributes(attrs,
                R.styleable.SquareImageView);
        alignWidth = a.getBoolean(R.styleable.SquareImageView_squareAlignWidth, true);
        alignRatio = a.getFloat(R.styleable.SquareImageView_squareAlignRatio, 1);
        a.recycle();
    }

    @Override    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        if (alignWidth) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            // Takes the spec size whatever its mode and ignores the drawable. For example, width
            // 300 with ratio 1.5 gives height 450, and the int cast drops any fraction.
            height = (int) (width * alignRatio);
            setMeasuredDimension(width, height);
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = (int) (height * alignRatio);
            setMeasuredDimension(width, height);
        }
   } 
}
