/*
 * A subclass that adds nothing but the two-argument constructor, so layouts can refer to the
 * library view under this package's name.
 */
package com.example.user.hexunproject.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分组标题悬停的列表，即 de.halfbit 的 pinned-section-listview；
 * 适配器实现继承来的 PinnedSectionListView.PinnedSectionListAdapter
 */
public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
