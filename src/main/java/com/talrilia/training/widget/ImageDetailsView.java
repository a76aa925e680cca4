/*
 * Displays a list of image paths in a swipeable pager with an "n/total" position label and turns a
 * quick single tap into a delayed click callback. dispatchTouchEvent watches each touch before
 * passing it on, posts a delayed message when a tap qualifies and removes it when a second press
 * follows soon, so double taps do not reach the listener. setImagePathList fills the shared path
 * list and installs a new adapter, whose pages load their image with Picasso and hide a progress
 * bar when loading ends. Child views are looked up after inflation, so the list can only be set
 * once onFinishInflate has run.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.training.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片详情
 */
public class ImageDetailsView extends RelativeLayout implements Handler.Callback{
	public static final String TAG = "ImageDetailsView";
	
	private TextView mPositionView;
	private ViewPager mViewPager;
	private List<String> mImagePathList = new ArrayList<String>();
	private View.OnClickListener mClickListener;
	private Context mContext;
	/**
	 * Bound to the looper of the thread that constructs the view; it calls back into
	 * handleMessage.
	 */
	private Handler mHandler;
	/**
	 * Position and time of the last press, used to judge tap distance, tap length and the gap
	 * between presses.
	 */
	private int mDownX,mDownY;
	private long mDownTime;
	private boolean mIsClick;

	public ImageDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mHandler = new Handler(this);
	}

	public ImageDetailsView(Context context,AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		mHandler = new Handler(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// The listener is only stored, not passed to View, so it is invoked solely from
		// handleMessage after a qualifying tap.
		mClickListener = l;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if(mClickListener != null){
			mClickListener.onClick(this);
		}
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		long downTime;
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			mDownX = (int)ev.getX();
			mDownY = (int)ev.getY();
			downTime = System.currentTimeMillis();
			// A press counts as a possible tap only with a single pointer.
			mIsClick = ev.getPointerCount() == 1;
			// A press within 500 ms of the previous one cancels the pending click; for example, a
			// press at 0 ms released at 120 ms schedules a click for 320 ms, and a second press at
			// 250 ms removes it.
			if((downTime - mDownTime) < 500){
				mHandler.removeMessages(0);
				mIsClick = false;
			}
			mDownTime = downTime;
			break;
		case MotionEvent.ACTION_UP:
			if(mIsClick){
				int dx = Math.abs((int)ev.getX() - mDownX);
				int dy = Math.abs((int)ev.getY() - mDownY);
				// A tap must be released within 300 ms and move less than 20 pixels on each axis;
				// the click is then delayed 200 ms so a following press can still cancel it.
				if((System.currentTimeMillis() - mDownTime) < 300 && dx < 20 && dy < 20){
					mHandler.sendEmptyMessageDelayed(0, 200);
				}
			}
			break;
		}
		
		// Events are always passed on, so the pager and the image views still receive them.
		return super.dispatchTouchEvent(ev);
	}

	
	private void initView(){
		mPositionView = (TextView) findViewById(R.id.position_mark);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageSelected(int pos) {
				// Page indexes start at zero, so the label adds one.
				mPositionView.setText((pos + 1) + "/" + mImagePathList.size());
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	public void setImagePathList(List<String> list,int position){
		if(list != null){
			// Paths are appended to any earlier list, and a new adapter is built on each call.
			mImagePathList.addAll(list);
			mViewPager.setAdapter(new ImageAdapter(mContext,mImagePathList));
			// An index beyond the list leaves the label and the current page unchanged.
			if(position < mImagePathList.size()){
				mPositionView.setText((position + 1)  + "/" + mImagePathList.size());
				mViewPager.setCurrentItem(position);
			}
			// A single image hides the position label.
			if(mImagePathList.size() == 1){
				mPositionView.setVisibility(View.GONE);
			}
		}
	}
	
	class ImageAdapter extends PagerAdapter{
		private Context context;
		private List<String> pathList;
		
		public ImageAdapter(Context context,List<String> list) {
			this.context = context;
			this.pathList = list;
		}

		@Override
		public int getCount() {
			return pathList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own root view, as returned by instantiateItem.
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_image_detail, null);
			final PhotoView photo = (PhotoView) view.findViewById(R.id.photo_view);
			final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
			// The page is added to the container before loading starts.
			container.addView(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			photo.setTag(position);
			
			// RGB_565 uses two bytes per pixel instead of four, halving decoded memory at the cost
			// of transparency.
			RequestCreator rc = Picasso.with(context)
					.load(pathList.get(position))
					.config(Bitmap.Config.RGB_565)
					.error(R.mipmap.error_icon);
			// fetch only signals completion, hiding the progress bar on success or failure, while
			// into below loads the same request into the PhotoView and shows the error icon if it
			// fails.
			rc.fetch(new Callback(){
				@Override
				public void onSuccess() {
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onError() {
					progressBar.setVisibility(View.GONE);
				}});
			rc.into(photo);
			return view;
		}
	}
}
