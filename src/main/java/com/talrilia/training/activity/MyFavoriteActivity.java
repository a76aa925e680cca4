/*
 * Lists the user's favorite articles with pull-to-refresh and load-more, requesting ten at a time.
 * loadData requests a page starting at maxTime. After each successful non-empty load, maxTime
 * becomes the update timestamp of the last article the adapter holds, and a refresh resets it to
 * 0. A fresh load replaces the adapter list while a load-more appends to it, and stopLoad ends
 * both list animations and stamps the refresh time. The loading view starts with a progress
 * indicator and switches to an error or empty view as results arrive.
 */
package com.talrilia.training.activity;

import android.content.Context;
import android.text.format.Time;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
import com.talrilia.training.adapter.MyFavoriteListAdapter;
import com.talrilia.training.bean.Article;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;

import java.util.List;

/**
 * 我的收藏
 */
public class MyFavoriteActivity extends BaseTrainingActivity implements
        View.OnClickListener, XListView.IXListViewListener,
        LoadingView.OnLoadingViewClickListener {

    private RelativeLayout back;
    private TextView title;
    private XListView xListView;
    private LoadingView mLoadingView;
    private Context context;
    private MyFavoriteListAdapter mAdapter;
    /**
     * Paging cursor passed to getMyFavorite; 0 on the first load and after a refresh.
     */
    private long maxTime = 0;
    /**
     * Number of articles requested per page.
     */
    private int count = 10;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_favorite;
    }

    @Override
    protected void initView() {
        back = getViewById(R.id.back);
        title = getViewById(R.id.top_title);
        xListView = getViewById(R.id.my_favorite_xlistview);
        mLoadingView = getViewById(R.id.my_favorite_loading_view);
    }

    @Override
    protected void initData() {
        maxTime = 0;
        context = this;
        title.setText(this.getResources().getString(R.string.item_my_favorite));
        back.setVisibility(View.VISIBLE);

        mAdapter = new MyFavoriteListAdapter(context);
        xListView.setAdapter(mAdapter);
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);
        setOnclick();
        mLoadingView.setOnLoadingViewClickListener(this);
        // Progress is shown before the first request so that the callbacks' isShowing checks see
        // the loading view and can switch it to an error or empty view.
        mLoadingView.showProgress();

        loadData(false);

    }

    public void setOnclick() {
        back.setOnClickListener(this);
    }

    private void loadData(final boolean isLoadMore) {
        TrainingApi.getInstance().getMyFavorite(maxTime, count, new DefaultResultCallback() {
            @Override
            public void onFailure(BaseException e) {
                // Only an InternalException produces a toast: code -1 shows the exception's own
                // text and any other code shows a generic message. Other exception types show no
                // toast.
                String msg = null;
                if (e instanceof InternalException) {
                    if (((InternalException) e).getCode() == -1) {
                        msg = e.toString();
                    } else {
                        msg = context.getString(R.string.error_internal_abnormal);
                    }
                }
                if (msg != null) {
                    HToast.shortToast(context, msg);
                }
                // The error view replaces only a loading view that is still showing, so rows
                // already listed stay visible after a failed load-more.
                if (mLoadingView.isShowing()) {
                    mLoadingView.showErrorView();
                }
                // After a failed refresh (onRefresh zeroed maxTime), the cursor is restored from
                // the adapter's last article so that paging continues from the rows shown.
                if (!isLoadMore && mAdapter.getLastItem() != null) {
                    maxTime = mAdapter.getLastItem().getUpdateTimeStamp();
                }
                xListView.stopLoadMore();
                xListView.stopRefresh();
            }

            @Override
            public void onSuccess(ResultEntity articleResultEntity) {
                // A result counts only if it is non-null, has status 0 and has a non-null article
                // list; anything else falls to the else branch.
                if (articleResultEntity != null && articleResultEntity.getStatus() == 0 && articleResultEntity.getEntityList(Article.class) != null) {
                    List<Article> list = articleResultEntity.getEntityList(Article.class);
                    // An empty page stops load-more and shows the no-more text. Any non-empty page
                    // re-enables it, even one shorter than count.
                    if (list.size() == 0) {
                        xListView.setContinuePullLoad(false);
                        xListView.setFooterHoverText(context.getString(R.string.no_more_data));
                    } else {
                        xListView.setContinuePullLoad(true);
                        xListView.setFooterHoverText(context.getString(R.string.xlistview_footer_hint_normal));
                    }
                    if (isLoadMore) {
                        mAdapter.addMyFavoriteList(list);
                    } else {
                        mAdapter.setMyFavoriteList(list);
                    }
                    // When the adapter is non-empty the cursor comes from its last item, so after
                    // an append it is the timestamp of the last article in the whole list, not
                    // just this page.
                    if (mAdapter.getCount() < 1) {
                        mLoadingView.showEmptyView(context.getResources().
                                getString(R.string.my_favorite_empty));
                    } else {
                        mLoadingView.dismiss();
                        Article article = mAdapter.getLastItem();
                        if (article != null) {
                            maxTime = article.getUpdateTimeStamp();

                        } else {
                            maxTime = 0;
                        }
                    }
                } else {
                    // Shown only while the loading view is still up, so a bad load-more response
                    // leaves the list as it was.
                    if (mLoadingView.isShowing()) {
                        mLoadingView.showEmptyView(context.getResources().
                                getString(R.string.my_favorite_empty));
                    }
                }
                stopLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    /**
     * Ends both list animations and sets the refresh label. Time.month counts from 0, hence the
     * +1. Fields are not zero-padded, so 9:05 appears as 9:5.
     */
    public void stopLoad() {
        xListView.stopLoadMore();
        xListView.stopRefresh();
        Time nowTime = new Time();
        nowTime.setToNow();
        xListView.setRefreshTime(nowTime.year + "-" + (nowTime.month + 1) + "-"
                + nowTime.monthDay + " " + nowTime.hour + ":" + nowTime.minute);
    }

    @Override
    public void onRefresh() {
        maxTime = 0;
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        loadData(true);
    }

    @Override
    public void onLoadingViewClick(int type) {
        // Types 0 and 1 behave alike: they show progress and reload with the current maxTime,
        // which is not reset here.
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

}
