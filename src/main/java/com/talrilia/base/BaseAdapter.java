/*
 * Keeps list data in mList so getCount and getItem read it directly; subclasses still provide
 * getItemId and getView.
 */
package com.talrilia.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，数据放在 mList 中；自己维护数据的子类覆写 getCount/getItem
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected List<T> mList = new ArrayList<T>();

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * 位置超出范围时返回 null
     */
    @Override
    public Object getItem(int position) {
        // For example, with three items, position 3 returns null instead of throwing
        // IndexOutOfBoundsException.
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }
}
