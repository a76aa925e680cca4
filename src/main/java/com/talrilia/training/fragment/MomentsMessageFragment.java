/*
 * Shows a paged list of moment messages loaded through TrainingApi.getMomentMessages, using
 * maxcommentid as a cursor that holds the comment id of the last message loaded. initData and
 * load-more append from the current cursor; pull-refresh sets it back to 0 and replaces the list.
 * Each successful load posts a ClearMassageEvent and updates the refresh time. A RefreshListEvent
 * for moment messages refreshes the list when it is empty or when a stored preference is nonzero.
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
import com.talrilia.training.bean.MomentMessage;
import com.talrilia.training.bean.MomentMessageEntity;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MomentsMessageFragment extends BaseTrainingFragment implements XListView.IXListViewListener,LoadingView.OnLoadingViewClickListener {


    private XListView messageList;
    private LoadingView loadingView;
    /**
     * Cursor for the next page; 0 requests the first page.
     */
    private long maxcommentid = 0;
    private int pagesize = 10;
    private MessageAdapter<MomentMessage> adapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        EventBus.getDefault().register(this);
        view = inflater.inflate(R.layout.fragment_message_list, null);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new MessageAdapter<>(context);
        messageList.setAdapter(adapter);
        messageList.setXListViewListener(this);
        loadingView.setOnLoadingViewClickListener(this);
        loadingView.showProgress();
        // The cursor is still 0 here, so this gets the first page and appends it to the empty
        // adapter.
        loadData(true);
    }

    private void loadData(final boolean isLoadMore) {
        TrainingApi.getInstance().getMomentMessages(maxcommentid, pagesize,new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // Here status 1 means success; null or any other status goes to the error branch.
                if (resultEntity != null && resultEntity.getStatus() == 1) {
                    EventBus.getDefault().post(new Event.ClearMassageEvent(Event.ClearMassageEvent.CLEAR_MOMENT_MESSAGE));
                    messageList.setRefreshTime(TimeUtil.getCommentDate(System.currentTimeMillis()));

                    MomentMessageEntity.RevData revData = resultEntity.getEntity(MomentMessageEntity.RevData.class);

                    List<MomentMessage> momentMessages = revData.getData();
                    if (momentMessages != null && momentMessages.size() > 0) {
                        // The cursor moves only on a non-empty page, so an empty page leaves it
                        // where it was.
                        maxcommentid = momentMessages.get(momentMessages.size() - 1).getAtcomment().getId();
                    }
                    // A refresh clears the old items and turns loading back on after an earlier
                    // end-of-data state.
                    if (!isLoadMore) {
                        adapter.clear();
                        messageList.setContinuePullLoad(true);
                        messageList.setPullLoadEnable(true);
                    }
                    if (momentMessages != null) {
                        adapter.addCollection(momentMessages);
                        adapter.notifyDataSetChanged();
                    }
                    // For a short page with pagesize 10: a first page of 4 makes the list equal to
                    // the page, so pull-load is turned off; 4 more after 10 makes 14, so the
                    // no-more-data text shows instead.
                    if (momentMessages != null && momentMessages.size() < pagesize) {
                        if(adapter.getList().size() != 0 && adapter.getList().size() != momentMessages.size()) {
                            if (isAdded()) {
                                messageList.setContinuePullLoad(false);
                               messageList.setFooterHoverText(context.getString(R.string.no_more_data));
                            }
                        }else if(adapter.getList().size() != 0 && adapter.getList().size() == momentMessages.size()){
                            messageList.setPullLoadEnable(false);
                        }

                    }
                } else {
                    loadingView.showErrorView();
                    messageList.stopRefresh();
                    messageList.stopLoadMore();
                    // Returning early keeps the empty-view check below from replacing the error
                    // view.
                    return;
                }
                if (isVisible()) {
                    if (loadingView.isShowing())
                        loadingView.dismiss();
                    messageList.stopRefresh();
                    messageList.stopLoadMore();
                }
                // After a successful load with no items, the empty view with the no-message text
                // replaces the loading view.
                if(adapter.getList()!=null && adapter.getList().size() == 0 && isAdded()) {
                    loadingView.showEmptyView(getResources().getString(R.string.no_message));
                }
            }

            @Override
            public void onFailure(BaseException e) {
                loadingView.showErrorView();
                messageList.stopRefresh();
                messageList.stopLoadMore();
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        messageList = (XListView) getViewById(R.id.message_list);
        loadingView = getViewById(R.id.loading_view);

        messageList.setDivider(null);
        messageList.setPullLoadEnable(true);
        messageList.setPullRefreshEnable(true);
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor first makes the request return the newest page, which then replaces
        // the list.
        maxcommentid = 0;
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        loadData(true);
    }

    @Override
    public void onLoadingViewClick(int type) {
        // Only type 1 retries, and it continues from the current cursor; a zero cursor reloads the
        // first page.
        if(type == 1) {
            loadingView.showProgress();
            // A nonzero cursor continues by appending; a zero cursor reloads the first page with a
            // clear.
            loadData(maxcommentid != 0);
        }
    }


    public void onEventMainThread(Event.RefreshListEvent event){
        if(event.getType() == Event.RefreshListEvent.REFRESH_MOMENT_MESSAGE)
            if (adapter.getList() != null && adapter.getList().size() == 0 || SharePreferenceUtils.getValue(getActivity(), "article_comment", Integer.class) != 0) {
                onRefresh();
            }

    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown, matching the registration in getContentView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
