/*
 * Shows a paged list of BlockInfo rows fetched by a HotBlockWatcher, ITEM_COUNT rows per page. The
 * start offset is set on the watcher, then start() issues the request, and the shared callback
 * redraws the list. Pull-down asks for the previous page and pull-up for the next one. requestPage
 * holds the page asked for and only becomes page once a result is applied. Tapping a row opens
 * HotBlockListActivity with a StockList built from that row.
 */
package com.talrilia.training.hangqing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.talrilia.caidao.hangqing.HotBlockWatcher;
import com.talrilia.caidao.hangqing.StockWatcher;
import com.talrilia.caidao.hangqing.bean.BlockInfo;
import com.talrilia.caidao.hangqing.bean.StockList;
import com.talrilia.training.R;
import com.talrilia.training.fragment.BaseTrainingFragment;
import com.talrilia.training.hangqing.HotBlockListActivity;
import com.talrilia.training.hangqing.adapter.HotBlockListAdapter;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;

import java.util.List;

public class HotBlockListFragment extends BaseTrainingFragment {

    /**
     * Page size: page n is requested from offset n * 18. A result of exactly 18 rows keeps pull-up
     * loading on.
     */
    private static final int ITEM_COUNT = 18;
    private HotBlockListAdapter adapter;
    private LoadingView loadingView;
    private XListView listView;
    private HotBlockWatcher blockWatcher;
    /**
     * Labels for the pull-down header, used only when page > 0. From there a pull-down loads the
     * previous page instead of reloading; on page 0 null restores the default labels.
     */
    private String[] headerRefreshInfo = new String[] { "上一页", "松开加载", "加载中..." };
    /**
     * Index of the page now on screen. requestPage is the page last asked for; the callback
     * compares the two to tell a forward request from the others.
     */
    private int page;
    private int requestPage;
    private boolean loadMore;
    /**
     * True until the first result is applied, so a failed request shows the error view only while
     * the list has never had data.
     */
    private boolean isFirst;
    @Override
    protected View getContentView(LayoutInflater inflater) {

        return inflater.inflate(R.layout.fragment_hot_block, null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        listView = (XListView)view.findViewById(R.id.list_view);
        adapter = new HotBlockListAdapter(getActivity());
        loadingView = (LoadingView)view.findViewById(R.id.loading_view);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.normal_click_selector);

        // 点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView positions count its header views, so they are subtracted to get the
                // adapter index; a null item is ignored.
                BlockInfo blockInfo = adapter.getItem(position - listView.getHeaderViewsCount());
                if (blockInfo != null) {
                    StockList stockList = new StockList();
                    // Integer.parseInt throws NumberFormatException if the row's code is not a
                    // plain integer.
                    stockList.setBlockID(Integer.parseInt(blockInfo.getCode()));
                    stockList.setName(blockInfo.getName());
                    stockList.setDirection(0);
                    stockList.setStart(0);
                    stockList.setTitle(15);
                    Intent intent = new Intent(getActivity(), HotBlockListActivity.class);
                    intent.putExtra("stock_list", stockList);
                    getActivity().startActivity(intent);
                }
            }
        });

        // 请求
        blockWatcher = new HotBlockWatcher(getActivity());
        // The page size is set before the first start() so every request asks for 18 rows.
        blockWatcher.setBlockCount(ITEM_COUNT, false);
        blockWatcher.setCallback(new StockWatcher.Callback<List<BlockInfo>>() {

            @Override
            public void onCallback(List<BlockInfo> data) {

                // A result can arrive after the fragment is detached, and the views must not be
                // touched then.
                if (!isAdded()) {
                    return;
                }
                // 停止加载
                listView.stopLoadMore();
                listView.stopRefresh();
                // 更新
                if (data != null && data.isEmpty() && requestPage > page) {
                    // The next page is empty: keep the current rows and stop further pull-ups.
                    requestPage = page;
                    blockWatcher.setStart(page * ITEM_COUNT, false);
                    loadMore = false;
                    listView.setContinuePullLoad(false);
                    listView.setFooterHoverText("已加载全部");
                } else if (data != null) {

                    // The whole list is replaced, not appended, so the view jumps to the top.
                    // Example: 18 rows keep loadMore true, 7 rows end it.
                    page = requestPage;
                    adapter.setBlockInfoList(data);
                    listView.setSelection(0);
                    loadMore = (data.size() == ITEM_COUNT);
                    loadingView.dismiss();

                    isFirst = false;
                    // 设置加载提示文字
                    if (page > 0) {
                        listView.setHeaderTextInfo(headerRefreshInfo);
                    } else {
                        listView.setHeaderTextInfo(null);
                    }
                    // 是否有加载更多
                    if (!loadMore) {
                        listView.setContinuePullLoad(false);
                        listView.setFooterHoverText("已加载全部");
                    } else {
                        listView.setContinuePullLoad(true);
                        listView.setFooterHoverText(null);
                    }
                } else if (isFirst) {
                    // 显示错误
                    loadingView.showErrorView();
                }
            }
        });
        // 发起请求
        requestPage = 0;
        page = 0;
        isFirst = true;
        loadMore = true;
        loadingView.showProgress();
        blockWatcher.start();

        // 加载更多
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

                // 刷新
                requestPage = (page > 1 ? page - 1 : 0);
                blockWatcher.setStart(requestPage * ITEM_COUNT, false);
                blockWatcher.start();
            }

            @Override
            public void onLoadMore() {

                // Once a short or empty page has cleared loadMore, pull-ups send no request.
                if (loadMore) {
                    requestPage = page + 1;
                    blockWatcher.setStart(requestPage * ITEM_COUNT, false);
                    blockWatcher.start();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Does nothing while a pull refresh is running. It calls updateWatcher instead of setStart, so
     * the offset last set stays in use. The full-screen progress appears only when no rows are
     * shown yet.
     */
    public void refresh() {

        if (!listView.isRefreshing()) {
            listView.setSelection(0);
            listView.showRefreshProgress();

            // 请求接口
            blockWatcher.updateWatcher(true);
            if (adapter.getCount() == 0) {
                loadingView.showProgress();
            }
        }
    }
}
