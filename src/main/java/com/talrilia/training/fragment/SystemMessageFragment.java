/*
 * Shows system messages page by page in an XListView, with a LoadingView that covers it for
 * progress, error and empty states. loadData asks TrainingApi for pagesize messages after the
 * maxID cursor. On success it posts a clear event, replaces or appends the adapter rows, moves
 * maxID to the last message's id and decides whether more pages remain; a failed or malformed
 * reply shows the error view. Refresh resets the cursor and load-more keeps it. Loads start from
 * pull gestures, retry taps and RefreshListEvent, because initData only shows the progress view.
 */
package com.talrilia.training.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.base.utils.TimeUtil;
import com.talrilia.training.R;
import com.talrilia.training.adapter.MessageAdapter;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.bean.SystemMessage;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 系统消息列表
 */
public class SystemMessageFragment extends BaseTrainingFragment implements XListView.IXListViewListener, LoadingView.OnLoadingViewClickListener {

	private LoadingView loadingView;
	private MessageAdapter<SystemMessage> adapter;
	private XListView messageList;
	/**
	 * Cursor holding the id of the last message received; 0 means start from the first page.
	 */
	private long maxID = 0;

	/**
	 * Sent with each request, and also the size below which a page counts as the last one.
	 */
	private int pagesize = 10;

	@Override
	protected View getContentView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_message_list, null);
		return view;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroy.
		EventBus.getDefault().register(this);
		adapter = new MessageAdapter<SystemMessage>(context);
		// messageList and loadingView come from initView, so initView must have run first.
		messageList.setAdapter(adapter);
		messageList.setXListViewListener(this);
		loadingView.setOnLoadingViewClickListener(this);

		// No request starts here; the first load comes from a RefreshListEvent, a pull or a retry
		// tap.
		loadingView.showProgress();
	}

	/**
	 * 加载数据
	 */
	public void loadData(final boolean isLoadMore) {
		TrainingApi.getInstance().getSystemMessages(maxID, pagesize, new DefaultResultCallback() {

			@Override
			public void onSuccess(ResultEntity systemMessageEntity) {
				if (systemMessageEntity != null && systemMessageEntity.getStatus() == 0) {
					if (systemMessageEntity.getEntityList(SystemMessage.class) != null) {
						// Posted on every successful reply that carries a list, load-more pages
						// included.
						EventBus.getDefault().post(new Event.ClearMassageEvent(Event.ClearMassageEvent.CLEAR_SYSTEM_MESSAGE));
						messageList.setRefreshTime(TimeUtil.getCommentDate(System.currentTimeMillis()));
						List<SystemMessage> list = systemMessageEntity.getEntityList(SystemMessage.class);
						if (list != null && list.size() > 0) {
							// An empty page leaves maxID unchanged, so the next load-more repeats
							// the same request.
							maxID = list.get(list.size() - 1).get_id();
						}
						// A refresh clears the old rows before the new ones are appended and turns
						// pull-load back on.
						if (!isLoadMore) {
							adapter.clear();
							messageList.setContinuePullLoad(true);
						}
						
						if (list != null) {
							adapter.addCollection(list);
							adapter.notifyDataSetChanged();
						}
						// With pagesize 10, a load-more that brings 5 rows to an adapter now
						// holding 25 shows no_more_data. A first page of 4 rows, leaving the
						// adapter at 4, hides the footer text with a blank.
						if (list.size() < pagesize) {
							if (adapter.getList().size() != 0 && adapter.getList().size() != list.size() && isAdded()) {
								messageList.setContinuePullLoad(false);
								messageList.setFooterHoverText(context.getString(R.string.no_more_data));
							} else if (adapter.getList().size() != 0 && adapter.getList().size() == list.size()) {
								messageList.setContinuePullLoad(false);
								messageList.setFooterHoverText(" ");
							}
						}
					} else {
						loadingView.showErrorView();
						messageList.stopRefresh();
						messageList.stopLoadMore();
						return;
					}

				} else {
					loadingView.showErrorView();
					messageList.stopRefresh();
					messageList.stopLoadMore();
					return;
				}

				// The indicators and the overlay are handled only while the fragment is visible.
				if (isVisible()) {
					if (loadingView.isShowing()) {
						loadingView.dismiss();
					}
					messageList.stopRefresh();
					messageList.stopLoadMore();
				}

				// Runs after the list is updated, so an empty first page shows the no_message
				// view.
				if (adapter.getList() != null && adapter.getList().size() == 0 && isAdded()) {
					loadingView.showEmptyView(getResources().getString(R.string.no_message));
				}
			}

			@Override
			public void onFailure(BaseException error) {
				// A failure leaves the adapter rows and maxID as they were.
				loadingView.showErrorView();
				messageList.stopRefresh();
				messageList.stopLoadMore();
				error.printStackTrace();
			}
		});
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		messageList = (XListView) getViewById(R.id.message_list);
		loadingView = (LoadingView) getViewById(R.id.loading_view);

		messageList.setDivider(null);
		messageList.setPullLoadEnable(true);
		messageList.setPullRefreshEnable(true);
		
	}

	@Override
	public void onRefresh() {
		// The cursor is reset so the refresh starts again from the first page.
		maxID = 0;
		loadData(false);
	}

	@Override
	public void onLoadMore() {
		// Load-more keeps maxID, so the next page follows the last message shown.
		loadData(true);
	}

	@Override
	public void onLoadingViewClick(int type) {
		// Only type 1 triggers a reload; other types are ignored.
		if (type == 1) {
			loadingView.showProgress();
			// Retry keeps maxID and loads the next page; a zero cursor reloads the first page.
			loadData(maxID != 0);
		}
	}

	// 列表为空或有未读系统消息时刷新
	public void onEventMainThread(Event.RefreshListEvent event) {
		// The type check applies to both conditions: a matching event refreshes when the list is
		// empty or the stored "system" value is non-zero.
		if (event.getType() == Event.RefreshListEvent.REFRESH_SYSTEM_MESSAGE && (adapter.getList() != null && adapter.getList().size() == 0 || SharePreferenceUtils.getValue(getActivity(), "system", Integer.class) != 0)) {
				onRefresh();
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so no event reaches a fragment being destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
