/*
 * Animates a guide page: a text image placed near the top, a centred image that fades in, and a
 * second image revealed upward from its bottom edge. onLayout computes the centred targets and, on
 * first layout, calls initPosition to set the start state. On later width changes it rescales the
 * stored positions and rectangles to the new size. runAnimation takes a progress value and derives
 * alpha and the reveal rectangles from it. onDraw paints from the fields that runAnimation
 * updates.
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
import android.widget.RelativeLayout;

import com.talrilia.training.R;

public class GuideViewFour extends RelativeLayout implements IGuideView {

	private Context context;
	private Bitmap textBitmap;
	private Bitmap topBitmap;
	private Bitmap secondBitmap;
	private float[] textPosition;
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
	private Rect srcRect;
	private Rect dstRect;

	public GuideViewFour(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public GuideViewFour(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		Resources res = context.getResources();
		textBitmap = BitmapFactory.decodeResource(res,
				R.mipmap.guide_four_text);
		topBitmap = BitmapFactory.decodeResource(res,
				R.mipmap.guide_four_0);
		secondBitmap = BitmapFactory.decodeResource(res,
				R.mipmap.guide_four_1);
		textPosition = new float[2];
		topPosition = new float[2];
		bottomPosition = new float[2];
		endPosition = new float[2];
		textEndPosition = new float[2];
		topStartPosition = new float[2];
		bottomStartPosition = new float[2];
		paint = new Paint();
		// Starts fully transparent, so the centred image is invisible until runAnimation raises
		// the alpha.
		paint.setAlpha(0);
		// Source rectangle sized from topBitmap; runAnimation later shrinks its bottom to match
		// the visible reveal height.
		srcRect = new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight());
		dstRect = new Rect(0, 0, 0, 0);
	}

	private void initPosition(int width, int height) {
		isEnd = false;
		textPosition[0] = textEndPosition[0];
		textPosition[1] = textEndPosition[1];

		topStartPosition[0] = 0;
		topStartPosition[1] = endPosition[1];
		// Right-aligned start so this position can slide left toward the centre as progress grows.
		bottomStartPosition[0] = width - topBitmap.getWidth();
		bottomStartPosition[1] = endPosition[1];

		// The destination starts empty, with its top one pixel below its bottom. Nothing from
		// secondBitmap is drawn until runAnimation moves the top upward.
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
			// Places the text a fifth of the way down the free vertical space. For example, a
			// height of 1000 and a 200 px bitmap give y = 160.
			textEndPosition[1] = (height - textBitmap.getHeight()) / 5.0f;
			layoutBitmap(width, height);
			// The old size is stored only after layoutBitmap, because layoutBitmap reads the
			// previous width and height as its scale base.
			this.width = width;
			this.height = height;
		}
	}

	private void layoutBitmap(int width, int height) {
		// A stored width of zero means no layout has happened yet, so the start state is built
		// instead of rescaled.
		if (this.width == 0) {
			initPosition(width, height);
		} else {
			// Only a width change triggers rescaling; a change in height alone leaves the
			// positions as they are.
			if (this.width != width && width != 0) {
				textPosition[0] = width * (textPosition[0] / this.width);
				textPosition[1] = height * (textPosition[1] / this.height);
				topPosition[0] = width * (topPosition[0] / this.width);
				topPosition[1] = height * (topPosition[1] / this.height);
				bottomPosition[0] = width * (bottomPosition[0] / this.width);
				bottomPosition[1] = height * (bottomPosition[1] / this.height);

				// Integer scaling by the size ratio. For example, going from 720 to 1080 wide
				// moves a left edge of 100 to 150.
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
		// Progress outside (0, 1] is ignored and leaves the frame unchanged.
		if (!isEnd && progress > 0 && progress <= 1) {
			// A quadratic fade-in: a progress of 0.5 gives an alpha of 63, and 1 gives 255.
			paint.setAlpha((int) (255 * progress * progress));
			topPosition[0] = topStartPosition[0]
					+ (endPosition[0] - topStartPosition[0]) * progress;
			topPosition[1] = topStartPosition[1];
			bottomPosition[0] = bottomStartPosition[0]
					+ (endPosition[0] - bottomStartPosition[0]) * progress;
			bottomPosition[1] = bottomStartPosition[1];
			
			// The bottom edge stays fixed and the top rises by the bitmap height times progress.
			// With a height of 100 and a progress of 0.3, the rectangle is 30 px tall.
			dstRect.set(
					dstRect.left, 
					dstRect.bottom - (int) (topBitmap.getHeight() * progress),
					dstRect.right, 
					dstRect.bottom);
			// Takes an equal-height strip from the top of the source, so the image's upper rows
			// appear at the fixed bottom edge, unscaled.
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
		// Rebuilds the start state from the last laid-out size; before the first layout, both
		// values are zero.
		initPosition(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(textBitmap, textPosition[0], textPosition[1], null);
		// Drawn with the animated paint, so its opacity follows the progress.
		canvas.drawBitmap(topBitmap, endPosition[0], endPosition[1], paint);
		canvas.drawBitmap(secondBitmap, srcRect, dstRect, null);
	}

}
