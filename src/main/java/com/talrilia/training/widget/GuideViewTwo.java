/*
 * Animates a guide step drawn straight onto the canvas: a caption bitmap, a second bitmap that
 * fades in at the centre, and a third that is revealed from its lower edge upward through a
 * clipped source and destination rectangle. onLayout computes the centred end positions, then
 * layoutBitmap either seeds the start state on the first layout or rescales the current state when
 * the width changes. runAnimation maps a progress value onto alpha and the reveal rectangles and
 * schedules a redraw. resetAnimation rebuilds the start state from the last known size.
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
import android.widget.FrameLayout;

import com.talrilia.training.R;

/**
 * 新手指引第二步
 */
public class GuideViewTwo extends FrameLayout implements IGuideView{
	private Context context;
	private Bitmap textBitmap;
	private Bitmap topBitmap;
	private Bitmap bottomBitmap;
	private float[] endPosition,textEndPosition;             //锁定状态的坐标
	private float[] textPosition,topPosition,bottomPosition; //当前状态的坐标
	private float[] topStartPosition,bottomStartPosition,textStartPosition;   //出现时的位置
	private boolean isEnd;           // 动画是否结束
	private Paint paint;             // 设定底部透明渐变
	private Rect srcRect,dstRect;    // 设定上边裁剪区域
	private int width,height;        // 之前整个控件的宽、高
	
	public GuideViewTwo(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public GuideViewTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private void initView(){
		Resources r = context.getResources();
		textBitmap = BitmapFactory.decodeResource(r, R.mipmap.guide_two_text);
		topBitmap = BitmapFactory.decodeResource(r, R.mipmap.guide_two_0);
		bottomBitmap = BitmapFactory.decodeResource(r, R.mipmap.guide_two_1);
		textPosition = new float[2];
		topPosition = new float[2];
		bottomPosition = new float[2];
		endPosition = new float[2];
		textEndPosition = new float[2];
		topStartPosition = new float[2];
		bottomStartPosition = new float[2];
		textStartPosition = new float[2];
		paint = new Paint();
		// Alpha starts at zero, so the centred bitmap stays invisible until runAnimation is called
		// with a positive progress.
		paint.setAlpha(0);
		// The source rectangle starts as the whole bitmap; runAnimation later moves only its
		// bottom edge.
		srcRect = new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight());
		dstRect = new Rect(0, 0, 0, 0);
	}
	
	/**
	 * 初始化位置
	 * @param w
	 * @param h
	 */
	private void initPosition(int w,int h){
		isEnd = false;
		textPosition[0] = textEndPosition[0];
		textPosition[1] = textEndPosition[1];
		topStartPosition[0] = 0;
		topStartPosition[1] = endPosition[1];
		bottomStartPosition[0] = w - bottomBitmap.getWidth();
		bottomStartPosition[1] = endPosition[1];
		// The destination starts one pixel below the centred bitmap's bottom edge with its top
		// below its bottom, so nothing of it is drawn until runAnimation raises the top.
		dstRect = new Rect((int)endPosition[0], (int)endPosition[1] + topBitmap.getHeight() + 1, (int)endPosition[0] + topBitmap.getWidth(), (int)endPosition[1] + topBitmap.getHeight());
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(changed){
			int width = getWidth();
			int height = getHeight();
			// Example: a 1080-pixel-wide view and a 600-pixel-wide bitmap give an end x of 240,
			// centring it; the caption uses a fifth of the spare height instead of half, placing
			// it higher.
			endPosition[0] = (width - topBitmap.getWidth()) / 2f;
			endPosition[1] = (height - topBitmap.getHeight()) / 2f;
			textEndPosition[0] = (width - textBitmap.getWidth()) / 2f;
			textEndPosition[1] = (height - textBitmap.getHeight()) / 5f;
			// layoutBitmap runs before the size fields are updated, so it still sees the previous
			// width and height and can scale from old to new.
			layoutBitmap(width, height);
			this.width = width;
			this.height = height;
		}
	}
	
	private void layoutBitmap(int w,int h){
		// A zero stored width means no earlier layout, so the start state is built instead of
		// rescaled.
		if(width == 0){
			initPosition(w, h);
		}else{
			if(width != w && w != 0){
				// Each coordinate keeps its fraction of the view size; for example, x 100 in a
				// 720-wide view becomes 150 when the width changes to 1080.
				textPosition[0] = w * (textPosition[0] / width);
				textPosition[1] = h * (textPosition[1] / height);
				topPosition[0] = w * (topPosition[0] / width);
				topPosition[1] = h * (topPosition[1] / height);
				bottomPosition[0] = w * (bottomPosition[0] / width);
				bottomPosition[1] = h * (bottomPosition[1] / height);
				
				// Rectangle edges are scaled with integer arithmetic, so they are truncated after
				// multiplying.
				srcRect.set(srcRect.left * w / width, srcRect.top * h / height, srcRect.right * w / width, srcRect.bottom * h / height);
				dstRect.set(dstRect.left * w / width, dstRect.top * h / height, dstRect.right * w / width, dstRect.bottom * h / height);
			}
		}
	}
	
	@Override
	public void runAnimation(float p) {
		// Progress outside (0, 1] is ignored, so a call with zero leaves the last frame in place.
		if(!isEnd && p > 0 && p <= 1){
			// Alpha follows the square of progress, so the fade starts slowly: at 0.5 the alpha is
			// 63 of 255.
			paint.setAlpha((int)(255 * p * p));
			topPosition[0] = topStartPosition[0] + (endPosition[0] - topStartPosition[0]) * p;
			topPosition[1] = topStartPosition[1];
			bottomPosition[0] = bottomStartPosition[0] + (endPosition[0] - bottomStartPosition[0]) * p;
			bottomPosition[1] = bottomStartPosition[1];
			
			// The bottom edge stays fixed and the top rises by the bitmap height times progress,
			// for example 100 pixels at 0.5 for a 200-pixel bitmap.
			dstRect.set(dstRect.left, dstRect.bottom - (int)(topBitmap.getHeight() * p), dstRect.right, dstRect.bottom);
			// The source takes the same height from the top of the bitmap, so the upper part of
			// the image fills the growing destination without scaling.
			srcRect.set(srcRect.left, srcRect.top, srcRect.right, srcRect.top + dstRect.bottom - dstRect.top);
			// postInvalidate lets this be called from a thread other than the UI thread.
			postInvalidate();
		}
	}

	@Override
	public void resetAnimation() {
		// Uses the size saved by the last changed layout; before any layout both are zero.
		initPosition(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawing order puts the clipped bitmap above the faded one, and both above the caption.
		canvas.drawBitmap(textBitmap, textPosition[0], textPosition[1], null);
		canvas.drawBitmap(bottomBitmap, endPosition[0], endPosition[1], paint);
		canvas.drawBitmap(topBitmap, srcRect, dstRect, null);
	}
}
