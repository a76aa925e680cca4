/*
 * Presents one GroupIndex as an expandable list with exactly one group whose children are the
 * group's SimpleIndex items, letting the user tick items singly or all at once. The group header
 * offers a select-all toggle and each child row its own toggle. Both paths write the selected
 * flags on the shared beans, post a RefreshSelectStatusEvent on the default EventBus and then call
 * notifyDataSetChanged to redraw. The group's flag is kept in line with its children only through
 * these two click paths.
 */
package com.talrilia.training.hangqing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.caidao.hangqing.bean.GroupIndex;
import com.talrilia.caidao.hangqing.bean.SimpleIndex;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.SelectIndexActivity;

import de.greenrobot.event.EventBus;

/**
 * @Description: 选择指标ChildExpandableListView的Adapter
 */

public class ChildExpandableAdapter extends BaseExpandableListAdapter {

    private GroupIndex groupIndex;
    private Context context;

    public ChildExpandableAdapter(Context context, GroupIndex groupIndex) {
        this.context = context;
        this.groupIndex = groupIndex;
    }

    /**
     * Always one group, the wrapped GroupIndex, so getGroup and the child methods ignore
     * groupPosition.
     */
    @Override
    public int getGroupCount() {
        return 1;
    }

    /**
     * The child count follows the live size of getIndexList(), so items added to it later appear
     * after the next notify.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return groupIndex.getIndexList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupIndex;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupIndex.getIndexList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are positions, so they are declared unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * A named group gets a header inflated fresh on every call, with convertView not reused,
     * holding its name and a toggle; an unnamed group gets only a divider line from
     * view_single_line and no toggle.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (!TextUtils.isEmpty(groupIndex.getGroupName())) {
            convertView = RelativeLayout.inflate(context, R.layout.item_select_index_middle, null);

            TextView seriesTitle = (TextView) convertView.findViewById(R.id.series_title);

            final ImageView seriesSelectStatus = (ImageView) convertView.findViewById(R.id.series_select_status);

            RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.series_layout);

            seriesTitle.setText(groupIndex.getGroupName());

            seriesSelectStatus.setSelected(groupIndex.isSelected());

            // Tapping the toggle sets every child and the group to the opposite of the group's
            // current flag. The group flag is written inside the loop, so with an empty index list
            // it stays unchanged.
            seriesSelectStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupIndex.isSelected()) {
                        for (SimpleIndex index : groupIndex.getIndexList()) {
                            index.setSelected(false);
                            groupIndex.setSelected(false);
                        }
                    } else {
                        for (SimpleIndex index : groupIndex.getIndexList()) {
                            index.setSelected(true);
                            groupIndex.setSelected(true);
                        }
                    }
                    EventBus.getDefault().post(new SelectIndexActivity.RefreshSelectStatusEvent());
                    notifyDataSetChanged();
                }
            });

        } else {
            convertView = View.inflate(context, R.layout.view_single_line, null);

        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SubViewHolder holder;
        if (convertView == null) {
            convertView = RelativeLayout.inflate(context, R.layout.item_select_index_child, null);
            holder = new SubViewHolder();
            holder.selectIndexStatus = (ImageView) convertView.findViewById(R.id.select_index_status);
            holder.indexTitle = (TextView) convertView.findViewById(R.id.index_title);
            holder.indexSuccessRate = (TextView) convertView.findViewById(R.id.index_success_rate);
            holder.indexCount = (TextView) convertView.findViewById(R.id.index_count);
            convertView.setTag(holder);
        } else {
            holder = (SubViewHolder) convertView.getTag();
        }

        final SimpleIndex simpleIndex = groupIndex.getIndexList().get(childPosition);

        // The check state is rebound on every call because a recycled row carries another child's
        // state.
        holder.selectIndexStatus.setSelected(simpleIndex.isSelected());
        holder.indexTitle.setText(groupIndex.getIndexList().get(childPosition).getIndexName());
        // The success rate is cast to int before the percent sign, which truncates: 66.9 shows as
        // "66%".
        holder.indexSuccessRate.setText((int) groupIndex.getIndexList().get(childPosition).getSuccessRate() + "%");
        if (groupIndex.getIndexList().get(childPosition) != null)
            holder.indexCount.setText(groupIndex.getIndexList().get(childPosition).getSelectedNumber() + "");


        // Children of group ID 10086 are shown read-only: count, rate and check box hidden, title
        // grey, and no click listener is set in this branch.
        if (groupIndex.getGroupID() == 10086) {
            holder.indexCount.setVisibility(View.GONE);
            holder.indexSuccessRate.setVisibility(View.GONE);
            holder.selectIndexStatus.setVisibility(View.GONE);
            holder.indexTitle.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.indexCount.setVisibility(View.VISIBLE);
            holder.indexSuccessRate.setVisibility(View.VISIBLE);
            holder.selectIndexStatus.setVisibility(View.VISIBLE);
            holder.indexTitle.setTextColor(Color.parseColor("#444444"));

            // Tapping a row toggles that child, then recomputes the group flag from all children
            // before posting the refresh event and redrawing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (simpleIndex.isSelected()) {
                        simpleIndex.setSelected(false);
                    } else {
                        simpleIndex.setSelected(true);
                    }
                    // The group becomes selected only when every child is selected: the loop ANDs
                    // each child's flag into allSelected. For example, 2 of 3 selected gives false.
                    boolean allSelected = simpleIndex.isSelected();
                    for (SimpleIndex index : groupIndex.getIndexList()) {
                        if (allSelected && index.isSelected()) {
                            allSelected = true;
                        } else {
                            allSelected = false;
                        }
                    }
                    groupIndex.setSelected(allSelected);
                    EventBus.getDefault().post(new SelectIndexActivity.RefreshSelectStatusEvent());
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the four views of item_select_index_child; stored as the row's tag.
     */
    static class SubViewHolder {
        // select_index_status; index_title; index_success_rate; index_count;
        ImageView selectIndexStatus;
        TextView indexTitle;
        TextView indexSuccessRate;
        TextView indexCount;
    }
}
