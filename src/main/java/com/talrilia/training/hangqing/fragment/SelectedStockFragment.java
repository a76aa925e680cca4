/*
 * Shows the user's watchlist of stocks and lets them browse, sort, reorder and delete entries. A
 * MyStockListWatcher with a loop time of 10 * 1000 ms delivers lists to the callback, which fills
 * one SelectedStockAdapter shared by two lists: a pull-to-refresh XListView for browsing and a
 * DragSortListView for edit mode, with setSelectable switching which one is visible. The watcher
 * is paused in edit mode, when the fragment is hidden and on logout. It is restarted when edit
 * mode ends, when the fragment is shown and on login. initView must run first, because it creates
 * the adapter, watcher and views that every other method uses.
 */
package com.talrilia.training.hangqing.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.user.hexunproject.MainActivity;
import com.example.user.hexunproject.StockSearchActivity;
import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.MyStockListWatcher;
import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.caidao.hangqing.StockWatcher;
import com.talrilia.caidao.hangqing.TrainingApi;
import com.talrilia.caidao.hangqing.bean.DataEntity;
import com.talrilia.caidao.hangqing.bean.ResultState;
import com.talrilia.caidao.hangqing.bean.SelectedStockCount;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.caidao.hangqing.drag.DragSortListView;
import com.talrilia.training.R;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.event.Event;
import com.talrilia.training.fragment.BaseTrainingFragment;
import com.talrilia.training.hangqing.QuantizationStockActivity;
import com.talrilia.training.hangqing.adapter.SelectedStockAdapter;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectedStockFragment extends BaseTrainingFragment
        implements SelectedStockAdapter.OnSelectedChangedListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private XListView pullListView;
    private DragSortListView listView;
    private SelectedStockAdapter adapter;
    private View allSelectLayout;
    private View deleteLayout;
    private TextView allSelectTextView;
    private View allSelectView;
    private View deleteView;
    private View operationView;//全选删除menu
    private View todayPickView;//今日选股入口
    private View footer;
    private View addLayout;
    private View addView;
    private View editAbleView;//编辑状态下列标签
    private TextView colValueView;//现价、置顶
    private TextView colUpDownView;//涨跌幅、拖动排序
    private TextView stockNumView;//自选股文字描述
    private ImageView valueFlag;
    private ImageView upDownFlag;
    private LoadingView loadingView;
    /**
     * True until the first non-null list arrives; after that a null result from the watcher is
     * ignored instead of replacing the screen with the error view.
     */
    private boolean isFirst;
    private MyStockListWatcher watcher;
    /**
     * Runs for every watcher result. A non-null list replaces the adapter contents and shows the
     * add-stock prompt only when the list is empty. A null list keeps the previous rows once data
     * has loaded, and shows the error view only before the first successful load.
     */
    StockWatcher.Callback<ArrayList<StockSimpleInfo>> callback = new StockWatcher.Callback<ArrayList<StockSimpleInfo>>() {
        @Override
        public void onCallback(ArrayList<StockSimpleInfo> stockList) {

            // Skips all view work once the fragment is detached, because the watcher can still
            // deliver results after that.
            if (isAdded()) {
                pullListView.stopRefresh();
                if (stockList != null) {
                    isFirst = false;//初始化成功OK
                    adapter.setStockList(stockList);
                    if (stockList.size() == 0) {
                        addLayout.setVisibility(View.VISIBLE);
                    } else {
                        addLayout.setVisibility(View.GONE);
                    }
                    loadingView.dismiss();
                } else if (isFirst) {
                    loadingView.showErrorView();
                }
                // The count is reported after every result, including a null one, so a listener
                // always gets the adapter's current size.
                if (stockCallback != null) {
                    stockCallback.callback(adapter.getCount());
                }

            }
        }
    };

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_selected_stock, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        listView = (DragSortListView) view.findViewById(R.id.list);
        pullListView = (XListView) view.findViewById(R.id.pull_list);
        editAbleView = view.findViewById(R.id.edit_able);
        colValueView = (TextView) view.findViewById(R.id.col_value);
        colUpDownView = (TextView) view.findViewById(R.id.col_updown);
        stockNumView = (TextView) view.findViewById(R.id.stock_num);
        operationView = view.findViewById(R.id.operation);
        todayPickView = view.findViewById(R.id.operation2);
        allSelectLayout = view.findViewById(R.id.all_select_layout);
        allSelectView = view.findViewById(R.id.all_select_view);
        allSelectTextView = (TextView) view.findViewById(R.id.all_select_text);
        deleteLayout = view.findViewById(R.id.delete_layout);
        deleteView = view.findViewById(R.id.delete_view);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        valueFlag = (ImageView) view.findViewById(R.id.value_flag);
        upDownFlag = (ImageView) view.findViewById(R.id.updown_flag);
        addLayout = view.findViewById(R.id.add_layout);
        addView = view.findViewById(R.id.add_stock);
        // Only pull-down refresh is used; the whole list arrives in one piece, so load-more stays
        // off.
        pullListView.setPullLoadEnable(false);
        pullListView.setPullRefreshEnable(true);
        // The footer row opens stock search; onClick routes it by identity.
        footer = LayoutInflater.from(getActivity()).inflate(R.layout.view_add_stock_listview_footer, null);
        pullListView.addFooterView(footer);
        pullListView.setSelector(R.drawable.moment_item_click);
        // The adapter is given the drag list and is set on both lists, so sorting, selection and
        // deletion affect whichever list is on screen.
        adapter = new SelectedStockAdapter(getActivity(), listView);
        adapter.setOnSelectedChangedListener(this);
        pullListView.setAdapter(adapter);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.moment_item_click);
        pullListView.setOnItemClickListener(this);
        allSelectLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        colValueView.setOnClickListener(this);
        footer.setOnClickListener(this);
        colUpDownView.setOnClickListener(this);
        addView.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        valueFlag.setOnClickListener(this);
        upDownFlag.setOnClickListener(this);
        todayPickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QuantizationStockActivity.class);
                startActivity(intent);
            }
        });
        // The watcher is still null here, so this call only lays out browse mode and posts the
        // adapter's changed list, without starting any polling.
        setSelectable(false);
        isFirst = true;
        watcher = new MyStockListWatcher(getActivity(), 0);
        watcher.registerWatcher();
        watcher.setCallback(callback);
        watcher.setLoopTimes(10 * 1000);

        // When logged out, the watcher is marked not executable and the add prompt is shown.
        // Polling only begins once a LoginSuccessEvent arrives.
        if (HeContext.getInstance().isLogin()) {
            watcher.start();
            getSelectedStockCountNum();
            loadingView.showProgress();
        } else {
            watcher.setExecutable(false);
            addLayout.setVisibility(View.VISIBLE);
        }

        pullListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Forces an immediate update; the result comes back through the callback, which
                // also calls stopRefresh.
                watcher.updateWatcher(true);
            }

            @Override
            public void onLoadMore() {
            }
        });
        // EventBus throws if the same subscriber is registered twice, so the check is needed if
        // initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each tag holds one column's sort state: 0 means unsorted, and 1 and -1 are the two
        // sorted states. onClick casts these tags to Integer, so they must be set before any
        // click.
        valueFlag.setTag(0);
        upDownFlag.setTag(0);
    }

    /**
     *  获取今日选出的股票数量
     */
    private void getSelectedStockCountNum() {
        // Fills the banner for today's picks. A count above zero is shown with a coloured number,
        // zero shows a "none today" message, and a negative count hides the entry. A failure or an
        // empty entity list leaves the banner unchanged.
        TrainingApi.getInstance().getSelectedStockCount(new ResultCallback<DataEntity>() {

            @Override
            public void onSuccess(DataEntity dataEntity) {
                if (dataEntity != null) {
                    List<SelectedStockCount> stockCounts = dataEntity.getEntityList(SelectedStockCount.class);
                    if (stockCounts != null && stockCounts.size() > 0) {
                        int count = stockCounts.get(0).getChooseStockCount();
                        if (count > 0) {
                            todayPickView.setVisibility(View.VISIBLE);
                            String str = "今日选出" + (count) + "只股票";
                            SpannableString span = new SpannableString(str);
                            // The prefix "今日选出" is 4 characters and the suffix "只股票" is 3. For
                            // example, a count of 12 gives a string of length 9, where characters
                            // 0–4 are grey, characters 4–6 (the digits) are red and characters 6–9
                            // are grey.
                            span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.setSpan(new ForegroundColorSpan(Color.parseColor("#dd3030")), 4, str.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), str.length() - 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            stockNumView.setText(span);
                        } else if (count == 0) {
                            todayPickView.setVisibility(View.VISIBLE);
                            stockNumView.setText("今日暂无入选股票");
                        } else {
                            todayPickView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(BaseException ex) {
            }
        });
    }

    public boolean isSelectable() {
        return adapter.isSelectable();
    }

    /**
     * 设置可选择的状态
     * @return 状态是否被改变
     */
    public boolean setSelectable(boolean isSelectable) {
        // Entering edit mode with an empty list does nothing and returns false. Every other call
        // applies the mode and returns true, including a call to false when the fragment is
        // already in browse mode.
        boolean changed = false;
        if (isSelectable && adapter.getCount() == 0) {

        } else {
            adapter.setSelectable(isSelectable);
            if (isSelectable) {
                listView.setVisibility(View.VISIBLE);
                listView.smoothScrollToPosition(0);
                pullListView.setVisibility(View.GONE);
                todayPickView.setVisibility(View.GONE);
                colValueView.setText("置顶");
                colUpDownView.setText("拖动排序");
                editAbleView.setVisibility(View.VISIBLE);
                operationView.setVisibility(View.VISIBLE);
                upDownFlag.setVisibility(View.GONE);
                valueFlag.setVisibility(View.GONE);
                listView.setDragEnabled(true);
                // Null only during the initView call, which runs before the watcher is created.
                if (watcher != null) {
                    watcher.pause();
                }
            } else {
                listView.setVisibility(View.GONE);
                pullListView.setVisibility(View.VISIBLE);
                pullListView.smoothScrollToPosition(0);
                colValueView.setText("当前价");
                colUpDownView.setText("涨跌幅");
                editAbleView.setVisibility(View.GONE);
                operationView.setVisibility(View.GONE);
                todayPickView.setVisibility(View.VISIBLE);
                valueFlag.setVisibility(View.VISIBLE);
                upDownFlag.setVisibility(View.VISIBLE);
                listView.setDragEnabled(false);
                if (watcher != null) {
                    watcher.start();
                    getSelectedStockCountNum();
                }
                // Runs on each exit from edit mode and passes the adapter's changed order to
                // StockManager.postStockSort, so reordering done by dragging is handed on.
                StockManager.getInstance().postStockSort(adapter.getChangedStockList());
            }
            changed = true;
        }
        return changed;

    }

    @Override
    public void onDestroy() {
        // Stops the watcher and the EventBus subscription together, so that neither can call back
        // into a destroyed fragment.
        watcher.unregisterWatcher();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Toggles selection based on allSelectView's selected state, which onSelectedChanged keeps
        // in step with the adapter.
        if (v == allSelectLayout) {
            if (allSelectView.isSelected()) {
                adapter.clearSelected();
            } else {
                adapter.selectAll();
            }
        } else if (v == deleteLayout) {
            // On success, the ids are removed from the adapter and an update is forced so the list
            // matches the server. A failure is silent and nothing is removed.
            final List<Long> idList = adapter.getSelectedList();
            if (idList != null) {
                TrainingApi.getInstance().removeMyMoneyStock(idList, new ResultCallback<ResultState>() {
                    @Override
                    public void onSuccess(ResultState result) {
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "已删除", Toast.LENGTH_SHORT).show();
                            adapter.deleteStock(idList);
                            watcher.updateWatcher(true);
                        }
                    }

                    @Override
                    public void onFailure(BaseException ex) {
                    }
                });

            }

        } else if (v == colValueView || v == valueFlag) {
            // Only sorts in browse mode. Each click moves the tag through 0 → 1 → -1 → 0. Starting
            // a sort on this column resets the other column's tag and icon, so only one column is
            // sorted at a time, and the third click restores the original order through
            // resumeList. The sort flags combine a column constant and a direction with a bitwise
            // OR.
            if (!adapter.isSelectable()) {//sort
                int state = (Integer) valueFlag.getTag();
                if (state == 0) {
                    upDownFlag.setTag(0);
                    upDownFlag.setImageResource(R.mipmap.sort_normal);
                    valueFlag.setTag(1);
                    valueFlag.setImageResource(R.mipmap.sort_asc);
                    adapter.sortList(SelectedStockAdapter.SORT_COL_VALUE | SelectedStockAdapter.SORT_DESC);
                } else if (state == 1) {
                    valueFlag.setTag(-1);
                    valueFlag.setImageResource(R.mipmap.sort_desc);
                    adapter.sortList(SelectedStockAdapter.SORT_COL_VALUE | SelectedStockAdapter.SORT_ASC);
                } else {
                    valueFlag.setTag(0);
                    valueFlag.setImageResource(R.mipmap.sort_normal);
                    adapter.resumeList();
                }
            }
        } else if (v == colUpDownView || v == upDownFlag) {
            // Same three-step cycle as the price column, applied to the up/down column; it resets
            // the price column's tag and icon when a sort starts.
            if (!adapter.isSelectable()) {//sort
                int state = (Integer) upDownFlag.getTag();
                if (state == 0) {
                    valueFlag.setTag(0);
                    valueFlag.setImageResource(R.mipmap.sort_normal);
                    upDownFlag.setTag(1);
                    upDownFlag.setImageResource(R.mipmap.sort_asc);
                    adapter.sortList(SelectedStockAdapter.SORT_COL_UPDOWN | SelectedStockAdapter.SORT_DESC);
                } else if (state == 1) {
                    upDownFlag.setTag(-1);
                    upDownFlag.setImageResource(R.mipmap.sort_desc);
                    adapter.sortList(SelectedStockAdapter.SORT_COL_UPDOWN | SelectedStockAdapter.SORT_ASC);
                } else {
                    upDownFlag.setTag(0);
                    upDownFlag.setImageResource(R.mipmap.sort_normal);
                    adapter.resumeList();
                }
            }
        } else if (v == footer) {
            // Unlike addView, the footer opens search without checking login.
            getActivity().startActivity(new Intent(getActivity(), StockSearchActivity.class));
        } else if (v == addView) {
            // Adding a stock requires a login; otherwise the login screen opens.
            if (HeContext.getInstance().isLogin()) {
                getActivity().startActivity(new Intent(getActivity(), StockSearchActivity.class));
            } else {
                LocalLoginActivity.startLogin(getActivity());
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!adapter.isSelectable()) {
            // The click position includes XListView's header rows, so the header count is
            // subtracted. For example, with one header, tapping position 1 gives adapter item 0.
            StockSimpleInfo stock = adapter.getItem(position - pullListView.getHeaderViewsCount());
            if (stock != null) {
                MobclickAgent.onEvent(context, "id_scan_stock");
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("stockCode", stock.getId());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSelectedChanged(boolean isAllSelected) {
        if (isAllSelected) {
            allSelectView.setSelected(true);
        } else {
            allSelectView.setSelected(false);
        }
        if (adapter.getSelectedSize() > 0) {
            deleteView.setSelected(true);
        } else {
            deleteView.setSelected(false);
        }
    }

    @Override
    protected void onShowingChanged(boolean isShowing) {
        super.onShowingChanged(isShowing);
        getSelectedStockCountNum();
        if (watcher != null) {
            if (!isShowing) {
                watcher.pause();
                if (adapter.getCount() == 0) {
                    setSelectable(false);
                }
            } else {
                watcher.start();
                if (loadingView.getVisibility() == View.VISIBLE && watcher.isExecutable()) {
                    loadingView.showProgress();
                }
            }
        }
    }

    public void onEventMainThread(Event.LoginSuccessEvent event) {
        // Polling is allowed again, but it starts here only if the fragment is visible; otherwise
        // onShowingChanged starts it later.
        watcher.setExecutable(true);
        if (isShowing()) {
            watcher.start();
            getSelectedStockCountNum();
        }

    }

    public void onEventMainThread(Event.LogoutEvent event) {
        // Marking the watcher not executable keeps the later start calls from onShowingChanged or
        // setSelectable from resuming polling while logged out.
        watcher.setExecutable(false);
        watcher.pause();

    }

    /**
     * Optional listener for the stock count; it may be null, and the callback checks for that
     * before use.
     */
    private MyStockCallback stockCallback;

    public void setMyStockCallback(MyStockCallback callback) {
        stockCallback = callback;
    }

    public interface MyStockCallback {
        void callback(int count);
    }
}
