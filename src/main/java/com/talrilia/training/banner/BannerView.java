package com.talrilia.training.banner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.utils.HLog;
import com.talrilia.training.R;
import com.talrilia.training.activity.LiveRoomActivity;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.activity.ProfileMomentsActivity;
import com.talrilia.training.activity.RadarDetailActivity;
import com.talrilia.training.activity.WebActivity;
import com.talrilia.training.bean.Banner;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.TrainingApi;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Passes itself to the adapter, so each carousel tap calls onBannerClick here.
 */
public class BannerView implements ImagePagerAdapter.OnBannerClickListener {

	/**
	 * {@link View} 对象.
	 */
	private View parentView;

	/**
	 * {@link Activity} 对象.
	 */
	private Activity context;

	/**
	 * 图片轮播 {@link ViewFlow} 对象.
	 */
	private ViewFlow mViewFlow;

	/**
	 * 圆形指示器 {@link CircleFlowIndicator} 对象.
	 */
	private CircleFlowIndicator mFlowIndicator;

	private ImagePagerAdapter imgPagerAdapter;

	/**
	 * Index i of imageUrlList, linkUrlArray and titleList describes the same banner. setBannerData
	 * keeps them aligned by adding one entry to each list per banner, and onBannerClick relies on
	 * that when it looks up a link by position.
	 */
	private ArrayList<String> imageUrlList = new ArrayList<String>();
	ArrayList<String> linkUrlArray = new ArrayList<String>();
	ArrayList<String> titleList = new ArrayList<String>();

	private LinearLayout notice_ll, notice_parent_ll;
	private ViewFlipper notice_vf;
	LayoutInflater mLi;

	/**
	 * Banner 数据列表.
	 */
	private List<Banner> mData;

	/**
	 * Index into titleList of the title last added to the flipper. It starts at 0, so the first
	 * tick asks for index 1, which wraps to 0 when there is only one title.
	 */
	private int mCurrPos;

	/**
	 * The parent's context must be an Activity, or the cast throws ClassCastException.
	 * initBannerView has to run before initBannerAdapter, which calls methods on mViewFlow. The
	 * notice timer starts before any data is loaded, and its ticks do nothing while titleList is
	 * empty.
	 */
	public BannerView(View parent) {
		parentView = parent;
		context = (Activity) parentView.getContext();
		mLi = LayoutInflater.from(parent.getContext());
		initBannerView();
		initBannerData();
		initBannerAdapter(imageUrlList);
		initRollNotice();
		loadData();
	}

	/**
	 * Gives the carousel one image and one link before the network answer arrives. titleList stays
	 * empty, so the rolling notice shows nothing until titles are loaded.
	 */
	private void initBannerData() {
		imageUrlList.add("http://");
		linkUrlArray.add("http://blog.example/article/details/43486527");
	}

	/**
	 * bannerList must not be null. The lists are cleared only when new banners exist, so an empty
	 * list keeps the current entries but still rebuilds the adapter. For example, two banners
	 * replace the single seeded entry with two entries in each list.
	 */
	public void setBannerData(List<Banner> bannerList) {
		if (bannerList.size() > 0) {
			imageUrlList.clear();
			linkUrlArray.clear();
			titleList.clear();
		}
		for (int i = 0; i < bannerList.size(); i++) {
			Banner bannerEntity = bannerList.get(i);
			imageUrlList.add(bannerEntity.getImageUrl());
			linkUrlArray.add(bannerEntity.getLinkUrl());
			titleList.add(bannerEntity.getTitle());

			HLog.e("Banner", "Banner linkUrl" + bannerEntity.getLinkUrl());
		}

		initBannerAdapter(imageUrlList);
	}

	/**
	 * Failures are ignored and the current banners stay. setBannerData is reached only when the
	 * result is non-null, its status is 0 and the entity list is non-null.
	 */
	public void loadData() {
		TrainingApi.getInstance().getBanner(4, new DefaultResultCallback() {

			@Override
			public void onFailure(BaseException error) {
			}

			@Override
			public void onSuccess(ResultEntity result) {
				if (result != null) {
					if (result.getStatus() == 0) {
						List<Banner> list = result.getEntityList(Banner.class);
						if (list != null) {
							// mData keeps the same list that is handed to setBannerData.
							mData = result.getEntityList(Banner.class);
							setBannerData(mData);
						}
					}
				}
			}
		});
	}

	/**
	 * Sets the carousel height to 30% of the screen width, cut down to an int: a 1080-pixel-wide
	 * display gives 324 pixels. Without layout params, the view keeps the size from its layout
	 * file.
	 */
	private void initBannerView() {
		mViewFlow = (ViewFlow) parentView.findViewById(R.id.viewflow);
		mFlowIndicator = (CircleFlowIndicator) parentView.findViewById(R.id.viewflowindic);

		// 调整图片高度
		ViewGroup.LayoutParams params = mViewFlow.getLayoutParams();
		if (params != null) {
			int w = context.getWindowManager().getDefaultDisplay().getWidth();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = (int) (w * 0.3);
			mViewFlow.setLayoutParams(params);
		}

	}

