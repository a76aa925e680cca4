/*
 * Subclasses the library list view and adds only the two-argument constructor, which is the one
 * used when the view is inflated from a layout.
 */
package com.talrilia.caidao.hangqing.drag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可拖动排序的列表：即 com.mobeta.android.dslv.DragSortListView，监听接口(DragSortListener 等)继承自它
 */
public class DragSortListView extends com.mobeta.android.dslv.DragSortListView {

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
