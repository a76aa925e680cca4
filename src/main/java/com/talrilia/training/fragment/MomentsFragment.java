/*
 * Shows a pull-to-refresh, paged list of articles loaded through TrainingApi.getHomeArticle, with
 * a header view and follow buttons that the server's isHome flag switches on or off. Pull
 * gestures, loading-view retries, refresh() and login or logout events all go through loadData,
 * and the mIsLoading flag keeps it to one request at a time. mArticleList is a fragment field, so
 * when initData finds it filled it refills the adapter without a request. Follow events update the
 * adapter in place, and onActivityResult passes sign-in results to the social SDK's SSO handler.
 */
package com.talrilia.training.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
import com.talrilia.training.activity.MomentDetailActivity;
import com.talrilia.training.adapter.MomentsAdapter;
import com.talrilia.training.bean.Article;
import com.talrilia.training.bean.HomeMomentsEntity;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.SharedManager;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.play.PlayHistoryList;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.PlayFlagView;
import com.talrilia.training.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：
 *      已关注的文章列表（大家都在说）和未关注的文章列表（热门文章）的显示。
 *
 */
public class MomentsFragment extends BaseTrainingFragment implements XListView.IXListViewListener,LoadingView.OnLoadingViewClickListener{
    /**
     * Page size sent with each request; a load-more page shorter than this is taken as the end of
     * the data.
     */
    public static final int MAX_COUNT = 10;
    private List<Article> mArticleList;
    private XListView mListView;
    /**
     * Set before a request and cleared at the start of both callbacks; while it is true, loadData
     * and refresh do nothing.
     */
    private boolean mIsLoading;
    private LoadingView mLoadingView;

    private MomentsAdapter mAdapter;

    private PlayFlagView mPlayFlag;
    private TextView mUpdateTip;
    private AlphaAnimation mTipOut;
    /**
     * The %d is filled with the server's new-item count, e.g. 3 gives the text with 3 in it.
     */
    String TIP = "更新%d条财圈观点";
    private View mHeaderView;
    /**
     * isHome flag of the last successful response, reused by load-more requests so later pages
     * come from the same mode as the first.
     */
    private boolean mIsHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes the onEventMainThread handlers live; onDestroy unregisters so the bus
        // stops calling this fragment.
        EventBus.getDefault().register(this);
        // Fade from full opacity to invisible over one second, shared by both update-tip texts.
        mTipOut = new AlphaAnimation(1, 0);
        mTipOut.setDuration(1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_moments, null);
        // The header's tag records whether it is in the list: 0 when added, null when removed, so
        // onSuccess never adds it twice.
        mHeaderView = inflater.inflate(R.layout.view_moments_header,null);
        return view;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        mAdapter = new MomentsAdapter(getActivity());
        mListView.addHeaderView(mHeaderView);
        mHeaderView.setTag(0);
        mListView.setAdapter(mAdapter);