	/**
	 * Inflates the notice layout into the banner_notice frame. It then schedules a tick on a Timer
	 * thread that runs at once and every 3500 ms after that.
	 */
	private void initRollNotice() {
		FrameLayout banner_notice = (FrameLayout) parentView.findViewById(R.id.banner_notice);
		notice_parent_ll = (LinearLayout) mLi.inflate(R.layout.banner_notice, null);
		notice_ll = (LinearLayout) notice_parent_ll.findViewById(R.id.homepage_notice_ll);
		notice_vf = (ViewFlipper) notice_parent_ll.findViewById(R.id.homepage_notice_vf);
		banner_notice.addView(notice_parent_ll);

		// 消息
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// The timer keeps firing until the Activity is finishing; the first tick after
				// that cancels it.
				if (context.isFinishing()) {
					timer.cancel();
					return;
				}
				((Activity) parentView.getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						moveNext();
					}
				});
			}
		};
		timer.schedule(task, 0, 3500);

	}

	/**
	 * Adds the next title's view first, then plays the bottom-to-top animations while the flipper
	 * moves onto it.
	 */
	private void moveNext() {
		setView(mCurrPos, mCurrPos + 1);
		notice_vf.setInAnimation(parentView.getContext(), R.anim.in_bottomtop);
		notice_vf.setOutAnimation(parentView.getContext(), R.anim.out_bottomtop);
		notice_vf.showNext();
	}

	/**
	 * Wraps the index past either end. With 3 titles, curr 2 and index 3 gives 0, and curr 0 and
	 * index -1 gives 2. When the flipper already has more than one child, the first child is
	 * removed before the new one is appended, which stops the child count from growing. The method
	 * does nothing while titleList is empty.
	 */
	private void setView(int curr, int index) {
		if (!titleList.isEmpty()) {
			View reView = mLi.inflate(R.layout.banner_notice_item, null);
			TextView notice_tv = (TextView) reView.findViewById(R.id.notice_tv);
			if (curr < index && index > titleList.size() - 1)
				index = 0;
			else if (curr > index && index < 0)
				index = titleList.size() - 1;
			notice_tv.setText(titleList.get(index));
			notice_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
			if (notice_vf.getChildCount() > 1) {
				notice_vf.removeViewAt(0);
			}
			notice_vf.addView(reView, notice_vf.getChildCount());
			mCurrPos = index;
		}
	}

	/**
	 * Empty or null links do nothing. A link containing "http" anywhere, not just at the start,
	 * opens in WebActivity with the system-message title string. Any other link is sent as an
	 * ACTION_VIEW intent, which Android resolves by the URI's scheme and which throws
	 * ActivityNotFoundException if no app handles it.
	 */
	@Override
	public void onBannerClick(final int position) {
		// position must fall within linkUrlArray, which stays aligned with the images the adapter
		// was built from.
		String linkUrl = linkUrlArray.get(position);

		if (!TextUtils.isEmpty(linkUrl)) {
			if (linkUrl.indexOf("http") == -1) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(linkUrl));
				context.startActivity(intent);
			} else {
				WebActivity.toWebActivity(context, context.getString(R.string.notification_H5_sys_msg), linkUrl);
			}
		}
	}

	/**
	 * 创建顶部图片轮播的Adapter对象.
	 */
	private void initBannerAdapter(ArrayList<String> imageUrlList) {

		// 停止轮播.
		mViewFlow.stopAutoFlowTimer();

		// Auto-flow is stopped above and started again at the end, so the timer runs against the
		// new adapter.
		imgPagerAdapter = new ImagePagerAdapter(this, parentView.getContext(), imageUrlList, linkUrlArray, titleList)
				.setInfiniteLoop(true);

		mViewFlow.setAdapter(imgPagerAdapter);
		// The side buffer follows the number of images, so it changes after each setBannerData.
		mViewFlow.setmSideBuffer(imageUrlList.size()); // 实际图片的张数
		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(3500);
		// Starts at a multiple of the image count, far from zero, on the infinite-loop adapter: 4
		// images give 4000.
		mViewFlow.setSelection(imageUrlList.size() * 1000); // 设置初始位置
		mViewFlow.startAutoFlowTimer(); // 启动自动播
	}

	private void invotoController(String Controller) {
		if (!TextUtils.isEmpty(Controller)) {
			if (Controller.startsWith("http://")) {
				WebActivity.toWebActivity(context, "", Controller);
			} else if (Controller.startsWith("teacher://")) {
				Controller = Controller.replace("teacher://", "http://");
				URL url = null;
				try {
					url = new URL(Controller);
				} catch (MalformedURLException e) {

					e.printStackTrace();
				}
				String host = url.getHost();
				Uri uri = Uri.parse(Controller);

				if (host.equals("radar_detail")) {
					String sTeacherId = uri.getQueryParameter("teacherId");
					String sRadarId = uri.getQueryParameter("radarId");
					if (!TextUtils.isEmpty(sTeacherId) && !TextUtils.isEmpty(sRadarId)) {
						long teacherId = Long.parseLong(sTeacherId);
						long radarId = Long.parseLong(sRadarId);
						RadarDetailActivity.toRadarDetailActivity(context, teacherId, radarId);
					}
				} else if (host.equals("live_room")) {
					String sRoomType = uri.getQueryParameter("roomType");
					String sRoomId = uri.getQueryParameter("roomId");
					if (!TextUtils.isEmpty(sRoomId) && !TextUtils.isEmpty(sRoomType)) {
						int roomType = Integer.parseInt(sRoomType);
						if (roomType == 1) {
							if (HeContext.getInstance().isLogin()) {
								LiveRoomActivity.toLiveRoomActivity(context, Integer.parseInt(sRoomId), roomType);
							} else {

								Intent intent = new Intent();

								intent.setClass(context, LocalLoginActivity.class);

								context.startActivity(intent);
							}
						} else {
							LiveRoomActivity.toLiveRoomActivity(context, Integer.parseInt(sRoomId), roomType);
						}
					}
				} else if (host.equals("profile_moments")) {
					String teacherId = uri.getQueryParameter("teacherId");
					ProfileMomentsActivity.toProfileMomentsActivity(context, teacherId);
				}
			}
		}
	}
}
