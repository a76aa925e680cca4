/*
 * Binds a list of radar track rows to views, drawing each row either as a timeline entry (icon,
 * text, time and connecting lines) or as a plain instruction text, depending on a tab flag.
 * changeTab swaps in new rows and the flag without redrawing, so a caller follows it with
 * changeList or changeListHeader to have the list rebuilt. setHaveBuy redraws at once, because the
 * purchase flag changes what type-3 timeline rows say. Each inflated row keeps its looked-up views
 * in a ViewHolder stored as the view's tag, so reused rows skip the findViewById calls.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.base.BaseAdapter;
import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
import com.talrilia.training.bean.RadarTrackItem;
import com.talrilia.training.utils.RadarUtils;

import java.util.ArrayList;
import java.util.List;

public class RadarDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read only in getView to choose between the timeline and instruction layouts; only changeTab
     * changes it.
     */
    private Boolean tabFlag = false;//false代表目标，true代表跟踪
    /**
     * While false, type-3 timeline rows show a red hint string instead of their own content.
     */
    private Boolean haveBuy = false;
    /**
     * The adapter owns this list and copies elements into it, so later changes to the caller's
     * list do not change the rows.
     */
    private List<RadarTrackItem> trackData = new ArrayList<RadarTrackItem>();

    public RadarDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Redraws immediately because the flag changes the text and colour of type-3 rows.
     */
    public void setHaveBuy(Boolean haveBuy){
        this.haveBuy = haveBuy;
        notifyDataSetChanged();
    }


    //切换tab，更新显示的数据
    public void changeTab(List<RadarTrackItem> trackList,Boolean tabFlag){
        // The rows are replaced even by an empty list, so no row of the other tab shows in this
        // tab's style.
        trackData.clear();
        // trackList must not be null, since size() is called on it.
        if (trackList.size() > 0){
            trackData.addAll(trackList);
        }
        // No notify call here; the caller must call changeList or changeListHeader afterwards or
        // the old rows stay on screen.
        this.tabFlag = tabFlag;
    }

    //更新列表
    public void changeList(){
        notifyDataSetChanged();
    }

    //刷新列表头部
    public void changeListHeader(){
        // Same trigger as changeList but through notifyDataSetInvalidated.
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return trackData.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across changeTab.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return trackData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_radar_detail,null);
            holder.trackLayout = (LinearLayout) convertView.findViewById(R.id.item_radar_detail_track_layout);
            holder.instructionLayout = (LinearLayout) convertView.findViewById(R.id.item_radar_detail_instruction_layout);
            holder.intervalLayout = (LinearLayout) convertView.findViewById(R.id.item_radar_detail_interval_layout);

            holder.trackIcon = (TextView) convertView.findViewById(R.id.item_radar_detail_track_icon_view);
            holder.trackText = (TextView) convertView.findViewById(R.id.item_radar_detail_track_text);
            // Keeps the text colours from the layout so a reused row that was turned red can get
            // them back when it shows ordinary content.
            holder.trackTextColor = holder.trackText.getTextColors();
            holder.trackTime = (TextView) convertView.findViewById(R.id.item_radar_detail_track_time);
            holder.topLine = convertView.findViewById(R.id.item_radar_detail_track_top_line);
            holder.bottomLine = convertView.findViewById(R.id.item_radar_detail_track_bottom_line);

            holder.instructionText = (TextView) convertView.findViewById(R.id.item_radar_detail_instruction_text);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置item具体数据
        RadarTrackItem listItem = trackData.get(position);

        //设置间隔
        if (position == trackData.size()-1){
            // The spacer shows only under the last row; with 5 rows only position 4 gets it.
            holder.intervalLayout.setVisibility(View.VISIBLE);
        }else {
            holder.intervalLayout.setVisibility(View.GONE);
        }

        if (tabFlag){
            holder.trackLayout.setVisibility(View.VISIBLE);
            holder.instructionLayout.setVisibility(View.GONE);
            // Formats the item's add time with the pattern "MM-dd HH:mm" through
            // RadarUtils.getTime.
            holder.trackTime.setText(RadarUtils.getTime(listItem.getAddTime(),"MM-dd HH:mm"));

            // Type 3 is the only type whose content is hidden before purchase.
            if (!haveBuy && listItem.getType() == 3){
                holder.trackText.setText(context.getResources().getString(R.string.radar_detail_track_hint));
                holder.trackText.setTextColor(context.getResources().getColor(R.color.color_c91623));
            }else {
                holder.trackText.setText(listItem.getContent());
                holder.trackText.setTextColor(holder.trackTextColor);
            }

            // Type codes pick the icon and the connecting lines: type 1 never has a top line, type
            // 4 never has a bottom line, and types 1 to 3 drop the bottom line on the last row;
            // rows of types 1, 2, 4 give bottom-only, both, top-only.
            if (listItem.getType() == 1){
                holder.trackIcon.setVisibility(View.VISIBLE);
                holder.trackIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.radar_detail_create));
                holder.trackIcon.setText(context.getResources().getString(R.string.radar_detail_create));

                if (position == trackData.size()-1){
                    holder.topLine.setVisibility(View.GONE);
                    holder.bottomLine.setVisibility(View.GONE);
                }else {
                    holder.topLine.setVisibility(View.GONE);
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }

            }else if (listItem.getType() == 2){
                holder.trackIcon.setVisibility(View.VISIBLE);
                holder.trackIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.radar_detail_release));
                holder.trackIcon.setText(context.getResources().getString(R.string.radar_detail_release));

                holder.topLine.setVisibility(View.VISIBLE);
                if (position == trackData.size()-1){
                    holder.bottomLine.setVisibility(View.GONE);
                }else {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }

            }else if(listItem.getType() == 3){
                holder.trackIcon.setVisibility(View.VISIBLE);
                holder.trackIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.radar_detail_track));
                holder.trackIcon.setText(context.getResources().getString(R.string.radar_detail_track));

                holder.topLine.setVisibility(View.VISIBLE);
                if (position == trackData.size()-1){
                    holder.bottomLine.setVisibility(View.GONE);
                }else {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }

            }else if(listItem.getType() == 4){
                holder.trackIcon.setVisibility(View.VISIBLE);
                holder.trackIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.radar_detail_finish));
                holder.trackIcon.setText(context.getResources().getString(R.string.radar_detail_finish));

                holder.topLine.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.GONE);
            }else {
                // Unknown type codes keep the row's space but hide its timeline parts, and a toast
                // shows the code.
                holder.trackLayout.setVisibility(View.INVISIBLE);
                HToast.shortToast(context,"当前标签码："+listItem.getType());
            }

        }else {
            holder.trackLayout.setVisibility(View.GONE);
            holder.instructionLayout.setVisibility(View.VISIBLE);

            // Null content is written as an empty string so a reused row does not keep text from
            // an earlier item.
            if (listItem.getContent() != null){
                holder.instructionText.setText(listItem.getContent().toString());
            }else {
                holder.instructionText.setText("");
            }
        }

        return convertView;
    }

    class ViewHolder{
        LinearLayout trackLayout;//周期说明中布局的父布局
        LinearLayout instructionLayout;//追踪里布局的父布局
        LinearLayout intervalLayout;//上下间隔布局

        TextView trackIcon;//周期标签
        TextView trackText;//周期正文
        ColorStateList trackTextColor;
        TextView trackTime;//周期时间

        View topLine;//周期上面的线
        View bottomLine;//周期下面的线

        TextView instructionText;//说明正文
    }
}
