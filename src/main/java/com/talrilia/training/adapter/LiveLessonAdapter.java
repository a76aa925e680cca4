/*
 * Fills one row of a lesson search list. Each getView call looks up the row's views, takes the
 * LessonSearchBean at that position from mList, and sets the cover, name, price label, creator,
 * live status and order count. One Picasso instance, created from the constructor's context, is
 * shared by all rows.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.base.BaseUIAdapter;
import com.talrilia.training.R;
import com.talrilia.training.bean.LessonSearchBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LiveLessonAdapter extends BaseUIAdapter<LessonSearchBean>{
	
	
	/**
	 * These view fields are reassigned on every getView call and shared across rows, so they are
	 * only valid during that call.
	 */
	TextView tvItemLiveLessonName;
	TextView tvItemLiveLessonPrice;
	TextView tvItemLiveLessonCreater;
	TextView tvItemLiveLessonPlaynum;
	ImageView ivItemLiveLessonCover;
	private TextView tvItemLiveLessonTimeState;

	private Context context;
	private Handler handler;
	private Picasso picasso;

	/**
	 * The given list becomes mList without a copy, so later changes to the caller's list show in
	 * the adapter.
	 */
	public LiveLessonAdapter(Context context, List<LessonSearchBean> list) {
		super(context);
		mList = list;
		this.context = context;
		handler = new Handler(context.getMainLooper());
		picasso=Picasso.with(context);
	}

	public LiveLessonAdapter(Context context) {
		super(context);
		this.context = context;
		handler = new Handler(context.getMainLooper());
		picasso=Picasso.with(context);

	}

	@Override
	public int getItemLayoutResId() {
		return R.layout.item_live_lesson;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		ivItemLiveLessonCover = (ImageView) holder.obtainView(convertView, R.id.iv_item_live_lesson_cover);

		tvItemLiveLessonName = (TextView) holder.obtainView(convertView, R.id.tv_item_live_lesson_name);
		tvItemLiveLessonPrice = (TextView) holder.obtainView(convertView, R.id.tv_item_live_lesson_price);
		tvItemLiveLessonCreater = (TextView) holder.obtainView(convertView, R.id.tv_item_live_lesson_creater);
		tvItemLiveLessonPlaynum = (TextView) holder.obtainView(convertView, R.id.tv_item_live_lesson_playnum);
		tvItemLiveLessonTimeState = (TextView) holder.obtainView(convertView, R.id.iv_item_live_lesson_time_state);

		LessonSearchBean entity = mList.get(position);

		// While loading, a light grey colour is shown as placeholder, and a failed load shows the
		// default lesson cover.
		if(entity.getLogoUrl()!=null&&!TextUtils.isEmpty(entity.getLogoUrl())){
			picasso.load(entity.getLogoUrl()).placeholder(R.color.color_e8e8e8).error(R.mipmap.lesson_default_cover).into(ivItemLiveLessonCover);
		} else {
			// The cancel keeps an earlier cover request for this reused view from overwriting the
			// default cover.
			picasso.cancelRequest(ivItemLiveLessonCover);
			ivItemLiveLessonCover.setImageResource(R.mipmap.lesson_default_cover);
		}
		tvItemLiveLessonName.setText(entity.getClassName());
		// The price label follows three cases. An open class (getIsOpenClass()==1) shows the free
		// text in orange. Any true price other than "0" shows price, "元/" and units in red, so
		// "99" and "节" give "99元/节". Otherwise the label is hidden.
		if (entity.getIsOpenClass() == 1) {
			tvItemLiveLessonPrice.setVisibility(View.VISIBLE);
			tvItemLiveLessonPrice.setText(context.getString(R.string.live_free));
			tvItemLiveLessonPrice.setTextColor(context.getResources().getColor(R.color.color_ff9500));
		} else if (!"0".equals(entity.getTruePrice())){
			tvItemLiveLessonPrice.setVisibility(View.VISIBLE);
			tvItemLiveLessonPrice.setText(entity.getTruePrice() + "元/" + entity.getUnits());
			tvItemLiveLessonPrice.setTextColor(context.getResources().getColor(R.color.color_ed5564));
		} else {
			tvItemLiveLessonPrice.setVisibility(View.GONE);
		}
		tvItemLiveLessonCreater.setText(entity.getToUserName());

		// An empty live status hides the label and clears its text so that a reused row shows no
		// old status.
		if (!TextUtils.isEmpty(entity.getOnLiveStatus())) {
			tvItemLiveLessonTimeState.setVisibility(View.VISIBLE);
			tvItemLiveLessonTimeState.setText(entity.getOnLiveStatus());
		} else {
			tvItemLiveLessonTimeState.setVisibility(View.GONE);
			tvItemLiveLessonTimeState.setText("");
		}

		tvItemLiveLessonPlaynum.setText(entity.getOrderNum());

		return convertView;
	}

	/**
	 * Returns the backing mList itself, not a copy.
	 */
	public List<LessonSearchBean> getList() {
		return mList;
	}

}
