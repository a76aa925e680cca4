/*
 * Lists radar items fetched page by page from TrainingApi (filter "2", count items per page) in an
 * XListView with pull-to-refresh and pull-to-load-more, and covers the list with a LoadingView
 * until the first answer arrives. initData wires the listeners and starts the first load.
 * onRefresh, onLoadMore, a loading-view click and a type-3 RefreshRadarEvent all end in loadData.
 * Its callback replaces or extends mRadarList, rebuilds the adapter data from it, sets the footer
 * state, advances pageNumber after each accepted page, and calls stopLoad at the end of both
 * onSuccess and onFailure. onItemClick reads the same mRadarList to open the detail screen.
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

public class RunningRadarListFragment extends BaseTrainingFragment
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
        // Starts at 0 and is only advanced after an accepted page, so the first request asks for
        // page 0 and the next load-more asks for page 1.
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
        // Adapter positions include header rows, so they are shifted: with one header view,
        // position 1 maps to index 0, and any result outside 0..size-1 is ignored.
        int truePosition = position - mXList.getHeaderViewsCount();
        if(truePosition > -1 && truePosition < mRadarList.size()){
            RadarDetailActivity.toRadarDetailActivity(context, mRadarList.get(truePosition).getTeacherId(), mRadarList
                    .get(truePosition).getaPlanId());
        }
    }

    /**
     * isLoadMore chooses append versus replace; the page sent is whatever pageNumber holds, so a
     * caller wanting page 0 must reset it first, as onRefresh does.
     */
    protected void loadData(final Boolean isLoadMore) {
        TrainingApi.getInstance().getDiscoverRadar("2", count, pageNumber, 1, new DiscoverRadarCallback() {

            @Override
            public void onSuccess(DiscoverRadarList radars) {
                if (radars != null && radars.getResult() == 0&&radars.getDiscoverRadars()!=null) {
                    if (isLoadMore) {
                        mRadarList.addAll(radars.getDiscoverRadars());
                        mAdapter.loadMoreListData(RadarUtils.getRadars(null, mRadarList, null));
                    } else {
                        // A short first page means there is nothing more to fetch: 12 items with
                        // count 20 disables pull-loading and shows the no-more-data footer, while
                        // exactly 20 keeps it on.
                        if (radars.getDiscoverRadars().size() < count) {
                            mXList.setContinuePullLoad(false);
                            mXList.setFooterHoverText(context.getString(R.string.no_more_data));
                        } else {
                            mXList.setContinuePullLoad(true);
                            mXList.setFooterHoverText(context.getString(R.string.xlistview_footer_hint_normal));
                        }
                        mRadarList.clear();
                        mRadarList.addAll(radars.getDiscoverRadars());
                        mAdapter.refreshListData(RadarUtils.getRadars(null, mRadarList, null));
                    }
                    // Runs in both branches, so after a refresh pageNumber is 1 and the next
                    // load-more asks for page 1.
                    pageNumber++;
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
                    // Any other outcome shows the error view only for a non-load-more call that is
                    // still covered by the loading view; a failed load-more changes nothing here.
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
                // Only an InternalException gives a toast: code -1 shows its toString(), other
                // codes show a generic message, and other BaseException types stay silent.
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
        // Time.month is zero-based, hence the +1; the fields are not zero-padded, so 9:05 is shown
        // as 9:5.
        Time nowTime = new Time();
        nowTime.setToNow();
        mXList.setRefreshTime(nowTime.year + "-" + (nowTime.month + 1) + "-" + nowTime.monthDay + " "
                + nowTime.hour + ":" + nowTime.minute);
    }

    @Override
    public void onRefresh() {
        pageNumber = 0;
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        loadData(true);
    }
    @Override
    public void onLoadingViewClick(int loadingStatus) {
        // Status values 0 and 1 are handled alike; any other value is ignored.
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
        // Registration here and unregistration in onDestroy bracket the fragment's life, so
        // onEventMainThread is not delivered after destroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread; only type 3 triggers a reload, which shows progress
     * and restarts from page 0.
     */
    public void onEventMainThread(Event.RefreshRadarEvent event) {
        if (event != null && event.getType() == 3 ) {
            mLoadingView.showProgress();
            onRefresh();
        }
    }

}
