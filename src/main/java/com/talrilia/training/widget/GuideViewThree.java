/*
 * Builds the last guide page: a text image, two images sliding in from the left and right edges to
 * the centre, and a third image revealed upward from a fixed bottom edge. A bottom-docked button
 * row is inflated here, and its visible buttons depend on the login state. Clicks from those
 * buttons are passed to a single stored listener. onLayout computes centred targets, builds the
 * start state on first layout and rescales on width changes. runAnimation maps a progress value to
 * the positions and clip rectangles that onDraw paints.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talrilia.training.R;
import com.talrilia.training.common.HeContext;

public class GuideViewThree extends FrameLayout implements IGuideView, View.OnClickListener {

	private Context context;
	private Bitmap textBitmap;
	private Bitmap topBitmap;
	private Bitmap bottomBitmap;
	private Bitmap secondBitmap;
	private float[] textPosition;
	private float[] textEndPosition;
	private float[] topPosition;
	private float[] topStartPosition;
	private float[] bottomPosition;
	private float[] bottomStartPosition;
	private float[] secondPosition;
	private float[] secondStartPosition;
	private float[] endPosition;
	private Paint paint;
	private boolean isEnd;
	private int width;
	private int height;
	private Rect srcRect;
	private Rect dstRect;
	/**
	 * Receives clicks from the inner buttons only; the listener is stored here instead of being
	 * registered on the frame itself.
	 */
	private OnClickListener listener;

	public GuideViewThree(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public GuideViewThree(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		Resources res = context.getResources();
		textBitmap = BitmapFactory.decodeResource(res,
				R.mipmap.guide_three_text);
		topBitmap = BitmapFactory.decodeResource(res,
				R.mipmap.guide_three_0);
		bottomBitmap = BitmapFactory.decodeResource(res,
				R.mipmap.guide_three_1);
		secondBitmap = BitmapFactory.decodeResource(res,
				R.mipmap.guide_three_2);
		textPosition = new float[2];
		topPosition = new float[2];
		bottomPosition = new float[2];
		endPosition = new float[2];
		textEndPosition = new float[2];
		topStartPosition = new float[2];
		bottomStartPosition = new float[2];
		secondStartPosition = new float[2];
		secondPosition = new float[2];
		paint = new Paint();
		paint.setAlpha(0);
		
		// Source rectangle sized from secondBitmap; its bottom is cut back during the reveal.
		srcRect = new Rect(0, 0, secondBitmap.getWidth(), secondBitmap.getHeight());
		dstRect = new Rect(0, 0, 0, 0);
		
		View btnLayout = LayoutInflater.from(context).inflate(R.layout.item_guide, null);
		// The row spans the full width at its natural height and is pinned to the bottom of the
		// frame, over the drawn images.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		addView(btnLayout, params);
		View reg = btnLayout.findViewById(R.id.btn_user_register);
		View login = btnLayout.findViewById(R.id.btn_user_login);
		View look = btnLayout.findViewById(R.id.look);
		View enter = btnLayout.findViewById(R.id.enter);
		// A logged-in user sees only the enter button. Otherwise that button is hidden and the
		// register, login and look buttons are wired instead.
		if(HeContext.getInstance().isLogin()){
			reg.setVisibility(View.GONE);
			login.setVisibility(View.GONE);
			look.setVisibility(View.GONE);
			enter.setOnClickListener(this);
		}else{
			enter.setVisibility(View.GONE);
			reg.setOnClickListener(this);
			login.setOnClickListener(this);
			look.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped until a listener has been set.
		if(listener != null){
			listener.onClick(v);
		}
	}
	
	/**
	 * Does not call the superclass method, so the frame itself does not receive this listener.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.listener = l;
	}
	
	private void initPosition(int width, int height) {
		isEnd = false;
		textPosition[0] = textEndPosition[0];
		textPosition[1] = textEndPosition[1];

		topStartPosition[0] = 0;
		topStartPosition[1] = endPosition[1];
		// Right-aligned start; this image slides left toward the centre.
		bottomStartPosition[0] = width - bottomBitmap.getWidth();
		bottomStartPosition[1] = endPosition[1];
		secondStartPosition[0] = (width - secondBitmap.getWidth()) / 2.0f;
		// Starts at the bottom edge of the view and rises to the shared vertical target.
		secondStartPosition[1] = height;
		
		// The rectangle is anchored at the target computed from topBitmap but sized by
		// secondBitmap. It starts empty, with its top one pixel below its bottom.
		dstRect = new Rect((int) endPosition[0], (int) endPosition[1]
				+ secondBitmap.getHeight() + 1, (int) endPosition[0]
				+ secondBitmap.getWidth(), (int) endPosition[1]
				+ secondBitmap.getHeight());

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			int width = getWidth();
			int height = getHeight();
			// Centres the target using topBitmap's size. For example, a 1080 px wide view and a
			// 400 px wide bitmap give x = 340.
			endPosition[0] = (width - topBitmap.getWidth()) / 2.0f;
			endPosition[1] = (height - topBitmap.getHeight()) / 2.0f;
			textEndPosition[0] = (width - textBitmap.getWidth()) / 2.0f;
			// Puts the text a fifth of the way into the free height. For example, a height of 1000
			// and a 200 px bitmap give y = 160.
			textEndPosition[1] = (height - textBitmap.getHeight()) / 5.0f;
			layoutBitmap(width, height);
			// Stored after layoutBitmap, which still needs the previous size as its ratio base.
			this.width = width;
			this.height = height;
		}
	}

	private void layoutBitmap(int width, int height) {
		// A zero width means this is the first layout, so the start state is built.
		if (this.width == 0) {
			initPosition(width, height);
		} else {
			// Only a width change rescales; a change in height alone keeps the current
			// coordinates.
			if (this.width != width && width != 0) {
				textPosition[0] = width * (textPosition[0] / this.width);
				textPosition[1] = height * (textPosition[1] / this.height);
				topPosition[0] = width * (topPosition[0] / this.width);
				topPosition[1] = height * (topPosition[1] / this.height);
				bottomPosition[0] = width * (bottomPosition[0] / this.width);
				bottomPosition[1] = height * (bottomPosition[1] / this.height);
				secondPosition[0] = width * (secondPosition[0] / this.width);
				secondPosition[1] = height * (secondPosition[1] / this.height);

				// Integer proportional scaling. For example, going from 720 to 1080 wide moves an
				// edge at 100 to 150.
				srcRect.set(srcRect.left * width / this.width, srcRect.top
						* height / this.height, srcRect.right * width
						/ this.width, srcRect.bottom * height / this.height);
				dstRect.set(dstRect.left * width / this.width, dstRect.top
						* height / this.height, dstRect.right * width
						/ this.width, dstRect.bottom * height / this.height);
			}
		}

	}

	@Override
	public void runAnimation(float progress) {
		// Progress outside (0, 1] is ignored.
		if (!isEnd && progress > 0 && progress <= 1) {
			paint.setAlpha((int) (255 * progress * progress));
			// Linear slide from the left edge. For example, with a target x of 340, a progress of
			// 0.5 gives x = 170.
			topPosition[0] = topStartPosition[0]
					+ (endPosition[0] - topStartPosition[0]) * progress;
			topPosition[1] = topStartPosition[1];
			bottomPosition[0] = bottomStartPosition[0]
					+ (endPosition[0] - bottomStartPosition[0]) * progress;
			bottomPosition[1] = bottomStartPosition[1];
			secondPosition[0] = secondStartPosition[0];
			// Moves up from the view's height toward the target y as progress grows.
			secondPosition[1] = secondStartPosition[1]
					+ (endPosition[1] - secondStartPosition[1]) * progress;
			
			// Bottom stays fixed and the top rises by height times progress. A 100 px bitmap at a
			// progress of 0.3 gives a 30 px tall rectangle.
			dstRect.set(
					dstRect.left, 
					dstRect.bottom - (int) (secondBitmap.getHeight() * progress),
					dstRect.right, 
					dstRect.bottom);
			// The source strip has the same height as the destination, so the image's top rows
			// appear unscaled.
			srcRect.set(
					srcRect.left, 
					srcRect.top, 
					srcRect.right,
					srcRect.top + dstRect.bottom - dstRect.top);
			
			postInvalidate();
		}

	}

	@Override
	public void resetAnimation() {
		// Rebuilds the start state from the last stored size.
		initPosition(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(textBitmap, textPosition[0], textPosition[1], null);
		// Both sliding images are drawn at their interpolated positions and at full opacity,
		// because no paint is passed.
		canvas.drawBitmap(bottomBitmap, bottomPosition[0], bottomPosition[1], null);
		canvas.drawBitmap(topBitmap, topPosition[0], topPosition[1], null);
		canvas.drawBitmap(secondBitmap, srcRect, dstRect, null);
	}

}
