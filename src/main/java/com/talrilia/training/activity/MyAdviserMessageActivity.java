/*
 * Shows adviser messages for the current user (uid "0" when nobody is logged in) in a paged
 * pull-to-refresh list, and opens an opinion or plan detail screen when a message is tapped.
 * initData relies on the list and loading views bound in initView, wires the listeners and starts
 * the first load. Every load goes through loadData, which sends lastTime as a cursor: it is reset
 * to "0" for a fresh load and moved to the time of the last message received, so a load-more
 * continues after the rows already shown. The success callback uses the page size and the adapter
 * size to decide whether the footer keeps offering more pages.
 */
package com.talrilia.training.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.training.R;
import com.talrilia.training.adapter.MyAdviserMessageAdapter;
import com.talrilia.training.bean.MyAdviserMessageBean;
import com.talrilia.training.bean.MyAdviserMessageEntity;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.TopBar;
import com.talrilia.training.widget.XListView;

import java.util.List;

public class MyAdviserMessageActivity extends BaseTrainingActivity implements View.OnClickListener, LoadingView.OnLoadingViewClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private MyAdviserMessageAdapter adapter;
    /**
     * Holds only the most recent page received, not everything shown; the adapter keeps the
     * accumulated rows.
     */
    private List<MyAdviserMessageBean> entities;
    /**
     * Paging cursor sent with each request; refresh and retry put it back to "0" to start over.
     */
    private String lastTime = "0";
    /**
     * A page shorter than this is taken as the last page.
     */
    private final int pageSize = 20;

    @Bind(R.id.list_adviser_message)
    XListView mAdviserMessageList;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.topbar)
    TopBar mTopbar;

    @Override
    protected void initView() {
        // Fills the @Bind fields through the generated binder, so it must come before mTopbar is
        // used below.
        ButterKnife.bind(this);
        mTopbar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick() {

            }
        });
    }

    @Override
    protected void initData() {
        adapter = new MyAdviserMessageAdapter(this);
        mAdviserMessageList.setAdapter(adapter);
        mAdviserMessageList.setDivider(null);
        mAdviserMessageList.setPullLoadEnable(true);
        mAdviserMessageList.setPullRefreshEnable(true);
        mAdviserMessageList.setXListViewListener(this);
        mLoadingView.setOnLoadingViewClickListener(this);
        mAdviserMessageList.setOnItemClickListener(this);
        loadData(false);
    }

    /**
     * With isLoadMore false the adapter content is replaced; with true the new page is appended.
     */
    private void loadData(final boolean isLoadMore) {
        String uid = "0";
        if (HeContext.getInstance().isLogin()) {
            uid = HeContext.getInstance().getCurrentUserInfo().getUserId();
        }
        TrainingApi.getInstance().getMyAdviserMessage(uid, pageSize, lastTime, new ResultCallback<MyAdviserMessageEntity>() {
            @Override
            public void onSuccess(MyAdviserMessageEntity resultEntity) {
                if (resultEntity != null) {
                    entities = resultEntity.getMessages();
                    if (entities != null && entities.size() > 0) {
                        // Advances the cursor to the last message of this page, e.g. after a page
                        // of 20 messages it holds the 20th message's time.
                        lastTime = entities.get(entities.size() - 1).getTime();
                    }
                    // A fresh load clears the rows and re-enables paging, undoing any end-of-list
                    // state left by an earlier load.
                    if (!isLoadMore) {
                        adapter.clear();
                        mAdviserMessageList.setContinuePullLoad(true);
                        mAdviserMessageList.setPullLoadEnable(true);
                    }
                    if (entities != null) {
                        adapter.addCollection(entities);
                        adapter.notifyDataSetChanged();
                    }
                    if (mLoadingView.isShowing()) {
                        mLoadingView.dismiss();
                    }
                    mAdviserMessageList.stopRefresh();
                    mAdviserMessageList.stopLoadMore();

                    // An empty adapter after this page shows the no-message empty view in place of
                    // the list.
                    if (adapter.getList() != null && adapter.getList().size() == 0) {
                        mLoadingView.showEmptyView(getResources().getString(
                                R.string.no_message));
                    }
                    // Worked case with pageSize 20: a load-more returning 5 rows after 20 gives
                    // adapter size 25, not 5, so the footer stays but stops loading and shows the
                    // no-more text. A first page of 5 gives adapter size 5, equal to the page
                    // size, so load-more is switched off entirely.
                    if (entities != null && entities.size() < pageSize) {
                        if (adapter.getList().size() != 0
                                && adapter.getList().size() != entities.size()) {
                            mAdviserMessageList.setContinuePullLoad(false);
                            mAdviserMessageList.setFooterHoverText(getString(R.string.no_more_data));
                        } else if (adapter.getList().size() != 0
                                && adapter.getList().size() == entities.size()) {
                            mAdviserMessageList.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // A null result is treated as an error even when rows are already shown.
                    mLoadingView.showErrorView();
                }

            }

            @Override
            public void onFailure(BaseException e) {
                mAdviserMessageList.stopRefresh();
                mAdviserMessageList.stopLoadMore();
                // The error view replaces the list only when nothing is displayed, so a failed
                // load-more keeps the existing rows visible.
                if (adapter.getList() == null || adapter.getList().size() == 0) {
                    mLoadingView.showErrorView();
                }
                // onRefresh has already reset lastTime to "0"; after a failed refresh this
                // restores it from the last row still shown, so a later load-more continues after
                // those rows.
                if (!isLoadMore && adapter.getList() != null && adapter.getList().size() > 0) {
                    lastTime = adapter.getList().get(adapter.getList().size() - 1).getTime();
                }
                e.printStackTrace();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_adviser_message;
    }


    @Override
    public void onRefresh() {
        // Refresh starts over from the first page.
        lastTime = "0";
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        loadData(true);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLoadingViewClick(int type) {
        // Only type 1 reacts: it shows progress and reloads from the first page.
        switch (type) {
            case 1:
                lastTime = "0";
                mLoadingView.showProgress();
                loadData(false);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is fetched through the parent's adapter, which matches the position the list
        // reports. The instanceof check skips null and anything that is not a message.
        Object object = parent.getAdapter().getItem(position);
        if(object != null && object instanceof MyAdviserMessageBean ){
            MyAdviserMessageBean item = (MyAdviserMessageBean) object;
            String type = item.getType();
            String opinionId = item.getContent_id();
            // Opinion types open OpinionDetailActivity with the content id. Plan types pass the
            // consultant id and content id parsed as longs. Any other type does nothing.
            if("public_opinion".equals(type) || "private_opinion".equals(type)  ){
                Intent detailIntent = new Intent(MyAdviserMessageActivity.this, OpinionDetailActivity.class);
                detailIntent.putExtra("opinionId", opinionId);
                startActivity(detailIntent);
            }else if("a_plan_follow".equals(type)||
                    "a_plan".equals(type)){
                RadarDetailActivity.toPlanDetailActivity(this, Long.parseLong(item.getConsultant_id()), Long.parseLong(opinionId),"2");
            }
        }
    }
}
