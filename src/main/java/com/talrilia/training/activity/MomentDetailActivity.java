/*
 * Shows one post with its author, HTML text, images, audio and like/favorite controls as the list
 * header, with its comments paged below, and lets the user post, reply to, report and delete
 * comments and toggle favorite. The post and teacher IDs come from intent extras, or from a
 * view-URI's query, which overrides them. The post and the first comment page are requested one
 * after the other, and whichever finishes last hides the loading view, via the articleDataDone and
 * commentDataDone flags. CommentActionEvent from EventBus sets actionComment and isEditForReply,
 * which the send, report and delete paths then read. Once articleStatus is 2, these actions are
 * refused with a toast.
 */
package com.talrilia.training.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
import com.talrilia.training.adapter.CommentAdapter;
import com.talrilia.training.bean.Article;
import com.talrilia.training.bean.Comment;
import com.talrilia.training.bean.CommentResponseEntity;
import com.talrilia.training.bean.CommentsEntity;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.common.CommentCallback;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.SharedManager;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.play.PlayHistoryList;
import com.talrilia.training.widget.HeAlertDialog;
import com.talrilia.training.widget.ImageLayoutView;
import com.talrilia.training.widget.LoadingDialog;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.PlayFlagView;
import com.talrilia.training.widget.PlayerView;
import com.talrilia.training.widget.PointOperationView;
import com.talrilia.training.widget.SimpleTeacherInfoView;
import com.talrilia.training.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 说说详情页，通过 articleID 和 teacherUID 获取说说
 *
 */
public class MomentDetailActivity extends BaseTrainingActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, XListView.IXListViewListener {
    /**
     * Intent extra keys for the post ID and the teacher ID, read back in loadArticleData.
     */
    public static final String ARTICLE_ID = "article_id";
    public static final String ARTICLE_UID = "article_uid";
    private static final String TAG = "MomentDetailActivity";
    /**
     * 列表组件
     */
    private XListView commentList;

    /**
     * Bottom bar holding the input and send button, hidden in initView and shown only after both
     * loads finish.
     */
    private LinearLayout commentBarLayout;
    /**
     * 列表适配器
     */
    private CommentAdapter commentAdapter;
    /**
     * 输入框
     */
    private EditText commentEditText;
    /**
     * 发送评论按钮
     */
    private Button commentSend;
    /**
     * 返回按钮
     */
    private ImageButton backButton;
    /**
     * 评论按钮
     */
    private TextView commentView;
    /**
     * 分页每页条数
     */
    private int pageSize = 10;
    /**
     * 分页请求页码
     */
    private int pageNumber = 1;
    /**
     * 文章 ID
     */
    private long articleID;
    /**
     * 老师 ID
     */
    private long articleUID;
    /**
     * 加载 Dialog
     */
    private LoadingDialog loadingDialog;
    /**
     * 收藏按钮
     */
    private CheckBox favoriteCheck;
    /**
     * 文章实体
     */
    private Article article;
    /**
     * 全部评论请求是否完成
     */
    private boolean commentDataDone;
    /**
     * 文章详情请求是否完成
     */
    private boolean articleDataDone;
    /**
     * 加载动画
     */
    private LoadingView loadingView;
    /**
     * 留言实体
     */
    private Comment actionComment;
    /**
     * 举报的弹框
     */
    private Dialog dialog;

    /**
     * True while the input is replying to actionComment rather than commenting on the post; a
     * reply sends actionComment's ID as the parent ID.
     */
    private boolean isEditForReply;

    private ImageLayoutView imageLayoutView;

    private PlayerView playerView;

    private View headerView;

    private SimpleTeacherInfoView simpleTeacherInfoView;

    private TextView textContent;
    /**
     * Like-count and comment-count row in the header; its comment count is overwritten from each
     * comment page.
     */
    private PointOperationView operationView;
    private PlayFlagView playFlagView;

    /**
     * Container of the images and player; hidden only when the post has neither audio nor images.
     */
    private View imageLayout;
    /**
     * Total comment count from the most recent comment page, not the number of comments loaded so
     * far.
     */
    private int commentCount;

    /**
     * 是否从推送进入
     */
    private boolean fromPush;
    /**
     * 评论为0 的时候，填充 emptyView 展示评论文案
     */
    private LinearLayout emptyView;
    /**
     * 0 once the post loads; 2 when the post is found deleted by any callback, after which
     * isArticleDelete and the event handler refuse further actions.
     */
    private int articleStatus;

    private ArrayList<String> imgs;


