/*
 * Shows a pageable list of free live rooms in an XListView and opens the room that is tapped.
 * initData builds the adapter and calls loadData for the first page. Pull to refresh and the
 * refresh event reset the cursor and reload, while pulling up appends the next page. loadData asks
 * TrainingApi for count items after orderId, and both of its callbacks read and update the same
 * shared state: mLiveList, the adapter, orderId and the loading view. stopLoad ends whichever
 * XListView animation is running after each response.
 */
package com.talrilia.training.fragment;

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
import com.talrilia.training.adapter.LiveListAdapter;
import com.talrilia.training.bean.LiveListBean;
import com.talrilia.training.bean.LiveListItem;
import com.talrilia.training.common.DiscoverLiveCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FreeLiveRoomFragment extends BaseTrainingFragment implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener,
        LoadingView.OnLoadingViewClickListener {

    private LiveListAdapter mAdapter;
    private List<LiveListItem> mLiveList;

    private XListView mXListView;
    private LoadingView mLoadingView;

    /**
     * Page size. A page with fewer items is taken as the last one: for example, 7 items against 10
     * turns pull-load off and shows the no-more-data footer.
     */
    private int count = 10;

    /**
     * Paging cursor sent with each request. 0 asks for the first page; after a successful load it
     * holds the order id of the adapter's last item.
     */
    private int orderId;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_live_list,null);
        return view;
    }

    /**
     * 页面件初始化
     *
     * @param view
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mXListView = (XListView) getViewById(R.id.live_listview);
        mLoadingView = (LoadingView) getViewById(R.id.live_loading_view);
    }

    /**
     * 页面数据初始化
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        orderId = 0;

        mLiveList = new ArrayList<LiveListItem>();
        mAdapter = new LiveListAdapter(context);
        mXListView.setAdapter(mAdapter);

        mXListView.setOnItemClickListener(this);
        mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(true);
        mLoadingView.setOnLoadingViewClickListener(this);

        // Progress is shown before the first request, because the callbacks only dismiss or swap
        // the loading view while it is showing.
        mLoadingView.showProgress();
        loadData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // List positions include header rows, so the header count is subtracted to index
        // mLiveList. The range check then drops header and footer rows: with one header, position
        // 0 gives -1 and is ignored.
        int actualPosition = position - mXListView.getHeaderViewsCount();

        mXListView.getItemAtPosition(actualPosition);
        //过滤掉头尾
        if(actualPosition > -1 && actualPosition < mLiveList.size()) {
            //友盟统计
            HashMap<String,String> dataFreeLive = new HashMap<>();
            dataFreeLive.put("PAGE","live_list");
            MobclickAgent.onEvent(context,"id_scan_live",dataFreeLive);
            // The room id is narrowed to int for the room screen, and the trailing 0 is passed as
            // is.
            LiveRoomActivity.toLiveRoomActivity(context, (int) mLiveList.get(actualPosition).getRoomId(), 0);
        }
    }

    /**
     * 加载数据
     *
     * @param isLoadMore 是否是加载更多
     */
    @SuppressWarnings("deprecation")
    protected void loadData(final Boolean isLoadMore) {
        // Each call requests count items starting after orderId; isLoadMore decides whether the
        // result replaces mLiveList or extends it.
        TrainingApi.getInstance().getRadarTrack(0,orderId,count,
                new DiscoverLiveCallback() {
                    @Override
                    public void onSuccess(LiveListBean lives) {

                        // A response counts as usable only when it exists, has status 0 and
                        // carries a list; anything else goes to the else branch below.
                        if (lives != null &&
                                lives.getStatus() == 0 && lives.getLives() != null) {

                            // Load more appends the page and hands the whole list to the adapter.
                            // Pull-load is only switched off here, never back on; onRefresh
                            // re-enables it.
                            if (isLoadMore) {
                                if(lives.getLives().size() < count) {
                                    mXListView.setContinuePullLoad(false);
                                    mXListView.setFooterHoverText(
                                            context.getString(R.string.no_more_data));
                                }
                                mLiveList.addAll(lives.getLives());
                                mAdapter.loadMoreListData(mLiveList);


                            } else {
                                // A fresh load uses the page size to decide whether further paging
                                // is possible, and it replaces the list instead of appending to
                                // it.
                                if(lives.getLives().size() < count) {
                                    mXListView.setContinuePullLoad(false);
                                    mXListView.setFooterHoverText(
                                            context.getString(R.string.no_more_data));
                                } else {
                                    mXListView.setContinuePullLoad(true);
                                    mXListView.setFooterHoverText(
                                            context.getString(R.string.xlistview_footer_hint_normal));
                                }
                                mLiveList.clear();
                                mLiveList.addAll(lives.getLives());
                                mAdapter.refreshListData(mLiveList);


                            }
                            // The cursor follows the adapter's last item, so the next load-more
                            // starts after what is on screen. An empty adapter resets the cursor
                            // to 0.
                            LiveListItem item = mAdapter.getLastItem();
                            if (item != null) {
                                orderId = item.getOrderID();
                            } else {
                                orderId = 0;
                            }
                            // isDetached keeps the loading view from being touched after the
                            // fragment has been detached.
                            if(!isDetached() && mLoadingView.isShowing()) {
                                mLoadingView.dismiss();
                            }
                        } else {
                            if (!isDetached()) {
                                // A bad response on an empty list shows the error view, which
                                // offers a retry. When data is already shown, the list is kept and
                                // only the overlay is hidden.
                                if (mAdapter.getCount() == 0) {
                                    mLoadingView.showErrorView();
                                } else {
                                    mLoadingView.dismiss();
                                }
                            }
                        }

                        // Runs on every success path, so neither the refresh header nor the
                        // load-more footer stays spinning.
                        stopLoad();
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        String msg = null;
                        // Code -1 shows the exception's own text and other internal codes show a
                        // generic message; for other exception types msg stays null.
                        if(e instanceof InternalException) {
                            if(((InternalException) e).getCode() == -1) {
                                msg = e.toString();
                            } else {
                                msg = context.getString(R.string.error_internal_abnormal);
                            }

                        }
                        HToast.shortToast(context, msg);

                        // Acts only while the overlay is up: a failed first load switches it to
                        // the retry view, and a failed load-more just hides it.
                        if(!isDetached() && mLoadingView.isShowing()) {
                            if (isLoadMore) {
                                mLoadingView.dismiss();
                            } else {
                                mLoadingView.showErrorView();
                            }
                        }
                        // After a failed fresh load, the cursor is restored from what the adapter
                        // still shows, so the next page request lines up with the visible list.
                        if (!isLoadMore && mAdapter.getLastItem() != null) {
                            orderId = mAdapter.getLastItem().getOrderID();
                        }

                        stopLoad();
                    }
                });

    }

    public void stopLoad() {
        mXListView.stopLoadMore();
        mXListView.stopRefresh();

        Time nowTime = new Time();
        nowTime.setToNow();
        // Time.month is zero-based
        mXListView.setRefreshTime(nowTime.year + "-"
                + (nowTime.month + 1) + "-" + nowTime.monthDay + " "
                + nowTime.hour + ":" + nowTime.minute);
    }

    @Override
    public void onRefresh() {
        // Resets paging so that the request fetches the first page, and re-enables the pull-load
        // that a short page may have switched off.
        orderId = 0;
        mXListView.setContinuePullLoad(true);
        mXListView.setFooterHoverText(
                context.getString(R.string.xlistview_footer_hint_normal));
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        loadData(true);
    }

    @Override
    public void onLoadingViewClick(int index) {
        // Both indexes retry the first page with the progress indicator showing.
        switch (index) {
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
        // Registered in onCreate and unregistered in onDestroy, so refresh events are received for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Event.RefreshLiveRoomEvent event) {
        // Only type 1 triggers a reload; it shows progress first and then follows the same path as
        // pull to refresh.
        if(event != null && event.getType() == 1) {
            mLoadingView.showProgress();
            onRefresh();
        }
    }
}
