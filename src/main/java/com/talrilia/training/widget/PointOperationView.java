/*
 * Action bar for one article with an agree toggle, a comment count and a share button. setArticle
 * fills the counts and agree state, taking the count from AgreeCache when the article is already
 * agreed. While attached, the view is registered with AgreeCache so onCacheChange refreshes count
 * and toggle, and with the event bus so comment count events for the same article id update the
 * label. Tapping agree flips the local state, updates AgreeCache, logs an analytics event for two
 * host screens and passes the new agree type to TrainingApi. Tapping share builds a short text and
 * the first image and opens the share board.
 */
package com.talrilia.training.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.base.utils.HToast;
import com.talrilia.base.utils.HUtils;
import com.talrilia.base.utils.StringUtil;
import com.talrilia.training.R;
import com.talrilia.training.activity.MainActivity;
import com.talrilia.training.activity.MomentDetailActivity;
import com.talrilia.training.bean.Article;
import com.talrilia.training.common.AgreeCache;
import com.talrilia.training.common.SharedManager;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class PointOperationView extends LinearLayout implements
        AgreeCache.CacheChangeListener {
    private Context context;
    private View mFavorLayout;
    private TextView mCommentView;
    private TextView mFavorView;
    private ImageView mFavorImage;

    private TextView mForwardView;

    /**
     * Set by setArticle and null until then; in that case agree taps show a toast and share taps
     * do nothing.
     */
    private Article article;

    public PointOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mFavorLayout = findViewById(R.id.favor_layout);
        mCommentView = (TextView) findViewById(R.id.comment_view);
        mFavorView = (TextView) findViewById(R.id.favor_view);
        mFavorImage = (ImageView) findViewById(R.id.favor_image);
        mForwardView = (TextView) findViewById(R.id.forward_view);

        mFavorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (article == null) {
                    HToast.shortToast(context, R.string.article_not_exist);
                    return;
                }

                // The click toggles the selection first. The agree type below is read from the new
                // state: 1 after agreeing, -1 after withdrawing.
                if (!mFavorImage.isSelected()) {
                    mFavorImage.setSelected(true);
                    mFavorView.setTextColor(getResources().getColor(
                            R.color.color_ff0000));
                    AgreeCache.getInstance().addAgreeArticle(article);

                    // The host screen decides the PAGE value of the analytics event; any other
                    // host sends no event.
                    Context context = getContext();
                    if (context instanceof MainActivity) {
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("PAGE", "focusfeeds");
                        MobclickAgent.onEvent(context, "id_up", data);
                    } else if (context instanceof MomentDetailActivity) {
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("PAGE", "content");
                        MobclickAgent.onEvent(context, "id_up", data);
                    }
                } else {
                    mFavorImage.setSelected(false);
                    mFavorView.setTextColor(getResources().getColor(R.color.color_888888));
                    AgreeCache.getInstance().removeAgreeArticle(article);
                }

                int agreeType = 1;

                if (!mFavorImage.isSelected()) {
                    agreeType = -1;
                }

                // The request goes out after the local state and cache have already changed, so
                // the UI does not wait for it.
                TrainingApi.getInstance().agreeArticle(
                        article.getId(), HUtils
                                .getDeviceId(PointOperationView.this.context),
                        agreeType, null);
            }
        });
        mForwardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (article == null) {
                    return;
                }
                // Share text priority: trimmed content, then trimmed brief, then a fixed label
                // chosen by whether the article has audio.
                String content;
                if (!TextUtils.isEmpty(article.getContent())) {
                    // Longer content is cut near 30 characters. codePointAt(30) returns a value
                    // above 0xFFFF when an emoji pair starts there, so the cut stays at 30 and
                    // drops the pair; a BMP value, including a low surrogate whose high half sits
                    // at index 29, is kept by cutting at 31. For 32 characters with an emoji pair
                    // at indices 30 and 31, the text is the first 30 characters.
                    if (article.getContent().trim().length() > 30) {
                        int codePoint = article.getContent().trim().codePointAt(30);
                        if (isNotHalfEmoji(codePoint)) {
                            content = article.getContent().trim().substring(0, 31);
                        } else {
                            content = article.getContent().trim().substring(0, 30);
                        }
                    } else {
                        content = article.getContent().trim();
                    }
                } else {
                    if (!TextUtils.isEmpty(article.getBrief())) {
                        // The brief is cut at exactly 30 characters with no surrogate check, and a
                        // brief of exactly 30 characters is kept whole.
                        if (article.getBrief().trim().length() >= 30) {
                            content = article.getBrief().trim()
                                    .substring(0, 30);
                        } else {
                            content = article.getBrief().trim();
                        }
                    } else {
                        if (!TextUtils.isEmpty(article.getAudioUrl())) {
                            content = "语音+图片观点";
                        } else {
                            content = "图片观点";
                        }
                    }
                }

                // Empty string when there are no pictures, otherwise the first picture URL.
                String imageUrl = "";
                if (article.getPicLists() != null
                        && article.getPicLists().size() > 0) {
                    imageUrl = article.getPicLists().get(0);
                }

                // The context is cast to Activity, so sharing needs the view to sit in an Activity
                // context; the link carries the article id as its aid parameter.
                SharedManager
                        .newInstance((Activity) context)
                        .setShareContent(
                                article.getTrueName(),
                                imageUrl,
                                content,
                                String.format(
                                        "http://m.share.example/android_article.html?aid=%d",
                                        article.getId()));

                CustomShareBoard shareBoard =
                        new CustomShareBoard((Activity) context);
                // Shown at the bottom of the activity window's decor view, with no offset.
                shareBoard.showAtLocation(((Activity) context)
                                .getWindow().getDecorView(), Gravity.BOTTOM,
                        0, 0);
            }
        });

    }

    /**
     * 判断截断处的字符是否不会把一个 emoji 拆成两半
     */
    private boolean isNotHalfEmoji(int codePoint) {
        // Accepts NUL, tab, line feed, carriage return and the ranges 0x20 to 0xDFFF and 0xE000 to
        // 0xFFFD; every code point above 0xFFFF and the other control characters below 0x20 return
        // false.
        return (0 == codePoint) ||
                (0x09 == codePoint) || (0x0A == codePoint) ||
                (0x0D == codePoint) ||
                ((0x20 <= codePoint)
                        && (0xDFFF >= codePoint)) || ((0xE000 <= codePoint)
                && (0xFFFD >= codePoint));
    }

    public void setFavorCount(int count) {
        // A zero or negative count shows a single space rather than a number.
        if (count <= 0) {
            mFavorView.setText(" ");
        } else {
            mFavorView.setText(StringUtil.formatAgreeCount(count));
        }
    }

    public void setCommentCount(int count) {
        if (count <= 0) {
            mCommentView.setText(" ");
        } else {
            mCommentView.setText(StringUtil.formatAgreeCount(count));
        }
    }

    public void setArticle(Article art) {
        article = art;
        // For an agreed article the cache is refreshed with the article's count first, and the
        // shown count is read back from the cache rather than taken from the article directly.
        if (AgreeCache.getInstance().containsAgree(article.getId())) {
            mFavorImage.setSelected(true);
            mFavorView.setTextColor(getResources().getColor(
                    R.color.color_ff0000));

            AgreeCache.getInstance().refreshAgreeCount(art.getId(),
                    art.getAgreeCount());

            setFavorCount(AgreeCache.getInstance().readFromCache(article.getId()));
        } else {
            mFavorImage.setSelected(false);
            mFavorView.setTextColor(getResources().getColor(R.color.color_888888));

            setFavorCount(article.getAgreeCount());
        }
        setCommentCount(article.getCommentCount());
    }

    public Article getArticle() {
        return article;
    }

    @Override
    protected void onAttachedToWindow() {
        // Joins AgreeCache's listeners while attached, so cache changes reach onCacheChange; the
        // matching removal happens on detach.
        AgreeCache.getInstance().addToCache(this);

        // The isRegistered check keeps a repeated attach from registering this view twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        AgreeCache.getInstance().removeFromCache(this);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onCacheChange(int agreeCount) {
        // The new count is written into the held article as well as the label, and the selected
        // state is then re-read from the cache.
        article.setAgreeCount(agreeCount);
        setFavorCount(agreeCount);

        if (AgreeCache.getInstance().containsAgree(article.getId())) {
            mFavorImage.setSelected(true);
            mFavorView.setTextColor(getResources().getColor(
                    R.color.color_ff0000));
        } else {
            mFavorImage.setSelected(false);
            mFavorView.setTextColor(getResources().getColor(R.color.color_888888));
        }
    }

    public void onEventMainThread(Event.CommentCountEvent event) {
        if (article != null && article.getId() == event.getArticleID()) {
            // This event carries a change added to the current count, for example 5 plus 1 gives
            // 6, while UpdateCommentCountEvent below carries the absolute count; both act only on
            // the matching article id.
            article.setCommentCount(article.getCommentCount() + event.getCount());
            setCommentCount(article.getCommentCount());
        }
    }

    public void onEventMainThread(Event.UpdateCommentCountEvent event) {
        if (article != null && article.getId() == event.getArticleID()) {
            article.setCommentCount(event.getCount());
            setCommentCount(article.getCommentCount());
        }
    }

    public View getCommentView() {
        return mCommentView;
    }
}
