/*
 * Backs a list widget with an in-memory list and builds each row through an AdapterItem that a
 * subclass supplies. getView creates an AdapterItem only when the list hands over no recycled row.
 * It then inflates that item's layout, lets the item bind its views, and stores it as the row's
 * tag. Later calls on a recycled row take the item from the tag and only refill the data. clear
 * and addCollection change the list without calling notifyDataSetChanged, so callers must notify
 * after changing data.
 */
package com.talrilia.training.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通用列表 Adapter: 每行的界面交给 getItemView 返回的 {@link AdapterItem}.
 * 新建行时 AdapterItem 填入布局并找好控件, 之后作为该行的 ViewHolder 存在 tag 里, 复用时直接填数据.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final List<T> mData = new ArrayList<T>();
    private final int mViewTypeCount;

    /**
     * viewTypeCount is returned unchanged from getViewTypeCount, and the platform expects every
     * getItemViewType value to be below it.
     */
    public CommonAdapter(int viewTypeCount) {
        mViewTypeCount = viewTypeCount;
    }

    /**
     * 为一种行类型创建一个 AdapterItem, 每个新建的行一个.
     */
    protected abstract AdapterItem getItemView(Object type);

    public void clear() {
        mData.clear();
    }

    public void addCollection(Collection<T> collection) {
        mData.addAll(collection);
    }

    /**
     * Matches with equals through List.indexOf, so it returns the first equal item's index, or -1
     * when there is none.
     */
    public int findPosition(T item) {
        return mData.indexOf(item);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mViewTypeCount;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItem<T> item;
        if (convertView == null) {
            item = getItemView(getItemViewType(position));
            convertView = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
            item.onCreateView(convertView);
            convertView.setTag(item);
        } else {
            // The cast relies on every row made here carrying its AdapterItem as the tag. The list
            // only recycles rows of the same view type, so the item fits the row.
            item = (AdapterItem<T>) convertView.getTag();
        }
        item.onFillViews(getItem(position), position);
        return convertView;
    }
}
