/*
 * Shows a paged stock list for a StockList set from outside, with the page position kept in that
 * StockList's start field. setStockList resets paging and sends the first request. Both pull
 * gestures change the start field, hand the StockList back to the watcher and restart it, and one
 * callback applies every result. Because the pull handlers use the stockList field, setStockList
 * must run before any pull gesture. Tapping a row opens MainActivity with the stock's id.
 */
package com.talrilia.training.hangqing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.user.hexunproject.MainActivity;
import com.talrilia.caidao.hangqing.StockListWatcher;
import com.talrilia.caidao.hangqing.StockWatcher;
import com.talrilia.caidao.hangqing.bean.StockList;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.training.R;
import com.talrilia.training.fragment.BaseTrainingFragment;
import com.talrilia.training.hangqing.adapter.HotStockListAdapter;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HotStockListFragment extends BaseTrainingFragment {

    /**
     * Page size: each request sets number to 20 and start to page * 20, and only a full page of 20
     * keeps pull-up loading on.
     */
    private static final int ITEM_COUNT = 20;
    private XListView listView;
    private HotStockListAdapter adapter;
    private LoadingView loadingView;
    /**
     * Holds a StockListWatcher even though the name says block; its request comes from the
     * StockList passed to setStockList.
     */
    private StockListWatcher blockWatcher;
    /**
     * The StockList used as request parameters (title, start, number). setStockList sets it; the
     * pull handlers change only its start.
     */
    private StockList stockList;
    private String[] headerRefreshInfo = new String[] { "上一页", "松开加载", "加载中..." };
    private int page;
    private int requestPage;
    private boolean isFirst;
    private boolean loadMore;
    private TextView colTextView;

    @Override
    protected View getContentView(LayoutInflater inflater) {

        return inflater.inflate(R.layout.fragment_stock_list, null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        listView = (XListView)view.findViewById(R.id.stock_list_view);
        adapter = new HotStockListAdapter(getActivity());
        loadingView = (LoadingView)view.findViewById(R.id.loading_view);
        colTextView = (TextView)view.findViewById(R.id.col_updown);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setSelector(R.drawable.normal_click_selector);

        // 获取股票列表
        blockWatcher = new StockListWatcher(getActivity(), null);
        blockWatcher.setCallback(new StockWatcher.Callback<List<StockList>>() {

            @Override
            public void onCallback(List<StockList> data) {

                if (!isAdded()) {
                    return;
                }
                // 加载完成
                listView.stopRefresh();
                listView.stopLoadMore();
                // 更新
                if (data != null && data.size() == 1 && data.get(0).getStockList().isEmpty() && requestPage > page) {
                    // The next page is empty: keep the current rows and stop further pull-ups.
                    requestPage = page;
                    stockList.setStart(page * ITEM_COUNT);
                    loadMore = false;
                    listView.setContinuePullLoad(false);
                    listView.setFooterHoverText("已加载全部");
                } else if (data != null && data.size() == 1) {

                    page = requestPage;
                    // This local shadows the field, so the field keeps the request parameters and
                    // is not replaced by the response.
                    StockList stockList = data.get(0);
                    List<StockSimpleInfo> stockSimpleList = stockList.getStockList();
                    adapter.setStockInfoList(stockSimpleList);
                    listView.setSelection(0);
                    // A full page of 20 means more may follow; fewer means the end, and the footer
                    // shows the all-loaded text.
                    loadMore = (stockSimpleList.size() == ITEM_COUNT);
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
                } else {
                    if (isFirst) {
                        // 显示错误
                        loadingView.showErrorView();
                    }
                }
            }
        });
        // 点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions include the XListView header views, so these are subtracted before the
                // adapter lookup.
                StockSimpleInfo stockInfo = adapter.getItem(position - listView.getHeaderViewsCount());
                if (stockInfo != null) {
                    // 统计
                    MobclickAgent.onEvent(context, "id_scan_stock");
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("stockCode", stockInfo.getId());
                    startActivity(intent);
                }
            }
        });
        // The progress view shows at once, but the first request starts only in setStockList.
        loadingView.showProgress();
        // 加载更多
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

                // 刷新
                requestPage = (page > 1 ? page - 1 : 0);
                stockList.setStart(requestPage * ITEM_COUNT);
                blockWatcher.setStockList(stockList, false);
                blockWatcher.start();
            }

            @Override
            public void onLoadMore() {

                if (loadMore) {
                    requestPage = page + 1;
                    stockList.setStart(requestPage * ITEM_COUNT);
                    blockWatcher.setStockList(stockList, false);
                    blockWatcher.start();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Does nothing while a pull refresh runs. updateWatcher reuses the StockList already given to
     * the watcher, so the current offset is requested again.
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

    public void setStockList(StockList stockList) {

        this.stockList = stockList;
        // Fixes the page size and goes back to the first page, so reusing a StockList from an
        // earlier page restarts at offset 0.
        stockList.setNumber(ITEM_COUNT);
        stockList.setStart(0);
        page = 0;
        requestPage = 0;
        loadMore = true;
        isFirst = true;

        // 设置标题
        int title = stockList.getTitle();
        // Title 25 and 17 rename the extra column; any other title keeps the layout's text, but
        // the adapter still gets the title.
        if (title == 25) {
            colTextView.setText("换手率");
        } else if (title == 17) {
            colTextView.setText("振幅");
        }
        adapter.setTitle(title);
        blockWatcher.setStockList(stockList, false);
        blockWatcher.start();
    }
}
