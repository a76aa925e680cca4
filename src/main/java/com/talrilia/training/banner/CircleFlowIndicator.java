/*
 * Draws one dot per picture under a ViewFlow and fills the dot for the current picture in solid
 * white. The ViewFlow feeds it positions in two ways. onScrolled arrives during a drag or an
 * animation and rounds the scroll to the nearest page. onSwitched arrives after a page change. The
 * dot count comes from the flow's side buffer, so it is zero until setViewFlow is called.
 */
package com.talrilia.training.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点指示器: 每张图一个圆点, 当前那张画成实心白点.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private final float mRadius;
    private final float mSpacing;
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewFlow mViewFlow;
    private int mPosition;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The radius is 3 dp and the centre spacing 12 dp; at density 2 that gives 6 px and 24 px.
        mRadius = 3 * density;
        mSpacing = 12 * density;
        mActivePaint.setColor(Color.WHITE);
        // Half-transparent white for the dots that are not current.
        mInactivePaint.setColor(0x80FFFFFF);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        if (mViewFlow != null && mViewFlow.getWidth() > 0) {
            // 滚过半张就算到了下一张
            int position = (h + mViewFlow.getWidth() / 2) / mViewFlow.getWidth();
            if (position != mPosition) {
                mPosition = position;
                invalidate();
            }
        }
    }

    @Override
    public void onSwitched(View view, int position) {
        mPosition = position;
        invalidate();
    }

    private int getCircleCount() {
        // Uses the side buffer rather than an adapter count, which ImagePagerAdapter sets to
        // Integer.MAX_VALUE in loop mode.
        return mViewFlow == null ? 0 : mViewFlow.getSideBuffer();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getCircleCount() * mSpacing) + getPaddingLeft() + getPaddingRight();
        // Height is the dot diameter plus padding plus one pixel.
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCircleCount();
        // A single dot, or none, is not drawn at all.
        if (count <= 1) {
            return;
        }
        // Centres the row. With count 3, spacing 24 and width 100, left = (100 - 72) / 2 + 12 =
        // 26, so the dots sit at 26, 50 and 74.
        float left = (getWidth() - count * mSpacing) / 2 + mSpacing / 2;
        float cy = getHeight() / 2f;
        // The position is taken modulo the dot count, so position 7 with 3 dots lights dot 1.
        int active = mPosition % count;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * mSpacing, cy, mRadius, i == active ? mActivePaint : mInactivePaint);
        }
    }
}
