/*
 * Abstract adapter base that adds a context, an optional SlidableListView, a head item and an
 * isDataNull flag to SystemBasicAdapter.
 */
package com.talrilia.training.hangqing.adapter;

import android.content.Context;
import android.widget.ListView;

import com.talrilia.training.hangqing.view.SlidableListItem;
import com.talrilia.training.hangqing.view.SlidableListView;

import java.util.List;

public abstract class SlidableListAdapter extends SystemBasicAdapter {

	protected boolean isDataNull;

	protected Context mContext;
	protected SlidableListView slidableListView;
	protected SlidableListItem headView;

	public abstract int getItemLayoutID();

	public abstract int getHeadLayoutID();

	public SlidableListAdapter(Context context, List<?> list, ListView lv) {
		super(context, list, lv);
		this.mContext = context;
	}

	/**
	 * This and the next constructor pass no ListView upward and call the subclass's
	 * setViewsProperty before the subclass's own fields are initialized; the ListView constructor
	 * does not call it.
	 */
	public SlidableListAdapter(Context context, List<?> list) {
		super(context, list, null);
		this.mContext = context;
		setViewsProperty();
	}

	/**
	 * slidableListView is set first so setViewsProperty can use it.
	 */
	public SlidableListAdapter(Context context, List<?> list, SlidableListView listView) {
		super(context, list, null);
		this.mContext = context;
		this.slidableListView = listView;
		setViewsProperty();
	}

	public long getItemId(int position) {
		return position;
	}

	public SlidableListItem getSlidableListHead() {
		return headView;
	}

	public boolean isDataNull() {
		return isDataNull;
	}
}
