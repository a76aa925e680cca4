/*
 * Shows adviser messages through BaseUIAdapter, which supplies the row layout from
 * getItemLayoutResId and a holder used to look up row views. Each bind sets the title, consultant
 * name and portrait, with a default image as placeholder and on error, plus a time parsed from a
 * seconds string. Tapping the portrait opens that consultant's profile.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.base.BaseUIAdapter;
import com.talrilia.base.utils.HLog;
import com.talrilia.training.R;
import com.talrilia.training.activity.ProfileActivity;
import com.talrilia.training.bean.AdviserOpinionBean;
import com.talrilia.training.bean.MyAdviserMessageBean;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyAdviserMessageAdapter extends BaseUIAdapter<MyAdviserMessageBean>{

    private Handler handler;
    private Context context;
    private Picasso picasso;

    public MyAdviserMessageAdapter(Context context) {
        super(context);
        this.context = context;
        handler = new Handler(context.getMainLooper());
        picasso = Picasso.with(context);
    }

    /**
     * Reassigned on every getView call, so these fields only point at the row bound most recently.
     */
    TextView tvAdviserMessage;
    ImageView ivAdviserPortrait;
    TextView tvAdviserConsultantName;
    TextView tvAdviserTime;
    ImageView ivItemAdviserMessageType;


    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        tvAdviserMessage = (TextView) holder.obtainView(convertView, R.id.tv_adviser_message);
        ivAdviserPortrait = (ImageView) holder.obtainView(convertView, R.id.iv_adviser_portrait);
        tvAdviserConsultantName = (TextView) holder.obtainView(convertView, R.id.tv_adviser_consultant_name);
        tvAdviserTime = (TextView) holder.obtainView(convertView, R.id.tv_adviser_time);
        ivItemAdviserMessageType=(ImageView) holder.obtainView(convertView, R.id.iv_item_adviser_message_type);
        final MyAdviserMessageBean entity = mList.get(position);

        tvAdviserMessage.setText(entity.getTitle());
        tvAdviserConsultantName.setText(entity.getConsultant_name());
        picasso.load(entity.getConsultant_head_image_path())
                .placeholder(R.mipmap.default_potrait)
                .error(R.mipmap.default_potrait)
                .into(ivAdviserPortrait);

        String messageType=entity.getType();
        HLog.d("devlog","messageType  ===  "+messageType);
        // The type icon is made INVISIBLE for every row, keeping its space in the layout.
        ivItemAdviserMessageType.setVisibility(View.INVISIBLE);

        // The time string is parsed as a double; a non-numeric value throws NumberFormatException.
        double postTime = (Double.parseDouble(entity.getTime()));
        tvAdviserTime.setText(getViewDate(postTime));
        // The listener is replaced on each bind and captures this bind's entity, so a recycled row
        // opens the right profile.
        ivAdviserPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.toProfileActivity(context,entity.getConsultant_id());
            }
        });
        return convertView;
    }

    // postTime is in seconds
    private String getViewDate(Double postTime){
        // The fraction is dropped before scaling to milliseconds, so 1.9 seconds becomes 1000 ms.
        // The result is formatted as month-day hour:minute in the device's default time zone.
        long post_time = postTime.longValue();
        Date date = new Date(post_time * 1000);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_my_adviser_message;

    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    /**
     * Returns the base class's list itself, not a copy.
     */
    public List<MyAdviserMessageBean> getList() {
        return mList;
    }
}
