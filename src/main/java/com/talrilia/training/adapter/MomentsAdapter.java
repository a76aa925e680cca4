/*
 * Binds a list of Article items into feed rows for a ListView, building each row's ViewHolder and
 * click listeners once per inflated view and refilling the row on every bind. Listeners find their
 * article through view tags or the holder's position, both rewritten on each bind, so a recycled
 * row acts on the item it currently shows. Two string sets persist across binds: user IDs followed
 * through this adapter, and audio URLs whose play button was pressed. These sets drive the
 * follow-button state and whether the player may fold. setArticleList replaces the data,
 * addArticleList appends to it, and getFirstID/getLastID return the ids at either end, or 0 when
 * empty.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.training.R;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.activity.MomentDetailActivity;
import com.talrilia.training.bean.Article;
import com.talrilia.training.bean.StateResultEntity;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.StateResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.widget.ImageLayoutView;
import com.talrilia.training.widget.PlayerView;
import com.talrilia.training.widget.PointOperationView;
import com.talrilia.training.widget.SimpleTeacherInfoView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MomentsAdapter extends BaseAdapter {

    private Context mContext;
    private List<Article> mArticleList;
    /**
     * User IDs, as String.valueOf(userID), added after a follow request returns result 1 or
     * through updateFollowState; checked before sending another follow and when drawing the follow
     * state.
     */
    private Set<String> mFollowList;
    private boolean mShowFollowBtn = true;
    /**
     * Audio URLs whose play button was pressed; once a URL is here, later binds of any row with
     * that URL mark the player as not foldable.
     */
    private Set<String> mPlayList;

    public MomentsAdapter(Context context) {
        this.mContext = context;
        this.mArticleList = new ArrayList<Article>();
        this.mFollowList = new HashSet<String>();
        this.mPlayList = new HashSet<String>();
    }

    /**
     * A null list is ignored and keeps the current items; otherwise the contents are swapped and
     * the view is told the old data is invalid rather than merely changed.
     */
    public void setArticleList(List<Article> list) {
        if (list != null) {
            mArticleList.clear();
            mArticleList.addAll(list);
            this.notifyDataSetInvalidated();
        }
    }

    /**
     * Appends after the existing items; null is ignored.
     */
    public void addArticleList(List<Article> list) {
        if (list != null) {
            mArticleList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Applies to every row on the next bind, which shows or hides the follow button.
     */
    public void showFollowBtn(boolean isShow) {
        this.mShowFollowBtn = isShow;
        this.notifyDataSetChanged();
    }

    /**
     * Empties only the article list; the follow and play sets keep their entries.
     */
    public void clear() {
        mArticleList.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and listener wiring run only for a new view; a recycled view reuses the holder
        // in its tag, so listeners must read the article from tags or holder.position instead of
        // capturing position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_moments_list, null);

            viewHolder.teacherInfoView =
                    (SimpleTeacherInfoView) convertView.findViewById(R.id.simple_teacher_info_view);
            viewHolder.artContent = (TextView) convertView.findViewById(R.id.folding_text_view);
            viewHolder.playerView =(PlayerView) convertView.findViewById( R.id.player_view );
            viewHolder.imageLayoutView = (ImageLayoutView) convertView.findViewById(R.id.image_layout_view);
            viewHolder.imageLayout = convertView.findViewById(R.id.image_layout);

            viewHolder.operationView = (PointOperationView) convertView.findViewById( R.id.operation_view );

            viewHolder.followBtn = viewHolder.teacherInfoView.getFollowBtn();
            viewHolder.commentBtn = viewHolder.operationView.getCommentView();

            // Lets links inside the HTML brief be tapped within the text view.
            viewHolder.artContent.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.artContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is reset to the bound article at the end of each bind, so this is
                    // the row's current item.
                    Article article = (Article) v.getTag();

                    HashMap<String, String> dataOpinionDetail = new HashMap<>();
                    dataOpinionDetail.put("PAGE", "focusfeeds");
                    MobclickAgent.onEvent(mContext, "id_scan_point", dataOpinionDetail);
                    mContext.startActivity(MomentDetailActivity.getStartIntent(mContext, article.getId(), article.getUserID()));
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    // holder.position is rewritten on every bind, so this looks up the item shown
                    // now, not the one shown when the listener was created.
                    Article article = mArticleList.get(holder.position);
                    mContext.startActivity(MomentDetailActivity.getStartIntent(mContext, article.getId(), article.getUserID()));
                }
            });

            viewHolder.followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("PAGE", "focusfeeds");
                    MobclickAgent.onEvent(mContext, "id_focus", data);

                    // Users who are not logged in are sent to the login screen and no follow
                    // request is made.
                    if (!HeContext.getInstance().isLogin()) {
                        Intent intent = new Intent(mContext, LocalLoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Article article = (Article) v.getTag();
                        // A request is sent only when the user is not already in the follow set
                        // and isFollowing is false, which followTeacher sets while its request is
                        // pending.
                        if (!mFollowList.contains(String.valueOf(article.getUserID())) && !article.isFollowing()) {
                           followTeacher(article);
                        }
                    }
                }
            });

            viewHolder.playerView.setOnPlayBtnClickListener(new PlayerView.OnPlayBtnClickListener() {
                @Override
                public void onPlayClick(String url) {
                    MobclickAgent.onEvent(mContext, "id_voice_click");
                    // Recording the URL makes later binds of rows with this audio non-foldable.
                    mPlayList.add(url);
                }
            });

            viewHolder.commentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Article article = (Article) v.getTag();
                    mContext.startActivity(MomentDetailActivity.getStartIntent(mContext, article.getId(), article.getUserID()));
                }
            });

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Stored so the row-level click listener can find the item this recycled view now shows.
        viewHolder.position = position;
        Article article = mArticleList.get(position);
        String audioUrl = article.getAudioUrl();
        // An empty URL is normalised to null so the fold check below treats "" and null alike.
        if (!TextUtils.isEmpty(audioUrl)) {
            viewHolder.playerView.setVisibility(View.VISIBLE);
            viewHolder.playerView.setAudioURL(article);
        } else {
            viewHolder.playerView.setVisibility(View.GONE);
            audioUrl = null;
        }
        viewHolder.playerView.setDuration(article.getAudioDuration());
        viewHolder.teacherInfoView.setName(article.getTrueName());
        viewHolder.teacherInfoView.setPhotoUrl(article.getUserPortrait());
        viewHolder.teacherInfoView.setTime(article.getPostTimeStamp());
        viewHolder.teacherInfoView.setTeacherID(article.getUserID());

        List<String> picList = article.getPicLists();
        // The player may fold only when there is audio, it has not been played, and there is at
        // least one picture. For example, unplayed "a.mp3" with 2 pictures is foldable; after play
        // is pressed, the next bind sets it to false.
        if ((audioUrl == null) || mPlayList.contains(audioUrl) ||
                (picList == null) || (picList.size() <= 0)) {
            viewHolder.playerView.setFoldAble(false);
        } else {
            viewHolder.playerView.setFoldAble(true);
        }

        // The image area is hidden only when there is neither audio nor a picture.
        if (viewHolder.playerView.getVisibility() == View.GONE &&
                (picList == null || picList.size() == 0)) {
            viewHolder.imageLayout.setVisibility(View.GONE);
        } else {
            viewHolder.imageLayout.setVisibility(View.VISIBLE);
        }

        // An empty brief hides the text view; otherwise the brief is rendered as HTML.
        if (TextUtils.isEmpty(article.getBrief())) {
            viewHolder.artContent.setVisibility(View.GONE);
        } else {
            viewHolder.artContent.setVisibility(View.VISIBLE);
            viewHolder.artContent.setText( Html.fromHtml(article.getBrief()));
        }
        viewHolder.imageLayoutView.setImageURLs(picList);
        viewHolder.artContent.setTag(article);

        viewHolder.operationView.setArticle(article);
        viewHolder.followBtn.setTag(article);
        viewHolder.commentBtn.setTag(article);

        // Followed state comes from the follow set, while setFollowing reflects isFollowing, which
        // stays true while a follow request is pending.
        if (mShowFollowBtn) {
            viewHolder.followBtn.setVisibility(View.VISIBLE);
            viewHolder.teacherInfoView.setFollowed(mFollowList.contains(String.valueOf(article.getUserID())));
            if (article.isFollowing()) {
                viewHolder.teacherInfoView.setFollowing(true);
            } else {
                viewHolder.teacherInfoView.setFollowing(false);
            }
        } else {
           viewHolder.followBtn.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Callers must pass the ID in the same String.valueOf(userID) form the rows use, or contains
     * checks will not match.
     */
    public void updateFollowState(String teacherID, boolean isFollow) {
        if (isFollow) {
            mFollowList.add(teacherID);
        } else {
            mFollowList.remove(teacherID);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own set, so changes made by the caller affect later row binding.
     */
    public Set<String> getFollowList() {
        return mFollowList;
    }

    /**
     * Marks the article as pending and redraws at once so the row shows it. Both callbacks clear
     * the mark and redraw. The user ID joins the follow set only when the result is 1.
     */
    private void followTeacher(final Article article) {
        article.setIsFollowing(true);
        TrainingApi.getInstance().followTeacher(String.valueOf(article.getUserID()), false, new StateResultCallback() {
            @Override
            public void onSuccess(StateResultEntity stateResultEntity) {
                article.setIsFollowing(false);
                if (stateResultEntity.getResult() == 1 && stateResultEntity.getResult() == 1) {
                    mFollowList.add(String.valueOf(article.getUserID()));
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(BaseException e) {
                article.setIsFollowing(false);
                notifyDataSetChanged();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Views looked up once per inflated row, plus the list position last bound to that row.
     */
    class ViewHolder {
        int position;
        SimpleTeacherInfoView teacherInfoView;
        TextView artContent;
        ImageLayoutView imageLayoutView;
        View imageLayout;
        PlayerView playerView;
        PointOperationView operationView;
        View followBtn;
        View commentBtn;
    }

    public long getFirstID(){
        return mArticleList.size() > 0 ? mArticleList.get(0).getId() : 0;
    }

    public long getLastID(){
        return mArticleList.size() > 0 ? mArticleList.get(mArticleList.size() - 1).getId() : 0;
    }

    @Override
    public int getCount() {
        return mArticleList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list return null instead of throwing.
        return (position > -1 && position < mArticleList.size()) ? mArticleList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when the list is replaced or items move.
        return position;
    }
}
