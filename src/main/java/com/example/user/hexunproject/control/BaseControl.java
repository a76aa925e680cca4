/*
 * Base Android view for drawn controls: onDraw forwards to paint, which subclasses override, and
 * repaint posts a message to a Handler made with the view so postInvalidate runs from that
 * Handler's message queue. Subclasses share one Paint, a landscape flag, a listener for outward
 * actions, and three colours that getUpDownColor chooses from; setRiseFallColor must run first or
 * every pick is 0.
 */
package com.example.user.hexunproject.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class BaseControl extends View implements AppOper {

	public Paint g = null;

	protected int red;

	protected int green;

	protected int white;

	public final int TOUCH_OFFSET = 30;

	public AppOper appOper;// 与外部程序打交道所使用的接口
	protected boolean landFlag = false; // 是否为横屏

	public void setRiseFallColor(int a_red, int a_green, int a_white) {
		this.red = a_red;
		this.green = a_green;
		this.white = a_white;
	}

	public void setListener(AppOper a_appOper) {
		appOper = a_appOper;
	}

	public BaseControl(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		g = new Paint();
	}

	protected void onDraw(final Canvas canvas) {
		paint(canvas);
	}

	public void paint(final Canvas g) {

	}

	public void repaint() {
		repaintHandler.sendMessage(new Message());
	}

	private Handler repaintHandler = new Handler() {

		public void handleMessage(Message msg) {
			postInvalidate();// 重绘
		}
	};

	@Override
	public void OnAction(final BaseControl ctrl, final int nAction, final Object nParam) {

	}

	public void setScreenLandFlag(final boolean isLand) {
		landFlag = isLand;
	}

	public void drawPointColLine(final Canvas g, final Paint p, final int x, final int y, final int h) {
		// Draws a dashed line where only positions with i % 6 == 1 get a two-pixel stroke, so y=0
		// and h=14 draws at 1, 7 and 13; the pattern follows absolute coordinates, not the start
		// y.
		for (int i = y; i < y + h; i++) {
			if (i % 6 == 1)
				g.drawLine(x, i, x, i + 2, p);

		}
	}

	/**
	 * Same dash pattern as drawPointColLine, laid along x instead of y.
	 */
	public void drawPointRowLine(final Canvas g, final Paint p, final int x, final int y, final int w) {
		for (int i = x; i < x + w; i++) {
			if (i % 6 == 1)
				g.drawLine(i, y, i + 2, y, p);
		}
	}

	/**
	 * Equal gives white, lower gives green, higher gives red, so 105 against 100 returns red.
	 */
	public int getUpDownColor(final long nCur, final long nPreCls) {
		if (nCur == nPreCls) {
			return white;
		} else if (nCur < nPreCls) {
			return green;
		} else {
			return red;
		}
	}

	public int getUpDownColor(final float nCur, final float nPreCls) {
		if (nCur == nPreCls) {
			return white;
		} else if (nCur < nPreCls) {
			return green;
		} else {
			return red;
		}
	}

}
