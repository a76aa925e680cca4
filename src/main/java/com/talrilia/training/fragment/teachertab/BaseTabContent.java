/*
 * Abstract base for tabs that take turns on one shared XListView. show() attaches the subclass
 * adapter and restores the saved scroll state, and dismiss() saves that state and stops any
 * running pull indicators. Subclasses fill in the on* hooks. mStatus records which request, if
 * any, is in flight, and subclasses use it to ignore overlapping requests.
 */
package com.talrilia.training.fragment.teachertab;

import android.content.Context;
import android.os.Parcelable;

import com.talrilia.training.adapter.CommonAdapter;
import com.talrilia.training.widget.XListView;

public abstract class BaseTabContent {
	protected boolean mShow;
	protected XListView mListView;
	protected Status mStatus;
	protected Context mContext;
	/**
	 * Scroll state captured in dismiss() and reapplied in show(), so a tab comes back at the same
	 * position. It stays null until the tab has been dismissed once.
	 */
	private Parcelable mListState;

	public enum Status {
		normal, load, refresh, load_more,
	}

	public BaseTabContent(XListView list) {
		mShow = false;
		mStatus = Status.normal;
		mListView = list;
		mContext = list.getContext();
	}

	public abstract int getId();

	public void onLoginStateChanged() {
	}

	public int getCount() {
		return 0;
	}

	public boolean isShow() {
		return mShow;
	}

	public Status getStatus() {
		return mStatus;
	}

	protected void setCurrentStatus(Status s) {
		mStatus = s;
	}

	public void show() {
		if (!mShow) {
			mShow = true;
			mListView.setAdapter(getAdapter());
			if (mListState != null) {
				mListView.onRestoreInstanceState(mListState);
			} else {
				getAdapter().notifyDataSetInvalidated();
			}
			onShow();
		}
	}

	protected abstract CommonAdapter getAdapter();

	public void dismiss() {
		if (mShow) {
			mShow = false;
			mListState = mListView.onSaveInstanceState();
			onDismiss();
			// mStatus is left unchanged here, so the pending request's callback still resets it.
			// Only the shared list's indicators are stopped.
			if (mStatus == Status.load_more || mStatus == Status.refresh) {
				mListView.stopRefresh();
				mListView.stopLoadMore();
			}
		}
	}

	public void destory() {
		mShow = false;
		onDestroy();
		setCurrentStatus(Status.normal);
	}

	protected abstract void onShow();

	protected abstract void onDismiss();

	protected abstract void onDestroy();

	public void loadMore() {
		onLoadMore();
	}

	public void refresh() {
		onRefresh();
	}

	protected abstract void onRefresh();

	protected abstract void onLoadMore();

}
