/*
 * Binds LessonSearchBean rows from the inherited mList, showing the cover, name, creator and a
 * price string built from the true price, unit string and units. The order count is shortened with
 * the 万 or 百万 suffix, and the count and play icon are shown only when the count is positive. The
 * type set through setType decides the price styling, and FREE hides the price.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.base.BaseUIAdapter;
import com.talrilia.training.R;
import com.talrilia.training.bean.LessonSearchBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderLessonAdapter extends BaseUIAdapter {

    private Context context;
    private Picasso picasso;
    ImageView ivItemOrderLessonCover;
    TextView tvItemOrderLessonName;
    TextView tvItemOrderLessonPrice;
    TextView tvItemOrderLessonCreater;
    TextView tvItemOrderLessonPlaynum;
    ImageView ivItemOrderLessonPlay;
    /**
     * Defaults to POPULAR. setType only affects rows bound after it is called.
     */
    private OrderLessonType type = OrderLessonType.POPULAR;

    public OrderLessonAdapter(Context context) {
        super(context);
        this.context = context;
        picasso = Picasso.with(context);

    }

    public void setType(OrderLessonType orderLessonType) {
        this.type = orderLessonType;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ivItemOrderLessonCover = holder.obtainView(convertView, R.id.iv_item_order_lesson_cover);
        tvItemOrderLessonName = holder.obtainView(convertView, R.id.tv_item_order_lesson_name);
        tvItemOrderLessonPrice = holder.obtainView(convertView, R.id.tv_item_order_lesson_price);
        tvItemOrderLessonCreater = holder.obtainView(convertView, R.id.tv_item_order_lesson_creater);
        tvItemOrderLessonPlaynum = holder.obtainView(convertView, R.id.tv_item_order_lesson_playnum);
        ivItemOrderLessonPlay = holder.obtainView(convertView, R.id.iv_item_order_lesson_play);
        final LessonSearchBean entity = (LessonSearchBean) mList.get(position);
        picasso.load(entity.getLogoUrl()).placeholder(R.color.color_e8e8e8).error(R.mipmap.lesson_default_cover).into(ivItemOrderLessonCover);
        tvItemOrderLessonName.setText(entity.getClassName());
        double doublePrice = entity.getTruePrice();
        String strPrice;
        // A price of 1 or more is truncated to an integer, so 12.8 becomes "12" followed by the
        // unit string and units. A lower price keeps its double form, so 0.5 stays "0.5".
        if (doublePrice >= 1) {
            strPrice = (int) doublePrice + context.getString(R.string.order_lesson_unit) + entity.getUnits();
        } else {
            strPrice = doublePrice + context.getString(R.string.order_lesson_unit) + entity.getUnits();
        }
        // The order number arrives as a string. parseInt throws NumberFormatException if it is
        // null or not numeric.
        int playNum = Integer.parseInt(entity.getOrderNum());
        String suitPlayNum;
        suitPlayNum =getSuitPlayNum(playNum);
        tvItemOrderLessonPlaynum.setText(suitPlayNum);
        // A count of 0 or less hides both the count text and the play icon.
        if (playNum > 0) {
            tvItemOrderLessonPlaynum.setText(suitPlayNum);
            tvItemOrderLessonPlaynum.setVisibility(View.VISIBLE);
            ivItemOrderLessonPlay.setVisibility(View.VISIBLE);
        } else {
            ivItemOrderLessonPlay.setVisibility(View.GONE);
            tvItemOrderLessonPlaynum.setVisibility(View.GONE);

        }
        tvItemOrderLessonPrice.setText(strPrice);
        tvItemOrderLessonCreater.setText(entity.getToUserName());
        // NEW and POPULAR apply the same price style. FREE makes the price INVISIBLE, which keeps
        // its layout space while hiding it.
        switch (type) {
            case NEW:
                tvItemOrderLessonPrice.setTextAppearance(context, R.style.OrderLessionPriceCharge);
                break;
            case POPULAR:
                tvItemOrderLessonPrice.setTextAppearance(context, R.style.OrderLessionPriceCharge);
                break;

            case FREE:
                tvItemOrderLessonPrice.setVisibility(View.INVISIBLE);
                break;
        }

        return convertView;
    }

    /**
     * Counts below 9999 print as is, for example 8500. Counts from 10000 to 999998 are divided by
     * 10000, so 25000 gives "2万". Counts above 999999 are divided by 1000000, so 3500000 gives
     * "3百万". The exact values 9999 and 999999 pass none of the range checks and fall to the last
     * branch, which prints the plain number.
     */
    private String getSuitPlayNum(int playNum) {
        String s = "";
        if (playNum < 9999) {
            s =String.valueOf(playNum);
        } else if ((playNum > 9999) && (playNum< 999999)) {
            int BigNum = playNum/10000;
            s = BigNum+"万";
        } else if (playNum > 999999) {
            int BigNum =  playNum/1000000;
            s = BigNum+"百万";
        } else {
            s =String.valueOf(playNum);
        }
        return s;
    }

    public List<LessonSearchBean> getList() {
        return this.mList;
    }

    @Override public int getItemLayoutResId() {
        return R.layout.item_order_lesson;
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    /**
     * Selects how OrderLessonAdapter styles the price in getView.
     */
    public enum OrderLessonType {POPULAR, FREE, NEW}


}
