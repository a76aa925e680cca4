/*
 * Backs a two-level expandable list of index-selection modes, where each group row shows a mode
 * name with two column titles and each child row is itself a nested ExpandableListView driven by a
 * ChildExpandableAdapter for one GroupIndex. Data comes from an IndexSelectList given at
 * construction or later through addList, and it must be set before the list asks for counts. A
 * child's expanded state lives on its GroupIndex, so rebinding a row restores it. The nested
 * list's height is set by hand from its item count in 50dp steps.
 */
package com.talrilia.training.hangqing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.caidao.hangqing.bean.GroupIndex;
import com.talrilia.caidao.hangqing.bean.IndexSelectList;
import com.talrilia.training.R;

public class IndexExpandableAdapter extends BaseExpandableListAdapter{
	private Context context;
	/**
	 * Source of every group and child; only the two-argument constructor or addList assigns it.
	 */
	private IndexSelectList indexSelectList;
	public IndexExpandableAdapter(Context context){
		this.context=context;
	}
	public IndexExpandableAdapter(Context context,IndexSelectList indexSelectList){
		this.indexSelectList=indexSelectList;
		this.context=context;
	}
	@Override
	public int getGroupCount() {
		return indexSelectList.getIndexSelectModes().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return indexSelectList.getIndexSelectModes().get(groupPosition).getGroupList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return indexSelectList.getIndexSelectModes().get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return indexSelectList.getIndexSelectModes().get(groupPosition).getGroupList().get(childPosition);
	}

	/**
	 * Ids are just positions, which is why hasStableIds reports false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// A null convertView means there is no recycled row, so one is inflated; the holder caches
		// the three text views so later binds skip findViewById.
		if(null == convertView) {
			convertView = RelativeLayout.inflate(context, R.layout.group_layout, null);
			holder =  new GroupViewHolder();
			holder.group_title = (TextView) convertView.findViewById(R.id.group_title);
			holder.successRateTitle = (TextView) convertView.findViewById(R.id.success_rate_title);
			holder.selectCountTitle = (TextView) convertView.findViewById(R.id.select_count_title);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
	
		String title=indexSelectList.getIndexSelectModes().get(groupPosition).getModeName();
		holder.group_title.setText(title);
		// The mode titled "已过期" hides both column titles, and every other mode shows them again. A
		// recycled row needs the else branch because it may still carry the hidden state.
		if (title.equals("已过期")) {
			holder.successRateTitle.setVisibility(View.GONE);
			holder.selectCountTitle.setVisibility(View.GONE);
		}else {
			holder.successRateTitle.setVisibility(View.VISIBLE);
			holder.selectCountTitle.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// 拿到子Item并强转
		final GroupIndex groupIndex = (GroupIndex) getChild(groupPosition, childPosition);

		// A fresh nested list is built on every call, and its adapter wraps only this child's
		// GroupIndex.
		final ExpandableListView subExpandView=getExpandableListView();
		ChildExpandableAdapter childExpandableAdapter = new ChildExpandableAdapter(context, groupIndex);
		subExpandView.setGroupIndicator(null);// 不需要图标
		subExpandView.setDivider(null);//去掉分割线
		subExpandView.setVerticalScrollBarEnabled(false);//去掉右侧垂直滑动条
		subExpandView.setAdapter(childExpandableAdapter);

		// Expanding happens before the listeners below are attached, so this loop fires no
		// callback and the height is applied directly instead.
		if (groupIndex.isExpand()) { 
			for (int i = 0; i < childExpandableAdapter.getGroupCount(); i++) {
				subExpandView.expandGroup(i);
			}
			expandSubViewLayout(subExpandView,groupIndex);

		} else {
			collapseSubViewLayout(subExpandView);
		}

		// 监控孙Item的关闭和张开事件
		subExpandView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int gp) {
				// Collapsing any one inner group marks the whole GroupIndex collapsed and shrinks
				// the row to a single 50dp row, even if other inner groups stay open.
				groupIndex.setExpand(false);
				collapseSubViewLayout(subExpandView);
			}
		});
		subExpandView
		.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int gp) {
				// Writing the flag back keeps the state across rebinds, because getChildView reads
				// isExpand to choose the layout of each new nested list.
				groupIndex.setExpand(true);
				expandSubViewLayout(subExpandView,groupIndex);
			}
		});
		return subExpandView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	static class GroupViewHolder {
		TextView group_title;
		TextView selectCountTitle;
		TextView successRateTitle;
	}

	// 当孙Item张开时，张开第一层Item下的二层Item代码
	private void expandSubViewLayout(ExpandableListView subView,GroupIndex groupIndex) {
		groupIndex.setExpand(true);
		int paddingHeight;
		// Height is one 50dp row per index, plus one more row when the group has a name; for
		// example, 3 indexes and a name at density 2.0 give 4 × 100 = 400px.
		if (TextUtils.isEmpty(groupIndex.getGroupName())) {
			paddingHeight=groupIndex.getIndexList().size()*dip2px(context, 50);
		}else {
			paddingHeight=(groupIndex.getIndexList().size()+1)*dip2px(context, 50);
		}
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 
				paddingHeight
				);
		subView.setLayoutParams(lp);
	}

	// 当孙Item关闭时，关闭第一层Item下的二层Item代码
	private void collapseSubViewLayout(ExpandableListView subView) {
		// The collapsed height is one 50dp row, which is 100px at density 2.0.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, dip2px(context, 50)
				);
		subView.setLayoutParams(lp);
	}
	/**
	 * @return 获取二级ExpandableListView的实例
	 */
	public ExpandableListView getExpandableListView(){
		return new ExpandableListView(context);
	}
	/**
	 * Replaces the data source without notifying the list, so callers must call
	 * notifyDataSetChanged to redraw.
	 */
	public void addList(IndexSelectList indexSelectList){
		this.indexSelectList=indexSelectList;
	} 	
	/**
	 * Converts dp to pixels by screen density and rounds half up: 50dp at density 1.5 gives 75 +
	 * 0.5 = 75.5, which truncates to 75.
	 */
	public int dip2px(Context context, float dpValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		return (int) (dpValue * scale + 0.5f);  
	}  
	

}
