/*
 * Renders radar plan entries in a list. Each row uses a red panel or a green panel depending on
 * the sign of the highest increase, and within that panel sub-layouts and texts switch on the plan
 * status. An optional adviser strip, controlled by the constructor flag, shows the teacher's image
 * and name and opens their profile on tap. loadMoreListData appends and notifies a change;
 * refreshListData clears, refills and invalidates; both ignore null. Child views are cached in a
 * holder on the row tag, so a recycled row keeps any text or visibility that the current branch
 * does not set.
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
import com.talrilia.training.R;
import com.talrilia.training.activity.ProfileActivity;
import com.talrilia.training.bean.DiscoverRadarListItem;
import com.talrilia.training.utils.RadarUtils;
import com.talrilia.training.widget.RoundCornerImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达列表适配器
 */
public class DiscoverRadarListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor always replaces this with the caller's list. Later appends and clears act on
	 * that same object, so the caller's list changes too.
	 */
	private List<DiscoverRadarListItem> radarList = new ArrayList<DiscoverRadarListItem>();
	/**
	 * Boxed flag, unboxed on each bind to decide whether the adviser strip is shown.
	 */
	private Boolean showAdviser;

	public DiscoverRadarListAdapter(Context context, List<DiscoverRadarListItem> radarList, Boolean showAdviser) {
		this.radarList = radarList;
		this.context = context;
		this.showAdviser = showAdviser;
	}

	/**
	 * Appends a page to the existing items and notifies observers. A null page is ignored and
	 * sends no notification.
	 */
	public void loadMoreListData(List<DiscoverRadarListItem> radarList) {
		if (radarList != null) {
			this.radarList.addAll(radarList);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Clears and refills the same list object, then invalidates instead of signalling a change. A
	 * null list keeps the old rows; an empty list removes them all.
	 */
	public void refreshListData(List<DiscoverRadarListItem> radarList) {
		if (radarList != null) {
			this.radarList.clear();
			this.radarList.addAll(radarList);
			this.notifyDataSetInvalidated();
		}
	}

	@Override
	public int getCount() {
		return radarList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_radar_list, null);

			holder.radarClock = (ImageView) convertView.findViewById(R.id.radar_list_clock);

			holder.redLayout = (LinearLayout) convertView.findViewById(R.id.radar_list_redLayout);
			holder.greenLayout = (LinearLayout) convertView.findViewById(R.id.radar_list_greenLayout);
			holder.adviserLayout = (LinearLayout) convertView.findViewById(R.id.radar_list_adviserLayout);

			holder.red_runningLayout = (LinearLayout) convertView.findViewById(R.id.radar_list_redLayout_runningLayout);
			holder.red_beginLayout = (LinearLayout) convertView.findViewById(R.id.radar_list_redLayout_beginLayout);
			holder.red_successLayout = (LinearLayout) convertView.findViewById(R.id.radar_list_redLayout_successLayout);

			holder.red_title = (TextView) convertView.findViewById(R.id.radar_list_redLayout_title);
			holder.red_timeOrTarget = (TextView) convertView.findViewById(R.id.radar_list_redLayout_timeOrTarget);
			holder.red_yieldInteger = (TextView) convertView.findViewById(R.id.radar_list_redLayout_yield_integer);
			holder.red_yieldDecimal = (TextView) convertView.findViewById(R.id.radar_list_redLayout_yield_decimal);
			holder.red_yieldName = (TextView) convertView.findViewById(R.id.radar_list_redLayout_yield_name);
			holder.red_biggestGain = (TextView) convertView.findViewById(R.id.radar_list_redLayout_biggestGain);
			holder.red_style = (TextView) convertView.findViewById(R.id.radar_list_redLayout_style);
			holder.red_remainingNumber = (TextView) convertView.findViewById(R.id.radar_list_redLayout_remainingNumber);
			holder.red_tradingDays = (TextView) convertView.findViewById(R.id.radar_list_redLayout_tradingDays);
			holder.red_progress = (ProgressBar) convertView.findViewById(R.id.radar_list_redLayout_progresssbar);

			holder.green_failLayout = (LinearLayout) convertView.findViewById(R.id.radar_list_greenLayout_failLayout);

			holder.green_title = (TextView) convertView.findViewById(R.id.radar_list_greenLayout_title);
			holder.green_timeOrTarget = (TextView) convertView.findViewById(R.id.radar_list_greenLayout_timeOrTarget);
			holder.green_yieldInteger = (TextView) convertView.findViewById(R.id.radar_list_greenLayout_yield_integer);
			holder.green_yieldDecimal = (TextView) convertView.findViewById(R.id.radar_list_greenLayout_yield_decimal);
			holder.green_yieldName = (TextView) convertView.findViewById(R.id.radar_list_greenLayout_yield_name);
			holder.green_biggestGain = (TextView) convertView.findViewById(R.id.radar_list_greenLayout_biggestGain);
			holder.green_style = (TextView) convertView.findViewById(R.id.radar_list_greenLayout_style);
			holder.green_progress = (ProgressBar) convertView.findViewById(R.id.radar_list_greenLayout_progresssbar);

			holder.adviserImage = (RoundCornerImageView) convertView.findViewById(R.id.radar_list_adviserLayout_image);

			holder.adviserName = (TextView) convertView.findViewById(R.id.radar_list_adviserLayout_name);

			holder.adviserHint = (TextView) convertView.findViewById(R.id.radar_list_adviserLayout_hint);

			// Storing the holder as the tag lets recycled rows skip every findViewById lookup
			// above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DiscoverRadarListItem listItem = radarList.get(position);

		if (showAdviser) {
			holder.adviserLayout.setVisibility(View.VISIBLE);
			// A new listener is set on each bind. It reads radarList at click time with the
			// captured position.
			holder.adviserLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProfileActivity.toProfileActivity(context, String.valueOf(radarList.get(position).getTeacherId()));
				}
			});
			// A null or empty image URL sets the launcher icon directly; otherwise Picasso loads
			// the URL with that icon as placeholder and error image.
			if (!TextUtils.isEmpty(listItem.getTeacherImage())) {
				Picasso.with(context).load(listItem.getTeacherImage()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.adviserImage);
			} else {
				holder.adviserImage.setImageResource(R.mipmap.ic_launcher);
			}
			holder.adviserName.setText(listItem.getTeacherName());
		} else {
			holder.adviserLayout.setVisibility(View.GONE);
		}

		// Zero counts as red: a highest increase of 0.00 shows the red panel, while -0.01 shows
		// the green one.
		if (listItem.getHighestIncrease() >= 0.00f) {
			holder.redLayout.setVisibility(View.VISIBLE);
			holder.greenLayout.setVisibility(View.GONE);

			holder.red_title.setText(listItem.getaPlanName());
			holder.red_style.setText(listItem.getAdviserStyle());

			// Red panel statuses: 1 shows the begin block with target yield, remaining number,
			// trading days and release time; 2 shows the running block with current yield and
			// biggest gain; 3 shows the success block with highest yield and target return. Other
			// values set nothing beyond title and style.
			switch (listItem.getStatus()) {
			case 1:
				holder.red_runningLayout.setVisibility(View.GONE);
				holder.red_beginLayout.setVisibility(View.VISIBLE);
				holder.red_successLayout.setVisibility(View.GONE);

				// The same value goes to getYield twice. Going by the target views, true feeds the
				// integer text and false the decimal text.
				holder.red_yieldInteger.setText(RadarUtils.getYield(listItem.getTargetIncome(), true));
				holder.red_yieldDecimal.setText(RadarUtils.getYield(listItem.getTargetIncome(), false));
				holder.red_yieldName.setText(context.getResources().getString(R.string.radar_target_yield));

				holder.red_remainingNumber.setText(listItem.getRemainingNumber());
				holder.red_tradingDays.setText(listItem.getaPlanTradingDays());

				holder.red_timeOrTarget.setText(context.getResources().getString(R.string.radar_release_time) + RadarUtils.getTime(listItem.getReleaseTime(), "MM-dd HH:mm"));
				break;

			case 2:
				holder.red_runningLayout.setVisibility(View.VISIBLE);
				holder.red_beginLayout.setVisibility(View.GONE);
				holder.red_successLayout.setVisibility(View.GONE);

				holder.red_yieldInteger.setText(RadarUtils.getYield(listItem.getNowIncome(), true));
				holder.red_yieldDecimal.setText(RadarUtils.getYield(listItem.getNowIncome(), false));
				holder.red_yieldName.setText(context.getResources().getString(R.string.radar_running_yield));

				// Biggest gain is the raw float followed by a percent sign, so 12.5f shows as
				// "12.5%".
				holder.red_biggestGain.setText(String.valueOf(listItem.getHighestIncrease()) + "%");

				// Running rows label the release time with the intervention-time string instead of
				// the release-time string.
				holder.red_timeOrTarget.setText(context.getResources().getString(R.string.radar_intervention_time) + RadarUtils.getTime(listItem.getReleaseTime(), "MM-dd HH:mm"));
				break;

			case 3:
				holder.red_runningLayout.setVisibility(View.GONE);
				holder.red_beginLayout.setVisibility(View.GONE);
				holder.red_successLayout.setVisibility(View.VISIBLE);

				holder.red_yieldInteger.setText(RadarUtils.getYield(listItem.getHighestIncome(), true));
				holder.red_yieldDecimal.setText(RadarUtils.getYield(listItem.getHighestIncome(), false));
				holder.red_yieldName.setText(context.getResources().getString(R.string.radar_highest_yield));

				holder.red_biggestGain.setText(String.valueOf(listItem.getHighestIncrease()) + "%");

				// Success rows show the target return in place of a time, with the target income
				// appended as-is before "%".
				holder.red_timeOrTarget.setText(context.getResources().getString(R.string.radar_target_return) + listItem.getTargetIncome() + "%");
				break;

			default:
				break;
			}
		} else {
			holder.greenLayout.setVisibility(View.VISIBLE);
			holder.redLayout.setVisibility(View.GONE);
			holder.green_title.setText(listItem.getaPlanName());
			holder.green_style.setText(listItem.getAdviserStyle());

			// The green panel handles only status 2 (running, fail block hidden) and 4 (fail block
			// shown, highest yield and target return). Any other status leaves the green texts
			// from the previous bind.
			switch (listItem.getStatus()) {
			case 2:
				holder.green_failLayout.setVisibility(View.GONE);
				holder.green_yieldInteger.setText(RadarUtils.getYield(listItem.getNowIncome(), true));
				holder.green_yieldDecimal.setText(RadarUtils.getYield(listItem.getNowIncome(), false));
				holder.green_yieldName.setText(context.getResources().getString(R.string.radar_running_yield));

				holder.green_biggestGain.setText(String.valueOf(listItem.getHighestIncrease()) + "%");

				holder.green_timeOrTarget.setText(context.getResources().getString(R.string.radar_intervention_time) + RadarUtils.getTime(listItem.getReleaseTime(), "MM-dd HH:mm"));
				break;

			case 4:
				holder.green_failLayout.setVisibility(View.VISIBLE);
				holder.green_yieldInteger.setText(RadarUtils.getYield(listItem.getHighestIncome(), true));
				holder.green_yieldDecimal.setText(RadarUtils.getYield(listItem.getHighestIncome(), false));

				holder.green_yieldName.setText(context.getResources().getString(R.string.radar_highest_yield));

				holder.green_biggestGain.setText(String.valueOf(listItem.getHighestIncrease()) + "%");

				holder.green_timeOrTarget.setText(context.getResources().getString(R.string.radar_target_return) + listItem.getTargetIncome() + "%");
				break;

			default:
				break;
			}
		}
		return convertView;
	}

	/**
	 * Field prefixes follow the layout: red_ fields sit in the red panel, green_ fields in the
	 * green panel, and the adviser fields in the adviser strip.
	 */
	class ViewHolder {

		ImageView radarClock;

		RoundCornerImageView adviserImage;

		LinearLayout redLayout;
		LinearLayout greenLayout;
		LinearLayout adviserLayout;

		LinearLayout red_runningLayout;
		LinearLayout red_beginLayout;
		LinearLayout red_successLayout;

		LinearLayout green_failLayout;

		TextView red_title;
		TextView red_timeOrTarget;

		TextView red_style;

		TextView red_yieldInteger;
		TextView red_yieldDecimal;
		TextView red_yieldName;
		TextView red_remainingNumber;

		TextView red_tradingDays;
		TextView red_biggestGain;

		ProgressBar red_progress;

		TextView green_title;

		TextView green_timeOrTarget;

		TextView green_yieldInteger;
		TextView green_yieldDecimal;
		TextView green_yieldName;

		TextView green_style;

		TextView green_biggestGain;

		ProgressBar green_progress;

		TextView adviserName;
		TextView adviserHint;
	}

}
