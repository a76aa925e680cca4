/*
 * Shows live messages in a pull-to-refresh list that loads pages from TrainingApi. The
 * maxcommentid field works as a paging cursor. Each successful page sets it to the last message's
 * id for the next request, and a refresh resets it to 0 and clears the adapter. The fragment
 * registers with EventBus in initData and unregisters in onDestroy. On success it posts a clear
 * event, and it reloads when a matching refresh event arrives. LoadingView switches between
 * progress, error and empty states based on each result.
 */
package com.talrilia.training.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.base.utils.TimeUtil;
import com.talrilia.training.R;
import com.talrilia.training.adapter.MessageAdapter;
import com.talrilia.training.bean.LiveMessage;
import com.talrilia.training.bean.LiveMessageEntity;
import com.talrilia.training.common.LiveMessageCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LiveRoomMessageFragment extends BaseTrainingFragment implements
        XListView.IXListViewListener, LoadingView.OnLoadingViewClickListener {

    private XListView messageList;
    private MessageAdapter<LiveMessage> adapter;
    private LoadingView loadingView;
    /**
     * Also marks the end of the data: a page with fewer than 10 items means no more pages follow.
     */
    private int pageSize = 10;
    /**
     * A value of 0 asks from the start; a non-zero value tells onLoadingViewClick that earlier
     * pages exist.
     */
    private long maxcommentid = 0; //用于刷新的评论id


    @Override
    protected View getContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_message_list, null);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration pairs with the unregister in onDestroy; EventBus then calls
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        adapter = new MessageAdapter<LiveMessage>(context);
        messageList.setAdapter(adapter);
        messageList.setXListViewListener(this);
        loadingView.setOnLoadingViewClickListener(this);
        // Only shows the spinner; this method itself issues no request.
        loadingView.showProgress();

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Runs before initData, which uses messageList and loadingView.
        messageList = (XListView) getViewById(R.id.message_list);
        messageList.setDivider(null);
        loadingView = (LoadingView)getViewById(R.id.loading_view);
        messageList.setPullLoadEnable(true);
        messageList.setPullRefreshEnable(true);

    }

    public void loadData(final boolean isLoadMore) {

        // Sends the current cursor and page size; results come back through the callback below.
        TrainingApi.getInstance().getLiveMessages(2, maxcommentid, pageSize,
                new LiveMessageCallback() {

                    @Override
                    public void onSuccess(LiveMessageEntity liveMessageEntity) {
                        if (null != liveMessageEntity && liveMessageEntity.getStatus() == 0) {  //数据返回成功
                            EventBus.getDefault().post(new Event.ClearMassageEvent(Event.ClearMassageEvent.CLEAR_LIVE_MESSAGE));
                            messageList.setRefreshTime(TimeUtil
                                    .getCommentDate(System.currentTimeMillis()));
                            List<LiveMessage> list = liveMessageEntity.getObj();
                            if (list != null && list.size() > 0) {
                                // Advances the cursor to whatever id the last returned message
                                // carries, so the next load-more continues after it.
                                maxcommentid = list.get((list.size() - 1)).get_id();
                            }
                            // A fresh load drops old rows and turns load-more back on, since an
                            // earlier end of data may have switched it off.
                            if (!isLoadMore) {
                                adapter.clear();
                                messageList.setContinuePullLoad(true);
                                messageList.setPullLoadEnable(true);
                            }
                            adapter.addCollection(list);
                            adapter.notifyDataSetChanged();
                            // Short page cases: loading more gives 4 items on top of 10 and the
                            // adapter holds 14, not 4, so the footer shows "no more". A first load
                            // of 4 leaves the adapter at exactly 4, so pull-load is disabled. An
                            // empty first page matches neither branch.
                            if (list.size() < pageSize) {
                                if(adapter.getList().size() != 0 && (adapter.getList().size() != list.size()) && isAdded()){
                                    messageList.setContinuePullLoad(false);
                                    messageList.setFooterHoverText(context.getString(R.string.no_more_data));
                                }else if(adapter.getList().size() != 0 && adapter.getList().size() == list.size()){
                                    messageList.setPullLoadEnable(false);
                                }
                            }
                        } else {    //数据返回失败
                            loadingView.showErrorView();
                            messageList.stopRefresh();
                            messageList.stopLoadMore();
                            // The early return skips the empty-view check below, so the error view
                            // stays.
                            return;
                        }

                        // Stops the refresh and load-more indicators only while visible.
                        if (isVisible()) {
                            if (loadingView.isShowing()) {
                                loadingView.dismiss();
                            }
                            messageList.stopRefresh();
                            messageList.stopLoadMore();
                        }

                        // Covers an empty result, including an empty first page.
                        if (null != adapter.getList() && adapter.getList().size() == 0 && isAdded()) {
                            loadingView.showEmptyView(getResources().getString(R.string.no_message));
                        }
                    }

                    @Override
                    public void onFailure(BaseException exc) {
                        //数据获取失败
                        loadingView.showErrorView();
                        messageList.stopRefresh();
                        messageList.stopLoadMore();
                        exc.printStackTrace();
                    }
                });
    }


    @Override
    public void onRefresh() {
        //下拉刷新
        maxcommentid = 0;
        // Cursor reset first, so the request starts from the beginning and replaces the list.
        loadData(false);

    }

    @Override
    public void onLoadMore() {
        //上拉加载
        loadData(true);
    }


    @Override
    public void onLoadingViewClick(int type) {
        // 1: 重新获取
        if(type == 1){
            loadingView.showProgress();
            // Retries as load-more if a cursor exists, and as a fresh load otherwise.
            loadData(maxcommentid != 0);
        }
    }

    public void onEventMainThread(Event.RefreshListEvent event){
        if(event.getType() == Event.RefreshListEvent.REFRESH_LIVE_MESSAGE){
                // Refreshes when the list is empty, or when the stored "live_comment" value is
                // non-zero.
                if ((adapter.getList() != null && adapter.getList().size() == 0) ||
                        SharePreferenceUtils.getValue(getActivity(),"live_comment",Integer.class) != 0) {
                    onRefresh();
                }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
