/*
 * Clips the image to a rounded rectangle that is rebuilt on each draw from the current size.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrilia.training.R;

/**
 * 圆角图片 (头像等). 圆角半径由 roundCornerRadius 指定, 不指定时画成圆形.
 */
public class RoundCornerImageView extends ImageView {

    private final float mRadius;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        // -1 marks an absent attribute; any value of 0 or more is used as a fixed radius.
        mRadius = a.getDimension(R.styleable.RoundCornerImageView_roundCornerRadius, -1);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a radius, half the shorter side is used: a 100x60 view gives 30, and a square
        // view draws as a circle.
        float radius = mRadius >= 0 ? mRadius : Math.min(getWidth(), getHeight()) / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // The canvas is saved and restored so the clip affects only the image drawing.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
