/*
 * Shows a paged list of discover radar items from TrainingApi.getDiscoverRadar, twenty per page,
 * on an XListView with pull-to-refresh and pull-to-load-more. A LoadingView covers the list until
 * the first page arrives. initData wires the adapter and listeners, shows progress and requests
 * page 0; onRefresh and a type-2 RefreshRadarEvent zero pageNumber and reload, while onLoadMore
 * asks for the next page. Each response either replaces or extends mRadarList and hands the whole
 * list to the adapter, and both callbacks finish with stopLoad, which ends the XListView spinners
 * and stamps the refresh time.
 */
package com.talrilia.training.fragment.radar;

import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.utils.HLog;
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

public class LatestReleaseRadarListFragment extends BaseTrainingFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, LoadingView.OnLoadingViewClickListener {
    private XListView mXList;
    private LoadingView mLoadingView;
    private RadarListAdapter mAdapter;
    private List<DiscoverRadarListItem> mRadarList;
    /**
     * Index of the next page to request. It is 0 before the first load, goes up by one only after
     * a page with result 0 arrives, and is set back to 0 by onRefresh.
     */
    private int pageNumber;
    /**
     * Page size sent with each request. A first page shorter than this turns off pull-to-load; for
     * example, 12 items against 20 shows the no-more-data footer.
     */
    private int count = 20;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated without a parent; the result is also kept in the inherited view field.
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
        // 初始化适配器
        pageNumber = 0;
        mRadarList = new ArrayList<DiscoverRadarListItem>();
        mAdapter = new RadarListAdapter(context, true);
        mXList.setAdapter(mAdapter);
        mXList.setOnItemClickListener(this);
        mXList.setXListViewListener(this);
        mXList.setPullLoadEnable(true);
        mLoadingView.setOnLoadingViewClickListener(this);
        // Progress must be showing before the first request, because the callbacks dismiss it,
        // swap in the empty view or switch to the error view only while isShowing() is true.
        mLoadingView.showProgress();
        loadData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions count header rows, so the header count is subtracted to index
        // mRadarList. Header taps give a negative index and footer taps run past the list; the
        // bounds check ignores both.
        position = position - mXList.getHeaderViewsCount();
        if (position > -1 && position < mRadarList.size()) {
            HLog.e("radarDetail", mRadarList.get(position).getTeacherId());
            RadarDetailActivity.toRadarDetailActivity(context, mRadarList.get(position).getTeacherId(),
                    mRadarList.get(position).getaPlanId());
        }
    }

    /**
     * With isLoadMore true the page is appended to the current items; with false it replaces them
     * and the footer state is reset from the page size. The request sends the current pageNumber,
     * so a caller that wants the first page must zero it first, as onRefresh does.
     */
    protected void loadData(final Boolean isLoadMore) {
        TrainingApi.getInstance().getDiscoverRadar("1", count, pageNumber, 1, new DiscoverRadarCallback() {

            @Override
            public void onSuccess(DiscoverRadarList radars) {
                // Only result 0 with a non-null list counts as data; -15, any other result and a
                // null response fall to the branches below.
                if (null != radars && radars.getResult() == 0 && radars.getDiscoverRadars() != null) {
                    if (isLoadMore) {
                        mRadarList.addAll(radars.getDiscoverRadars());
                        // The adapter receives the whole accumulated list converted by
                        // RadarUtils.getRadars, not just the new page; discover items go in the
                        // second argument.
                        mAdapter.loadMoreListData(RadarUtils.getRadars(null, mRadarList, null));
                    } else {
                        if (radars.getDiscoverRadars().size() < count) { // 数据不足底部提示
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
                    // Advanced only here, so a failed or -15 response leaves the same page to be
                    // asked for again.
                    pageNumber++;
                    // After the first successful load the loading view is hidden, so later
                    // failures no longer switch it to the error view and the list keeps its items.
                    if (!LatestReleaseRadarListFragment.this.isDetached() && mLoadingView.isShowing()) {
                        mLoadingView.dismiss();
                    }
                } else if (radars != null && radars.getResult() == -15 && isLoadMore) {
                    // 数据不全，显示"已显示全部"
                    mXList.setContinuePullLoad(false);
                    mXList.setFooterHoverText(context.getString(R.string.no_more_data));
                } else if (radars != null && radars.getResult() == -15 && !isLoadMore) {
                    if (mLoadingView.isShowing()) {
                        mLoadingView.showEmptyView();
                    }
                } else {
                    // Any other result during load-more changes nothing but the spinners that
                    // stopLoad ends.
                    if (!isLoadMore) {
                        if (mLoadingView.isShowing()) {
                            mLoadingView.showErrorView();
                        }
                    }
                }
                stopLoad();

            }

            @Override
            public void onFailure(BaseException e) {
                String msg = null;
                // Only InternalException produces a toast: code -1 shows the exception's own text
                // and any other code a generic message; other BaseException types show nothing.
                if (e instanceof InternalException) { // 内部异常
                    InternalException ie = (InternalException) e;
                    if (ie.getCode() == -1) {
                        msg = e.toString();
                    } else {
                        msg = context.getString(R.string.error_internal_abnormal);
                    }
                }
                if (msg != null) {
                    HToast.shortToast(context, msg);
                }
                if (!LatestReleaseRadarListFragment.this.isDetached() && mLoadingView.isShowing()) {
                    mLoadingView.showErrorView();
                }
                stopLoad();

            }
        });

    }

    public void stopLoad() {
        mXList.stopLoadMore();
        mXList.stopRefresh();
        Time nowTime = new Time();
        nowTime.setToNow();
        // android.text.format.Time counts months from 0, hence the +1: month 0 prints as 1.
        mXList.setRefreshTime(nowTime.year + "-" + (nowTime.month + 1) + "-" + nowTime.monthDay + " " + nowTime.hour + ":"
                + nowTime.minute);
    }

    @Override
    public void onRefresh() {
        // Zeroing pageNumber makes the request fetch page 0 and the response replace the whole
        // list.
        pageNumber = 0;
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        // pageNumber already points past the last page loaded, so no increment is needed here.
        loadData(true);
    }

    @Override
    public void onLoadingViewClick(int type) {

        // Types 0 and 1 act the same: show progress again and reload with isLoadMore false. Any
        // other type is ignored.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // RefreshRadarEvent for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Event.RefreshRadarEvent event) {
        // Only type 2 reloads this list; the purchase and successful lists react to 5 and 6.
        // Showing progress first lets the response dismiss it or turn it into the empty or error
        // view.
        if (event != null && event.getType() == 2) {
            mLoadingView.showProgress();
            onRefresh();
        }

    }

}
