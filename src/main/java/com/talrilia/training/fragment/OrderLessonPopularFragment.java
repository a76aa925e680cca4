/*
 * Shows the popular order-lesson list in a pull-to-refresh XListView, loading it page by page from
 * TrainingApi under the "popular" set name. initData creates the adapter and starts loading.
 * Refresh, load-more and the event handler all call loadData, while the loading view's retry
 * restarts with a refresh. loadData sends currentPage and a page action, and its callback updates
 * the adapter, footer and loading view. Pages start at 1: a refresh resets currentPage to 1, each
 * load-more increments it first, and a failed load-more steps it back. EventBus registration spans
 * getContentView to onDestroy.
 */
package com.talrilia.training.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.training.R;
import com.talrilia.training.activity.ClassDetailWebActivity;
import com.talrilia.training.adapter.OrderLessonAdapter;
import com.talrilia.training.bean.LessonSearchBean;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderLessonPopularFragment extends BaseTrainingFragment implements XListView.IXListViewListener, LoadingView.OnLoadingViewClickListener, AdapterView.OnItemClickListener {

    private XListView productList;
    private OrderLessonAdapter adapter;
    private LoadingView loadingView;
    /**
     * "0" is sent for a first load or refresh, "1" for a load-more.
     */
    private String pageAction = "0";
    /**
     * One-based here, unlike a zero-based counter: both the initial value and a refresh use 1.
     */
    private int currentPage = 1;
    /**
     * A reply with fewer rows than this marks the end of the list.
     */
    private int pageSize = 20;
    /**
     * Replaced by each reply; it holds one page, while the adapter keeps every loaded row.
     */
    List<LessonSearchBean> entities = new ArrayList<>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Paired with the unregister in onDestroy, so refresh events arrive only while the
        // fragment is alive.
        EventBus.getDefault().register(this);
        view = inflater.inflate(R.layout.fragment_message_list, null);
        return view;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses views that initView sets, so initView must already have run.
        adapter = new OrderLessonAdapter(context);
        adapter.setType(OrderLessonAdapter.OrderLessonType.POPULAR);
        productList.setAdapter(adapter);
        productList.setXListViewListener(this);
        loadingView.setOnLoadingViewClickListener(this);
        loadingView.showProgress();

        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        if (!isLoadMore){
            pageAction ="0";
        }else {
            pageAction ="1";
        }
        TrainingApi.getInstance().getOrderLessonSet("popular", "" + currentPage, pageAction, new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // Replies that arrive after the fragment is detached are ignored, since the views
                // may no longer be usable.
                if (isAdded()) {
                    if (null != resultEntity) {
                        entities = resultEntity.getEntityList(LessonSearchBean.class);
                        // A refresh drops old rows and re-enables both footer flags; a load-more
                        // adds onto the existing rows.
                        if (!isLoadMore) {
                            adapter.clear();
                            productList.setContinuePullLoad(true);
                            productList.setPullLoadEnable(true);
                        }
                        if (entities != null) {
                            adapter.addCollection(entities);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A null reply shows the error view and returns before the empty-list and
                        // paging checks.
                        loadingView.showErrorView();
                        productList.stopRefresh();
                        productList.stopLoadMore();
                        return;
                    }
                    if (isVisible()) {
                        if (loadingView.isShowing()) {
                            loadingView.dismiss();
                        }
                        productList.stopRefresh();
                        productList.stopLoadMore();
                    }
                    // A reply that leaves no rows, for example an empty page 1, shows the
                    // no-lesson message.
                    if (null != adapter.getList() && adapter.getList().size() == 0 && isAdded()) {
                        loadingView.showEmptyView(getResources().getString(R.string.no_lesson));
                    }
                    // With 20 rows loaded, a 4-row page 2 gives 24 != 4, so the footer stays and
                    // shows the no-more-data text. A 9-row page 1 gives 9 == 9, which turns
                    // loading more off completely. An empty adapter matches neither branch.
                    if (entities != null && entities.size() < pageSize) {
//                       已经请求到了所有数据,在设置可请求可数据前，先判断，防止重复添加不可显示数据
                        if (adapter.getList().size() != 0 && adapter.getList().size() != entities.size() && isAdded()) {
                            productList.setContinuePullLoad(false);
                            productList.setFooterHoverText(context.getString(R.string.no_more_data));
                        } else if (adapter.getList().size() != 0 && adapter.getList().size() == entities.size()){
                            productList.setPullLoadEnable(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(BaseException e) {
                // Undoes the increment from onLoadMore, so the next pull asks for the same page
                // again. For example, with page 1 loaded, a pull moves to 2, a failure returns to
                // 1, and the next pull requests 2. This runs even when the fragment is detached.
                if (isLoadMore) {
                    currentPage--;
                }
                if (isAdded()) {
                    productList.stopRefresh();
                    productList.stopLoadMore();
                    loadingView.showErrorView();
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        productList = getViewById(R.id.message_list);
        loadingView = getViewById(R.id.loading_view);
        productList.setDivider(null);
        productList.setPullLoadEnable(true);
        productList.setPullRefreshEnable(true);
        productList.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1, and loadData(false) clears the adapter when the reply lands.
        currentPage = 1;
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; a failure of this load-more is undone in onFailure.
        currentPage++;
        loadData(true);
    }

    @Override
    public void onLoadingViewClick(int type) {
        // type 1: retry after an error
        if (type == 1){
            loadingView.showProgress();
            // The retry always restarts from page 1, whichever page failed.
            onRefresh();
        }
    }

    /**
     * EventBus calls this on the main thread; it reloads only an empty list and leaves loaded rows
     * alone.
     */
    public void onEventMainThread(Event.RefreshListEvent event){
        if (event.getType()== Event.RefreshListEvent.REFRESH_MOMENT_MESSAGE){

            if (adapter.getList() != null && adapter.getList().size() == 0){
                onRefresh();
            }
        }
    }

    /**
     * unregister eventbus on destroy
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent != null){
            // Looks the row up through the parent's adapter; the instanceof check skips null items
            // and anything that is not a lesson.
            Object object = parent.getAdapter().getItem(position);
            if (object != null && object instanceof LessonSearchBean){
                LessonSearchBean classBean = (LessonSearchBean)object;
                ClassDetailWebActivity.toWebActivity(getActivity(),String.valueOf(classBean.getClassId()));
            }
        }
    }
}
