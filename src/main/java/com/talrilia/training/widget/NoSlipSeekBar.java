/*
 * A SeekBar that ignores all touch input, so its progress changes only through code.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 只用来显示进度的 SeekBar: 不响应拖动, 进度只由代码设置.
 */
public class NoSlipSeekBar extends SeekBar {

    public NoSlipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unconsumed, so it passes to the parent and the thumb
        // never moves.
        return false;
    }
}
