/*
 * Binds rows for an adviser's private opinion articles, showing the title, the content, a short
 * post time and a read count. Items come from the base adapter's untyped list and are cast to
 * ArticleInfoBean during binding, so an element of any other type fails with ClassCastException
 * there. Dates are formatted by getViewDate, one new formatter per row.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.base.BaseUIAdapter;
import com.talrilia.training.R;
import com.talrilia.training.bean.AdviserOpinionBean;
import com.talrilia.training.bean.AdviserPrivateOpinionEntity;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PrivateOpinionListAdapter extends BaseUIAdapter {
    TextView tvItemAdviserPrivateOpinionName;
    TextView tvItemAdviserPrivateOpinionContent;
    TextView tvItemAdviserPrivateOpinionTime;
    TextView tvItemAdviserPrivateOpinionReadcount;
    private Context context;
    private Handler handler;
    private Picasso picasso;

    public PrivateOpinionListAdapter(Context context) {
        super(context);
        this.context = context;
        handler = new Handler(context.getMainLooper());
        picasso = Picasso.with(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {

        tvItemAdviserPrivateOpinionName = (TextView) holder.obtainView(convertView, R.id.tv_item_adviser_private_opinion_name);
        tvItemAdviserPrivateOpinionContent = (TextView) holder.obtainView(convertView, R.id.tv_item_adviser_private_opinion_content);
        tvItemAdviserPrivateOpinionTime = (TextView) holder.obtainView(convertView, R.id.tv_item_adviser_private_opinion_time);
        tvItemAdviserPrivateOpinionReadcount = (TextView) holder.obtainView(convertView, R.id.tv_item_adviser_private_opinion_readcount);
        AdviserPrivateOpinionEntity.DataBean.ArticleInfoBean entity = (AdviserPrivateOpinionEntity.DataBean.ArticleInfoBean) mList.get(position);
        tvItemAdviserPrivateOpinionName.setText(entity.getArticleTitle());
        tvItemAdviserPrivateOpinionContent.setText(entity.getContent());
        tvItemAdviserPrivateOpinionTime.setText(getViewDate(entity.getAddTime()));
        // The read label and the count are joined with three spaces, so a count of 42 shows as the
        // label, three spaces and 42.
        tvItemAdviserPrivateOpinionReadcount.setText(context.getString(R.string.item_adviser_private_opinion_prompt_read) +"   "+ entity.getVisitCount());
        return convertView;
    }

    /***
     * 格式化显示时间
     */
    private String getViewDate(long postTime) {

        // postTime is read as milliseconds since the epoch; formatting uses the device's default
        // time zone and shows no year, so posts a year apart look the same.
        Date date = new Date(postTime);
        // A new formatter is built on each call, because SimpleDateFormat holds state and is not
        // thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "MM-dd HH:mm");
        return formatter.format(date);
    }

    public List<AdviserOpinionBean> getList() {
        return mList;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_adviser_private_opinion;
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }
}
