/*
 * Supplies rows for a list of live rooms. Its private liveList is replaced wholesale by
 * loadMoreListData or refreshListData, which differ only in the change notice they send. getView
 * inflates a row once, caches its child views in a ViewHolder stored as the row's tag, and then
 * fills the photo, name, VIP flag, participant count, theme and live-state layout from the item at
 * that position.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.base.BaseAdapter;
import com.talrilia.training.R;
import com.talrilia.training.activity.FavoriteLiveActivity;
import com.talrilia.training.bean.LiveListItem;
import com.talrilia.training.widget.RoundCornerImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter owns this list; callers' lists are copied into it, never kept.
	 */
	private List<LiveListItem> liveList = new ArrayList<LiveListItem>();

	public LiveListAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Despite its name, this replaces the current contents with the given list instead of
	 * appending to them. A null list leaves everything unchanged and sends no notification.
	 */
	public void loadMoreListData(List<LiveListItem> list) {
		if (list != null) {
			this.liveList.clear();
			this.liveList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns null when the list is empty, so callers must check before using the result.
	 */
	public LiveListItem getLastItem() {
		if (liveList != null && liveList.size() > 0) {
			return liveList.get(liveList.size() - 1);
		} else {
			return null;
		}

	}

	/**
	 * Same replacement as loadMoreListData, but it reports the data as invalidated instead of
	 * changed; a null list is ignored.
	 */
	public void refreshListData(List<LiveListItem> list) {
		if (list != null) {
			this.liveList.clear();
			this.liveList.addAll(list);
			notifyDataSetInvalidated();
		}
	}

	@Override
	public int getCount() {
		return liveList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return liveList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated with a null parent, and its child views are looked up once and
		// cached in the row's tag, so reused rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_live_list, null);
			holder.livePhoto = (RoundCornerImageView) convertView.findViewById(R.id.live_list_teacher_photo);
			holder.liveName = (TextView) convertView.findViewById(R.id.live_list_live_name);
			holder.partakeNumber = (TextView) convertView.findViewById(R.id.live_list_partake_number);
			holder.liveTheme = (TextView) convertView.findViewById(R.id.live_list_live_theme);
			holder.vipFlag = (ImageView) convertView.findViewById(R.id.vip_flag);
			holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.live_list_state_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveListItem listItem = liveList.get(position);
		if(!TextUtils.isEmpty(listItem.getRoomImage())) {
			Picasso.with(context).load(listItem.getRoomImage()).placeholder(R.mipmap.default_potrait).error(R.mipmap.default_potrait).into(holder.livePhoto);
		}else{
			// With no image URL, any pending load for the reused view is cancelled before the
			// default portrait is set, so a stale image can't appear.
			Picasso.with(context).cancelRequest(holder.livePhoto);
			holder.livePhoto.setImageResource(R.mipmap.default_potrait);
		}
		holder.liveName.setText(listItem.getRoomName());
		// The VIP flag shows only when the room type is 1 and the context is a
		// FavoriteLiveActivity.
		if (listItem.getRoomType() == 1 && context instanceof FavoriteLiveActivity) {
			holder.vipFlag.setVisibility(View.VISIBLE);
		} else {
			holder.vipFlag.setVisibility(View.GONE);
		}
		// The count is joined with a localized suffix, so a user count of 12 gives "12" followed
		// by the live_user_count text.
		holder.partakeNumber.setText(String.valueOf(listItem.getUserCount()) + context.getResources().getString(R.string.live_user_count));
		holder.liveTheme.setText(listItem.getRoomTheme());
		// An isLine of 0 hides the state layout, and any other value shows it.
		if (listItem.getIsLine() == 0) {
			holder.stateLayout.setVisibility(View.GONE);
		} else {
			holder.stateLayout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the child views of one inflated row, and is stored as that row's tag.
	 */
	class ViewHolder {
		RoundCornerImageView livePhoto;
		TextView liveName;
		TextView partakeNumber;
		TextView liveTheme;
		LinearLayout stateLayout;
		ImageView vipFlag;
	}
}
