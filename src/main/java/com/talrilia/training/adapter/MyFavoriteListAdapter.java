/*
 * Lists favorite articles with a month header and a delete action. Each row is inflated once with
 * listeners that read the current article from view tags or holder.position, then refilled on
 * every bind with audio, teacher info, pictures and an HTML brief. A "yyyy/MM" header appears only
 * when an item's month differs from the item above it; otherwise a spacer is shown instead. Delete
 * asks for confirmation, then calls conllectArticle with -1 and removes the article only on
 * success, showing a toast either way. Played audio URLs are remembered so rows carrying them stop
 * being foldable.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.base.BaseAdapter;
import com.talrilia.base.exception.BaseException;
import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
import com.talrilia.training.activity.MomentDetailActivity;
import com.talrilia.training.bean.Article;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.widget.HeAlertDialog;
import com.talrilia.training.widget.ImageLayoutView;
import com.talrilia.training.widget.PlayerView;
import com.talrilia.training.widget.PointOperationView;
import com.talrilia.training.widget.SimpleTeacherInfoView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyFavoriteListAdapter extends BaseAdapter {

    private Context context;
    private List<Article> listData = new ArrayList<Article>();
    /**
     * Holds the confirmation dialog most recently opened, so its button callbacks can dismiss it.
     */
    private HeAlertDialog mDialog;
    /**
     * Audio URLs whose play button was pressed; rows with these URLs are bound as not foldable.
     */
    private Set<String> mPlayList;

    public MyFavoriteListAdapter(Context context) {
        this.context = context;
        mPlayList = new HashSet<String>();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    /**
     * Returns null when the list is empty.
     */
    public Article getLastItem() {
        return listData.size() > 0 ? listData.get(listData.size() - 1) : null;
    }

    /**
     * A null list is ignored; otherwise the contents are replaced and the view is told the old
     * data is invalid.
     */
    public void setMyFavoriteList(List<Article> list) {
        if (list != null) {
            listData.clear();
            listData.addAll(list);
            notifyDataSetInvalidated();
        }
    }

    /**
     * Appends after the current items; null is ignored.
     */
    public void addMyFavoriteList(List<Article> list) {
        if (list != null) {
            listData.addAll(list);
            notifyDataSetChanged();
        }
    }

    // A timestamp with a decimal point is in seconds, otherwise in milliseconds
    public String getTime(String currentTime,String pattern) {
        long time = 0;
        if(currentTime.indexOf(".") != -1){
            time = (long) (Double.parseDouble(currentTime)*1000);
        }else{
            time = Long.parseLong(currentTime);
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date(time);
        return sdf.format(date);
    }

    public void deleteItem(final int positionNumber) {
        // The article is taken by position now but removed by reference in the callback, so the
        // same item is removed even if the list shifted while the request was pending.
        final Article article = listData.get(positionNumber);
        TrainingApi.getInstance().conllectArticle(article.getId(), -1, new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                HToast.shortToast(context, context.getResources().getString(R.string.my_favorite_delete_success));
                // Removal happens only after the server reports success; on failure the row stays
                // and only a toast is shown.
                listData.remove(article);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(BaseException e) {
                HToast.shortToast(context,context.getResources().getString(R.string.my_favorite_delete_fail));
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return (position > -1 && position < listData.size()) ? listData.get(position) : null;
    }

    class ViewHolder {
        int position;
        SimpleTeacherInfoView teacherInfo;
        TextView artContent;
        TextView artContentFlag;
        ImageLayoutView imageView;
        View imageLayout;
        PlayerView playerView;
        PointOperationView operationView;
        TextView delete;
        View commentBtn;
        TextView topTime;
        TextView interval;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_favorite_list, null);

            viewHolder.teacherInfo = (SimpleTeacherInfoView) convertView
                    .findViewById(R.id.item_my_favorite_teacher_info);
            viewHolder.artContent = (TextView) convertView
                    .findViewById(R.id.item_my_favorite_folding_text);
            // The fold marker is looked up inside the folding text view rather than the whole row.
            viewHolder.artContentFlag = (TextView) convertView
                    .findViewById(R.id.item_my_favorite_folding_text)
                    .findViewById(R.id.article_fold);
            viewHolder.playerView =
                    (PlayerView) convertView.findViewById(R.id.item_my_favorite_player);
            viewHolder.imageView = (ImageLayoutView) convertView.findViewById(R.id.item_my_favorite_image_layout);
            viewHolder.imageLayout = convertView.findViewById(R.id.image_layout);
            viewHolder.delete =  (TextView) convertView
                    .findViewById(R.id.item_my_favorite_delete_view);
            viewHolder.topTime = (TextView) convertView.findViewById(R.id.item_my_favorite_top_time);
            viewHolder.interval = (TextView) convertView.findViewById(R.id.item_my_favorite_interval);

            // The click reads the article from the tag, which is reset on every bind to the item
            // now shown.
            viewHolder.artContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Article article = (Article) v.getTag();
                    context.startActivity(MomentDetailActivity.getStartIntent(context, article.getId(), article.getUserID()));
                }
            });

            viewHolder.operationView = (PointOperationView) convertView.findViewById(R.id.item_my_favorite_operation_view);

            viewHolder.commentBtn = viewHolder.operationView.getCommentView();

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Logs a page-view event tagged with this page before opening the detail
                    // screen.
                    HashMap<String, String> dataOpinionDetail = new HashMap<>();
                    dataOpinionDetail.put("PAGE", "mycollect");
                    MobclickAgent.onEvent(context, "id_scan_point", dataOpinionDetail);

                    ViewHolder holder = (ViewHolder) view.getTag();
                    // holder.position is updated on each bind, so this resolves to the item the
                    // recycled row shows now.
                    Article article = listData.get(holder.position);
                    context.startActivity(MomentDetailActivity.getStartIntent(context, article.getId(), article.getUserID()));
                }
            });

            viewHolder.playerView.setOnPlayBtnClickListener(new PlayerView.OnPlayBtnClickListener() {
                @Override
                public void onPlayClick(String url) {
                    MobclickAgent.onEvent(context, "id_voice_click");
                    mPlayList.add(url);
                }
            });

            viewHolder.commentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Article article = (Article) v.getTag();
                    context.startActivity(MomentDetailActivity.getStartIntent(context, article.getId(), article.getUserID()));
                }
            });

            viewHolder.artContent.setMovementMethod(LinkMovementMethod.getInstance());

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.position = position;
        Article article = listData.get(position);

        String audioUrl = article.getAudioUrl();
        // Duration is set only when there is audio; an empty URL is normalised to null for the
        // fold check.
        if (!TextUtils.isEmpty(audioUrl)) {
            viewHolder.playerView.setVisibility(View.VISIBLE);
            viewHolder.playerView.setAudioURL(article);
            viewHolder.playerView.setDuration(article.getAudioDuration());
        } else {
            viewHolder.playerView.setVisibility(View.GONE);
            audioUrl = null;
        }

        // Both this item's and the previous item's update times are reduced to a trimmed "yyyy/MM"
        // string. When they match, the header is hidden and the spacer shown. The first row always
        // shows the header.
        String currentTime = getTime(String.valueOf(article.getUpdateTimeStamp()), "yyyy/MM").trim();
        viewHolder.topTime.setText(currentTime);
        if (position > 0) {
            String previousTime = getTime(String.valueOf(listData.get(position - 1).getUpdateTimeStamp()), "yyyy/MM").trim();
            if (currentTime.equals(previousTime)) {
                viewHolder.topTime.setVisibility(View.GONE);
                viewHolder.interval.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topTime.setVisibility(View.VISIBLE);
                viewHolder.interval.setVisibility(View.GONE);
            }
        } else {
            viewHolder.topTime.setVisibility(View.VISIBLE);
            viewHolder.interval.setVisibility(View.GONE);
        }
        viewHolder.playerView.setAudioURL(article);
        viewHolder.teacherInfo.setName(article.getTrueName());
        viewHolder.teacherInfo.setPhotoUrl(article.getUserPortrait());
        viewHolder.teacherInfo.setTime(article.getPostTimeStamp());
        viewHolder.teacherInfo.setTeacherID(article.getUserID());

        List<String> picList = article.getPicLists();
        // The player may fold only when there is unplayed audio and at least one picture; any
        // other case is bound as not foldable.
        if ((audioUrl == null) || mPlayList.contains(audioUrl) ||
                (picList == null) || (picList.size() <= 0)) {
            viewHolder.playerView.setFoldAble(false);
        } else {
            viewHolder.playerView.setFoldAble(true);
        }

        // The image area is hidden only when the player is gone and there are no pictures.
        if (viewHolder.playerView.getVisibility() == View.GONE &&
                (picList == null || picList.size() == 0)) {
            viewHolder.imageLayout.setVisibility(View.GONE);
        } else {
            viewHolder.imageLayout.setVisibility(View.VISIBLE);
        }

        // An empty brief hides the text view; otherwise it is rendered from HTML.
        if (TextUtils.isEmpty(article.getBrief())) {
            viewHolder.artContent.setVisibility(View.GONE);
        } else {
            viewHolder.artContent.setVisibility(View.VISIBLE);
            viewHolder.artContent.setText( Html.fromHtml(article.getBrief()));
        }
        viewHolder.imageView.setImageURLs(picList);
        viewHolder.artContent.setTag(article);

        viewHolder.operationView.setArticle(article);
        viewHolder.commentBtn.setTag(article);

        // The listener is replaced on every bind and captures this bind's position, so it targets
        // the item now shown.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listData.get(position) != null) {
                    // A new dialog is built per tap and stored in mDialog; both buttons dismiss
                    // it, and only the positive one deletes.
                    mDialog = new HeAlertDialog(context);
                    mDialog.setDialogMessage(context.getResources().getString(R.string.my_favorite_delete_hint));
                    mDialog.setPositiveBtn(context.getResources().getString(R.string.button_ok));
                    mDialog.setNegativeBtn(context.getResources().getString(R.string.button_cancel));
                    mDialog.setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
                        @Override
                        public void onDialogPositiveClick(HeAlertDialog dialog) {
                            // deleteItem waits for the server before removing the row and
                            // notifying the list.
                            deleteItem(position);
                            mDialog.dismiss();
                        }

                        @Override
                        public void onDialogNegativeClick(HeAlertDialog dialog) {
                            mDialog.dismiss();
                        }
                    }).show();
                }
            }
        });

        return convertView;
    }
}
