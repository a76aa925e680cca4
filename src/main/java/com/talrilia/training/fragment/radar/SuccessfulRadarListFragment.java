/*
 * Shows a second paged radar list, identical in flow to the running list but requesting filter "3"
 * and answering RefreshRadarEvent type 4. The first load starts in initData. Pull-to-refresh,
 * pull-to-load-more, loading-view retries and matching events all go through loadData, whose
 * isLoadMore flag decides between replacing and appending. Responses update mRadarList and the
 * adapter, switch the footer between more-data and no-more-data, and bump pageNumber on success.
 * stopLoad closes both pull states in every callback path. mRadarList stays aligned with the rows
 * that onItemClick resolves.
 */
package com.talrilia.training.fragment.radar;

import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
import com.talrilia.training.activity.RadarDetailActivity;
import com.talrilia.training.adapter.RadarListAdapter;
import com.talrilia.training.bean.DiscoverRadarList;
import com.talrilia.training.bean.DiscoverRadarListItem;
import com.talrilia.training.common.DiscoverRadarCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.fragment.BaseTrainingFragment;
import com.talrilia.training.utils.RadarUtils;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SuccessfulRadarListFragment extends BaseTrainingFragment
        implements AdapterView.OnItemClickListener, XListView.IXListViewListener,LoadingView.OnLoadingViewClickListener {
    private XListView mXList;
    private LoadingView mLoadingView;
    private List<DiscoverRadarListItem> mRadarList;
    private RadarListAdapter mAdapter;

    /** 每页数据条数 */
    private int count = 20;
    /** 页码 */
    private int pageNumber;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_radar_list, null);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mXList = (XListView) getViewById(R.id.radar_list_listView);
        mLoadingView = (LoadingView) getViewById(R.id.radar_list_loading_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reset to 0 here; the counter points at the next page to request, not the last one
        // loaded.
        pageNumber = 0;
        mRadarList = new ArrayList<DiscoverRadarListItem>();
        mAdapter = new RadarListAdapter(context,true);
        mXList.setAdapter(mAdapter);
        mXList.setOnItemClickListener(this);
        mXList.setXListViewListener(this);
        mXList.setPullLoadEnable(true);
        mLoadingView.setOnLoadingViewClickListener( this);
        mLoadingView.showProgress();
        loadData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting header rows turns a list position into an mRadarList index, for example
        // position 2 with one header gives index 1; negative or too-large indices are skipped.
        int truePosition = position - mXList.getHeaderViewsCount();
        if(truePosition > -1 && truePosition < mRadarList.size()){
        RadarDetailActivity.toRadarDetailActivity(context,mRadarList.get(truePosition).getTeacherId(),mRadarList.get(truePosition).getaPlanId());
        }

    }

    /**
     * Callers do not pass a page number; the request uses the current pageNumber, which onRefresh
     * zeroes and successful responses advance.
     */
    protected void loadData(final Boolean isLoadMore) {
        TrainingApi.getInstance().getDiscoverRadar("3", count, pageNumber, 1, new DiscoverRadarCallback() {

            @Override
            public void onSuccess(DiscoverRadarList radars) {
                // A response is accepted only with result 0 and a non-null list; an empty list
                // with result 0 still passes and advances the page.
                if (radars != null && radars.getResult() == 0&&radars.getDiscoverRadars()!=null) {
                    if (isLoadMore) {
                        mRadarList.addAll(radars.getDiscoverRadars());
                        // On load-more the new page is appended and the whole combined list is
                        // rebuilt through RadarUtils before being handed to the adapter.
                        mAdapter.loadMoreListData(RadarUtils.getRadars(null, mRadarList, null));
                    } else {
                        // Only a first-page load judges the page size: fewer than count items, say
                        // 5 of 20, stops further pull-loading; load-more relies on result -15
                        // instead.
                        if (radars.getDiscoverRadars().size() < count) {
                            mXList.setContinuePullLoad(false);
                            mXList.setFooterHoverText(context.getString(R.string.no_more_data));
                        }
                        else {
                            mXList.setContinuePullLoad(true);
                            mXList.setFooterHoverText(context.getString(R.string.xlistview_footer_hint_normal));
                        }
                        // Clearing before adding makes a refresh replace the old items instead of
                        // duplicating them.
                        mRadarList.clear();
                        mRadarList.addAll(radars.getDiscoverRadars());
                        mAdapter.refreshListData(RadarUtils.getRadars(null, mRadarList, null));
                    }
                    pageNumber++;
                    // The loading view is dismissed only while the fragment is attached and the
                    // view is still showing.
                    if(!isDetached()){
                        if(mLoadingView.isShowing()){
                            mLoadingView.dismiss();
                        }
                    }
                }else if(radars!=null&&radars.getResult()==-15&&isLoadMore){
                    mXList.setContinuePullLoad(false);
                    mXList.setFooterHoverText(context.getString(R.string.no_more_data));
                }else if(radars!=null&&radars.getResult()==-15&&!isLoadMore){
                    if(mLoadingView.isShowing()){
                        mLoadingView.showEmptyView();
                    }
                } else {
                    if(!isLoadMore){
                        if(mLoadingView.isShowing()){
                            mLoadingView.showErrorView();
                        }
                    }
                }
                stopLoad();
            }

            @Override
            public void onFailure(BaseException error) {
                // A toast appears only for InternalException: code -1 uses the exception's text
                // and any other code a generic message.
                String msg = null;
                if (error instanceof InternalException) {
                    if (((InternalException) error).getCode() == -1) {
                        msg = error.toString();
                    } else {
                        msg = context.getString(R.string.error_internal_abnormal);
                    }
                }
                if (msg != null)
                    HToast.shortToast(context, msg);
                // pageNumber is left unchanged on failure, so a retry asks for the same page
                // again.
                if(!isDetached()){
                    if(mLoadingView.isShowing()){
                        mLoadingView.showErrorView();
                    }
                }
                stopLoad();
            }
        });
    }

    public void stopLoad() {
        mXList.stopLoadMore();
        mXList.stopRefresh();
        // The month gets +1 because Time counts it from 0, and no padding is added, so 14:07 is
        // shown as 14:7.
        Time nowTime = new Time();
        nowTime.setToNow();
        mXList.setRefreshTime(nowTime.year + "-" + (nowTime.month + 1) + "-" + nowTime.monthDay + " "
                + nowTime.hour + ":" + nowTime.minute);
    }

    @Override
    public void onRefresh() {
        // Zeroing first makes the refresh fetch page 0 and then replace the whole list.
        pageNumber = 0;
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        loadData(true);
    }
    @Override
    public void onLoadingViewClick(int loadingStatus) {
        // Both handled statuses show progress and reload without load-more; unknown statuses do
        // nothing.
        switch (loadingStatus) {
            case 0:
                mLoadingView.showProgress();

                loadData(false);
                break;

            case 1:
                mLoadingView.showProgress();
                loadData(false);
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

    public void onEventMainThread(Event.RefreshRadarEvent event) {
        // Only type 4 reloads this list: it shows progress and then refreshes from page 0.
        if (event != null && event.getType() == 4 ) {
            mLoadingView.showProgress();
            onRefresh();
        }
    }
}
