/*
 * Binds radar plan items to rows that show an optional adviser strip and either a red or a green
 * panel, the colour chosen by whether the item's highest increase is below zero. Within a panel
 * the status code decides which sub-layouts appear and which income fills the split
 * integer/decimal yield views: target income for status 1, current income for status 2, highest
 * income for statuses 3 and 4. loadMoreListData and refreshListData both replace the whole list
 * and differ only in the notify call they make. Each inflated row keeps its looked-up views in a
 * ViewHolder stored as the view's tag. isBuild, set only by the three-argument constructor, makes
 * status 3 and 4 rows show the stock name instead of the biggest-gain figure.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrilia.base.BaseAdapter;
import com.talrilia.base.utils.HLog;
import com.talrilia.training.R;
import com.talrilia.training.activity.ProfileActivity;
import com.talrilia.training.bean.RadarListItem;
import com.talrilia.training.utils.RadarUtils;
import com.talrilia.training.widget.RoundCornerImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RadarListAdapter extends BaseAdapter {
    private Context context;
    private List<RadarListItem> radarList = new ArrayList<>();
    private long systemTime;    //系统时间
    /**
     * Set once at construction; getView unboxes it to decide whether the adviser strip is shown
     * and clickable.
     */
    private Boolean showAdviser;
    /**
     * Only the three-argument constructor sets it; the two-argument one leaves it false.
     */
    private boolean isBuild = false;//是否是建仓

    public RadarListAdapter(Context context,Boolean showAdviser){
        this.context = context;
        systemTime = System.currentTimeMillis()/1000;
        this.showAdviser = showAdviser;
    }

    public RadarListAdapter(Context context,Boolean showAdviser,Boolean isBuild){
        this.context = context;
        systemTime = System.currentTimeMillis()/1000;
        this.showAdviser = showAdviser;
        this.isBuild = isBuild;
    }

    //刷新列表
    public void loadMoreListData(List<RadarListItem> list){
        // Despite the name this replaces the list rather than appending; a null list is ignored
        // and the current rows stay.
        if (list != null){
            radarList.clear();
            radarList.addAll(list);
            notifyDataSetChanged();
        }
    }

    //刷新列表头部
    public void refreshListData(List<RadarListItem> list){
        // Same replacement as loadMoreListData, but notifies with notifyDataSetInvalidated.
        if (list != null){
            radarList.clear();
            radarList.addAll(list);
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        return radarList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            // Inflated without a parent; the views found below are looked up only this once per
            // row view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_radar_list,null);
            //钟表
            holder.radarClock = (ImageView) convertView.findViewById(R.id.radar_list_clock);

            //红色
            holder.redLayout = (LinearLayout) convertView.findViewById(R.id.radar_list_redLayout);
            //绿色
            holder.greenLayout = (LinearLayout) convertView.findViewById(R.id.radar_list_greenLayout);

            //导师布局
            holder.adviserLayout = (LinearLayout) convertView.findViewById(R.id.radar_list_adviserLayout);

            //红色跟踪布局
            holder.red_runningLayout = (LinearLayout) convertView.findViewById(R.id.radar_list_redLayout_runningLayout);
            //红色目标布局
            holder.red_beginLayout = (LinearLayout) convertView.findViewById(R.id.radar_list_redLayout_beginLayout);
            //红色成功与失败布局
            holder.red_successLayout = (LinearLayout) convertView.findViewById(R.id.radar_list_redLayout_successLayout);
            //红色成功与失败图标
            holder.red_failIcon = (ImageView) convertView.findViewById(R.id.radar_list_redLayout_successicon);
            //红色标题
            holder.red_title = (TextView) convertView.findViewById(R.id.radar_list_redLayout_title);
            //红色时间或目标收益
            holder.red_timeOrTarget = (TextView) convertView.findViewById(R.id.radar_list_redLayout_timeOrTarget);
            //红色收益整数部分
            holder.red_yieldInteger  = (TextView) convertView.findViewById(R.id.radar_list_redLayout_yield_integer);
            //红色收益小数部分
            holder.red_yieldDecimal = (TextView)convertView.findViewById(R.id.radar_list_redLayout_yield_decimal);
            // Label next to the red yield, set per status to target, running or highest yield.
            holder.red_yieldName = (TextView) convertView.findViewById(R.id.radar_list_redLayout_yield_name);
            //最大单日涨幅
            holder.red_biggestGain = (TextView) convertView.findViewById(R.id.radar_list_redLayout_biggestGain);
            //最大收益的提示
            holder.red_biggestGainTips = (TextView)convertView.findViewById(R.id.radar_list_redLayout_biggestGainTips);
            //风格
            holder.red_style = (TextView) convertView.findViewById(R.id.radar_list_redLayout_style);

            //目标
            //剩余名额
            holder.red_remainingNumber = (TextView) convertView.findViewById(R.id.radar_list_redLayout_remainingNumber);
            //天数
            holder.red_tradingDays = (TextView) convertView.findViewById(R.id.radar_list_redLayout_tradingDays);

            //进度
            holder.red_progress = (ProgressBar) convertView.findViewById(R.id.radar_list_redLayout_progresssbar);

            //绿色失败布局
            holder.green_failLayout = (LinearLayout) convertView.findViewById(R.id.radar_list_greenLayout_failLayout);
            //绿色标题
            holder.green_title = (TextView) convertView.findViewById(R.id.radar_list_greenLayout_title);
            //绿色时间或目标收益
            holder.green_timeOrTarget = (TextView) convertView.findViewById(R.id.radar_list_greenLayout_timeOrTarget);
            //绿色收益整数部分
            holder.green_yieldInteger  = (TextView) convertView.findViewById(R.id.radar_list_greenLayout_yield_integer);
            //绿色收益小数部分
            holder.green_yieldDecimal = (TextView)convertView.findViewById(R.id.radar_list_greenLayout_yield_decimal);
            // Label next to the green yield, set per status to running or highest yield.
            holder.green_yieldName = (TextView) convertView.findViewById(R.id.radar_list_greenLayout_yield_name);
            //最大收益的提示
            holder.green_biggestGainTips = (TextView)convertView.findViewById(R.id.radar_list_greenLayout_biggestGainTips);

            //最大单日涨幅
            holder.green_biggestGain = (TextView) convertView.findViewById(R.id.radar_list_greenLayout_biggestGain);
            //风格
            holder.green_style = (TextView) convertView.findViewById(R.id.radar_list_greenLayout_style);

            //进度
            holder.green_progress = (ProgressBar) convertView.findViewById(R.id.radar_list_greenLayout_progresssbar);

            //导师图片
            holder.adviserImage = (RoundCornerImageView) convertView.findViewById(R.id.radar_list_adviserLayout_image);
            //导师名字
            holder.adviserName = (TextView) convertView.findViewById(R.id.radar_list_adviserLayout_name);
            //提示
            holder.adviserHint = (TextView) convertView.findViewById(R.id.radar_list_adviserLayout_hint);

            // Storing the holder as the tag is what lets the else branch reuse the lookups.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        //具体数据
        final RadarListItem listItem = radarList.get(position);

        //设置导师信息
        if (showAdviser){
            // The listener is set again on every bind, so a reused row always opens the profile
            // for its current position.
            holder.adviserLayout.setVisibility(View.VISIBLE);

            //点击事件
            holder.adviserLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item from radarList at click time using the bound position and
                    // passes its teacher id as a string.
                    ProfileActivity.toProfileActivity(context,String.valueOf(radarList.get(position).getTeacherId()));
                }
            });

            //导师图片
            if (!TextUtils.isEmpty(listItem.getTeacherImage())){
                // Loads the portrait with Picasso, showing the default portrait while loading and
                // on error.
                Picasso.with(context).load(listItem.getTeacherImage()).placeholder(R.mipmap.default_potrait).error(R.mipmap.default_potrait).into(holder.adviserImage);
            }else {
                // Cancelling any pending load is needed on a reused row, or an earlier item's
                // portrait could arrive later and replace the default.
                Picasso.with(context).cancelRequest(holder.adviserImage);
                holder.adviserImage.setImageResource(R.mipmap.default_potrait);
            }

            //导师名字
            if (TextUtils.isEmpty(listItem.getTeacherCompany())){
                // Without a company the name shows alone; with one it reads "Name | Company".
                holder.adviserName.setText(listItem.getTeacherName());
            }else {
                // The company is appended after a " | " separator to the teacher name.
                holder.adviserName.setText(listItem.getTeacherName() + " | " + listItem.getTeacherCompany());
            }

        }else {
            holder.adviserLayout.setVisibility(View.GONE);
        }

        // A highest increase of exactly 0.0 still takes the red panel; only negative values such
        // as -0.5 take the green one.
        if (listItem.getHighestIncrease() >= 0.0f){
            holder.redLayout.setVisibility(View.VISIBLE);
            holder.greenLayout.setVisibility(View.GONE);

            holder.red_title.setText(listItem.getaPlanName());
            // The clock icon is switched together with the panel so a reused row never keeps the
            // other colour's clock.
            holder.radarClock.setImageDrawable(context.getResources().getDrawable(R.mipmap.clock_red));

            //总的天数
            holder.red_progress.setMax(Integer.valueOf(listItem.getTotalDays()));
            //运行的天数
            holder.red_progress.setProgress(listItem.getOverDays());

            //风格
            holder.red_style.setText(listItem.getAdviserStyle());

            // Status 1 shows the target layout, 2 the running layout, 3 and 4 the running layout
            // plus the success/fail badge; other values match no case.
            switch (listItem.getStatus()){
                case 1://建仓
                    holder.red_runningLayout.setVisibility(View.GONE);
                    holder.red_beginLayout.setVisibility(View.VISIBLE);
                    holder.red_successLayout.setVisibility(View.GONE);

                    // The yield is split by RadarUtils.getYield into an integer part (true) and a
                    // decimal part (false), and "%" follows the decimal part.
                    holder.red_yieldInteger.setText(RadarUtils.getYield(listItem.getTargetIncome(),true));
                    holder.red_yieldDecimal.setText(RadarUtils.getYield(listItem.getTargetIncome(),false) + "%");
                    holder.red_yieldName.setText(context.getResources().getString(R.string.radar_target_yield));
                    //剩余的名额
                    holder.red_remainingNumber.setText(listItem.getRemainingNumber());
                    //天数
                    holder.red_tradingDays.setText(listItem.getaPlanTradingDays());
                    //发布时间
                    holder.red_timeOrTarget.setText(context.getResources().getString(R.string.radar_release_time2) + RadarUtils.getTime(listItem.getReleaseTime(),"MM-dd HH:mm"));

                    // Status 1 fills the remaining places, trading days and a release time in
                    // "MM-dd HH:mm" form.
                    break;
                case 2://追踪
                    holder.red_runningLayout.setVisibility(View.VISIBLE);
                    holder.red_beginLayout.setVisibility(View.GONE);
                    holder.red_successLayout.setVisibility(View.GONE);

                    holder.red_yieldInteger.setText(RadarUtils.getYield(listItem.getNowIncome(),true));
                    holder.red_yieldDecimal.setText(RadarUtils.getYield(listItem.getNowIncome(),false) + "%");
                    holder.red_yieldName.setText(context.getResources().getString(R.string.radar_running_yield));

                    // The float is printed with String.valueOf and a percent sign, so 3.5f shows
                    // as "3.5%".
                    holder.red_biggestGain.setText(String.valueOf(listItem.getHighestIncrease()) + "%");
                    // The running state shows the join time, prefixed by its label string, in
                    // "MM-dd HH:mm" form.
                    holder.red_timeOrTarget.setText(context.getResources().getString(R.string.radar_intervention_time2) + RadarUtils.getTime(listItem.getJoinTime(),"MM-dd HH:mm"));
                    break;
                case 3://完成
                    holder.red_runningLayout.setVisibility(View.VISIBLE);
                    holder.red_beginLayout.setVisibility(View.GONE);
                    holder.red_successLayout.setVisibility(View.VISIBLE);
                    // Status 3 and 4 share the same layouts and differ in the badge image and,
                    // later, nothing else.
                    holder.red_failIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.a_plan_success));
                    holder.red_yieldInteger.setText(RadarUtils.getYield(listItem.getHighestIncome(),true));
                    holder.red_yieldDecimal.setText(RadarUtils.getYield(listItem.getHighestIncome(),false) + "%");
                    holder.red_yieldName.setText(context.getResources().getString(R.string.radar_highest_yield));
                    holder.red_biggestGain.setText(String.valueOf(listItem.getHighestIncrease()) + "%");
                    // The target income is joined to the label as is, not split through getYield.
                    holder.red_timeOrTarget.setText(context.getResources().getString(R.string.radar_target_return) + listItem.getTargetIncome() + "%");
                    // In build mode the tips line names the stock and the biggest-gain figure is
                    // hidden.
                    if(isBuild){
                        holder.red_biggestGainTips.setText(context.getResources().getString(R.string.radar_name_tips) + listItem.getStockName());
                        holder.red_biggestGain.setVisibility(View.GONE);
                    }
                    break;
                case 4://失败
                    holder.red_runningLayout.setVisibility(View.VISIBLE);
                    holder.red_beginLayout.setVisibility(View.GONE);
                    holder.red_successLayout.setVisibility(View.VISIBLE);
                    // Failure uses the same views as success, only the badge image changes.
                    holder.red_failIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.a_plan_fail));
                    holder.red_yieldInteger.setText(RadarUtils.getYield(listItem.getHighestIncome(),true));
                    holder.red_yieldDecimal.setText(RadarUtils.getYield(listItem.getHighestIncome(),false) + "%");
                    //最高收益
                    holder.red_yieldName.setText(context.getResources().getString(R.string.radar_highest_yield));

                    holder.red_biggestGain.setText(String.valueOf(listItem.getHighestIncrease()) + "%");
                    holder.red_timeOrTarget.setText(context.getResources().getString(R.string.radar_target_return) + listItem.getTargetIncome() + "%");
                    // Same build-mode substitution as for status 3.
                    if(isBuild){
                        holder.red_biggestGainTips.setText(context.getResources().getString(R.string.radar_name_tips) + listItem.getStockName());
                        holder.red_biggestGain.setVisibility(View.GONE);
                    }
                    break;
            }
        }else {
            holder.greenLayout.setVisibility(View.VISIBLE);
            holder.redLayout.setVisibility(View.GONE);

            holder.green_title.setText(listItem.getaPlanName());
            // Green clock to match the green panel.
            holder.radarClock.setImageDrawable(context.getResources().getDrawable(R.mipmap.clock_green));

            //总的天数
            holder.green_progress.setMax(Integer.valueOf(listItem.getTotalDays()));
            //运行的天数
            holder.green_progress.setProgress(listItem.getOverDays());

            //风格
            holder.green_style.setText(listItem.getAdviserStyle());

            // The green panel has cases only for statuses 2, 3 and 4, so status 1 leaves these
            // views as they are.
            switch (listItem.getStatus()){
                case 2://追踪
                    // The fail layout is hidden only for the running state.
                    holder.green_failLayout.setVisibility(View.GONE);

                    holder.green_yieldInteger.setText(RadarUtils.getYield(listItem.getNowIncome(),true));
                    holder.green_yieldDecimal.setText(RadarUtils.getYield(listItem.getNowIncome(),false) + "%");
                    holder.green_yieldName.setText(context.getResources().getString(R.string.radar_running_yield));

                    holder.green_biggestGain.setText(String.valueOf(listItem.getHighestIncrease()) + "%");
                    // Join time is formatted the same way as in the red running case.
                    holder.green_timeOrTarget.setText(context.getResources().getString(R.string.radar_intervention_time2) + RadarUtils.getTime(listItem.getJoinTime(),"MM-dd HH:mm"));
                    if (position == 1){
                        HLog.e("getYield",listItem.getJoinTime());
                    }

                    break;
                case 3://完成
                // Completed and failed rows fall through to one shared display with the fail
                // layout visible.
                case 4://失败
                    holder.green_failLayout.setVisibility(View.VISIBLE);
                    holder.green_yieldInteger.setText(RadarUtils.getYield(listItem.getHighestIncome(),true));
                    holder.green_yieldDecimal.setText(RadarUtils.getYield(listItem.getHighestIncome(),false) + "%");
                    holder.green_yieldName.setText(context.getResources().getString(R.string.radar_highest_yield));

                    holder.green_biggestGain.setText(String.valueOf(listItem.getHighestIncrease()) + "%");
                    holder.green_timeOrTarget.setText(context.getResources().getString(R.string.radar_target_return) + listItem.getTargetIncome() + "%");
                    // Build mode swaps the green gain figure for the stock name, as in the red
                    // panel.
                    if(isBuild){
                        holder.green_biggestGainTips.setText(context.getResources().getString(R.string.radar_name_tips) + listItem.getStockName());
                        holder.green_biggestGain.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        return convertView;
    }

    /**
     * Holds every view the row binds so getView can reuse them without further lookups.
     */
    class ViewHolder{
        ImageView radarClock;//钟表图标
        LinearLayout redLayout;//红色布局
        LinearLayout greenLayout;//绿色布局
        LinearLayout adviserLayout;//导师布局

        LinearLayout red_runningLayout;//红色跟踪布局
        LinearLayout red_beginLayout;//红色目标布局
        LinearLayout red_successLayout;//红色完成失败布局
        ImageView red_failIcon;//成功或者失败

        TextView red_title;//红色标题
        TextView red_timeOrTarget;//红色截至时间或者时间
        TextView red_yieldInteger;//红色收益
        TextView red_yieldDecimal;//红色收益百分点
        TextView red_yieldName;//收益名字
        TextView red_style;//风格
        TextView red_biggestGain;//红色最大涨幅
        TextView red_biggestGainTips;//最大涨幅的提示信息
        TextView red_remainingNumber;//红色剩余名额
        TextView red_tradingDays;//红色计划期限
        ProgressBar red_progress;//红色的进度条

        LinearLayout green_failLayout;//绿色失败布局
        TextView green_title;//绿色标题
        TextView green_timeOrTarget;//绿色截至时间或者时间
        TextView green_yieldInteger;//绿色收益
        TextView green_yieldDecimal;//绿色收益百分点
        TextView green_yieldName;//收益的名字
        TextView green_style;//风格
        TextView green_biggestGain;//绿色最大涨幅
        ProgressBar green_progress;//绿色的进度条
        TextView green_biggestGainTips;//最大收益前面的提示

        RoundCornerImageView adviserImage;//名师头像
        TextView adviserName;//名师名字
        TextView adviserHint;//名师提示

    }
}
