/*
 * Shows a paged list of live rooms whose cursor, orderId, is the order id of the adapter's last
 * item. initData starts the first load at once. Load-more appends pages, and refresh or retry
 * reloads from the current cursor after resetting it where shown. A tap opens the live room when
 * the user is logged in and the login screen otherwise. A RefreshLiveRoomEvent of type 2 shows
 * progress and refreshes.
 */
package com.talrilia.training.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
import com.talrilia.training.activity.LiveRoomActivity;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.adapter.LiveListAdapter;
import com.talrilia.training.bean.LiveListBean;
import com.talrilia.training.bean.LiveListItem;
import com.talrilia.training.common.DiscoverLiveCallback;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VIPLiveRoomFragment extends BaseTrainingFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, LoadingView.OnLoadingViewClickListener {
	private LiveListAdapter mAdapter;
	/**
	 * Holds the same rows as the adapter; a tap reads it at position - 1.
	 */
	private List<LiveListItem> mLiveList;
	private XListView mXListView;
	private LoadingView mLoadingView;
	private int orderId;//排序Id
	private int count = 20;//请求数据每页的数量
	@Override
	protected View getContentView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_live_list, null);
		return view;
	}
	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		mXListView = (XListView) getViewById(R.id.live_listview);
		mLoadingView = (LoadingView) getViewById(R.id.live_loading_view);
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Cursor 0 requests the first page.
		orderId = 0;
		mLiveList = new ArrayList<LiveListItem>();
		mAdapter = new LiveListAdapter(context);
		mXListView.setAdapter(mAdapter);
		mXListView.setOnItemClickListener(this);
		mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(true);
		mLoadingView.setOnLoadingViewClickListener(this);
		mLoadingView.showProgress();
		// The first page is requested as soon as the views are wired.
		loadData(false);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != -1) {
			// Only logged-in users open a room; others are sent to the login screen.
			if(HeContext.getInstance().isLogin()){
				HashMap<String, String> dataVIPLive = new HashMap<String, String>();
				dataVIPLive.put("PAGE", "live_list");
				MobclickAgent.onEvent(context, "id_scan_live", dataVIPLive);
				// The room id is cast to int and passed with mode 1.
				LiveRoomActivity.toLiveRoomActivity(context, (int)mLiveList.get(position - 1).getRoomId(), 1);
			}else{
				Intent intent = new Intent(context, LocalLoginActivity.class);
				startActivity(intent);
			}
		}
	}
	/**
	 * 加载直播间列表
	 */
	protected void loadData(final Boolean isLoadMore) {
		// Passes 1, the orderId cursor and count as the page size.
		TrainingApi.getInstance().getRadarTrack(1, orderId, count, new DiscoverLiveCallback() {
			@Override
			public void onSuccess(LiveListBean lives) {
				// A reply with an empty list is handled like a bad status.
				if (lives != null && lives.getStatus() == 0 && lives.getLives().size() > 0) {
					if(isLoadMore){
						// With count 20, a load-more page of 12 rows disables pull-load and shows
						// no_more_data.
						if(lives.getLives().size()<count){
							mXListView.setContinuePullLoad(false);
							mXListView.setFooterHoverText(context.getString(R.string.no_more_data));
						}
						mLiveList.addAll(lives.getLives());
						mAdapter.loadMoreListData(mLiveList);
					}else{
						if(lives.getLives().size()<count){
							mXListView.setContinuePullLoad(false);
							mXListView.setFooterHoverText(context.getString(R.string.no_more_data));
						}else{
							// A full first page turns pull-load back on with the normal footer
							// text.
							mXListView.setContinuePullLoad(true);
							mXListView.setFooterHoverText(context.getString(R.string.xlistview_footer_hint_normal));
						}
						mLiveList.clear();
						mLiveList.addAll(lives.getLives());
						mAdapter.refreshListData(mLiveList);
					}
					// The next cursor comes from the adapter's last item, or 0 when the adapter is
					// empty.
					LiveListItem item=mAdapter.getLastItem();
					if(item!=null){
						orderId=item.getOrderID();
					}else{
						orderId=0;
					}
					if (!isDetached() && mLoadingView.isShowing()) {
						mLoadingView.dismiss();
					}
				}else{
					if(!isDetached()){
						// The error view appears only when nothing is listed; existing rows stay
						// visible otherwise.
						if(mAdapter.getCount()==0){
							mLoadingView.showErrorView();
						}else{
							mLoadingView.dismiss();
						}
					}
				}
				stopLoad();
			}
			
			@Override
			public void onFailure(BaseException e) {
				String msg = null;
				if (e instanceof InternalException) {
					// Code -1 shows the exception text; other internal codes show a generic
					// message.
					if (((InternalException) e).getCode() == -1) {
						msg = e.toString();
					} else {
						msg = context.getString(R.string.error_internal_abnormal);
					}
				}
				HToast.shortToast(context, msg);
				if (!isDetached() && mLoadingView.isShowing()) {
					// A failed load-more keeps the current list, while a failed first load shows
					// the error view.
					if (isLoadMore) {
						mLoadingView.dismiss();
					} else {
						mLoadingView.showErrorView();
					}
				}
				// onRefresh had reset orderId to 0, so a failed refresh restores it from the
				// adapter's last item; load-more leaves it as it was.
				if (!isLoadMore && mAdapter.getLastItem() != null) {
					orderId = mAdapter.getLastItem().getOrderID();
				}
				stopLoad();
			}
		});
	}
	/**
	 * Stops both indicators and stamps the refresh time as year-month-day hour:minute without zero
	 * padding, so 9:05 shows as 9:5.
	 */
	public void stopLoad(){
		mXListView.stopLoadMore();
        mXListView.stopRefresh();
        Time now_time = new Time();
        now_time.setToNow();
        // Time.month is zero-based
        mXListView.setRefreshTime(now_time.year+"-"+(now_time.month+1)+"-"+now_time.monthDay+" "+now_time.hour+":"+now_time.minute);
	}
	@Override
	public void onRefresh() {
		// The cursor and footer are reset before the request, so a short first page can turn
		// pull-load off again.
		orderId=0;
		mXListView.setContinuePullLoad(true);
		mXListView.setFooterHoverText(context.getString(R.string.xlistview_footer_hint_normal));
		loadData(false);
	}
	@Override
	public void onLoadMore() {
		loadData(true);
	}
	@Override
	public void onLoadingViewClick(int type) {
		switch (type) {
		// Types 0 and 1 both show progress and reload without a load-more; neither resets orderId.
		case 0:
			mLoadingView.showProgress();
			loadData(false);
			break;
		case 1:
			mLoadingView.showProgress();
			loadData(false);
			break;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(Event.RefreshLiveRoomEvent event) {
		if (event != null) {
			// Only type 2 is handled; other types are ignored.
			if (event.getType() == 2) {
				mLoadingView.showProgress();
				onRefresh();
			}
		}
	}
}
