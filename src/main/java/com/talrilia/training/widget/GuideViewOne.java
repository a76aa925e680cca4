/*
 * Animates the first guide page: a text image set near the top, a centred image that fades in, and
 * an image revealed upward from a fixed bottom edge. A main-thread Handler can drive the animation
 * by itself, posting itself a growing progress value every 30 ms. onLayout computes centred
 * targets. On the first layout it builds the start state through initPosition, and on later width
 * changes it rescales. runAnimation turns each progress value into alpha and clip rectangles,
 * which onDraw paints.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talrilia.training.R;

public class GuideViewOne extends FrameLayout implements IGuideView {

	private Context context;
	private Bitmap textBitmap;
	private Bitmap topBitmap;
	private Bitmap bottomBitmap;
	private float[] textPosition;
	private float[] textStartPosition;
	private float[] textEndPosition;
	private float[] topPosition;
	private float[] topStartPosition;
	private float[] bottomPosition;
	private float[] bottomStartPosition;
	private float[] endPosition;
	private Paint paint;
	private boolean isEnd;
	private int width;
	private int height;
	private Handler handler;
	private Rect srcRect;
	private Rect dstRect;

	public GuideViewOne(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public GuideViewOne(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		Resources res = context.getResources();
		textBitmap = BitmapFactory.decodeResource(res,
				R.mipmap.guide_one_text);
		topBitmap = BitmapFactory.decodeResource(res,
				R.mipmap.guide_one_0);
		bottomBitmap = BitmapFactory.decodeResource(res,
				R.mipmap.guide_one_1);
		textPosition = new float[2];
		topPosition = new float[2];
		bottomPosition = new float[2];
		endPosition = new float[2];
		textEndPosition = new float[2];
		topStartPosition = new float[2];
		bottomStartPosition = new float[2];
		textStartPosition = new float[2];
		paint = new Paint();
		paint.setAlpha(0);

		// The callback runs on the main looper, so runAnimation and the rescheduling happen on the
		// UI thread. The message object carries the progress as a Float.
		handler = new Handler(context.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Float progress = (Float) msg.obj;
				// Progress above 1 is dropped, which ends the loop.
				if (progress <= 1) {
					runAnimation(progress);
					// Reschedules only while below 1, so the final frame at exactly 1 is drawn
					// once and then the loop stops.
					if (progress < 1) {
						progress += 0.05f;
						Message nmsg = handler.obtainMessage(0,
								progress > 1 ? 1 : progress);
						handler.sendMessageDelayed(nmsg, 30);
					}
				}
				return true;
			}
		});
		srcRect = new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight());
		dstRect = new Rect(0, 0, 0, 0);

	}

	private void initPosition(int width, int height) {
		isEnd = false;
		textPosition[0] = textEndPosition[0];
		textPosition[1] = textEndPosition[1];

		topStartPosition[0] = 0;
		topStartPosition[1] = endPosition[1];
		// Right-aligned start, from which this position can slide left toward the centre.
		bottomStartPosition[0] = width - bottomBitmap.getWidth();
		bottomStartPosition[1] = endPosition[1];

		// The destination begins empty, with its top one pixel below its bottom. Nothing of
		// topBitmap shows until runAnimation lifts the top edge.
		dstRect = new Rect((int) endPosition[0], (int) endPosition[1]
				+ topBitmap.getHeight() + 1, (int) endPosition[0]
				+ topBitmap.getWidth(), (int) endPosition[1]
				+ topBitmap.getHeight());

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			int width = getWidth();
			int height = getHeight();
			// Centres the image. For example, a 1080 px wide view and a 400 px wide bitmap give x
			// = 340.
			endPosition[0] = (width - topBitmap.getWidth()) / 2.0f;
			endPosition[1] = (height - topBitmap.getHeight()) / 2.0f;
			textEndPosition[0] = (width - textBitmap.getWidth()) / 2.0f;
			// Sets the text's top a fifth of the way into the free height. For example, a height
			// of 1000 and a 200 px bitmap give y = 160.
			textEndPosition[1] = (height - textBitmap.getHeight()) / 5.0f;
			layoutBitmap(width, height);
			// Stored after layoutBitmap on purpose, because layoutBitmap needs the previous size
			// to compute the scale ratio.
			this.width = width;
			this.height = height;
		}
	}

	public void startAnimation() {
		// The first value is just above zero, because runAnimation ignores a progress of 0.
		Message msg = handler.obtainMessage(0, 0.01f);
		handler.sendMessage(msg);
	}

	private void layoutBitmap(int width, int height) {
		// A zero width means no earlier layout, so the start state is built instead of rescaled.
		if (this.width == 0) {
			initPosition(width, height);
		} else {
			// Only a width change rescales; a change in height alone keeps the old coordinates.
			if (this.width != width && width != 0) {
				textPosition[0] = width * (textPosition[0] / this.width);
				textPosition[1] = height * (textPosition[1] / this.height);
				topPosition[0] = width * (topPosition[0] / this.width);
				topPosition[1] = height * (topPosition[1] / this.height);
				bottomPosition[0] = width * (bottomPosition[0] / this.width);
				bottomPosition[1] = height * (bottomPosition[1] / this.height);

				// Integer proportional scaling. For example, going from 720 to 1080 wide turns a
				// left edge of 100 into 150.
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
		// Values outside (0, 1] leave the frame untouched.
		if (!isEnd && progress > 0 && progress <= 1) {
			// A squared fade-in: a progress of 0.5 gives an alpha of 63, and 1 gives 255.
			paint.setAlpha((int) (255 * progress * progress));
			topPosition[0] = topStartPosition[0]
					+ (endPosition[0] - topStartPosition[0]) * progress;
			topPosition[1] = topStartPosition[1];
			bottomPosition[0] = bottomStartPosition[0]
					+ (endPosition[0] - bottomStartPosition[0]) * progress;
			bottomPosition[1] = bottomStartPosition[1];
			
			// Bottom stays fixed while the top rises by height times progress. A 100 px bitmap at
			// a progress of 0.3 gives a 30 px tall rectangle.
			dstRect.set(
					dstRect.left, 
					dstRect.bottom - (int) (topBitmap.getHeight() * progress),
					dstRect.right, 
					dstRect.bottom);
			// The source keeps the same height as the destination, so the bitmap's top rows are
			// shown unscaled.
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
		// Restores the start state using the last laid-out size.
		initPosition(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(textBitmap, textPosition[0], textPosition[1], null);
		// Uses the fading paint, so this image's opacity tracks the progress.
		canvas.drawBitmap(bottomBitmap, endPosition[0], endPosition[1], paint);
		canvas.drawBitmap(topBitmap, srcRect, dstRect, null);
	}

}