    /**
     * Builds the intent read by loadArticleData; from_push and push_type are not set here, so an
     * intent from this method counts as not coming from a push.
     */
    public static Intent getStartIntent(Context context, long articleID, long articleUID) {
        Intent intent = new Intent(context, MomentDetailActivity.class);
        intent.putExtra(ARTICLE_ID, articleID);
        intent.putExtra(ARTICLE_UID, articleUID);
        return intent;
    }

    /**
     * Binds the views and prepares the empty-comments footer in its collapsed state; listeners are
     * attached later, in initData via initListener.
     */
    @Override
    protected void initView() {
        commentList = (XListView) getViewById(R.id.comment_list);
        commentEditText = (EditText) getViewById(R.id.comment_edit_text);
        commentSend = (Button) getViewById(R.id.comment_send);
        loadingView = (LoadingView) getViewById(R.id.loading_view);
        backButton = (ImageButton) getViewById(R.id.detail_back);
        playFlagView = (PlayFlagView) getViewById(R.id.play_flag_view);
        commentBarLayout = (LinearLayout) getViewById(R.id.detail_comment);
        commentBarLayout.setVisibility(View.GONE);

        initHeaderView();
        // The footer is inflated with no parent, so it gets AbsListView layout params here, which
        // later code casts back to AbsListView.LayoutParams when it resizes the footer.
        emptyView = (LinearLayout) View.inflate(this,R.layout.view_comment_empty, null);

        // Height 0 with all children gone keeps the footer invisible until a comment page proves
        // the list empty.
        emptyView.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0));
        for (int i = 0; i < emptyView.getChildCount(); i++) {
            emptyView.getChildAt(i).setVisibility(View.GONE);
        }
        commentList.addFooterView(emptyView);
        // Stays disabled until CommentTextWatcher sees at least one character.
        commentSend.setEnabled(false);

        // Only load-more is used; onRefresh is empty, so pull-to-refresh stays off.
        commentList.setPullRefreshEnable(false);
        commentList.setPullLoadEnable(true);
        commentList.setHeaderDividersEnabled(false);
        commentList.setFooterDividersEnabled(false);
        // Created once and reused for every post; shown in startPostComment and dismissed in both
        // of its callbacks.
        loadingDialog = new LoadingDialog(this).withLoadingText("正在评论");
    }

    /**
     * Inflates the header separately so initData can add it to the list as a header view.
     */
    private void initHeaderView() {
        headerView = View.inflate(this, R.layout.header_moments_detail, null);
        simpleTeacherInfoView = (SimpleTeacherInfoView) headerView.findViewById(R.id.simple_teacher_info_view);
        textContent = (TextView) headerView.findViewById(R.id.article_content);
        imageLayoutView = (ImageLayoutView) headerView.findViewById(R.id.image_layout_view);
        imageLayout =  headerView.findViewById(R.id.image_layout);

        playerView = (PlayerView) headerView.findViewById(R.id.player_view);
        operationView = (PointOperationView) headerView.findViewById(R.id.operation_view);

        commentView = (TextView) headerView.findViewById(R.id.comment_view);
        favoriteCheck = (CheckBox) headerView.findViewById(R.id.collect_check);
        // Needed so that links in the text produced by Html.fromHtml in the post callback respond
        // to taps.
        textContent.setMovementMethod(LinkMovementMethod.getInstance());


    }

    /**
     * Must run after initView, since every step uses views bound there.
     */
    @Override
    protected void initData() {
        // Subscribes onEventMainThread to CommentActionEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        loadingView.showProgress();

        // Order matters: loadArticleData reads articleID and articleUID from the intent, and
        // loadCommentData sends those same fields as its request.
        loadArticleData();
        loadCommentData();
        favoriteCheck.setVisibility(View.VISIBLE);
        commentAdapter = new CommentAdapter(this);
        commentList.addHeaderView(headerView);
        commentList.setAdapter(commentAdapter);
        initListener();
    }

    /**
     * 加载评论数据
     */
    private void loadCommentData() {
        // Requests page pageNumber of pageSize comments; used both for the first page and for each
        // load-more from onLoadMore.
        TrainingApi.getInstance().getComments(articleID, articleUID, pageSize, pageNumber, new CommentCallback() {
            @Override
            public void onSuccess(CommentsEntity commentsEntity) {
                commentDataDone = true;
                // Success here means status 1 with a non-null comment list; anything else,
                // including a null entity, goes to onCommentLoadEnded.
                if (commentsEntity != null && commentsEntity.getStatus() == 1 && commentsEntity.getRevdata().getArticledata() != null) {
                    // The page advances only when a page of comments arrives, so each load-more
                    // asks for the next page and a page that did not arrive is asked for again.
                    pageNumber++;
                    List<Comment> comments = commentsEntity.getRevdata().getArticledata();
                    // Pages are appended, so the adapter keeps every comment loaded so far in page
                    // order.
                    commentAdapter.addCollection(comments);
                    commentAdapter.notifyDataSetChanged();
                    //根据当前 comment 的数量显示或隐藏 emptyView
                    if (commentAdapter.getList() != null && commentAdapter.getList().size() > 0) {
                        commentList.setPullLoadEnable(true);
                        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) emptyView.getLayoutParams();
                        layoutParams.height = 0;
                        emptyView.setLayoutParams(layoutParams);
                        emptyView.setVisibility(View.GONE);
                        for (int i = 0; i < emptyView.getChildCount(); i++) {
                            emptyView.getChildAt(i).setVisibility(View.GONE);
                        }
                    } else {
                        commentList.setPullLoadEnable(false);
                        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) emptyView.getLayoutParams();
                        // Expanding the footer to 600 px gives the empty-state text room below the
                        // header.
                        layoutParams.height = 600;
                        emptyView.setLayoutParams(layoutParams);
                        emptyView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < emptyView.getChildCount(); i++) {
                            emptyView.getChildAt(i).setVisibility(View.VISIBLE);
                        }
                    }
                    //本页数量不足一页时，表示已加载全部
                    if (comments.size() < pageSize) {
                        commentList.setPullLoadEnable(false);
                        // The nonzero-size check also keeps the toast away when both the page and
                        // the list are empty.
                        if ((commentAdapter.getList().size() != 0) && (commentAdapter.getList().size() != comments.size())) {
                            HToast.shortToast(MomentDetailActivity.this, "已经加载全部");
                        }
                    }
                    // Only the second of the two requests to finish passes this check; isShowing
                    // keeps later load-more pages from repeating it.
                    if (articleDataDone && commentDataDone && loadingView.isShowing()) {
                        loadingView.dismiss();
                        commentBarLayout.setVisibility(View.VISIBLE);
                    }
                    // Taken from the server's total each time, so a new page also refreshes the
                    // count shown in the header.
                    commentCount = commentsEntity.getRevdata().getCommentcount();
                    if (operationView != null) {
                        operationView.setCommentCount(commentCount);
                    }
                    // Publishes the server's total for this post so other subscribers can update
                    // their copies of the count.
                    EventBus.getDefault().post(new Event.UpdateCommentCountEvent(articleID, commentCount));
                    commentList.stopLoadMore();
                } else {
                    // Comments done but unusable: still hide the loader if the post is done, and
                    // end the load-more spinner.
                    onCommentLoadEnded();
                }
            }

            @Override
            public void onFailure(BaseException baseException) {
                commentDataDone = true;
                onCommentLoadEnded();
            }
        });
    }

    /**
     * Shared end path for a failed or unusable comment response; the bar is shown only if the post
     * itself loaded, so a failed post never exposes the input.
     */
    private void onCommentLoadEnded() {
        if (articleDataDone && commentDataDone && loadingView.isShowing()) {
            loadingView.dismiss();
            if (article != null) {
                commentBarLayout.setVisibility(View.VISIBLE);
            }
        }
        // Called on every ending so the list's load-more indicator always stops, even on failure.
        commentList.stopLoadMore();
    }

    /**
     * Resolves the IDs, records push analytics, then requests the post when an ID is known.
     */
    private void loadArticleData() {
        articleID = getIntent().getLongExtra(ARTICLE_ID, 0);
        articleUID = getIntent().getLongExtra(ARTICLE_UID, 0);
        fromPush = getIntent().getBooleanExtra("from_push",false);
        // A view URI overrides the extras; both the articleId and teacherId query parameters must
        // be present or the screen closes.
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            try {
                if (uri.getQueryParameter("articleId") == null) {
                    HToast.longToast(MomentDetailActivity.this, R.string.url_error);
                    finish();
                    return;
                }
                articleID = Long.parseLong(uri.getQueryParameter("articleId").trim());
                if (uri.getQueryParameter("teacherId") == null) {
                    HToast.longToast(MomentDetailActivity.this, R.string.url_error);
                    finish();
                    return;
                }
                articleUID = Long.parseLong(uri.getQueryParameter("teacherId").trim());
            } catch (Exception e) {
                Log.d(TAG, "NumberFormatException...");
            }
        }
        // Push analytics: a USER_MOMENT_MSG push logs a content click; independently, one fixed
        // teacher ID logs a secretary click, so both can fire for the same open.
        if (fromPush) {
            String push_type = getIntent().getStringExtra("push_type");
            if ("USER_MOMENT_MSG".equals(push_type)) {
                HashMap<String, String> dataMomentMsg = new HashMap<String, String>();
                dataMomentMsg.put("TYPE", "content");
                MobclickAgent.onEvent(this, "id_push_click", dataMomentMsg);
            }
            if (articleUID == 25500723) {
                //小秘书的点击
                HashMap<String, String> dataMomentMsg = new HashMap<String, String>();
                dataMomentMsg.put("TYPE", "secretary");
                MobclickAgent.onEvent(this, "id_push_click", dataMomentMsg);
            }
        }

        // With an ID of 0 no post request is made, so articleDataDone stays false and the combined
        // done checks in the comment callbacks never pass.
        if (articleID != 0) {
            TrainingApi.getInstance().getArticleDetail(articleID, new DefaultResultCallback() {
                @Override
                public void onSuccess(ResultEntity resultEntity) {
                    articleDataDone = true;

                    // For this call status 0 means success and status 2 means deleted; other
                    // statuses only reach the shared done check below.
                    if (resultEntity != null && resultEntity.getStatus() == 0) {
                        articleStatus = 0;
                        // The first entity of the list is taken as the post.
                        article = resultEntity.getEntityList(Article.class).get(0);
                        //填入说说数据。
                        simpleTeacherInfoView.setName(article.getTrueName());
                        simpleTeacherInfoView.setTime(article.getPostTimeStamp());
                        simpleTeacherInfoView.setPhotoUrl(article.getUserPortrait());
                        simpleTeacherInfoView.setTeacherID(article.getUserID());

                        // Setting the checkbox here is a programmatic change, so onCheckedChanged
                        // ignores it because the button is not pressed.
                        if (article.getIsCollection() == 0) {
                            favoriteCheck.setChecked(false);
                        } else {
                            favoriteCheck.setChecked(true);
                        }
                        //文章内容
                        if (TextUtils.isEmpty(article.getContent())) {
                            textContent.setVisibility(View.GONE);
                        } else {
                            textContent.setText(Html.fromHtml(article.getContent()));
                            textContent.setVisibility(View.VISIBLE);
                        }
                        //图片
                        imageLayoutView.setImageURLs(article.getPicLists());
                        //音频
                        String audioUrl = article.getAudioUrl();
                        List<String> picLists = article.getPicLists();
                        //音频可折叠
                        if(audioUrl != null && (picLists != null) && picLists.size() > 0){
                            playerView.setFoldAble(true);
                        }else {
                            playerView.setFoldAble(false);
                        }
                        // Audio visibility depends on TextUtils.isEmpty, while folding only checks
                        // for null, so an empty URL can be foldable yet hidden.
                        if (!TextUtils.isEmpty(audioUrl)) {
                            playerView.setVisibility(View.VISIBLE);
                            playerView.setAudioURL(article);
                        } else {
                            playerView.setVisibility(View.GONE);
                            // The whole media container disappears only with no audio and no
                            // images.
                            if(imageLayoutView.getImageCount() == 0){
                                imageLayout.setVisibility(View.GONE);
                            }
                        }

                        //音频时长
                        playerView.setDuration(article.getAudioDuration());
                        //点赞数量
                        operationView.setFavorCount(article.getAgreeCount());

                        //点赞按钮
                        operationView.setArticle(article);


                    } else if (resultEntity != null && resultEntity.getStatus() == 2) {
                        articleStatus = 2;
                        // Showing a dialog on an activity that is already finishing is avoided.
                        if (!isFinishing()) {
                            HeAlertDialog alterDialog = HeAlertDialog.newInstance(MomentDetailActivity.this, "", "该内容已删除", "", "确定");
                            alterDialog.show();
                            alterDialog.setCancelable(false);
                            alterDialog.setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
                                @Override
                                public void onDialogPositiveClick(HeAlertDialog dialog) {
                                    dialog.dismiss();
                                    onBackPressed();
                                }

                                @Override
                                public void onDialogNegativeClick(HeAlertDialog dialog) {

                                }
                            });
                        }
                    }
                    // Runs after either branch, so the loader closes even when the post was
                    // deleted or had an unexpected status.
                    if (articleDataDone && commentDataDone && loadingView.isShowing()) {
                        loadingView.dismiss();
                        commentBarLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(BaseException baseException) {
                    // On failure the loader may close, but the comment bar is not shown, so no
                    // input appears for a post that never loaded.
                    articleDataDone = true;
                    if (articleDataDone && commentDataDone && loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Wires every control to this activity and adds the focus and touch rules that drive the soft
     * keyboard.
     */
    private void initListener() {
        commentView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        commentSend.setOnClickListener(this);
        commentList.setXListViewListener(this);
        favoriteCheck.setOnCheckedChangeListener(this);
        commentEditText.addTextChangedListener(new CommentTextWatcher());
        // Focus controls the keyboard: gaining focus shows it, losing focus hides it, so
        // clearFocus calls elsewhere double as hide-keyboard.
        commentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    showSoftInput(MomentDetailActivity.this, commentEditText);
                    // Analytics only for an empty input: a plain comment logs id_comment, a reply
                    // in progress logs id_reply_comment.
                    if (TextUtils.isEmpty(commentEditText.getText().toString().trim()) && !isEditForReply) {
                        MobclickAgent.onEvent(MomentDetailActivity.this, "id_comment");
                    } else if (TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
                        MobclickAgent.onEvent(MomentDetailActivity.this, "id_reply_comment");
                    }
                } else {
                    // Leaving an empty input cancels any pending reply and restores the default
                    // hint; non-empty text keeps the reply target.
                    if (TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
                        isEditForReply = false;
                        actionComment = null;
                        commentEditText.setHint(getResources().getString(R.string.comment_hint));
                    }
                    hideSoftInput(MomentDetailActivity.this, commentEditText);
                }

            }
        });

        // Touching the list clears focus, which hides the keyboard, and dismisses popups;
        // returning false lets the list still handle the touch.
        commentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                commentEditText.clearFocus();
                EventBus.getDefault().post(new Event.DismissPopEvent());
                return false;
            }

        });

        // The play flag opens the post of the last played audio, but only when it is a different
        // post from this one.
        playFlagView.setOnPlayFlagClickListener(new PlayFlagView.OnPlayFlagClickListener() {
            @Override
            public void onPlayFlagClick() {
                PlayHistoryList.AudioItem audioItem = PlayHistoryList.getInstance().getLastAudioItem();
                if (audioItem != null && audioItem.getArticleID() != articleID) {
                    Intent intent = MomentDetailActivity.getStartIntent(MomentDetailActivity.this, audioItem.getArticleID(), audioItem.getUID());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_moments_detail;
    }

    /**
     * Every click first clears input focus, which hides the keyboard through the focus listener.
     */
    @Override
    public void onClick(View view) {
        commentEditText.clearFocus();
        switch (view.getId()) {
            case R.id.detail_back:
                onBackPressed();
                break;
            case R.id.comment_send:
                // A logged-out user is sent to login and nothing is posted.
                if (!HeContext.getInstance().isLogin()) {
                    Intent intent = new Intent(MomentDetailActivity.this, LocalLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (isArticleDelete()) {
                        return;
                    }
                    String comment = commentEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(comment)) {
                        // Length is checked after trim against a resource limit; over the limit
                        // only a toast shows, and the text is kept.
                        if (comment.length() > getResources().getInteger(R.integer.comment_words_limit)) {
                            Toast.makeText(MomentDetailActivity.this, R.string.comment_toast, Toast.LENGTH_SHORT).show();
                        } else {
                            comment = formatComment(comment);
                            startPostComment(comment, isEditForReply, actionComment);
                        }
                    }
                }
                break;
            case R.id.comment_view:
                // The comment label only focuses the input when the post has no comments yet.
                if (article != null && article.getCommentCount() == 0) {
                    commentEditText.requestFocus();
                }
                break;
            case R.id.btn_cancel://取消举报
                dismissDialog();
                break;
            // Report buttons from showReportDialog map to type codes: marketing fraud 1,
            // pornographic 2, regional attack 3, other 0.
            case R.id.btn_arketing_fraud://营销欺诈
                if (!isArticleDelete()) {
                    dismissDialog();
                    startReportComent(1);
                }
                break;
            case R.id.btn_pornographic://色情不雅
                if (!isArticleDelete()) {
                    dismissDialog();
                    startReportComent(2);
                }
                break;
            case R.id.btn_regional_attack://地域攻击
                if (!isArticleDelete()) {
                    dismissDialog();
                    startReportComent(3);
                }
                break;
            case R.id.btn_other_reasons://其他原因
                if (!isArticleDelete()) {
                    dismissDialog();
                    startReportComent(0);
                }
                break;
        }
    }

    /**
     * Returns true and shows a toast when the post is marked deleted, letting callers stop early.
     */
    private boolean isArticleDelete(){
        if(articleStatus == 2){
            HToast.shortToast(MomentDetailActivity.this, R.string.article_not_exist);
            return true;
        }
        return false;
    }

    /**
     * 举报评论
     *
     * @param type
     */
    private void startReportComent(int type) {
        // Reports actionComment, which CommentActionEvent set before the dialog opened, with the
        // current user ID parsed to a long, the type code and the comment text.
        TrainingApi.getInstance().reportComment(actionComment.getId(),
                Long.valueOf(HeContext.getInstance().getCurrentUserInfo().getUserId()),
                type, actionComment.getContent(), new DefaultResultCallback() {

                    @Override
                    public void onSuccess(ResultEntity resultEntity) {
                        // For reports, status 1 means success and status 0 means the post no
                        // longer exists, which also blocks later actions.
                        if (resultEntity != null && resultEntity.getStatus() == 1) {
                            HToast.shortToast(MomentDetailActivity.this, "举报成功");
                        } else if (resultEntity != null && resultEntity.getStatus() == 0) {
                            articleStatus = 2;
                            HToast.shortToast(MomentDetailActivity.this, R.string.article_not_exist);
                        }
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        HToast.shortToast(MomentDetailActivity.this, "举报失败");
                    }
                });
    }

    /**
     * 发送评论
     *
     * @param content
     * @param isReply
     * @param comment
     */
    private void startPostComment(final String content, boolean isReply, Comment comment) {
        // Needs article to be loaded, since its ID and content build the request.
        loadingDialog.show();
        // Parent ID 0 posts a top-level comment; a reply uses the ID of the comment being
        // answered.
        long parentid = 0;
        if (isReply) {
            parentid = comment.getId();
        }
        // Builds a short label from the post: trimmed text cut to about 30 characters, or a fixed
        // audio-and-image or image-only label when there is no text.
        String lable = "";
        if (!TextUtils.isEmpty(article.getContent())) {
            // Example: with 40 characters and a plain character at index 30, the label keeps 31
            // characters (0 to 30); if index 30 starts an emoji surrogate pair, codePointAt
            // returns a value above 0xFFFF, isNotHalfEmoji fails, and the label stops at 30 so the
            // pair is not split.
            if (article.getContent().trim().length() > 30) {
                int codePoint = article.getContent().trim().codePointAt(30);
                if (isNotHalfEmoji(codePoint)) {
                    lable = article.getContent().trim().substring(0, 31);
                } else {
                    lable = article.getContent().trim().substring(0, 30);
                }
            } else {
                lable = article.getContent().trim();
            }

        } else if (!TextUtils.isEmpty(article.getAudioUrl())) {
            lable = "语音+图片观点";
        } else {
            lable = "图片观点";
        }
        MobclickAgent.onEvent(this, "id_submit_comment");

        TrainingApi.getInstance().postComment(article.getId(), parentid, content, lable, new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (resultEntity != null && resultEntity.getStatus() == 1) {
                    // The comment returned by the server gets its text set from the sent content
                    // before being shown.
                    Comment replyedComment = resultEntity.getEntity(CommentResponseEntity.RevData.class).getData();
                    replyedComment.setContent(content);

                    // Reads the fields at response time, not the method's arguments, to attach the
                    // parent user's ID and name to the new reply.
                    if (isEditForReply && actionComment != null) {
                        replyedComment.setParentuserid(actionComment.getUserid());
                        replyedComment.setParentusername(actionComment.getUsername());
                    }
                    // New comments go to the top of the adapter, ahead of any loaded pages.
                    commentAdapter.add(replyedComment, 0);
                    commentAdapter.notifyDataSetChanged();

                    // A posted comment means the list is no longer empty, so the footer collapses
                    // as in loadCommentData.
                    if (emptyView != null) {
                        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) emptyView.getLayoutParams();
                        layoutParams.height = 0;
                        emptyView.setLayoutParams(layoutParams);
                        emptyView.setVisibility(View.GONE);
                        for (int i = 0; i < emptyView.getChildCount(); i++) {
                            emptyView.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                    // Clearing the text fires CommentTextWatcher, which disables send and restores
                    // the edit icon.
                    isEditForReply = false;
                    actionComment = null;
                    commentEditText.setText("");
                    commentEditText.setHint(getResources().getString(R.string.comment_hint));
                    // List position 2 counts header views, not adapter items.
                    commentList.setSelection(2);
                    HToast.shortToast(MomentDetailActivity.this, R.string.post_comment_success);
                } else if (resultEntity != null && resultEntity.getStatus() == 4) {
                    HToast.shortToast(MomentDetailActivity.this, R.string.forbbiden_words);
                } else if (resultEntity != null && resultEntity.getStatus() == 7) {
                    articleStatus = 2;
                    HToast.shortToast(MomentDetailActivity.this, R.string.article_not_exist);
                } else if (resultEntity != null && resultEntity.getStatus() != 1) {
                    HToast.shortToast(MomentDetailActivity.this, resultEntity.getEntity(CommentResponseEntity.RevData.class).getMsg());
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(BaseException baseException) {
                HToast.shortToast(MomentDetailActivity.this, R.string.post_comment_fail);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Position is the adapter index from the CommentActionEvent and is removed only after the
     * server confirms.
     */
    private void startDeleteComment(final Comment comment, final int position) {
        TrainingApi.getInstance().deleteComment(article.getId(), comment.getId(), new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (resultEntity != null && resultEntity.getStatus() == 1) {
                    HToast.shortToast(MomentDetailActivity.this, "删除成功");
                    commentAdapter.remove(position);
                    commentAdapter.notifyDataSetChanged();
                    // Removing the last comment re-expands the empty footer to 600 px.
                    if (commentAdapter.getList() != null && commentAdapter.getList().size() == 0 && emptyView != null) {
                        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) emptyView.getLayoutParams();
                        layoutParams.height = 600;
                        emptyView.setLayoutParams(layoutParams);
                        emptyView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < emptyView.getChildCount(); i++) {
                            emptyView.getChildAt(i).setVisibility(View.VISIBLE);
                        }
                    }
                }else if(resultEntity != null && resultEntity.getStatus() == 0){
                    articleStatus = 2;
                    HToast.shortToast(MomentDetailActivity.this, "删除失败");
                }
            }

            @Override
            public void onFailure(BaseException e) {
                HToast.shortToast(MomentDetailActivity.this, "删除失败");
            }
        });
    }

    /**
     * Only user taps send a request: isPressed is false for setChecked calls in the post callback
     * and in the revert paths below.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        commentEditText.clearFocus();
        if (article == null)
            return;
        if (buttonView.isPressed()) {
            if(articleStatus == 2){
                // Reverts the tap on a deleted post without contacting the server.
                buttonView.setChecked(isChecked ? false : true);
                HToast.shortToast(MomentDetailActivity.this, R.string.article_not_exist);
                return;
            }
            // 1 adds to favorites and -1 removes; the button stays disabled until the reply so
            // taps cannot overlap.
            final int collectFlag = isChecked ? 1 : -1;
            final CompoundButton buttonView1 = buttonView;
            buttonView.setEnabled(false);
            //在取消收藏的时候不需要添加 umeng 统计
            if(isChecked){
                MobclickAgent.onEvent(this, "id_collect");
            }
            if (article != null) {
                TrainingApi.getInstance().conllectArticle(article.getId(), collectFlag, new DefaultResultCallback() {

                    @Override
                    public void onSuccess(ResultEntity resultEntity) {
                        buttonView1.setEnabled(true);
                        // For this call status 0 leaves the new state in place, while status 1
                        // means the post no longer exists and the tap is reverted.
                        if (resultEntity != null && resultEntity.getStatus() == 0) {
                            int status = resultEntity.getStatus();
                            String error = resultEntity.getError();
                        } else if (resultEntity != null && resultEntity.getStatus() == 1) {
                            articleStatus = 2;
                            HToast.shortToast(MomentDetailActivity.this, R.string.article_not_exist);
                            buttonView1.setChecked(isChecked ? false : true);
                        }
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        buttonView1.setEnabled(true);
                        // On network failure the checkbox returns to its state before the tap.
                        buttonView1.setChecked(!isChecked);
                    }
                });
            }
        }
    }

    /**
     * Forwards results to the share library's single-sign-on handler for this request code, if
     * there is one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = SharedManager.newInstance(this).getController().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Closes the report dialog if it exists and is showing; safe to call before any dialog was
     * built.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds a full-width bottom sheet of report reasons; each button reports through onClick with
     * actionComment as the target.
     */
    private void showReportDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_report_choose, null);
        Button btn_arketing_fraud = (Button) view.findViewById(R.id.btn_arketing_fraud);
        Button btn_pornographic = (Button) view.findViewById(R.id.btn_pornographic);
        Button btn_regional_attack = (Button) view.findViewById(R.id.btn_regional_attack);
        Button btn_other_reasons = (Button) view.findViewById(R.id.btn_other_reasons);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        //弹出DIALOG默认的背景色是灰色所以加了如下设置让其全屏的界面都是透明色
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        //对话框显示的动画效果
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y offset of the display height places the window at the bottom edge of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        //宽度占满屏幕
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Pushes the changed attributes to the window before it is shown.
        dialog.onWindowAttributesChanged(wl);
        //点击外部可取消
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        btn_cancel.setOnClickListener(this);
        btn_arketing_fraud.setOnClickListener(this);
        btn_pornographic.setOnClickListener(this);
        btn_regional_attack.setOnClickListener(this);
        btn_other_reasons.setOnClickListener(this);
    }

    /**
     * Toggles the send button and the leading edit icon from the input length, without trimming;
     * whitespace-only text is rejected later in onClick.
     */
    class CommentTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                commentSend.setEnabled(true);
                commentEditText.setCompoundDrawables(null, null, null, null);


            } else {
                commentSend.setEnabled(false);
                commentEditText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_comment_edit), null, null, null);
            }
        }

    }

    /**
     * Clearing focus here makes the focus listener hide the keyboard before the activity goes to
     * the background.
     */
    @Override
    protected void onPause() {
        commentEditText.clearFocus();
        super.onPause();
    }

    /**
     * Dismisses popups, hides the keyboard and unregisters both this activity and the adapter from
     * EventBus.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new Event.DismissPopEvent());
        hideSoftInput(this, commentEditText);
        EventBus.getDefault().unregister(this);
        commentAdapter.unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Receives comment actions on the main thread; on a deleted post all actions are refused
     * before actionComment is changed.
     */
    public void onEventMainThread(Event.CommentActionEvent event) {
        if(articleStatus == 2){
            HToast.shortToast(MomentDetailActivity.this, R.string.article_not_exist);
            return;
        }
        actionComment = event.getComment();
        // A reply clears the input, marks reply mode and sets the hint; requesting focus then
        // shows the keyboard through the focus listener.
        if (event.getActionType() == Event.CommentActionEvent.COMMENT_REPLY) {
            commentEditText.setText("");
            isEditForReply = true;
            commentEditText.setHint("回复:" + event.getComment().getUsername());
            commentEditText.requestFocus();
        } else if (event.getActionType() == Event.CommentActionEvent.COMMENT_REPORT) {
            // The keyboard is hidden after the sheet opens so it does not cover the reasons.
            showReportDialog();
            hideSoftInput(this, commentEditText);
        } else if (event.getActionType() == Event.CommentActionEvent.COMMENT_DELETE) {
            // Delete does not use actionComment; the comment and position come from the event.
            startDeleteComment(event.getComment(), event.getPosition());
        }
    }

    /**
     * 获取软键盘状态
     *
     * @return
     */
    public boolean getSoftInputStatus() {
        // Returns InputMethodManager.isActive() as is, with no argument.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
        return isOpen;

    }

    /**
     * 强制隐藏输入法键盘
     *
     * @param ctx
     * @param editText
     */
    public void hideSoftInput(Context ctx, EditText editText) {
        // Hides the keyboard using the window token of the given input.
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

		/* 隐藏软键盘 */
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 强制弹出输入法键盘
     *
     * @param ctx
     * @param editText
     */
    public void showSoftInput(Context ctx, EditText editText) {
        // Hides any shown keyboard for this window, then forces it open for the given input.
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		/* 显示软键盘 */
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 将 Map 转为 JSON 字符串，Map 为空时返回 "null"
     *
     * @return
     */
    public String mapToJsonStr(Map<String, String> map) {
        // Example: {a=1, b=2} becomes {"a":"1","b":"2"}, with keys in keySet order; the trailing
        // comma is removed before the closing brace. A null or empty map gives "null".
        String json = "null";
        if (map != null && !map.isEmpty()) {
            json = "{";
            Set set = map.keySet();
            for (Object key : set) {
                json += "\"" + key + "\":\"" + map.get(key) + "\",";
            }
            json = json.substring(0, json.length() - 1);
            json += "}";
        }
        return json;
    }


    /**
     * 字符串处理，去掉多余的空行
     *
     * @param str
     * @return
     */
    public String formatComment(String str) {
        // Collapses runs of newlines into one, e.g. "a\n\n\nb" becomes "a\nb"; single newlines
        // stay.
        return str.replaceAll("\\n+", "\n");
    }

    /**
     * 设置字体样色
     *
     * @param context
     * @param name
     * @return
     */
    public SpannableString setForegroundColorSpan(Context context, String name, int startIndex, int endIndex, int color) {
        // Colors the characters from startIndex up to endIndex; exclusive flags keep text inserted
        // at either edge uncolored.
        SpannableString spanText = new SpannableString(name);
        spanText.setSpan(new ForegroundColorSpan(color), startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }


    /**
     * Pull-to-refresh is disabled in initView, so nothing happens here.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Loads pageNumber, which the last page that arrived already advanced.
     */
    @Override
    public void onLoadMore() {
        loadCommentData();
    }

    /**
     * When this screen came from a push and is the only activity in its task, the main screen
     * starts first so going back does not leave the app.
     */
    @Override
    public void onBackPressed() {
        if (fromPush && isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    /**
     * True for tab, line feed, carriage return, 0x0, 0x20 through 0xDFFF and 0xE000 through
     * 0xFFFD; a lone low surrogate passes, while a full pair's code point above 0xFFFF fails.
     */
    private boolean isNotHalfEmoji(int point) {
        return point == 0x0 || point == 0x9 || point == 0xA || point == 0xD ||
                (point >= 0x20 && point <= 0xDFFF) || (point >= 0xE000 && point <= 0xFFFD);
    }
}
