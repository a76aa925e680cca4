/*
 * Adds row inflation and view reuse on top of BaseAdapter. The framework's getView inflates
 * getItemLayoutResId only when no recycled row is given, attaches a ViewHolder as the row's tag,
 * and passes row and holder to the subclass's four-argument getView. The holder caches
 * findViewById results per row, so repeat lookups on a recycled row skip the tree search.
 */
package com.talrilia.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

/**
 * 带布局的列表适配器基类：子类给出行布局 getItemLayoutResId，在 getView(..., ViewHolder) 中填充行数据。
 * 添加/清空数据后由调用方 notifyDataSetChanged
 */
public abstract class BaseUIAdapter<T> extends BaseAdapter<T> {
    protected Context mContext;

    public BaseUIAdapter(Context context) {
        mContext = context;
    }

    public abstract int getItemLayoutResId();

    public abstract View getView(int position, View convertView, ViewGroup parent, ViewHolder holder);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // parent supplies the layout params while attachToRoot false leaves adding the row to
            // the list view itself.
            convertView = LayoutInflater.from(mContext).inflate(getItemLayoutResId(), parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder tagged when this method inflated it.
            holder = (ViewHolder) convertView.getTag();
        }
        return getView(position, convertView, parent, holder);
    }

    public void clear() {
        mList.clear();
    }

    public void addCollection(Collection<? extends T> collection) {
        mList.addAll(collection);
    }

    public void add(T item, int position) {
        // position must lie from 0 to the current size, or ArrayList throws
        // IndexOutOfBoundsException.
        mList.add(position, item);
    }

    public void remove(int position) {
        mList.remove(position);
    }

    /**
     * 缓存一行中按 id 查找过的 View
     */
    public static class ViewHolder {
        private SparseArray<View> views = new SparseArray<View>();

        @SuppressWarnings("unchecked")
        public <V extends View> V obtainView(View convertView, int id) {
            // The first lookup of an id on a row searches the view tree, and later ones come from
            // the SparseArray. An id that is not found stores null, so it is searched again on the
            // next call.
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            // Unchecked cast: asking for the wrong View subtype fails with ClassCastException in
            // the caller, not here.
            return (V) view;
        }
    }
}
