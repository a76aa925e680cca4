/*
 * Binds one StockKing record to a row layout of portrait, name, company, earnings image and text
 * stats. onCreateView must run before onFillViews, because it looks up every view field that
 * onFillViews writes. Each onFillViews call stores the teacher id as a tag on the portrait, name
 * and company views. Clicks on those three views read that tag and pass it to the listener's
 * onHeaderClick.
 */
package com.talrilia.training.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.base.utils.StringUtil;
import com.talrilia.training.R;
import com.talrilia.training.bean.StockKing;
import com.squareup.picasso.Picasso;

/**
 * Description: 股神绩优
 */
public class StockKingAdapter implements AdapterItem<StockKing> {

    /**
     * View references looked up once in onCreateView and overwritten on each onFillViews call.
     */
    ImageView portrait;
    TextView name;
    TextView company;
    ImageView monthProfitImage;
    TextView successRate;
    TextView aplanDesc;
    TextView aplanName;
    TextView operateStyle;
    TextView profitRate;


    /**
     * May be null; clicks are then ignored.
     */
    private OnKingClickListener mListener;
    Picasso picasso;

    @Override
    public int getLayoutResId(
    ) {
        return R.layout.item_teacher_stock_king;
    }

    public StockKingAdapter(OnKingClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreateView(View root) {
        picasso = Picasso.with(root.getContext());
        name = (TextView) root.findViewById(R.id.king_name);
        portrait = (ImageView) root.findViewById(R.id.teacher_portrait);
        company = (TextView) root.findViewById(R.id.king_company);
        monthProfitImage = (ImageView) root.findViewById(R.id.king_month_profit_image);
        successRate = (TextView) root.findViewById(R.id.king_success_rate);
        aplanDesc = (TextView) root.findViewById(R.id.king_aplan_desc);
        aplanName = (TextView) root.findViewById(R.id.king_aplan_name);
        operateStyle = (TextView) root.findViewById(R.id.king_operate_style);
        profitRate = (TextView) root.findViewById(R.id.king_profit_rate);

        // The portrait, name and company views all share this handler body, so a click on any of
        // them reports the same teacher.
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The cast unboxes the tag, so it needs the Long stored by onFillViews; a
                    // click before the first fill finds a null tag and the unboxing throws.
                    long teacherId = (long) v.getTag();
                    mListener.onHeaderClick(teacherId);
                }
            }
        });

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    long teacherId = (long) v.getTag();
                    mListener.onHeaderClick(teacherId);
                }
            }
        });

        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    long teacherId = (long) v.getTag();
                    mListener.onHeaderClick(teacherId);
                }
            }
        });

    }

    @Override
    public void onFillViews(StockKing model, int position) {
        // With no URL, any pending load for this view is cancelled first, so an image requested by
        // an earlier bind cannot arrive after the drawable is cleared.
        if (!TextUtils.isEmpty(model.getPortraitUrl())) {
            picasso.load(model.getPortraitUrl()).into(portrait);
        } else {
            picasso.cancelRequest(portrait);
            portrait.setImageDrawable(null);
        }
        name.setText(model.getTeacherName());
        company.setText(model.getTeacherCompany());
        if (!TextUtils.isEmpty(model.getAplanEarningImgUrl())) {
            picasso.load(model.getAplanEarningImgUrl()).into(monthProfitImage);
        } else {
            picasso.cancelRequest(monthProfitImage);
            monthProfitImage.setImageDrawable(null);
        }
        successRate.setText(StringUtil.floatFormat(model.getSuccessRate()) + "%");
        aplanDesc.setText(model.getAplanDesc());
        aplanName.setText(model.getAplanName());
        // A positive trading-day count is appended after a separator. For example, 5 gives the
        // label, then the style, then "  |  5"; zero or less shows only the label and style.
        if (model.getTradingDay() > 0) {
            operateStyle.setText(operateStyle.getContext().getResources().getString(R.string.king_operate_style) + model.getOperateStyle()
                    + "  |  " + model.getTradingDay());
        } else {
            operateStyle.setText(operateStyle.getContext().getResources().getString(R.string.king_operate_style) + model.getOperateStyle());
        }
        profitRate.setText(StringUtil.floatFormat(model.getGoalEarnRate()) + "%");
        // These tags are what the click handlers read back, so they must be refreshed on every
        // bind.
        portrait.setTag(model.getTeacherId());
        name.setTag(model.getTeacherId());
        company.setTag(model.getTeacherId());
    }

    /**
     * Callback for row clicks; onHeaderClick receives the teacher id taken from the clicked view's
     * tag.
     */
    public interface OnKingClickListener {
        void onKingClick(StockKing king);
        void onHeaderClick(long teacherId);
    }

}
