/*
 * Backs a profile timeline of articles, kept in the adapter's own list and grouped by day.
 * setArticleList replaces the contents and addArticleList appends a further page. Both also store
 * the reference time that setTime passes to TimeUtil when labelling dates. getLastArticleID gives
 * the last item's id for asking for the next page, while addArticle and delArticle edit the list
 * in place. getView reuses rows through a ViewHolder; boundData picks each article's media layout,
 * then setTime decides whether the row shows a date header.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.base.utils.TimeUtil;
import com.talrilia.training.R;
import com.talrilia.training.bean.Article;
import com.talrilia.training.widget.MultiImageView;

import java.util.ArrayList;
import java.util.List;

public class ProfileMomentsAdapter extends BaseAdapter {

    private List<Article> mArticleList;
    private Context mContext;
    private long curTime;

    public ProfileMomentsAdapter(Context context) {
        mContext = context;
        mArticleList = new ArrayList<>();
    }

    /**
     * The time is stored even when list is null, in which case the current items stay and no
     * refresh is sent.
     */
    public void setArticleList(List<Article> list, long time) {
        curTime = time;
        if (list != null) {
            mArticleList.clear();
            mArticleList.addAll(list);
            notifyDataSetInvalidated();
        }
    }

    public void addArticleList(List<Article> list, long time) {
        curTime = time;
        if (list != null) {
            mArticleList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public long getLastArticleID() {
        // Returns 0 when the list is empty, such as before the first page has loaded.
        return (mArticleList != null && mArticleList.size() > 0) ? mArticleList.get(mArticleList.size() - 1).getId() : 0;
    }

    public void addArticle(Article article) {
        // An article is inserted at the top only when the list already has items; on an empty list
        // it is dropped and nothing is refreshed.
        if (article != null && mArticleList.size() > 0) {
            mArticleList.add(0, article);
            notifyDataSetChanged();
        }
    }

    public void delArticle(long articleId) {
        // Ids of zero or below are ignored and nothing is refreshed.
        if (articleId > 0) {
            for (int i = 0; i < mArticleList.size(); i++) {
                if (articleId == mArticleList.get(i).getId()) {
                    mArticleList.remove(i);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mArticleList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, including -1, give null instead of throwing.
        return (position > -1 && position < mArticleList.size()) ? mArticleList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated without a parent, so the layout parameters on the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_profile_moments, null);

            holder.itemSpace = convertView.findViewById(R.id.item_space);
            holder.profileMultilLlt = (LinearLayout) convertView.findViewById(R.id.profile_multi_llt);
            holder.profileTimeRlt = (RelativeLayout) convertView.findViewById(R.id.profile_time_rlt);
            holder.profileMultiImg = (MultiImageView) convertView.findViewById(R.id.profile_multi_img);
            holder.profileTitle = (TextView) convertView.findViewById(R.id.profile_title);
            holder.profileTime = (TextView) convertView.findViewById(R.id.profile_time);
            holder.profileSubTime = (TextView)convertView.findViewById(R.id.profile_sub_time);
            holder.profileOnlyTitle = (TextView) convertView.findViewById(R.id.profile_only_title);

            // Links are made non-clickable once, when the row is created, since the setting
            // survives recycling.
            holder.profileTitle.setLinksClickable(false);
            holder.profileOnlyTitle.setLinksClickable(false);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        boundData(position, holder);

        return convertView;
    }

    private void boundData(int position, ViewHolder holder) {

        // The background and both time texts are reset on each bind, because the row may be
        // recycled from another article.
        holder.profileMultiImg.setBackgroundColor(mContext.getResources().getColor(R.color.color_f5f5f5));
        holder.profileSubTime.setText("");
        holder.profileTime.setText("");
        Article article = mArticleList.get(position);
        holder.profileMultiImg.setImagePathList(article.getPicLists());
        // There are three cases. With an audio URL the play marker shows, with index 2 if there
        // are pictures and 5 if not. An id of zero or less shows the image view with index 6. Any
        // other article uses index 2 and shows the images with the title, or only the title-only
        // text when there are no pictures.
        if (!TextUtils.isEmpty(article.getAudioUrl())) {
            holder.profileMultiImg.setShowPlay(true);
            holder.profileMultiImg.show(true);
            holder.profileTitle.setVisibility(View.VISIBLE);
            holder.profileOnlyTitle.setVisibility(View.GONE);
            holder.profileMultilLlt.setVisibility(View.VISIBLE);

            if (article.getPicLists() != null && article.getPicLists().size() > 0) {
                holder.profileMultiImg.setPlayIndex(2);
            }else {
                holder.profileMultiImg.setPlayIndex(5);
            }
        } else {
            if (article.getId() <= 0) {
                holder.profileMultiImg.setShowPlay(false);
                holder.profileMultiImg.show(true);
                holder.profileMultilLlt.setVisibility(View.VISIBLE);
                holder.profileTitle.setVisibility(View.VISIBLE);
                holder.profileOnlyTitle.setVisibility(View.GONE);
                holder.profileMultiImg.setPlayIndex(6);
            } else {
                holder.profileMultiImg.setPlayIndex(2);
                holder.profileMultiImg.setShowPlay(false);
                if (article.getPicLists() != null && !article.getPicLists().isEmpty()) {
                    holder.profileMultiImg.show(true);
                    holder.profileTitle.setVisibility(View.VISIBLE);
                    holder.profileOnlyTitle.setVisibility(View.GONE);
                } else {
                    holder.profileMultiImg.show(false);
                    holder.profileTitle.setVisibility(View.GONE);
                    holder.profileOnlyTitle.setVisibility(View.VISIBLE);
                }
            }
        }

        // setTime needs the previous item as well, so it takes the position rather than the
        // article.
        setTime(holder, position);

        if (TextUtils.isEmpty(article.getBrief())) {
            holder.profileTitle.setText("");
            holder.profileOnlyTitle.setText("");
        } else {
            // The brief is parsed as HTML once and the same Spanned is set on both title views, so
            // either layout shows identical text.
            Spanned spanned = Html.fromHtml(article.getBrief());
            holder.profileTitle.setText(spanned);
            holder.profileOnlyTitle.setText(spanned);
        }

    }

    /**
     * Rows from the same day are grouped: the date header and spacer show only when a row's label
     * differs from the previous item's, and the first row always shows them. A label with a dash
     * is split, so "x-y-z" puts z in the time view and y plus the month word in the line below. A
     * label without a dash is shown whole.
     */
    private void setTime(ViewHolder holder, int position) {
        Article curArticle = mArticleList.get(position);
        String curTimeStr = TimeUtil.getTimesDate(curArticle.getPostTimeStamp(), curTime);
        if (position > 0) {
            Article lastArticle = mArticleList.get(position - 1);
            String lastTimeStr = TimeUtil.getTimesDate(lastArticle.getPostTimeStamp(), curTime);
            // A dashed label must split into at least three parts, or dayStr[2] throws
            // ArrayIndexOutOfBoundsException.
            if (curTimeStr.indexOf("-") != -1) {
                String[] dayStr = curTimeStr.split("-");
                holder.profileTime.setText(dayStr[2]);
                holder.profileSubTime.setText(dayStr[1]+mContext.getString(R.string.month));
                if(curTimeStr.equals(lastTimeStr)){
                    holder.itemSpace.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the header's width, so grouped rows stay
                    // aligned with the first row of their day.
                    holder.profileTimeRlt.setVisibility(View.INVISIBLE);
                }else{
                    holder.itemSpace.setVisibility(View.VISIBLE);
                    holder.profileTimeRlt.setVisibility(View.VISIBLE);
                }
            } else {
                holder.profileTime.setText(curTimeStr);
                holder.profileSubTime.setText("");
                if(curTimeStr.equals(lastTimeStr)){
                    holder.itemSpace.setVisibility(View.GONE);
                    holder.profileTimeRlt.setVisibility(View.INVISIBLE);
                }else{
                    holder.itemSpace.setVisibility(View.VISIBLE);
                    holder.profileTimeRlt.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.itemSpace.setVisibility(View.VISIBLE);
            holder.profileTimeRlt.setVisibility(View.VISIBLE);
            if (curTimeStr.indexOf("-") != -1) {
                String[] dayStr = curTimeStr.split("-");
                holder.profileTime.setText(dayStr[2]);
                holder.profileSubTime.setText(dayStr[1]+mContext.getString(R.string.month));
            } else {
                holder.profileTime.setText(curTimeStr);
                holder.profileSubTime.setText("");
            }
        }
    }

    /**
     * Holds the row's child views on the row's tag, so findViewById runs only when a row is
     * inflated.
     */
    static class ViewHolder {
        View itemSpace;
        TextView profileSubTime;
        TextView profileTime;
        TextView profileTitle;
        MultiImageView profileMultiImg;
        LinearLayout profileMultilLlt;
        RelativeLayout profileTimeRlt;
        TextView profileOnlyTitle;
    }
}
