/*
 * A tab that lists recommended teachers. It fetches them through TrainingApi.getRecomTeacher with
 * this tab's id and shows them in a CommonAdapter whose rows are HotTeacherAdapter items. Unlike
 * the hot adviser tab, there is no cap on the list and only the newly fetched items are appended
 * to the adapter. Follow taps, profile taps and the EventBus follow, login and logout events work
 * the same way. Registration happens in the constructor and unregistration in onDestroy.
 */
package com.talrilia.training.fragment.teachertab;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.utils.HLog;
import com.talrilia.base.utils.HToast;
import com.talrilia.base.utils.HUtils;
import com.talrilia.training.R;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.activity.ProfileActivity;
import com.talrilia.training.adapter.AdapterItem;
import com.talrilia.training.adapter.CommonAdapter;
import com.talrilia.training.adapter.HotTeacherAdapter;
import com.talrilia.training.bean.PopularAdviser;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.bean.StateResultEntity;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.StateResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotTeacherTabContent extends BaseTabContent implements
		HotTeacherAdapter.OnItemClickListener {

	/**
	 * Used both as the getId() value and as the category argument of getRecomTeacher.
	 */
	private static final int ID_HOT_TEACHER = 2;

	/**
	 * Null until the first successful load, and used by onShow and onRefresh to detect an empty
	 * tab.
	 */
	private List<PopularAdviser> mData;

	private CommonAdapter mAdapter;

	public HotTeacherTabContent(XListView list) {
		super(list);
		EventBus.getDefault().register(this);
	}

	@Override
	public int getId() {
		return ID_HOT_TEACHER;
	}

	@Override
	protected CommonAdapter<PopularAdviser> getAdapter() {
		// Created lazily. The loadData callbacks use mAdapter directly, so show() or a
		// login/logout handler must have created it first.
		if (mAdapter == null) {
			mAdapter = new CommonAdapter<PopularAdviser>(1) {

				@Override
				protected AdapterItem getItemView(Object type) {
					return new HotTeacherAdapter(HotTeacherTabContent.this);
				}
			};
		}
		return mAdapter;
	}

	@Override
	protected void onLoadMore() {
		// Only one request runs at a time. A load-more during a refresh or an initial load is
		// ignored.
		if (mStatus == Status.normal) {
			setCurrentStatus(Status.load_more);
			loadData(true);

		}
	}

	@Override
	protected void onRefresh() {
		if (mStatus == Status.normal) {
			setCurrentStatus(Status.refresh);
			loadData(false);

			// When offline, loadData has already reset the status, but the footer is still shown
			// if nothing has been loaded and the tab is visible.
			if (mData == null) {
				if (isShow()) {
					mListView.showLoadMoreProgress();
				}
			}
		}
	}

	@Override
	protected void onShow() {
		// Only the first show starts a fetch. If a request is already running, only the progress
		// is shown.
		if (mData == null) {
			if (mStatus == Status.normal) {
				setCurrentStatus(Status.load);
				mListView.showLoadMoreProgress();
				loadData(false);
			} else {
				mListView.showLoadMoreProgress();
			}
		}
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	protected void onDismiss() {

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Rebinds a single visible row by reusing its child view. Example: first 3, one header and
	 * position 4 give child index 4 - 3 + 1 = 2. Rows outside the visible range are left for the
	 * next normal bind.
	 */
	private void updateSingleRow(PopularAdviser obj) {
		if (isShow()) {
			int first = mListView.getFirstVisiblePosition();
			int last = mListView.getLastVisiblePosition();
			int position = mAdapter.findPosition(obj);
			if (first <= position + mListView.getHeaderViewsCount()
					&& position <= last) {
				View view = mListView.getChildAt(position - first
						+ mListView.getHeaderViewsCount());
				mAdapter.getView(position, view, mListView);
			}
		}
	}

	private void loadData(final boolean isLoadMore) {
		// When offline, the status is reset immediately so the guard does not stay closed.
		if (!HUtils.isNetworkOnline(mContext)) {
			HToast.shortToast(mContext, R.string.net_error_check_net);
			setCurrentStatus(Status.normal);
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setPullLoadEnable(false);
		} else {
			TrainingApi.getInstance().getRecomTeacher(
					ID_HOT_TEACHER,
					new DefaultResultCallback() {

						@Override
						public void onSuccess(ResultEntity mResult) {
							if (mResult != null) {
								int status = mResult.getStatus();
								if (status == 0 && mResult.getEntityList(PopularAdviser.class) != null) {
									List<PopularAdviser> list = mResult
											.getEntityList(PopularAdviser.class);
									if (mData == null) {
										mData = new ArrayList<>();
									}
									// A refresh clears both mData and the adapter. A load-more
									// keeps them.
									if (!isLoadMore) {
										mAdapter.clear();
										mData.clear();
									}
									mData.addAll(list);
									// Only the new page is added. The adapter already holds the
									// earlier items, so it stays aligned with mData.
									mAdapter.addCollection(list);
									mAdapter.notifyDataSetChanged();
								}
							}
							// The status is reset on every outcome. The indicators are touched
							// only while the tab is shown, and pull-to-load is turned off after
							// each response.
							setCurrentStatus(Status.normal);
							if (isShow()) {
								mListView.stopRefresh();
								mListView.stopLoadMore();
								mListView.setPullLoadEnable(false);

							}
						}

						@Override
						public void onFailure(BaseException e) {
							HToast.shortToast(mContext, e.getMessage());
							setCurrentStatus(Status.normal);
							if (isShow()) {
								mListView.stopRefresh();
								mListView.stopLoadMore();
								mListView.setPullLoadEnable(false);

							}
						}
					});
		}
	}

	@Override
	public void onConcernClick(PopularAdviser data) {
		if (data != null) {
			// Taps are ignored while a follow request is pending or the teacher is already
			// followed.
			if (data.isConcerning() || data.isFocusOn()) {
				return;
			} else {
				concernAdviser(data);
			}
		}

	}

	@Override
	public void onAdviserClick(PopularAdviser data) {
		if (data != null) {
			// Records an analytics event tagged with the page name before opening the profile.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("PAGE", "recomteacher");
			MobclickAgent.onEvent(mContext, "id_profile_click", map);
			ProfileActivity.toProfileActivity(mContext, data.getTeacherId());
		}
	}

	private void setOnItemClick() {
		if (mListView != null) {
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (parent != null) {
						Object obj = parent.getAdapter().getItem(position);
						if (obj != null && obj instanceof PopularAdviser) {
							PopularAdviser data = (PopularAdviser) obj;
							onAdviserClick(data);
						}
					}

				}
			});
		}
	}

	private void concernAdviser(final PopularAdviser data) {
		if (HeContext.getInstance().isLogin()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("PAGE", "recomteacher");
			MobclickAgent.onEvent(mContext, "id_focus", map);
			// The in-progress flag is set and the row redrawn before the request. A failure clears
			// the flag and redraws. A success only clears the flag.
			data.setConcerning(true);
			updateSingleRow(data);
			TrainingApi.getInstance().followTeacher(data.getTeacherId(), data.isFocusOn(),
					new StateResultCallback() {

						@Override
						public void onSuccess(StateResultEntity mResult) {
							data.setConcerning(false);
						}

						@Override
						public void onFailure(BaseException e) {
							data.setConcerning(false);
							updateSingleRow(data);
						}
					});
		} else {
			// Users who are not logged in are sent to the login screen.
			Intent intent = new Intent(mContext, LocalLoginActivity.class);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Matches teachers by id string and updates every entry with that id, notifying the adapter
	 * after each match.
	 */
	public void onEventMainThread(Event.FollowEvent event) {
		if (event != null) {
			String teacherId = event.getTeacherID();
			boolean isFollow = event.isFollow();
			HLog.e("FollowEvent", "FollowEvent=" + teacherId + "  isfollow="
					+ isFollow);
			if (mData != null && !mData.isEmpty()) {
				for (PopularAdviser info : mData) {
					if (info.getTeacherId().equals(teacherId)) {
						HLog.e("FollowEvent", "setfollow=" + isFollow);
						info.setIsFocusOn(isFollow);
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}

					}
				}
			}
		}
	}

	/**
	 * A logout reloads the list as a refresh, without the status guard.
	 */
	public void onEventMainThread(final Event.LogoutEvent event) {
		if (event != null) {
			if (HUtils.isNetworkOnline(mContext)) {
				if (mAdapter == null) {
					mAdapter = getAdapter();

				}
				loadData(false);
			}
		}
	}

	/**
	 * A successful login reloads the list as a refresh, without the status guard.
	 */
	public void onEventMainThread(final Event.LoginSuccessEvent event) {
		if (event != null) {
			if (HUtils.isNetworkOnline(mContext)) {
				if (mAdapter == null) {
					mAdapter = getAdapter();

				}
				loadData(false);
			}
		}
	}

}
