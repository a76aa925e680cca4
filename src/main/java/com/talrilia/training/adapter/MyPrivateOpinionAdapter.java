/*
 * Binds AdviserOpinionBean rows from the inherited mList, showing the title, consultant name, a
 * Picasso-loaded portrait and the post time formatted as month-day hour:minute. Tapping the
 * portrait opens the profile screen for that consultant's id.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.base.BaseUIAdapter;
import com.talrilia.training.R;
import com.talrilia.training.activity.ProfileActivity;
import com.talrilia.training.bean.AdviserOpinionBean;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyPrivateOpinionAdapter extends BaseUIAdapter {

    private Context context;
    private Handler handler;
    private Picasso picasso;
    TextView tvAdviserMessage;
    ImageView ivAdviserPortrait;
    TextView tvAdviserConsultantName;
    TextView tvAdviserTime;

    public MyPrivateOpinionAdapter(Context context) {
        super(context);
        this.context = context;
        handler = new Handler(context.getMainLooper());
        picasso = Picasso.with(context);
    }


    @Override public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        tvAdviserMessage = holder.obtainView(convertView, R.id.tv_adviser_message);
        ivAdviserPortrait = (ImageView) holder.obtainView(convertView, R.id.iv_adviser_portrait);
        tvAdviserConsultantName = holder.obtainView(convertView, R.id.tv_adviser_consultant_name);
        tvAdviserTime = holder.obtainView(convertView, R.id.tv_adviser_time);
        // The cast assumes every mList element is an AdviserOpinionBean. The variable is final so
        // the portrait listener can capture it.
        final AdviserOpinionBean entity = (AdviserOpinionBean) mList.get(position);
        tvAdviserMessage.setText(entity.getTitle());
        tvAdviserConsultantName.setText(entity.getConsultant_name());
        // The default portrait serves both as the loading placeholder and as the error image, so a
        // failed load still leaves a portrait in place.
        picasso.load(entity.getConsultant_head_image_url()).placeholder(R.mipmap.default_potrait).error(R.mipmap.default_potrait).into(ivAdviserPortrait);
        tvAdviserTime.setText(getViewDate(entity.getPost_time()));
        // The listener is reattached on every bind so that a recycled portrait opens the profile
        // of the consultant it currently shows.
        ivAdviserPortrait.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ProfileActivity.toProfileActivity(context,entity.getConsultant_id());
            }
        });
        return convertView;
    }

    /**
     * postTime is in seconds and is scaled to milliseconds. longValue() drops any fraction, so
     * 90.7 becomes 90 and then 90000 ms. A null postTime throws NullPointerException on unboxing.
     */
    private String getViewDate(Double postTime) {
        long post_time = postTime.longValue();
        Date date = new Date(post_time * 1000);
        // The pattern has no year and uses 24-hour time. It is applied in the device's default
        // locale and time zone. A new formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Returns the inherited mList itself without copying it.
     */
    public List<AdviserOpinionBean> getList() {
        return this.mList;
    }

    @Override public int getItemLayoutResId() {
        return R.layout.item_my_private_opinion;
    }

    @Override public long getItemId(int position) {
        return 0;
    }
}
