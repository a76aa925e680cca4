/*
 * Fills one list row per LessonStudentClass held in the inherited mList, showing a Picasso-loaded
 * cover, class name, creator, date description, formatted end date and a badge picked from the
 * class type. The renew button opens a payment web page whose query carries that row's product and
 * price ids. getView looks up each row view through the holder on every call and stores it in a
 * field, so those fields only describe the row bound last.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.base.BaseUIAdapter;
import com.talrilia.base.utils.TimeUtil;
import com.talrilia.training.R;
import com.talrilia.training.activity.OpinionSubscribeWebActivity;
import com.talrilia.training.bean.CurriculumsEntity;
import com.talrilia.training.bean.LessonStudentClass;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyLessonAdapter extends BaseUIAdapter {

    private Handler handler;
    private Picasso picasso;
    ImageView ivItemMyLessonCover;
    TextView tvItemMyLessonName;
    TextView tvItemMyLessonDesc;
    TextView tvItemMyLessonOverDate;
    TextView tvItemMyLessonCreater;
    Button btnItemMyLessonRenew;
    ImageView ivMyOrderLessonCoverType;
    private Context context;
    private int classTypeLive = 1;    //直播
    private int classTypeLiveRoom = 0;     //直播间

    public MyLessonAdapter(Context context) {
        super(context);
        this.context = context;
        handler = new Handler(context.getMainLooper());
        picasso = Picasso.with(context);

    }


    @Override public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ivItemMyLessonCover = holder.obtainView(convertView, R.id.iv_my_order_lesson_cover);
        tvItemMyLessonName = holder.obtainView(convertView, R.id.tv_item_my_lesson_name);
        tvItemMyLessonDesc = holder.obtainView(convertView, R.id.tv_item_my_lesson_desc);
        tvItemMyLessonOverDate = holder.obtainView(convertView, R.id.tv_item_my_lesson_over_date);
        tvItemMyLessonCreater = (TextView) holder.obtainView(convertView, R.id.tv_item_my_lesson_creater);
        btnItemMyLessonRenew = (Button) holder.obtainView(convertView, R.id.btn_item_my_lesson_renew);
        ivMyOrderLessonCoverType = (ImageView) holder.obtainView(convertView, R.id.iv_my_order_lesson_cover_type);
        // The cast assumes every mList element is a LessonStudentClass, and any other type throws
        // ClassCastException. The variable is final so the click listener below can capture it.
        final LessonStudentClass entity = (LessonStudentClass) mList.get(position);
        // Picasso shows a grey color resource while the image loads and the default lesson cover
        // if the load fails.
        picasso.load(entity.getLogoUrl()).placeholder(R.color.color_e8e8e8).error(R.mipmap.lesson_default_cover).into(ivItemMyLessonCover);
        tvItemMyLessonName.setText(entity.getClassName());
        tvItemMyLessonCreater.setText(entity.getToUserName());
        tvItemMyLessonDesc.setText(entity.getClassDateDesc());
        tvItemMyLessonOverDate.setText(TimeUtil.formatTimeYMD(entity.getEndTime()));
        int classType = entity.getClassType();
        // Class type 1 shows the live badge and 0 hides the badge. Any other value, such as 2,
        // reaches the last branch and shows the order badge. Every branch sets visibility so that
        // a recycled row never keeps the previous row's badge state.
        if (classTypeLive == classType) {
            ivMyOrderLessonCoverType.setVisibility(View.VISIBLE);
            ivMyOrderLessonCoverType.setImageResource(R.mipmap.icon_item_my_lesson_live);
        } else if (classTypeLiveRoom == classType) {  //直播间课程不显示类型
            ivMyOrderLessonCoverType.setVisibility(View.GONE);
        } else {
            ivMyOrderLessonCoverType.setVisibility(View.VISIBLE);
            ivMyOrderLessonCoverType.setImageResource(R.mipmap.icon_item_my_lesson_order);
        }
        // A new listener replaces the old one on each bind, so a recycled button always acts on
        // the entity of the row it now shows.
        btnItemMyLessonRenew.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String orderUrl = "https://vip.training.example/payment/h5/paymentorder.aspx?productid=%s&priceid=%s&paaccountid=";
                // The first %s takes the product id and the second takes the price id. The final
                // query parameter is left empty.
                orderUrl = String.format(orderUrl,entity.getProductId(),entity.getPriceId());
                OpinionSubscribeWebActivity.toLessonWebActivity(context, "支付", orderUrl, false);
            }
        });
        return convertView;
    }

    /**
     * Returns the inherited mList itself, typed as a list of CurriculumsEntity.
     */
    public List<CurriculumsEntity> getList() {
        return this.mList;
    }

    @Override public int getItemLayoutResId() {
        return R.layout.item_my_lesson;
    }

    @Override public long getItemId(int position) {
        return 0;
    }
}