        // Null until the first successful load; after that the kept articles are shown at once.
        if(mArticleList == null){
            mLoadingView.showProgress();
            loadData(false);
        }else{
            mLoadingView.dismiss();
            mAdapter.setArticleList(mArticleList);
        }
    }


    /**
     * Follow changes made elsewhere update the matching rows; the isAdded check skips fragments
     * that are detached.
     */
    public void onEventMainThread(Event.FollowEvent event){
        if(isAdded()){
            mAdapter.updateFollowState(event.getTeacherID(),event.isFollow());
        }
    }

    /**
     * Load-more asks for the page after the adapter's last id and reuses mIsHome; a first-page
     * load sends maxID 0 and isHome true when logged out, false when logged in.
     */
    private void loadData(final boolean isLoadMore) {
        if (!mIsLoading) {
            mIsLoading = true;
            long maxID = 0;
            boolean isHome = mIsHome;
            if(isLoadMore){
                maxID = mAdapter.getLastID();
            }else{
                maxID = 0;
                if(!HeContext.getInstance().isLogin()){
                    isHome = true;
                }else{
                    isHome = false;
                }
            }

            // Both callbacks clear mIsLoading before checking isAdded, so a reply that arrives
            // after detaching still lets later loads run.
            TrainingApi.getInstance().getHomeArticle(maxID, 0, MAX_COUNT,isHome,new DefaultResultCallback() {

                @Override
                public void onFailure(BaseException error) {
                    mIsLoading = false;

                    if(isAdded()){
                        String msg = null;
                        // Only an InternalException gives a toast: code -1 shows the exception's
                        // text, other codes a generic message; other errors show no toast.
                        if (error instanceof InternalException) {
                            InternalException e = (InternalException) error;
                            if (e.getCode() == -1) {
                                msg = error.toString();
                            } else {
                                msg = context.getString(R.string.error_internal_abnormal);
                            }
                        }
                        // The full error view is used only when the list is empty; with items on
                        // screen the old items stay and only the list indicators stop.
                        if (mLoadingView.isShowing() && mAdapter.getCount() == 0) {
                            mLoadingView.showErrorView();
                        }
                        if (msg != null)
                            HToast.shortToast(context, msg);
                        mListView.stopRefresh();
                        mListView.stopLoadMore();

                    }


                }

                @Override
                public void onSuccess(ResultEntity articleResultEntity) {
                    mIsLoading = false;
                    if(isAdded()){
                        // A null result, a nonzero status or a missing list counts as failure: the
                        // error view if nothing is shown, otherwise the current items stay.
                        if (articleResultEntity == null || articleResultEntity.getStatus() != 0 || (articleResultEntity.getEntityList(Article.class) == null)) {
                            if(mAdapter.getCount() == 0)
                                mLoadingView.showErrorView();
                            else
                                mLoadingView.dismiss();
                        } else {
                            // The cast needs this API's successful results to be
                            // HomeMomentsEntity; any other type throws ClassCastException.
                            HomeMomentsEntity homeEntity = (HomeMomentsEntity)articleResultEntity;
                            List<Article> articleList = homeEntity.getEntityList(Article.class);
                            boolean isHome = homeEntity.getIsHome() == 1;
                            mAdapter.showFollowBtn(isHome);

                            // A response with isHome 0 removes the header; a home response adds it
                            // back only when the tag shows it is absent.
                            if(!isHome){
                                mHeaderView.setTag(null);
                                mListView.removeHeaderView(mHeaderView);
                            }else if(mHeaderView.getTag() == null){
                                mHeaderView.setTag(0);
                                mListView.addHeaderView(mHeaderView);
                            }

                            if(mArticleList == null){
                                mArticleList = new ArrayList<>();
                            }
                            // A short page, e.g. 6 items with MAX_COUNT 10, stops further
                            // pull-load and shows the no-more-data text.
                            if(isLoadMore){
                                if (articleList.size() < MAX_COUNT) {
                                    mListView.setContinuePullLoad(false);
                                    mListView.setFooterHoverText(context.getString(R.string.no_more_data));
                                }
                                mArticleList.addAll(articleList);
                                mAdapter.addArticleList(articleList);

                            }else{
                                if(mIsHome && mAdapter.getFollowList().size()>0){
                                    mArticleList.clear();
                                }
                                // The tip shows on each first-page success, with the count or with
                                // the no-new-moments text when the count is 0 or less.
                                showUpdateTip(homeEntity.getNewCount());
                                // An empty first page leaves the adapter as it was; a non-empty
                                // one replaces everything and turns pull-load back on after an
                                // earlier short page.
                                if (articleList.size() > 0) {
                                    mListView.setContinuePullLoad(true);
                                    mArticleList.clear();
                                    mArticleList.addAll(articleList);
                                    mAdapter.setArticleList(mArticleList);
                                }
                                EventBus.getDefault().post(new Event.DelMomentMassageEvent(0));
                            }
                            if(mAdapter.getCount() == 0){
                                mLoadingView.showEmptyView();
                            }else{
                                mLoadingView.dismiss();
                            }
                            // Saved only after the list is updated, so the next load-more uses the
                            // mode this page came from.
                            mIsHome = isHome;
                        }
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                    }
                }

            });
        }
    }

    /**
     * Counts the leading articles whose id is greater than lastID.
     */
    private int getNewestCount(List<Article> list,long lastID){
        // Needs the list ordered newest first, e.g. ids 9, 8, 5 with lastID 8 give 1; lastID 0
        // counts the whole list, and an empty list gives 0.
        int count = list.size();
        if(lastID == 0 && count > 0)
            return count;
        for (int i = 0; i < count; i++) {
            if(list.get(i).getId() <= lastID)
                return i;
        }
        return count;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mListView = (XListView) view.findViewById(R.id.list_view);
        mLoadingView = getViewById(R.id.loading_view);
        mPlayFlag = (PlayFlagView)view.findViewById(R.id.play_flag_view);
        mUpdateTip = (TextView)view.findViewById(R.id.update_count_tip);

        mListView.setDividerHeight(0);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        // Opens the detail screen for the last played audio item; with no play history, a tap does
        // nothing.
        mPlayFlag.setOnPlayFlagClickListener(new PlayFlagView.OnPlayFlagClickListener() {
            @Override
            public void onPlayFlagClick() {
                PlayHistoryList.AudioItem item = PlayHistoryList.getInstance().getLastAudioItem();
                if (item != null) {
                    MobclickAgent.onEvent(context,"id_history_click");
                    Intent intent = MomentDetailActivity.getStartIntent(getActivity(),item.getArticleID(),item.getUID());
                    getActivity().startActivity(intent);
                }
            }
        });
        mLoadingView.setOnLoadingViewClickListener(this);
    }

    @Override
    public void onLoadingViewClick(int type) {
        // Types 0 and 1 both show progress and reload the first page; other types are ignored.
        switch (type){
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

    public void refresh() {
        // Ignored while detached or loading; an empty list uses the full-screen progress,
        // otherwise the list's own refresh indicator, scrolled to the top.
        if (isAdded() && !mIsLoading) {
            if (mAdapter.getCount() == 0) {
                mLoadingView.showProgress();
                loadData(false);
            } else {
                mListView.showRefreshProgress();
                mListView.setSelection(0);
                loadData(false);
            }
        }

    }

    private void showUpdateTip(int count){
        // Either text stays up for 500 ms, then the fade starts and the view is set to GONE in the
        // same step.
        if(count > 0){
            mUpdateTip.setVisibility(View.VISIBLE);
            mUpdateTip.setText(String.format(TIP,count));
            mUpdateTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mUpdateTip.startAnimation(mTipOut);
                    mUpdateTip.setVisibility(View.GONE);
                }
            }, 500);
        }
        else{
            mUpdateTip.setVisibility(View.VISIBLE);
            mUpdateTip.setText(R.string.no_new_moments);
            mUpdateTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mUpdateTip.startAnimation(mTipOut);
                    mUpdateTip.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    @Override
    public void onLoadMore() {
       // XListView calls this at the bottom of the list; a call during a load is dropped by the
       // mIsLoading check.
       loadData(true);
    }

    @Override
    public void onRefresh() {
       loadData(false);
    }


    /**
     * Login and logout both drop the kept items and reload the first page, whose isHome now
     * follows the new login state.
     */
    public void onEventMainThread(Event.LoginSuccessEvent event){
        if (mArticleList != null){
            mArticleList.clear();
            mAdapter.clear();
        }
        mLoadingView.showProgress();
        loadData(false);
    }

    public void onEventMainThread(Event.LogoutEvent event){
        if (mArticleList != null){
            mArticleList.clear();
            mAdapter.clear();
        }
        mLoadingView.showProgress();
        loadData(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The SSO handler is found by request code; with no handler for that code, the result is
        // ignored.
        SharedManager mSharedManager = SharedManager.newInstance(getActivity());
        if (mSharedManager != null) {
            UMSsoHandler ssoHandler = mSharedManager.getmController().getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }

    }



}
