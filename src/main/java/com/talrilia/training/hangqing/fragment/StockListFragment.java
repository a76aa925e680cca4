/*
 * Shows a market screen made of a pull-to-refresh list with two header views (three index flags
 * and a hot-block panel) above a stock list. Three watchers each feed one part through its own
 * callback, and each callback sets its own loaded flag. The loading view is dismissed and the
 * refresh stopped only once all three flags are true. Watchers are registered at the end of
 * initView, started or paused as the fragment shows or hides, and unregistered when the view is
 * destroyed.
 */
package com.talrilia.training.hangqing.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.talrilia.caidao.hangqing.HotBlockWatcher;
import com.talrilia.caidao.hangqing.StockListWatcher;
import com.talrilia.caidao.hangqing.StockWatcher;
import com.talrilia.caidao.hangqing.ThreeStockWatcher;
import com.talrilia.caidao.hangqing.bean.BlockInfo;
import com.talrilia.caidao.hangqing.bean.StockList;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.training.R;
import com.talrilia.training.fragment.BaseTrainingFragment;
import com.talrilia.training.hangqing.adapter.StockListAdapter;
import com.talrilia.training.hangqing.view.HotBoardFoldedView;
import com.talrilia.training.hangqing.view.StockFlagView;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;

import java.util.List;

public class StockListFragment extends BaseTrainingFragment {
    private LoadingView loadingView;
    private ThreeStockWatcher threeWatcher;
    private HotBlockWatcher hotBlockWatcher;
    private StockListWatcher stockListWatcher;
    private XListView listView;
    private View indexView;
    private HotBoardFoldedView hotBoardView;

    private StockFlagView shangStockView;
    private StockFlagView shenStockView;
    private StockFlagView chuangStockView;

    /**
     * Each of these three flags is set on the first non-null result from its watcher and never
     * reset. Later null results therefore keep the old data on screen and show no error.
     */
    private boolean hasStockLists;
    private boolean hasHot;
    private boolean hasIndexes;

    private StockListAdapter stockListAdapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_stocklist, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Both headers are inflated without a parent, because the list attaches them itself as
        // header views.
        indexView = inflater.inflate(R.layout.view_stock_list_header_index, null);
        shangStockView = (StockFlagView) indexView.findViewById(R.id.stock_00);
        shenStockView = (StockFlagView) indexView.findViewById(R.id.stock_01);
        chuangStockView = (StockFlagView) indexView.findViewById(R.id.stock_02);
        hotBoardView = (HotBoardFoldedView) inflater.inflate(R.layout.view_stock_list_header_hot, null);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        listView = (XListView) view.findViewById(R.id.stock_list_view);
        stockListAdapter = new StockListAdapter(getActivity());
        // Headers are added before setAdapter because ListView on older Android versions rejects
        // headers added after an adapter is set.
        listView.addHeaderView(indexView);
        listView.addHeaderView(hotBoardView);
        listView.setAdapter(stockListAdapter);
        // The stock list has no paging, so only pull-to-refresh is enabled.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is stopped only inside a callback once all three flags are
                // true. After the first full load, any single callback stops it.
                hotBlockWatcher.updateWatcher(true);
                threeWatcher.updateWatcher(true);
                stockListWatcher.updateWatcher(true);
            }

            @Override
            public void onLoadMore() {

            }
        });
        hotBoardView.setTitle("热门板块");

        threeWatcher = new ThreeStockWatcher(getActivity());
        hotBlockWatcher = new HotBlockWatcher(getActivity());
        stockListWatcher = new StockListWatcher(getActivity(), null);
        hotBlockWatcher.setLoopTimes(10000);
        threeWatcher.setLoopTimes(6000);
        stockListWatcher.setLoopTimes(8000);

        loadingView.setOnLoadingViewClickListener(new LoadingView.OnLoadingViewClickListener() {
            @Override
            public void onLoadingViewClick(int i) {
                hotBlockWatcher.updateWatcher(true);
                threeWatcher.updateWatcher(true);
                stockListWatcher.updateWatcher(true);
                // Progress replaces the error view only while the stock list is still empty; if
                // rows already exist, the retry runs without covering them.
                if (stockListAdapter.getCount() == 0) {
                    loadingView.showProgress();
                }
            }
        });

        stockListWatcher.setCallback(new StockWatcher.Callback<List<StockList>>() {
            @Override
            public void onCallback(List<StockList> stockLists) {
                // A callback can arrive after the fragment is detached, and then no view is
                // touched.
                if (isAdded()) {
                    if (stockLists != null) {
                        stockListAdapter.setStockList(stockLists);
                        hasStockLists = true;
                    } else {
                        if (!hasStockLists) {
                            // The error view appears only if this part has never loaded; an
                            // earlier good result hides the failure.
                            loadingView.showErrorView();
                        }
                    }
                    // All three parts must have loaded at least once, whatever order their
                    // callbacks arrive in.
                    if (hasStockLists && hasHot && hasIndexes) {
                        loadingView.dismiss();
                        listView.stopRefresh();
                    }
                }
            }
        });

        hotBlockWatcher.setCallback(new StockWatcher.Callback<List<BlockInfo>>() {
            @Override
            public void onCallback(List<BlockInfo> blockInfos) {
                if (isAdded()) {
                    if (blockInfos != null) {
                        hotBoardView.setStockList(blockInfos);
                        hasHot = true;
                    } else {
                        if (!hasHot) {
                            loadingView.showErrorView();
                        }
                    }
                    if (hasStockLists && hasHot && hasIndexes) {
                        loadingView.dismiss();
                        listView.stopRefresh();
                    }
                }
            }
        });

        threeWatcher.setCallback(new StockWatcher.Callback<List<StockSimpleInfo>>() {
            @Override
            public void onCallback(List<StockSimpleInfo> stockSimpleInfos) {
                if (isAdded()) {
                    if (stockSimpleInfos != null) {
                        // The list is read by position: entries 0, 1 and 2 fill the three header
                        // flags, so at least three entries are expected.
                        shangStockView.setStock(stockSimpleInfos.get(0));
                        shenStockView.setStock(stockSimpleInfos.get(1));
                        chuangStockView.setStock(stockSimpleInfos.get(2));
                        hasIndexes = true;
                    } else {
                        if (!hasIndexes) {
                            loadingView.showErrorView();
                        }
                    }
                    if (hasStockLists && hasHot && hasIndexes) {
                        loadingView.dismiss();
                        listView.stopRefresh();
                    }
                }
            }
        });

        // Callbacks are all set before any watcher is registered, and progress stays up until
        // every part has reported once.
        hotBlockWatcher.registerWatcher();
        threeWatcher.registerWatcher();
        stockListWatcher.registerWatcher();
        loadingView.showProgress();
    }

    @Override
    public void onDestroyView() {
        // Watchers are unregistered before the base class tears down the view, so no callback is
        // left attached to views that are going away.
        threeWatcher.unregisterWatcher();
        hotBlockWatcher.unregisterWatcher();
        stockListWatcher.unregisterWatcher();
        super.onDestroyView();
    }

    @Override
    protected void onShowingChanged(boolean isShowing) {
        super.onShowingChanged(isShowing);
        // Watchers run only while the fragment is showing and are paused while it is hidden.
        if (isShowing) {
            threeWatcher.start();
            hotBlockWatcher.start();
            stockListWatcher.start();
        } else {
            threeWatcher.pause();
            hotBlockWatcher.pause();
            stockListWatcher.pause();
        }
    }
}
