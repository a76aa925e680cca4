/*
 * Builds one horizontal settings row from an inflated layout. The title and the checkbox flag are
 * read from XML attributes once at construction; afterwards callers can toggle the hint icon and
 * reach the checkbox directly.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.training.R;

/**
 * "我" 和设置页的一行: 标题, 标题后的提示图标 (如未读消息的红点, 默认隐藏), 行尾可选的开关 CheckBox.
 * 属性 android:text 为标题, mineShowCheckBox 为 true 时显示 CheckBox.
 */
public class MineItemView extends LinearLayout {

    private final View mIcon;
    private final CheckBox mCheckBox;

    public MineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.mineitemview_row, this, true);
        TextView title = (TextView) findViewById(R.id.mineitemview_title);
        mIcon = findViewById(R.id.mineitemview_icon);
        mCheckBox = (CheckBox) findViewById(R.id.mineitemview_checkbox);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MineItemView);
        // If android:text is absent, getText returns null and the title stays empty.
        title.setText(a.getText(R.styleable.MineItemView_android_text));
        mCheckBox.setVisibility(a.getBoolean(R.styleable.MineItemView_mineShowCheckBox, false) ? VISIBLE : GONE);
        // The TypedArray must be recycled once read; it is not used after this.
        a.recycle();
    }

    /**
     * Returned so callers set the checked state and listeners themselves; the row adds none.
     */
    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public void setShowIcon(boolean show) {
        mIcon.setVisibility(show ? VISIBLE : GONE);
    }
}
