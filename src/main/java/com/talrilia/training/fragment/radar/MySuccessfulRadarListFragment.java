/*
 * Shows the logged-in user's radar plans from TrainingApi.getMyRadar with the filter string "3,4",
 * ten per page, through a RadarListAdapter built with an extra true argument. initData wires the
 * list and loading view, shows progress and asks for page 0. onRefresh and a type-6
 * RefreshRadarEvent zero pageNumber and reload, and onLoadMore asks for the next page. Each
 * response replaces or extends mRadarList, hands the whole list to the adapter through
 * RadarUtils.getRadars, and finishes with stopLoad. loadData returns early with the empty view
 * when no user is logged in.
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
import com.talrilia.training.bean.MyRadarList;
import com.talrilia.training.bean.MyRadarListItem;
import com.talrilia.training.bean.UserInfo;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.MyRadarCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.fragment.BaseTrainingFragment;
import com.talrilia.training.utils.RadarUtils;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MySuccessfulRadarListFragment extends BaseTrainingFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, LoadingView.OnLoadingViewClickListener {
    private XListView mXList;
    private LoadingView mLoadingView;
    private RadarListAdapter mAdapter;
    private List<MyRadarListItem> mRadarList;
    private String lastReleaseTime;
    /**
     * Index of the next page to request. It goes up only after a page with result 0 and is set
     * back to 0 by onRefresh.
     */
    private int pageNumber;
    /**
     * Page size. A first page of 4 items against 10, for instance, turns off pull-to-load and
     * shows the no-more-data footer.
     */
    private int count = 10;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        view =  inflater.inflate(R.layout.fragment_radar_list, null);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mXList = (XListView) getViewById(R.id.radar_list_listView);
        mLoadingView = (LoadingView) getViewById(R.id.radar_list_loading_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pageNumber = 0;
        mRadarList = new ArrayList<MyRadarListItem>();
        // 初始化适配器
        mAdapter = new RadarListAdapter(context, true, true);
        mXList.setAdapter(mAdapter);
        mXList.setOnItemClickListener(this);
        mXList.setXListViewListener(this);
        mXList.setPullLoadEnable(true);
        mLoadingView.setOnLoadingViewClickListener(this);
        // The loading view must be showing before the first request, since every callback branch
        // changes it only while isShowing() is true.
        mLoadingView.showProgress();
        loadData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position 0 is the list header; positions past the data are footer views
        if (position > 0 && position - 1 < mRadarList.size()) {
            // Each index is shifted by one for the header: position 3 opens mRadarList item 2. A
            // platform of 2 gives plan type "2", and any other value gives "1".
            String planType = mRadarList.get(position - 1).getPlatfrom() == 2 ? "2" : "1";
            RadarDetailActivity.toPlanDetailActivity(context, mRadarList.get(position - 1).getTeacherId(), mRadarList.get(position - 1).getaPlanId(), planType);
        }
    }

    /**
     * With isLoadMore true the new page is appended; with false it replaces the list and the
     * footer is reset from the page size. The current pageNumber is sent unchanged.
     */
    protected void loadData(final Boolean isLoadMore) {
        // Without a logged-in user nothing is requested, as in the latest-purchase list. Otherwise
        // the current user is read on every call; the user id must parse with Long.valueOf.
        if (!HeContext.getInstance().isLogin()) {
            if (mLoadingView.isShowing()) {
                mLoadingView.showEmptyView("暂无荐股计划");
            }
            stopLoad();
            return;
        }
        UserInfo userInfo = HeContext.getInstance().getCurrentUserInfo();
        // "3,4" is this list's filter string; the latest-purchase list sends "1,2" through the
        // same call.
        TrainingApi.getInstance().getMyRadar(Long.valueOf(userInfo.getUserId()), "3,4", count, pageNumber, new MyRadarCallback() {

            @Override
            public void onSuccess(MyRadarList myRadars) {
                // Data is accepted only for result 0 with a non-null list; anything else falls to
                // the branches below.
                if (null != myRadars && myRadars.getResult() == 0 && myRadars.getMyRadars() != null) {
                    if (isLoadMore) {
                        mRadarList.addAll(myRadars.getMyRadars());
                        // The whole accumulated list goes to the adapter, not only the new page;
                        // these items use getRadars' third argument.
                        mAdapter.loadMoreListData(RadarUtils.getRadars(null, null, mRadarList));
                    } else {
                        if (myRadars.getMyRadars().size() < count) { // 数据不足底部提示
                            mXList.setContinuePullLoad(false);
                            mXList.setFooterHoverText(context.getString(R.string.no_more_data));
                        } else {
                            mXList.setContinuePullLoad(true);
                            mXList.setFooterHoverText(context.getString(R.string.xlistview_footer_hint_normal));
                        }
                        mRadarList.clear();
                        mRadarList.addAll(myRadars.getMyRadars());
                        mAdapter.refreshListData(RadarUtils.getRadars(null, null, mRadarList));
                    }
                    // Advanced only here, so a failed or -15 request asks for the same page again
                    // next time.
                    pageNumber++;
                    // Hiding the loading view after the first success means later errors leave the
                    // list items in view.
                    if (!MySuccessfulRadarListFragment.this.isDetached() && mLoadingView.isShowing()) {
                        mLoadingView.dismiss();
                    }
                } else if (null != myRadars && myRadars.getResult() == -15 && isLoadMore) {
                    // 数据不全，显示"已显示全部"
                    mXList.setContinuePullLoad(false);
                    mXList.setFooterHoverText(context.getString(R.string.no_more_data));
                } else if (null != myRadars && myRadars.getResult() == -15 && !isLoadMore) {
                    // -15 on a first load or refresh shows the empty view only while the loading
                    // view is still up.
                    if (mLoadingView.isShowing()) {
                        mLoadingView.showEmptyView("暂无荐股计划");
                    }
                } else {
                    // Other results during load-more change nothing apart from the spinners
                    // stopped by stopLoad.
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
                // A toast appears only for InternalException: code -1 shows the exception text,
                // and other codes show a generic message. Other BaseException types are silent.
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
                // The error view appears only while the fragment is attached and the loading view
                // has not yet been dismissed.
                if (!MySuccessfulRadarListFragment.this.isDetached() && mLoadingView.isShowing()) {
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
        // Time months start at 0, so month 0 prints as 1.
        mXList.setRefreshTime(nowTime.year + "-" + (nowTime.month + 1) + "-" + nowTime.monthDay + " " + nowTime.hour + ":"
                + nowTime.minute);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 0 makes the response replace the list rather than extend it.
        pageNumber = 0;
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded, using the pageNumber set by the last
        // success.
        loadData(true);
    }

    @Override
    public void onLoadingViewClick(int type) {

        // Types 0 and 1 behave alike: progress is shown again and the list reloads without
        // appending. Other types are ignored.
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
        // Registered here and unregistered in onDestroy, so RefreshRadarEvent reaches this
        // fragment only between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(Event.RefreshRadarEvent event) {
        // Only type 6 reloads this list; the discover and latest-purchase lists answer to 2 and 5.
        if (event != null && event.getType() == 6) {
            mLoadingView.showProgress();
            onRefresh();
        }
    }
}
