/*
 * Loads and shows one day's live lessons in a pull-to-refresh list. Subclasses set beginDateTime
 * before this class builds its view; initData then installs the adapter, shows a progress view and
 * issues the first request through loadData. Each request sends the date, currentPage and
 * pageAction to TrainingApi; the callback fills or clears the adapter, switches the LoadingView
 * between progress, empty and error states, and turns off further loading once a short page
 * arrives. Refresh and the error-view retry both go back to page one and replace the list
 * contents.
 */
package com.talrilia.training.fragment.livelesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.training.R;
import com.talrilia.training.activity.ClassDetailWebActivity;
import com.talrilia.training.adapter.LiveLessonAdapter;
import com.talrilia.training.bean.LessonSearchBean;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.fragment.BaseTrainingFragment;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class LiveLessonListFragment extends BaseTrainingFragment implements
		XListView.IXListViewListener, LoadingView.OnLoadingViewClickListener {

	private XListView messageList;
	private LoadingView loadingView;
	private LiveLessonAdapter adapter;

	/**
	 * Sent with each request; refresh and retry reset this to "0" and currentPage to 1.
	 */
	private String pageAction = "0";
	private int currentPage = 1;
	/**
	 * Expected page size: a response with fewer entries, say 7, ends pull-to-load and shows the
	 * no-more-data footer.
	 */
	private int pagesize = 20;
	/**
	 * Holds the entries of the last successful response; onFailure empties it.
	 */
	List<LessonSearchBean> entities=new ArrayList<LessonSearchBean>();
	
	public static String SDF_DATE_MONTH_DAY_TIME = "yyyyMMdd";
	/**
	 * Query date in yyyyMMdd form; it must be set before loadData runs, which the subclasses do in
	 * onCreateView before calling the superclass.
	 */
	public String beginDateTime;

	@Override
	protected View getContentView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_message_list, null);
		return view;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		adapter = new LiveLessonAdapter(context);
		messageList.setAdapter(adapter);
		messageList.setXListViewListener(this);
		// Pull-to-load is switched off here once the adapter is attached, although initView had
		// turned it on.
		messageList.setPullLoadEnable(false);
		loadingView.setOnLoadingViewClickListener(this);
		loadingView.showProgress();
		// The first load passes true, so the callback appends to the new, empty adapter rather
		// than clearing it first.
		loadData(true);
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 跳转至课程详情
				LessonSearchBean mLessonSearchBean = (LessonSearchBean) adapter.getItem(position-1);
				// The row position is shifted back by one before indexing the adapter, matching
				// the leading row of XListView; the lesson's class id is passed on as a string.
				ClassDetailWebActivity.toWebActivity(getActivity(),
						String.valueOf(mLessonSearchBean.getClassId()));

			}
		});
	}

	/**
	 * With isLoadMore false the adapter is cleared and pull-to-load re-enabled before new entries
	 * are added; with true the entries are appended.
	 */
	private void loadData(final boolean isLoadMore) {
		messageList.getAdapter().getCount();
		TrainingApi.getInstance()
				   .getLiveLessonSet(beginDateTime, currentPage+"",  pageAction,
						new DefaultResultCallback() {

							@Override
							public void onSuccess(ResultEntity resultEntity) {
								if (resultEntity != null) {
									// A response that arrives after the fragment is detached is
									// not applied to the list; the error view is shown instead.
									if (isAdded()) {
										 entities = resultEntity
												.getEntityList(LessonSearchBean.class);
										if (!isLoadMore) {
											adapter.clear();
											messageList
													.setContinuePullLoad(true);
										}
										if (entities != null) {
											adapter.addCollection(entities);
											adapter.notifyDataSetChanged();
										}

									} else {
										loadingView.showErrorView();
									}
									// Progress and the pull indicators are only stopped while the
									// fragment is visible.
									if (isVisible()) {
										if (loadingView.isShowing()) {
											loadingView.dismiss();
										}
										messageList.stopRefresh();
										messageList.stopLoadMore();
									}
									// After the update, an empty adapter shows the no-lesson empty
									// view instead of a blank list.
									if (adapter.getList() != null
											&& adapter.getList().size() == 0
											&& isAdded()) {
										loadingView.showEmptyView(getResources()
												.getString(R.string.live_no_lesson));
									}
									
									// A null or short page, for example 7 of 20, means no more
									// data: further pull-to-load is disabled and the footer says
									// so.
									if(entities == null || entities.size()<pagesize){
										messageList.setContinuePullLoad(false);
										messageList.setFooterHoverText(context.getString(R.string.no_more_data));
									}
								}
							}

							@Override
							public void onFailure(BaseException e) {
								loadingView.showErrorView();
								messageList.stopRefresh();
								messageList.stopLoadMore();
								// Drops the entities kept from the last success; the rows already
								// in the adapter stay.
								if (entities != null) {
									entities.clear();
								}
								e.printStackTrace();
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
		pageAction = "0";
		currentPage=1;
		loadData(false);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onLoadingViewClick(int type) {
		// type 1: the error view was clicked, retry
		if (type == 1) {
			// Shows progress again, then reloads page one with clearing, replacing any rows in the
			// adapter.
			loadingView.showProgress();
			pageAction = "0";
			currentPage=1;
			loadData(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
