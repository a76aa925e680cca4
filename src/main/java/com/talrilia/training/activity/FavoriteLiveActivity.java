/*
 * Shows the user's favourite live rooms in a pull-to-refresh list that loads page by page.
 * loadData asks TrainingApi for up to count rooms relative to collectionTime. That cursor starts
 * at 0 and moves to the last returned room's collection time after each page. A refresh replaces
 * the list, and a load-more appends to it. The loading view switches among progress, empty and
 * error states around each request, and stopLoad ends the list's indicators. An event-bus refresh
 * event reloads from the start, and tapping a row opens that live room.
 */
package com.talrilia.training.activity;

import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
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

/**
 * 发现-直播间-收藏的直播间
 */
public class FavoriteLiveActivity extends BaseTrainingActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        XListView.IXListViewListener, LoadingView.OnLoadingViewClickListener{
    private TextView title;
    private RelativeLayout back;

    private LoadingView mLoadingView;
    private XListView mXListView;
    private LiveListAdapter mAdapter;

    private List<LiveListItem> mLiveList;

    /**
     * Page size sent with each request. On a refresh, a page shorter than this means there are no
     * more pages.
     */
    private int count = 10;
    /**
     * Paging cursor: 0 asks for the first page, otherwise it holds the collection time of the last
     * room already shown.
     */
    private long collectionTime = 0;

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onEventMainThread gets refresh events
        // while the screen exists.
        EventBus.getDefault().register(this);
        mXListView = (XListView) getViewById(R.id.live_listview);
        mLoadingView = (LoadingView) getViewById(R.id.live_loading_view);
        title = (TextView) getViewById(R.id.top_title);
        back = (RelativeLayout) getViewById(R.id.back);
    }

    @Override
    protected void initData() {
        title.setText("收藏的直播");
        back.setVisibility(View.VISIBLE);

        mLiveList = new ArrayList<LiveListItem>();
        mAdapter = new LiveListAdapter(this);
        mXListView.setAdapter(mAdapter);
        mXListView.setOnItemClickListener(this);
        mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(true);

        back.setOnClickListener(this);
        mLoadingView.setOnLoadingViewClickListener(this);
        // Shows progress before the first request, and loadData's callback later replaces it with
        // content, the empty message or the error view.
        mLoadingView.showProgress();
        loadData(false);
    }

    //获取数据
    protected void loadData(final Boolean isLoadMore){
        // isLoadMore true appends the next page to mLiveList, and false replaces the list. Both
        // paths send whatever collectionTime onRefresh or the previous response left.
        TrainingApi.getInstance().getFavoriteLiveRoomList(collectionTime, count, new DiscoverLiveCallback(){

            @Override
            public void onSuccess(LiveListBean lives) {
                // Only a non-null bean with status 0 and a non-null room list counts as data.
                // Anything else leaves the list as it is.
                if(null != lives && 0 == lives.getStatus() && null != lives.getLives()){
                    if(isLoadMore){
                        mLiveList.addAll(lives.getLives());
                        mAdapter.loadMoreListData(mLiveList);
                    } else {
                        // Example with count 10: a refresh returning 7 rooms turns pull-load off
                        // and shows the no-more-data footer, while 10 rooms keeps it on.
                        if(lives.getLives().size()<count){
                            mXListView.setContinuePullLoad(false);
                            mXListView.setFooterHoverText(getString(R.string.no_more_data));
                        } else {
                            mXListView.setContinuePullLoad(true);
                            mXListView.setFooterHoverText(getString(R.string.xlistview_footer_hint_normal));
                        }
                        mLiveList.clear();
                        mLiveList.addAll(lives.getLives());
                        mAdapter.refreshListData(mLiveList);
                    }
                    // Moving the cursor to the last returned room lets the next load-more start
                    // after it. An empty page instead stops further pull-loads.
                    if(lives.getLives().size() > 0){
                        collectionTime = lives.getLives().get(lives.getLives().size()-1).getCollectionTime();
                    } else {
                        mXListView.setContinuePullLoad(false);
                        mXListView.setFooterHoverText(getString(R.string.no_more_data));
                    }
                    if(mLoadingView.isShowing()){
                        mLoadingView.dismiss();
                    }
                } else if(!isLoadMore && !mLiveList.isEmpty()){
                    // onRefresh sets collectionTime to 0 before calling here. When the refresh
                    // brings no usable data, the cursor is put back on the last room still shown
                    // so a later load-more continues from there.
                    collectionTime = mLiveList.get(mLiveList.size()-1).getCollectionTime();
                }
                // Chooses empty or content from what the adapter holds after this response, not
                // from the response alone.
                if(mAdapter.getCount() == 0){
                    mLoadingView.showEmptyView("您还没有收藏过直播室");
                } else {
                    mLoadingView.dismiss();
                }
                stopLoad();
            }

            @Override
            public void onFailure(BaseException e) {
                // msg stays null unless the error is an InternalException. Code -1 shows the
                // exception's own text, and other codes show a generic message.
                String msg = null;
                if (e instanceof InternalException) {
                    if (((InternalException) e).getCode() == -1) {
                        msg = e.toString();
                    } else {
                        msg = getString(R.string.error_internal_abnormal);
                    }
                }
                HToast.shortToast(FavoriteLiveActivity.this, msg);
                // Only acts if the loading view is still up. A failed load-more just hides it, and
                // a failed first load or refresh shows the error view, whose clicks go to
                // onLoadingViewClick.
                if(mLoadingView.isShowing()){
                    if(isLoadMore){
                        mLoadingView.dismiss();
                    } else {
                        mLoadingView.showErrorView();
                    }
                }
                // Same cursor restore as in onSuccess, for a refresh that failed.
                if(!isLoadMore && !mLiveList.isEmpty()){
                    collectionTime = mLiveList.get(mLiveList.size()-1).getCollectionTime();
                }
                stopLoad();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_favorite_live;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of mLiveList, so the room is read at position - 1, and -1
        // is skipped. Example: position 1 opens mLiveList.get(0).
        if(position != -1){
            HashMap<String,String> dataFavoriteLive = new HashMap<String,String>();
            dataFavoriteLive.put("PAGE","live_collect");
            MobclickAgent.onEvent(FavoriteLiveActivity.this, "id_scan_live",dataFavoriteLive);
            LiveRoomActivity.toLiveRoomActivity(FavoriteLiveActivity.this, (int)mLiveList.get(position-1).getRoomId(), 0);

        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor to 0 and re-enabling pull-load makes the next request fetch the
        // first page again.
        collectionTime = 0;
        mXListView.setContinuePullLoad(true);
        mXListView.setFooterHoverText(getString(R.string.xlistview_footer_hint_normal));
        loadData(false);

    }

    @Override
    public void onLoadMore() {
        loadData(true);

    }

    @Override
    public void onLoadingViewClick(int type) {
        // Types 0 and 1 both show progress and reload the first page, and any other type does
        // nothing.
        switch (type) {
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

    /**
     * Ends both the refresh and load-more indicators, since one callback serves both kinds of
     * request. It then sets the list's refresh time to the current local time as year-month-day
     * hour:minute.
     */
    public void stopLoad(){
        mXListView.stopLoadMore();
        mXListView.stopRefresh();
        Time nowTime = new Time();
        nowTime.setToNow();
        // Time.month is zero-based
        mXListView.setRefreshTime(nowTime.year + "-" + (nowTime.month + 1) + "-" + nowTime.monthDay + " " + nowTime.hour
                + ":" + nowTime.minute);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. Only type 1 events show progress and reload from the
     * start through onRefresh.
     */
    public void onEventMainThread(Event.RefreshLiveRoomEvent event){
        if (null != event && event.getType() == 1)  {
            mLoadingView.showProgress();
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back://点击返回
                finish();
                break;
        }
    }
}
