/*
 * Shows a list of private advice items in one of two modes, picked by the isFromDiscover extra. In
 * discover mode it pages through the server with a time cursor and supports pull-to-refresh,
 * load-more, and reloads triggered by an EventBus update event. Otherwise it fetches the current
 * user's own list in one request, with both pull gestures off. initView reads the flag and views,
 * initData wires listeners and starts the first load, and loadData's callbacks fill the adapter
 * and drive the list footer and loading view.
 */
package com.talrilia.training.activity;

import android.content.Context;
import android.content.Intent;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.training.R;
import com.talrilia.training.adapter.PrivateListAdapter;
import com.talrilia.training.bean.PrivateAdvice;
import com.talrilia.training.bean.PrivateAdviceResultEntity;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.TopBar;
import com.talrilia.training.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 私密观点列表
 */
public class PrivateListActivity extends BaseTrainingActivity implements XListView.IXListViewListener, LoadingView.OnLoadingViewClickListener {
    private TopBar topBar;
    private XListView privateList;
    private LoadingView loadingView;
    private PrivateListAdapter adapter;

    private boolean isFromDiscover;
    /**
     * Paging cursor for discover mode; 0 requests the first page, and the refresh paths reset it
     * to 0 before reloading.
     */
    private double lastArticleTime;
    /**
     * Items requested per discover page; a shorter page is taken as the end of the data.
     */
    private static final int pageSize = 10;

    /**
     * The key must match the one read in initView; without the extra, the activity falls back to
     * the user's own list.
     */
    public static void startPrivateListActivity(Context context, boolean isFromDiscover) {
        Intent intent = new Intent(context, PrivateListActivity.class);
        intent.putExtra("isFromDiscover", isFromDiscover);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        if (this.getIntent() != null) {
            isFromDiscover = this.getIntent().getBooleanExtra("isFromDiscover", false);
        }
        topBar = (TopBar) getViewById(R.id.topbar);
        privateList = (XListView) getViewById(R.id.private_list);
        loadingView = (LoadingView) getViewById(R.id.loading_view);
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy, so events stop once the activity is gone.
        EventBus.getDefault().register(this);

        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick() {

            }
        });

        loadingView.showProgress();
        loadingView.setOnLoadingViewClickListener(this);//设置异常监听事件(重新加载)
        // Passing true appends the first page instead of clearing the adapter; the cursor is still
        // 0, so the discover request starts at the beginning.
        loadData(true);

        adapter = new PrivateListAdapter(this, isFromDiscover);
        privateList.setDivider(null);
        // Discover mode leaves pull-to-refresh at its default and turns on load-more; the own-list
        // mode sets its title and disables both gestures because that request has no paging.
        if (isFromDiscover) {
            privateList.setXListViewListener(this);//设置xlistview刷新监听
            privateList.setPullLoadEnable(true);
            privateList.setContinuePullLoad(true);
        } else {
            topBar.setTitle("我的和讯内参");
            privateList.setPullRefreshEnable(false);
            privateList.setPullLoadEnable(false);
        }
        privateList.setAdapter(adapter);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_private_list;
    }

    /**
     * With isLoadMore false, the adapter is emptied and loading is re-enabled before the page is
     * added; with true, the page is appended. Only the discover branch reads it. A user who is not
     * logged in is sent as uid "0".
     */
    private void loadData(final boolean isLoadMore) {
        String uid = "0";
        if (HeContext.getInstance().isLogin()) {
            uid = HeContext.getInstance().getCurrentUserInfo().getUserId();
        }
        if (isFromDiscover) {
            TrainingApi.getInstance().getTotalPrivateList(uid, pageSize, lastArticleTime, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    PrivateAdviceResultEntity resultEntity = (PrivateAdviceResultEntity) result;
                    if (resultEntity.getResult() == 0) {
                        List<PrivateAdvice> privateAdviceList = resultEntity.getData();
                        if (privateAdviceList.size() > 0) {
                            // The last (oldest) item's time becomes the cursor sent with the next
                            // discover request. An empty page leaves the cursor unchanged.
                            lastArticleTime = privateAdviceList.get(privateAdviceList.size() - 1).getLastArticleTime();
                        }
                        // A refresh turns loading back on because an earlier short page may have
                        // switched it off.
                        if (!isLoadMore) {
                            adapter.clear();
                            privateList.setContinuePullLoad(true);
                            privateList.setPullLoadEnable(true);
                        }
                        loadingView.dismiss();
                        adapter.addCollection(privateAdviceList);
                        adapter.notifyDataSetChanged();

                        // Example: after 10 rows, a page of 3 leaves 13 in the adapter, which
                        // differs from 3, so continuous loading stops and the no-more footer
                        // shows. A first page of 4 leaves 4 == 4, so load-more is disabled
                        // outright. An empty page on an empty adapter matches neither branch and
                        // reaches the empty view below.
                        if (privateAdviceList.size() < pageSize) {
                            if (adapter.getList().size() != 0 && adapter.getList().size() != privateAdviceList.size()) {//不是第一次取动态
                                privateList.setContinuePullLoad(false);
                                privateList.setFooterHoverText(getString(R.string.no_more_data));
                            } else {                                    //第一次取动态
                                if (adapter.getList().size() != 0 && adapter.getList().size() == privateAdviceList.size()) {
                                    privateList.setPullLoadEnable(false);
                                }
                            }
                        }
                    } else {
                        loadingView.showErrorView();
                    }
                    privateList.stopLoadMore();
                    privateList.stopRefresh();

                    if (adapter.getList() != null && adapter.getList().size() == 0) {
                        loadingView.showEmptyView("暂无私密观点");
                    }
                }

                @Override
                public void onFailure(BaseException e) {
                    loadingView.showErrorView();
                    privateList.stopLoadMore();
                    privateList.stopRefresh();
                }
            });
        } else {
            TrainingApi.getInstance().getMyPrivateList(uid, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    PrivateAdviceResultEntity resultEntity = (PrivateAdviceResultEntity) result;
                    if (resultEntity.getResult() == 0) {
                        List<PrivateAdvice> privateAdviceList = resultEntity.getData();
                        // This branch sends no cursor or page size and appends the response as is,
                        // with no end-of-data handling.
                        loadingView.dismiss();
                        adapter.addCollection(privateAdviceList);
                        adapter.notifyDataSetChanged();
                        if (adapter.getList() != null && adapter.getList().size() == 0) {
                            loadingView.showEmptyView("暂无私密观点");
                        }
                    } else {
                        loadingView.showErrorView();
                    }
                }

                @Override
                public void onFailure(BaseException e) {
                    loadingView.showErrorView();
                }
            });
        }
    }

    /**
     * EventBus delivers this on the main thread; only discover mode reacts, restarting from the
     * first page and replacing the rows.
     */
    public void onEventMainThread(Event.UpdatePrivateListEvent event) {
        if (isFromDiscover) {
            lastArticleTime = 0;
            loadData(false);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resetting the cursor before a non-append load fetches the first page and replaces the
        // current rows.
        lastArticleTime = 0;
        loadData(false);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        loadData(true);
    }

    @Override
    public void onLoadingViewClick(int type) {
        // Only type 1 starts a reload; any other type is ignored.
        if (type == 1) {
            loadingView.showProgress();
            // The retry keeps the current cursor. A zero cursor reloads from the start in place;
            // otherwise a failed later page is requested again and appended without losing rows.
            loadData(lastArticleTime != 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this activity or calling onEventMainThread on
        // it.
        EventBus.getDefault().unregister(this);
    }
}
