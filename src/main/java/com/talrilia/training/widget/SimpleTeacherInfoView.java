/*
 * Shows a teacher header row with a portrait, a name, a time label and a follow control, all found
 * by id among the view's inflated children. Once inflation finishes, initView binds those children
 * and loads the localized today and yesterday words into shared static fields. It also makes
 * clicks on the portrait or the name open the profile and log an analytics event. Callers then
 * push data in through the setters. The static time formatters can be called on their own, but
 * format and formatTime read the shared words, so they depend on some instance having inflated
 * first.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrilia.training.R;
import com.talrilia.training.activity.MainActivity;
import com.talrilia.training.activity.MomentDetailActivity;
import com.talrilia.training.activity.ProfileActivity;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SimpleTeacherInfoView extends LinearLayout {
	private RoundCornerImageView mPortraitView;
	private TextView mNameView;
	private TextView mTimeView;
	private View mFollowBtn;
	private ImageView mFollowIV;
	private ProgressBar mProgressBar;
	private Context mContext;
	/**
	 * Zero means no teacher is set, and clicks on the portrait or name do nothing until
	 * setTeacherID stores a nonzero id.
	 */
	private long mTeacherID;
	/**
	 * These are shared by every instance and filled by initView from string resources, so they
	 * stay null until the first instance finishes inflating.
	 */
	public static String TODAY;
	public static String YESTERDAY;
	/**
	 * 86,400,000 ms, used to turn a millisecond time into a whole-day index.
	 */
	public static final long DAY_MILLISECOND = 24 * 3600 * 1000;
	/**
	 * 8 hours = 28,800,000 ms. format() adds it before splitting time into whole days.
	 */
	public static final long DAY_MILLISECOND_DIFF = 8 * 3600 * 1000;
	public static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat(
			"MM-dd HH:mm");
	/**
	 * The leading space separates the time from the TODAY or YESTERDAY word it is appended to.
	 */
	public static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat(
			" HH:mm");

	public SimpleTeacherInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public SimpleTeacherInfoView(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// This runs only when the view is inflated from XML, because findViewById needs the child
		// views with these ids to exist already.
		initView();
	}

	private void initView() {
		TODAY = mContext.getResources().getString(R.string.today);
		YESTERDAY = mContext.getResources().getString(R.string.yesterday);
		mPortraitView = (RoundCornerImageView) findViewById(R.id.user_portrait);
		mNameView = (TextView) findViewById(R.id.user_name);
		mTimeView = (TextView) findViewById(R.id.comment_time);
		mFollowBtn = findViewById(R.id.follow_btn);
		mFollowIV = (ImageView) findViewById(R.id.follow_image);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mPortraitView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the profile for the stored id. It then logs id_profile_click with PAGE set
				// to focusfeeds when hosted in MainActivity, or to content in
				// MomentDetailActivity; any other host logs nothing.
				if(mTeacherID != 0){
					ProfileActivity.toProfileActivity(getContext(), String.valueOf(mTeacherID));
					Context context = getContext();
					if (context instanceof MainActivity) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("PAGE", "focusfeeds");
						MobclickAgent.onEvent(context, "id_profile_click", map);
					}else if(context instanceof MomentDetailActivity){
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("PAGE", "content");
						MobclickAgent.onEvent(context, "id_profile_click", map);
					}
				}
			}
		});
		mNameView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same behaviour as the portrait click, so tapping the name or the picture leads
				// to the same screen and logs the same event.
				if(mTeacherID != 0){
					ProfileActivity.toProfileActivity(getContext(), String.valueOf(mTeacherID));
					Context context = getContext();
					if (context instanceof MainActivity) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("PAGE", "focusfeeds");
						MobclickAgent.onEvent(context, "id_profile_click", map);
					}else if(context instanceof MomentDetailActivity){
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("PAGE", "content");
						MobclickAgent.onEvent(context, "id_profile_click", map);
					}
				}
			}
		});
	}

	public void setPhotoUrl(String url) {
		// A null or empty url first cancels any pending Picasso load for this view, so an earlier
		// request that finishes late cannot replace the default portrait.
		if(!TextUtils.isEmpty(url)){
			Picasso.with(mContext).load(url).placeholder(R.mipmap.default_potrait)
					.error(R.mipmap.default_potrait).into(mPortraitView);
		}else{
			Picasso.with(mContext).cancelRequest(mPortraitView);
			mPortraitView.setImageResource(R.mipmap.default_potrait);
		}
	}
	
	public void setName(String name){
		mNameView.setText(name);
	}
	
	public void setTime(long time){
		mTimeView.setText(formatTime(time));
	}
	
	public void setMessageTime(long time){
		mTimeView.setText(formatMessageTime(time));
	}

	public static String format(long timeInMillis){
		long newTime = timeInMillis + DAY_MILLISECOND_DIFF;
		long today = System.currentTimeMillis() + DAY_MILLISECOND_DIFF;
		// Day index = (ms + 8 h) / 86,400,000, so day boundaries fall at 16:00 UTC. For example,
		// 15:59 UTC and 16:01 UTC on one date get different indexes.
		long timeDiff = today/DAY_MILLISECOND - newTime/DAY_MILLISECOND;
		// Example: if now gives day index 19,000 and the stamp gives 18,999, timeDiff is 1 and the
		// text is YESTERDAY plus the time. Stamps later than now give negative diffs and, like
		// older ones, fall through to MONTH_FORMAT.
		if(timeDiff == 0){
			return TODAY + HOUR_FORMAT.format(new Date(timeInMillis));
		}else if(timeDiff == 1){
			return YESTERDAY + HOUR_FORMAT.format(new Date(timeInMillis));
		}else{
			return MONTH_FORMAT.format(new Date(timeInMillis));
		}
	}
	
	/**
	 * 设置老师id
	 * @param teacherID
	 */
	public void setTeacherID(long teacherID){
		mTeacherID = teacherID;
	}
	
	public View getFollowBtn(){
		return mFollowBtn;
	}
	
	/**
	 * Only chooses which icon to show; setFollowing decides whether the icon or the spinner is
	 * visible.
	 */
	public void setFollowed(boolean followed){
		if(followed){
			mFollowIV.setImageResource(R.mipmap.btn_followed);
		}else{
			mFollowIV.setImageResource(R.mipmap.icon_follow_articles);
		}
	}
	
	public void setFollowing(boolean following){
		if(following){
			// While a follow request runs, the progress bar takes the icon's place; passing false
			// brings the icon back.
			mFollowIV.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
		}else{
			mProgressBar.setVisibility(View.GONE);
			mFollowIV.setVisibility(View.VISIBLE);
		}
	}

	public static String formatTime(long timeStamp) {
		Calendar now = Calendar.getInstance();
		String time = null;

		Calendar stamp = Calendar.getInstance();
		stamp.setTimeInMillis(timeStamp);
		// 判断是否是今年
		if (now.get(Calendar.YEAR) == stamp.get(Calendar.YEAR)) {
			int diff = now.get(Calendar.DAY_OF_YEAR)
					- stamp.get(Calendar.DAY_OF_YEAR);
			// Example: DAY_OF_YEAR 45 now and 44 in the stamp gives diff 1, so the text is
			// YESTERDAY. A Dec 31 stamp viewed on Jan 1 fails the year test and gets the full
			// yyyy-MM-dd form instead of YESTERDAY.
			if (diff == 0) {
				time = TODAY + HOUR_FORMAT.format(stamp.getTime());
			} else if (diff == 1) {
				time = YESTERDAY + HOUR_FORMAT.format(stamp.getTime());
			} else {
				time = MONTH_FORMAT.format(stamp.getTime());
			}
		} else {
			time = YEAR_FORMAT.format(stamp.getTime());
		}

		return time;
	}
	
	public static String formatMessageTime(long timeStamp){
		Calendar now = Calendar.getInstance();
		String time = null;

		Calendar stamp = Calendar.getInstance();
		stamp.setTimeInMillis(timeStamp);
		// 判断是否是今年
		if (now.get(Calendar.YEAR) == stamp.get(Calendar.YEAR)) {
			time = MONTH_FORMAT.format(stamp.getTime());
		} else {
			time = YEAR_FORMAT.format(stamp.getTime());
		}
		
		return time;
	}
}
