/*
 * Shows one teacher's moments as a paged list, under a header with the teacher's portrait, name
 * and fan count. The teacher ID comes from the launch extra or, when the activity is opened by a
 * URI, from its teacherId query parameter. initData creates the adapter and starts the first load.
 * Pull-to-refresh and load-more both go through loadData, which asks TrainingApi for up to
 * MAX_COUNT articles from a starting article ID. The isLoading flag allows one request at a time,
 * and mData mirrors what the adapter shows.
 */
package com.talrilia.training.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.base.BaseActivity;
import com.talrilia.base.exception.BaseException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
import com.talrilia.training.adapter.ProfileMomentsAdapter;
import com.talrilia.training.bean.Article;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.bean.Teacher;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.widget.TopBar;
import com.talrilia.training.widget.XListView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileMomentsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private final static String TAG = ProfileMomentsActivity.class.getSimpleName();
    /**
     * Page size for each request; a page shorter than this is taken as the end of the list.
     */
    private final static int MAX_COUNT = 20;
    private XListView mListView;
    private TopBar topBar;
    private ImageView profilePortrait;
    private TextView profileName;
    private TextView fansCount;

    private String teacherId;
    /**
     * Articles currently shown: cleared and refilled on a first load or refresh, appended to on
     * load more.
     */
    private List<Article> mData;
    private ProfileMomentsAdapter mAdapter;
    private Teacher mTeacher;
    /**
     * True while a request is outstanding. It is set in loadData and cleared on every callback
     * path, so a pull that arrives meanwhile is dropped rather than queued.
     */
    private boolean isLoading;
    /**
     * Set from the from_push extra; it decides both the push-click analytics event and what back
     * does.
     */
    private boolean fromPush;

    @Override
    protected int getContentView() {
        return R.layout.activity_profile_moments;
    }

    @Override
    protected void initView() {
        mListView = (XListView) getViewById(R.id.profile_listView);
        topBar = (TopBar) getViewById(R.id.top_bar);
        // The header is inflated on its own and added to the list, so its views are found through
        // topView rather than getViewById.
        View topView = LayoutInflater.from(this).inflate(R.layout.activity_profile_moments_header, null);
        profilePortrait = (ImageView)topView.findViewById(R.id.profile_portrait);
        profileName = (TextView)topView.findViewById(R.id.profile_name);
        fansCount = (TextView)topView.findViewById(R.id.fans_count);
        mListView.addHeaderView(topView);
        mListView.setFooterViewBackColor(getResources().getColor(R.color.color_f5f5f5));
        initListener();
    }

    public void initListener() {
        // Both pull directions start enabled; the first load later turns load-more on or off by
        // page size.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        profilePortrait.setOnClickListener(this);
        profileName.setOnClickListener(this);
        fansCount.setOnClickListener(this);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void onLeftViewClick() {
                ProfileMomentsActivity.this.onBackPressed();
            }

            @Override
            public void onRightViewClick() {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose adapter item is an Article open the detail screen; other rows
                // are ignored. Each open logs an analytics event tagged with the my_listfeeds
                // page, then starts MomentDetailActivity with the article ID and author ID.
                if(parent != null){
                    Object object = parent.getAdapter().getItem(position);
                    if(object != null && object instanceof Article){
                        HashMap<String,String> dataOpinionDetail = new HashMap<>();
                        dataOpinionDetail.put("PAGE", "my_listfeeds");
                        MobclickAgent.onEvent(ProfileMomentsActivity.this, "id_scan_point", dataOpinionDetail);
                        Article article = (Article)object;
                        Intent intent = MomentDetailActivity.getStartIntent(ProfileMomentsActivity.this, article.getId(), article.getUserID());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        mData = new ArrayList<>();
        // The extra gives the default teacher ID; a launch URI below replaces it.
        teacherId = getIntent().getStringExtra("teacherId");
        fromPush = getIntent().getBooleanExtra("from_push", false);
        if (fromPush) {
            MobclickAgent.onEvent(this, "id_push_click");
        }

        // For URI launches the teacherId query parameter is required: without it a toast is shown
        // and the activity finishes before anything loads. Surrounding whitespace is trimmed. An
        // exception while reading the query, such as on a non-hierarchical URI, is swallowed and
        // leaves the extra's value in place.
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            try {
                if(uri.getQueryParameter("teacherId") == null){
                    HToast.longToast(this,R.string.url_error);
                    this.finish();
                    return;
                }
                teacherId = uri.getQueryParameter("teacherId").trim();
            } catch (Exception e) {
            }
        }
        // The adapter must exist before loadData runs, because load more reads its last article
        // ID.
        mAdapter = new ProfileMomentsAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.showLoadMoreProgress();
        loadData(false);
    }

    private void loadData(boolean isLoadMore) {
        // Nothing is requested without a teacher ID or while another request is still running.
        if(TextUtils.isEmpty(teacherId) || isLoading)
            return;
        isLoading = true;
        // minid 0 asks for the first page. On load more it is the adapter's last article ID, so if
        // the last shown article has ID 5123, the next request passes 5123.
        long minid = 0;
        if(isLoadMore){
            minid = mAdapter.getLastArticleID();
        }
        TrainingApi.getInstance().getProfileMoments(teacherId,minid,0, MAX_COUNT, new DefaultResultCallback() {
            @Override
            public void onFailure(BaseException e) {
                // Views are touched only while the activity is not finishing, but isLoading is
                // reset either way. Only an InternalException produces a toast: code -1 shows the
                // exception's own text and any other code shows the generic internal-error string.
                // Other failures only stop the refresh and load-more indicators.
                if (!isFinishing()) {
                    String errorStr = null;
                    if (e instanceof InternalException) {
                        if (((InternalException) e).getCode() == -1) {
                            errorStr = e.toString();
                        } else {
                            errorStr = getString(R.string.error_internal_abnormal);
                        }
                    }
                    if (errorStr != null) {
                        HToast.shortToast(ProfileMomentsActivity.this, errorStr);
                    }
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                }
                isLoading = false;
            }

            @Override
            public void onSuccess(ResultEntity entity) {
                // A null entity or a non-zero status counts as no data. On a first load or refresh
                // with an entity, the adapter is reset to the existing mData with the server time,
                // so earlier items stay visible.
                if (entity == null || entity.getStatus() != 0) {
                    if (!isLoadMore && entity != null) {
                        mAdapter.setArticleList(mData,entity.getServerTime());
                    }
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    isLoading = false;
                    return;
                }
                List<Article> articles = entity.getEntityList(Article.class);
                // Teacher details are read only on a first load or refresh, and they fill the
                // header and the top bar title. The portrait is loaded only when its URL is
                // non-empty, with the default portrait as placeholder and on error.
                if(!isLoadMore){
                    mTeacher = entity.getEntity(Teacher.class);
                    if(mTeacher != null){
                        if(!TextUtils.isEmpty(mTeacher.getTeacherPortrait())){
                            Picasso.with(ProfileMomentsActivity.this).load(mTeacher.getTeacherPortrait())
                                    .placeholder(R.mipmap.default_potrait).error(R.mipmap.default_potrait).into(profilePortrait);
                        }
                        profileName.setText(mTeacher.getTeacherName());
                        topBar.setTitle(mTeacher.getTeacherName());
                        fansCount.setText(getResources().getString(R.string.fans_count)+mTeacher.getFansCount());
                    }
                }
                // Load more appends a page only if it is non-empty. A refresh replaces mData
                // wholesale, leaving it empty when the list is null, and hands the whole list to
                // the adapter.
                if (isLoadMore) {
                    if (articles != null && !articles.isEmpty()) {
                        mData.addAll(articles);
                        mAdapter.addArticleList(articles,entity.getServerTime());
                    }
                } else {
                    mData.clear();
                    if (articles != null) {
                        mData.addAll(articles);
                    }
                    mAdapter.setArticleList(mData,entity.getServerTime());
                }
                // Footer state follows page size. On load more, 20 or more articles keep pulling
                // on, while 7 stop it and show the no-more-data text. On a first load, no articles
                // shows the empty-page text, 7 articles turn load-more off entirely, and 20 turn
                // it back on; a refresh after an earlier short page depends on that last case.
                if(isLoadMore){
                    if(articles != null && articles.size() >= MAX_COUNT){
                        mListView.setContinuePullLoad(true);
                    }else{
                        mListView.setContinuePullLoad(false);
                        mListView.setFooterHoverText(getString(R.string.no_more_data));
                    }
                }else {
                    if (mData.isEmpty()) {
                        mListView.setFooterHoverText(getString(R.string.profile_moments_empty_page));
                    }else if(mData.size() < MAX_COUNT){
                        mListView.setContinuePullLoad(false);
                        mListView.setPullLoadEnable(false);
                    }else {
                        mListView.setContinuePullLoad(true);
                        mListView.setPullLoadEnable(true);
                    }
                }
                // Both indicators are stopped whichever pull started the request, and isLoading is
                // cleared last so the next pull can start.
                mListView.stopRefresh();
                mListView.stopLoadMore();
                isLoading = false;
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadData(true);
    }

    @Override
    public void onRefresh() {
        // Clears footer text left by an earlier empty or end-of-list result before the first page
        // is reloaded.
        mListView.setFooterHoverText(null);
        loadData(false);
    }

    @Override
    public void onClick(View v) {
        // Portrait and name open the full profile when a teacher ID is known; other clicks do
        // nothing here.
        switch (v.getId()){
            case R.id.profile_portrait:
            case R.id.profile_name:
                if(!TextUtils.isEmpty(teacherId)){
                    ProfileActivity.toProfileActivity(this, teacherId);
                }
                break;
        }
    }

    /**
     * Starts this screen for a teacher ID through the same extra that initData reads.
     */
    public static void toProfileMomentsActivity(Context context,String teacherId){
        Intent intent = new Intent(context, ProfileMomentsActivity.class);
        intent.putExtra("teacherId",teacherId);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
		// When opened from a push and this is the task's only activity, MainActivity is started
		// first, so going back lands on it instead of closing the task.
		if(fromPush){
			if(isTaskRoot()){
				startActivity(new Intent(this,MainActivity.class));
			}
		}
        super.onBackPressed();
    }
}
