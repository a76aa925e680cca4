/*
 * Draws an intraday minute chart for one stock: a price pane with the last-price line, the
 * average-price line and a gradient fill, a volume pane, time labels, and an optional crosshair
 * with price and rise tags. setData stores the minute series and calls CalcScales, which builds a
 * price axis centred on the previous close, the volume ticks and the buy/sell volume bounds. paint
 * lays out the rectangles once, draws the frame, then creatImage turns each minute into pixel
 * segments in pxy, apxy, vxy, by, sy and bsy before drawHomeMinChart draws them. Touch input
 * toggles the crosshair and moves it; changePoint and setPriceTile update the shared index and
 * title strings that drawTitle and pointListener read.
 */
package meldalix.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.AppInfo;

import com.example.user.hexunproject.R;
import com.example.user.hexunproject.control.BaseControl;
import com.example.user.hexunproject.control.ColorExtension;
import com.example.user.hexunproject.control.MarketTime;
import com.example.user.hexunproject.view.HorizontalTitleView;

import dataStructure.L2MinOrderData;
import dataStructure.MinZipData;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import util.MathFP;
import util.MathTools;
import util.Util;

/**
 * 分时图控件
 */
public class MinChart extends BaseControl {
	/**
	 * Milliseconds the click listener waits for a second click before it gives up on a double
	 * click.
	 */
	private static final int DOUBLE_CLICK_TIME = 350;
	/**
	 * fMax and fMin bound the DDX series in drawL2DDXChart; the zero line sits |fMin| above the
	 * bottom of that range.
	 */
	private float fMax;
	private float fMin;
	long lMax;
	long lMin;
	long lBBDMax;
	long lBBDMin;
	/**
	 * One row per minute holding x0, y0, x1, y1 of a last-price segment in pixels; creatImage
	 * rebuilds it on every paint.
	 */
	private int[][] pxy;
	/**
	 * Same layout as pxy for the average-price line; a row stays all zero when either end has an
	 * average of 0.
	 */
	private int[][] apxy;
	/**
	 * Each row is a vertical segment: the same x twice, then the bar top and the volume pane
	 * bottom.
	 */
	private int[][] vxy;// 量柱的绘图点
	private int[][] rdpy;
	/**
	 * bsy holds the top y of each net buy-minus-sell bar measured from midVolY; by and sy hold the
	 * y of the total buy and total sell volume lines.
	 */
	private int[] bsy;
	private int[] by;
	private int[] sy;
	/**
	 * ddxCount feeds the yellow DDX line and reslut the per-minute bars; while reslut is null,
	 * drawL2DDXChart draws only the zero line.
	 */
	private float[] ddxCount;
	private float[] reslut;
	/**
	 * Timer(true) runs on a daemon thread. A fresh task is made for each press because a cancelled
	 * TimerTask cannot be scheduled again.
	 */
	private Timer mTimer;
	private MyTimerTask mTimerTask;
	private L2MinOrderData m_L2MinData;
	private MinZipDataTalriLia m_MinData;
	private HorizontalTitleView.RefreshDataListener pointListener;
	/**
	 * Runs on the timer thread. It marks the press as long and replays onPenDown at the last
	 * stored press position.
	 */
	class MyTimerTask extends TimerTask {
		public void run() {
			isLongPress = true;
			onPenDown(tempX, tempY);
		}
	}

	/**
	 * Cancels any pending task before scheduling a new one 200 ms out, so only the latest press
	 * can fire onPenDown; both press flags are reset first.
	 */
	public void StartPressDownTimer() {
		if (null == mTimer) {
			mTimer = new Timer(true);
		}
		if (null != mTimerTask) {
			mTimerTask.cancel();
		}
		mTimerTask = new MyTimerTask();
		isLongPress = false;
		isMove = false;
		mTimer.schedule(mTimerTask, 200);
	}

	// 主图类型（普通和副图）
	private final int SHOW_VOL = 0;
	private final int SHOW_BS_POWER = 1;
	private final int SHOW_DDX = 2;
	private final int SHOW_BBD = 3;
	private final int SHOW_MAIN = 4;
	private int iIndexType = 0;
	private int[] btnIndexValue = new int[] { 0, 1, 2, 3, 4 };

	/**
	 * CalcScales replaces df with a pattern matching the stock's decimal count; df2 keeps two
	 * decimals for the axis labels.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	DecimalFormat df2 = new DecimalFormat("0.00");
	public boolean IsTwoStocksCompare = false;
	/**
	 * Horizontal margin: 12 by default, 7 on HVGA. The home layout sets it to 2, and it stays 2
	 * for the rest of this view's life.
	 */
	private int m_nLeft = 12;
	Paint smallPaint;
	public boolean isHomeMinChartFlag = false; // 判断是否首页的分时图
	public boolean initFlag;
	/**
	 * Both widths are measured from sample strings so the widest expected label fits.
	 */
	int scalesWid;
	int persentWid;
	public boolean isHor = false;

	/**
	 * Fraction of the price pane width where the session-break line and label go when pItem is
	 * set.
	 */
	private float midScale;
	private Rect m_rectPriceScales = new Rect();
	private Rect m_rectPrice = new Rect();
	private Rect m_rectVolumeTitle = new Rect();
	private Rect m_rectVolumeScales = new Rect();
	private Rect m_rectVolume = new Rect();
	private Rect m_rectTime = new Rect();
	private Rect m_rectButton = new Rect();
	private int m_nPriceLineNum = 5;
	private int m_nVolumeLineNum = 3;
	/**
	 * Price levels from top to bottom; index m_nPriceLineNum / 2 is the previous close.
	 */
	private float[] ScalesOfPrice = new float[m_nPriceLineNum];
	/**
	 * Holds percent magnitudes; drawScalesOfPrice adds the minus sign to the lower half.
	 */
	private float[] ScalesOfPricePersent = new float[m_nPriceLineNum];
	/**
	 * maxBSVol is the largest total buy or sell volume. minBSVol is the smallest buy-minus-sell
	 * difference, and it never goes above 0.
	 */
	private long maxBSVol = 0;
	private long minBSVol = 0;
	/**
	 * Top and bottom of the rdp range, widened to at least +100 and -100.
	 */
	private int[] ScalesOfRdp = new int[2];
	/**
	 * Volume ticks in descending order; index 0 is the maximum and the last entry is 0.
	 */
	private long[] ScalesOfVolume = new long[m_nVolumeLineNum];
	/**
	 * Number of minutes that span the full width; with longer series only the last MAX_NUM minutes
	 * are drawn.
	 */
	public int MAX_NUM = 240;
	/**
	 * When set, its HHMM session times drive the time labels and the position of the session
	 * break.
	 */
	private MarketTime pItem = null;
	/**
	 * A value of 9 selects a 9:15 base in getCurTimeStr.
	 */
	private int type = 2;
	boolean isShowPlumb = false;
	private long[] priceOfMin = new long[5];
	public String historyData = "";
	/**
	 * Minutes since midnight: 570 is 9:30, 690 is 11:30, 780 is 13:00 and 900 is 15:00.
	 */
	private int startMin = 570;
	private int midMin1 = 690;
	private int midMin2 = 780;
	private int endMin = 900;

	/**
	 * Measures label widths, loads the time-tag bitmap three times and stretches the left and
	 * right copies to the label width plus extra room. Any failure here is swallowed, which leaves
	 * the bitmaps null and their sizes 0.
	 */
	public MinChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		smallPaint = new Paint();
		smallPaint.setTextSize(AppInfo.SIZE_SMALL);
		Log.e("smallPaint", "smallPaint" + AppInfo.SIZE_SMALL);
		smallPaint.setAntiAlias(true);
		g.setTextSize(AppInfo.SIZE_MEDIUM);
		g.setAntiAlias(true);

		initFlag = false;
		// A sample price and a sample percent fix the widths of the left scale column and the
		// right percent column.
		scalesWid = (int) smallPaint.measureText("100000.00");
		persentWid = (int) smallPaint.measureText("+10.01%") + 10;
		isHistoryMin = false;
		top = 0;
		isShowPlumb = false;
		IsTwoStocksCompare = false;
		try {

			scaleBottomBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.chart_kline_time_bg);
			sacleBottomWid = scaleBottomBitmap.getWidth();
			// The time row grows if needed so the bottom tag bitmap fits.
			timeTextHei = Math.max(scaleBottomBitmap.getHeight(), timeTextHei);

			scaleLeftBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.chart_kline_time_bg);
			scaleRightBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.chart_kline_time_bg);
			// Extra width added to the stretched side tags: 8, or 4 on HVGA.
			int arrowWid = 8;
			if(AppInfo.SCREEN_TYPE.equals("HVGA")){
				arrowWid = 4;
			}
			int height=scaleLeftBitmap.getHeight();
			scaleLeftBitmap = Bitmap.createScaledBitmap(scaleLeftBitmap,
					scalesWid+arrowWid, height, false);
			scaleRightBitmap = Bitmap.createScaledBitmap(scaleRightBitmap,
					 persentWid+arrowWid,height, false);
			scaleLRHeight = scaleLeftBitmap.getHeight();
			scaleLRWidth = scaleLeftBitmap.getWidth();

		} catch (Exception e) {

		}
		if (AppInfo.SCREEN_TYPE.equals("HVGA")) {
			m_nLeft = 7;
		}

		reloadRes();
		setOnClickListener(listener);

	}

	// 矩形区域的划分
	//
	// 价格
	// ----------
	// 时间
	// ----------
	// 成交量
	// ------------
	// 时间
	// 1. m_rectPriceScales 区域用于绘画价格刻度
	// 2. m_rectPrice 区域用于绘画分时线
	// 3. m_rectVolumeTitle 区域用于绘画成交量
	// 4. m_rectVolumeScales 区域用于绘画成交刻度
	// 5. m_rectVolume 区域用于绘画成交量线
	// 6. m_rectTime 区域用于绘画时间

	// 初始化主图类型

	public void initIndex() {
		// Returns the lower pane to volume and drops all data.
		iIndexType = 0;
		clearData();

	}

	/**
	 * Splits the view into panes. Three layouts exist: home, which has only a price pane and time
	 * row; horizontal, with scales outside the price pane on both sides; and the default, with
	 * scales drawn inside. paint calls this once through initFlag, so a size change needs initFlag
	 * reset.
	 */
	private void initAreaRect() {
		int curHei = this.getHeight();
		int curWid = this.getWidth() - m_nLeft * 2;
		// Example: height 603 gives curHei 600. With timeTextHei 24, the price pane is (600 - 24)
		// / 3 * 2 = 384 px tall and the volume pane about half of that.
		top = 3;
		curHei -= top;
		persentWid = (int) smallPaint.measureText("+10.00%") + 10;
		// In home mode the volume rectangles are never set; they stay empty Rects.
		if (isHomeMinChartFlag) { // 首页的分时图
			m_nLeft = 2;
			timeTextHei = AppInfo.SIZE_SMALL+4;
			curWid = this.getWidth() - m_nLeft * 2;
			m_rectPriceScales.set(m_nLeft, m_nLeft + 1, m_nLeft + scalesWid,
					m_nLeft + (curHei - timeTextHei - m_nLeft * 2 - 13));
			m_rectPrice.set(m_nLeft + scalesWid + 1, m_nLeft + 1, m_nLeft + curWid, m_rectPriceScales.height());
			m_rectTime.set(m_rectPrice.left, m_rectPrice.bottom, m_nLeft + curWid, m_rectPrice.bottom + timeTextHei);
		} else if (isHor) {
			m_rectPriceScales.set(m_nLeft, top + 1, m_nLeft + scalesWid, top + (curHei - timeTextHei) / 3 * 2);
			m_rectPrice.set(m_nLeft + scalesWid + 1, top + 1, curWid - 1 + m_nLeft - persentWid, top + m_rectPriceScales.height());
			m_rectVolumeTitle.set(m_nLeft + scalesWid + 1, m_rectPrice.bottom, getRight() - m_nLeft - persentWid,
					m_rectPrice.bottom + timeTextHei);
			m_rectVolumeScales.set(m_nLeft, m_rectVolumeTitle.bottom, m_nLeft + scalesWid, m_rectVolumeTitle.bottom
					+ m_rectPriceScales.height() / 2);
			m_rectVolume.set(m_rectPrice.left, m_rectVolumeScales.top, curWid - 1 + m_nLeft - persentWid,
					m_rectVolumeScales.top + m_rectVolumeScales.height());

			// The time row sits directly under the price pane, between it and the volume title.
			m_rectTime.set(m_rectVolumeTitle.left, m_rectPriceScales.bottom, m_nLeft + curWid - persentWid,
					m_rectPriceScales.bottom + timeTextHei);
			m_rectButton.set(m_rectPrice.right - buttonIndex.getWidth() - 5, m_rectPrice.bottom, m_rectPrice.right, m_rectVolume.top);

		} else {
			m_rectPriceScales.set(m_nLeft, top + 1, m_nLeft + scalesWid, top + (curHei - timeTextHei) / 3 * 2);
			m_rectPrice.set(m_nLeft + 1, top + 1, curWid - 1 + m_nLeft, top + m_rectPriceScales.height());
			m_rectVolumeTitle.set(m_nLeft + 1, m_rectPrice.bottom, getRight() - m_nLeft - persentWid, m_rectPrice.bottom
					+ timeTextHei);
			m_rectVolumeScales.set(m_nLeft, m_rectVolumeTitle.bottom, m_nLeft + scalesWid, m_rectVolumeTitle.bottom
					+ m_rectPriceScales.height() / 2 - 1);
			m_rectVolume.set(m_rectPrice.left, m_rectVolumeScales.top, curWid - 1 + m_nLeft, m_rectVolumeScales.top
					+ m_rectVolumeScales.height());
			m_rectTime.set(m_rectVolumeTitle.left, m_rectPriceScales.bottom, m_rectPrice.right, m_rectPriceScales.bottom
					+ timeTextHei);
			m_rectButton.set(m_rectPrice.right - buttonIndex.getWidth() - 5, m_rectPrice.bottom, m_rectPrice.right, m_rectVolume.top);
		}

	}

	/**
	 * X where the price pane starts in the horizontal layout: margin plus scale column plus 1.
	 */
	public int getPriceLeft() {
		return m_nLeft + scalesWid + 1;
	}

	/**
	 * Returns margin plus percent column width plus 1, which does not depend on the view width;
	 * persentWid is also refreshed as a side effect.
	 */
	public int getPriceRight() {
		persentWid = (int) smallPaint.measureText("+10.00%") + 10;
		return m_nLeft + persentWid + 1;
	}

	private int getPersentWid() {
		return (int) smallPaint.measureText("+10.00%") + 10;
	}

	/**
	 * True once more than MAX_NUM / 2 minutes are loaded, which is over 120 at the default.
	 */
	public boolean getPriceFivePos() {
		boolean result = false;
		if (m_MinData != null && m_MinData.minPoints != null) {
			if (m_MinData.minPointsLen > MAX_NUM / 2) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 绘画分时线的整体框架
	 */
	public void paint(Canvas canvas) {
		// Layout is computed lazily because the view size is only known once drawing starts.
		if (!initFlag) {
			initAreaRect();
			initFlag = true;
		}
		try {
			if (!isHomeMinChartFlag) {
				g.setColor(bigMinchartBG_color);
				g.setStyle(Paint.Style.FILL);
				canvas.drawRoundRect(new RectF(m_nLeft, 0, getWidth() - m_nLeft, getHeight()), 5, 5, g);
			}

			smallPaint.setColor(scalesText_color);
			smallPaint.setTextAlign(Paint.Align.LEFT);
			// Offset that centres small text vertically in the time row.
			int offsetY = (timeTextHei - AppInfo.SIZE_SMALL) / 2;
			if (pItem != null) { // 分时走势

				canvas.drawText(getScaleMinStr(pItem.firstOpen), m_rectTime.left + 1, m_rectTime.bottom - offsetY,
						smallPaint);
				smallPaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(getScaleMinStr(pItem.firstClose) + "/" + getScaleMinStr(pItem.secondOpen), m_rectPrice.left
						+ m_rectPrice.width() * midScale, m_rectTime.bottom - offsetY, smallPaint);
				smallPaint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(getScaleMinStr(pItem.secondClose), m_rectTime.right - 1, m_rectTime.bottom - offsetY,
						smallPaint);
			} else {
				canvas.drawText("9:30", m_rectTime.left + 1, m_rectTime.bottom - offsetY, smallPaint);
				smallPaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("11:30/13:00", m_rectTime.left + m_rectTime.width() / 2, m_rectTime.bottom - offsetY, smallPaint);
				smallPaint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText("15:00", m_rectTime.right - 1, m_rectTime.bottom - offsetY, smallPaint);
			}

			// The frame goes first so the lines drawn by creatImage and the crosshair sit on top
			// of it.
			drawFrame(canvas);
			creatImage(canvas);
			// With the crosshair on, drawTitle draws it. With the crosshair off, the listener gets
			// the latest minute's price, rise percent and total volume / 100; a
			// NullPointerException there, such as from null minPoints, is ignored.
			if (isShowPlumb && isshowpoint) {
				drawTitle(canvas);
			} else if (!isshowpoint) {
				try {
					if (pointListener != null && m_MinData != null) {
						if (m_MinData.m_CodeInfo == null)
							pointListener.setDefoutText("", "", df.format(m_MinData.minPoints[m_MinData.minPointsLen - 1].m_nPrice),
									MathTools.GetRisePer(m_MinData.minPoints[m_MinData.minPointsLen - 1].m_nPrice, m_MinData.preCls),
									MathTools.longToString(m_MinData.total_vol / 100));
						else
							pointListener.setDefoutText(m_MinData.m_CodeInfo.m_sName, m_MinData.m_CodeInfo.m_sCode,
									df.format(m_MinData.minPoints[m_MinData.minPointsLen - 1].m_nPrice),
									MathTools.GetRisePer(m_MinData.minPoints[m_MinData.minPointsLen - 1].m_nPrice, m_MinData.preCls),
									MathTools.longToString(m_MinData.total_vol / 100));
					}
				} catch (NullPointerException e) {

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Splits an HHMM int into hours and minutes: 930 becomes "9:30" and 1305 becomes "13:05".
	 */
	private String getScaleMinStr(int iTime) {
		int hour = iTime / 100;
		int min = iTime % 100;
		return min < 10 ? hour + ":0" + min : hour + ":" + min;
	}

	
	
	/**
	 * 绘画分时线的整体框架 
	 */
	private void drawFrame(Canvas canvas) {
		// draw frame
		g.setAntiAlias(false);
		// Dotted rows at 1/4, 1/2 and 3/4 of the height, plus one dotted column at the session
		// break.
		g.setStyle(Paint.Style.STROKE);
		g.setColor(getResources().getColor(R.color.stock_info_line_dddddd));
		g.setStrokeWidth((float) 2.0);
		canvas.drawRect(m_rectPrice, g);
		if (!isHomeMinChartFlag) {
			canvas.drawRect(m_rectVolume, g);
		}

		// draw middle line
		drawPointRowLine(canvas, g, m_rectPrice.left, m_rectPrice.top + m_rectPrice.height() / 4, m_rectPrice.width());
		drawPointRowLine(canvas, g, m_rectPrice.left, m_rectPrice.top + m_rectPrice.height() / 2, m_rectPrice.width());
		drawPointRowLine(canvas, g, m_rectPrice.left, m_rectPrice.top + m_rectPrice.height() / 4 * 3, m_rectPrice.width());

		// The break column sits at half the width by default, or at midScale when pItem is set.
		int tempLineX = m_rectPrice.left + m_rectPrice.width() / 2;

		if (pItem != null) { // 分时划分

			tempLineX = (int) (m_rectPrice.left + m_rectPrice.width() * midScale);

		}
		drawPointColLine(canvas, g, tempLineX, m_rectPrice.top, m_rectPrice.height());
		if (!isHomeMinChartFlag) {
			drawPointRowLine(canvas, g, m_rectVolume.left, m_rectVolume.top + m_rectVolume.height() / 2, m_rectVolume.width());
			drawPointColLine(canvas, g, tempLineX, m_rectVolume.top, m_rectVolume.height());
		}

		g.setStrokeWidth(2);
		g.setAntiAlias(true);
		if (!isHomeMinChartFlag) {
			drawButton(canvas);
		}

	}

	/**
	 * 绘画分时图的全部修饰（分时、均线、成交量）
	 */
	private synchronized void creatImage(Canvas canvas) {
		// Without data nothing is drawn here. An empty series still gets its price scales.
		if (m_MinData == null || m_MinData.minPoints == null)
			return;
		if (m_MinData.minPointsLen <= 0) {
			drawScalesOfPrice(canvas);
			return;
		}
		int nLen = m_MinData.minPointsLen;
		// MM is the price span from the top scale to the bottom scale. Prices map downward from
		// MAX across that span.
		float MM = ScalesOfPrice[0] - ScalesOfPrice[m_nPriceLineNum - 1];
		float MAX = ScalesOfPrice[0];
		int i = ScalesOfRdp[0] - ScalesOfRdp[1];
		int iPos = 0;
		// Only the last MAX_NUM minutes are plotted; rows below iPos stay zero.
		if (nLen > MAX_NUM) {
			iPos = nLen - MAX_NUM;
		}
		// The plot is inset 1 to 2 px so lines stay inside the frame stroke.
		int high = m_rectPrice.height() - 4;
		int width = m_rectPrice.width() - 2;
		int left = m_rectPrice.left + 1;
		int top = m_rectPrice.top + 2;

		// Arrays are sized to the whole series rather than MAX_NUM, so a row index always equals a
		// minute index.
		apxy = new int[nLen][4];
		pxy = new int[nLen][4];
		vxy = new int[nLen][4];
		bsy = new int[nLen];
		by = new int[nLen];
		sy = new int[nLen];

		// Example: maxBSVol 800, minBSVol -200 and a 100 px pane give mmV 1000 and tempFVol 0.1.
		// hV is (1000 - 200) * 0.1 = 80, so the net bar zero line is 80 px below the pane top.
		float mmV = Math.abs(maxBSVol - minBSVol);
		double tempFVol = (double) m_rectVolume.height() / mmV;
		float hV = (float) ((mmV - Math.abs(minBSVol)) * tempFVol);
		double tempD = (double) m_rectPrice.height() / MM;
		int volTop = m_rectVolume.top;
		int midVolY = volTop + (int) hV;
		// A single minute becomes a 1 px horizontal stub so something is still visible.
		if (nLen == 1) {
			int x0 = left;
			int y0;
			int y1;
			int x1 = left + 1;
			if (!isHomeMinChartFlag && m_MinData.minPoints[0].m_nAvgPrice != 0) {

				y0 = top + (int) ((MAX - m_MinData.minPoints[0].m_nAvgPrice) * tempD);
				apxy[0][0] = x0;
				apxy[0][1] = y0;
				apxy[0][2] = x1;
				apxy[0][3] = y0;

			}
			y0 = top + (int) ((MAX - m_MinData.minPoints[0].m_nPrice) * tempD);
			pxy[0][0] = x0;
			pxy[0][1] = y0;
			pxy[0][2] = x1;
			pxy[0][3] = y0;

			if (!isHomeMinChartFlag) {
				y0 = m_rectVolume.bottom - 1 - (int) (MathTools.getScalePos(m_MinData.minPoints[0].m_nVol, ScalesOfVolume[0],
						m_rectVolume.height() - 2));
				vxy[0][0] = x0;
				vxy[0][1] = y0;
				vxy[0][2] = x0;
				vxy[0][3] = m_rectVolume.bottom - 1;

				by[0] = (int) ((maxBSVol - m_MinData.minPoints[0].m_TotalBuyVol) * tempFVol) + volTop;
				sy[0] = (int) ((maxBSVol - m_MinData.minPoints[0].m_TotalSellVol) * tempFVol) + volTop;
				bsy[0] = (int) ((maxBSVol - (m_MinData.minPoints[0].m_TotalBuyVol - m_MinData.minPoints[0].m_TotalSellVol))
						* tempFVol)
						+ midVolY;
			}
		} else {
			// Row i1 joins minute i1 to minute i1 + 1. X is scaled against MAX_NUM - 1, so window
			// index 0 sits at the left edge and MAX_NUM - 1 at the right edge.
			for (int i1 = iPos; i1 < nLen - 1; i1++) {
				int x0 = left + (int) (MathTools.getScalePos(i1 - iPos, MAX_NUM - 1, width));
				int x1 = left + (int) (MathTools.getScalePos(i1 + 1 - iPos, MAX_NUM - 1, width));
				int y0;
				int y1;
				// Average segments are skipped when either end has an average of 0, which avoids a
				// dive to the bottom.
				if (!isHomeMinChartFlag && m_MinData.minPoints[i1].m_nAvgPrice != 0 && m_MinData.minPoints[i1 + 1].m_nAvgPrice != 0) {
					y0 = top + (int) (MathTools.getScalePos(MAX - m_MinData.minPoints[i1].m_nAvgPrice, MM, high));
					y1 = top + (int) (MathTools.getScalePos(MAX - m_MinData.minPoints[i1 + 1].m_nAvgPrice, MM, high));
					apxy[i1][0] = x0;
					apxy[i1][1] = y0;
					apxy[i1][2] = x1;
					apxy[i1][3] = y1;
				}
				y0 = top + (int) (MathTools.getScalePos(MAX - m_MinData.minPoints[i1].m_nPrice, MM, high));
				y1 = top + (int) (MathTools.getScalePos(MAX - m_MinData.minPoints[i1 + 1].m_nPrice, MM, high));
				pxy[i1][0] = x0;
				pxy[i1][1] = y0;
				pxy[i1][2] = x1;
				pxy[i1][3] = y1;
				if (!isHomeMinChartFlag) {
					y0 = m_rectVolume.bottom - 1 - (int) (MathTools.getScalePos(m_MinData.minPoints[i1].m_nVol, ScalesOfVolume[0],
							m_rectVolume.height() - 2));
					vxy[i1][0] = x0;
					vxy[i1][1] = y0;
					vxy[i1][2] = x0;
					vxy[i1][3] = m_rectVolume.bottom - 1;

					by[i1] = (int) ((maxBSVol - m_MinData.minPoints[i1].m_TotalBuyVol) * tempFVol) + volTop;
					sy[i1] = (int) ((maxBSVol - m_MinData.minPoints[i1].m_TotalSellVol) * tempFVol) + volTop;
					bsy[i1] = midVolY - (int) ((m_MinData.minPoints[i1].m_TotalBuyVol - m_MinData.minPoints[i1].m_TotalSellVol) * tempFVol);
				}
			}

			// The last row stores its own point in slots 0 and 1 and the previous minute's end
			// point in slots 2 and 3, the reverse order of the other rows.
			int tempPos = nLen - 1;
			int x0 = pxy[tempPos - 1][2];
			int y0;
			int y1;
			int x1 = left + (int) (MathTools.getScalePos(tempPos - iPos, MAX_NUM - 1, width));

			// A full chart pins the last point to the right frame edge.
			if (nLen == MAX_NUM) { // 当图形满的时候，对x轴的位置进行调整
				x1 = m_rectPrice.right;
			}
			if (!isHomeMinChartFlag && m_MinData.minPoints[tempPos - 1].m_nAvgPrice != 0
					&& m_MinData.minPoints[tempPos].m_nAvgPrice != 0) {
				y0 = apxy[tempPos - 1][3];
				y1 = top + (int) (MathTools.getScalePos(MAX - m_MinData.minPoints[tempPos].m_nAvgPrice, MM, high));
				apxy[tempPos][0] = x0;
				apxy[tempPos][1] = y0;
				apxy[tempPos][2] = x1;
				apxy[tempPos][3] = y1;
			}

			y0 = pxy[tempPos - 1][3];
			y1 = top + (int) (MathTools.getScalePos(MAX - m_MinData.minPoints[tempPos].m_nPrice, MM, high));
			pxy[tempPos][0] = x1;
			pxy[tempPos][1] = y1;
			pxy[tempPos][2] = x0;
			pxy[tempPos][3] = y0;
			if (!isHomeMinChartFlag) {
				y0 = m_rectVolume.bottom - 1 - (int) (MathTools.getScalePos(m_MinData.minPoints[tempPos].m_nVol,
						ScalesOfVolume[0], m_rectVolume.height() - 2));

				vxy[tempPos][0] = x1;
				vxy[tempPos][1] = y0;
				vxy[tempPos][2] = x1;
				vxy[tempPos][3] = m_rectVolume.bottom - 1;

				by[tempPos] = (int) ((maxBSVol - m_MinData.minPoints[tempPos].m_TotalBuyVol) * tempFVol) + volTop;
				sy[tempPos] = (int) ((maxBSVol - m_MinData.minPoints[tempPos].m_TotalSellVol) * tempFVol) + volTop;
				bsy[tempPos] = (int) ((m_MinData.minPoints[tempPos].m_TotalBuyVol - m_MinData.minPoints[tempPos].m_TotalSellVol)
						* tempFVol);
				bsy[tempPos] = midVolY - bsy[tempPos];
			}

		}
		// Every mode is drawn by drawHomeMinChart, which reads the arrays filled above.
		drawHomeMinChart(canvas);
	}

	/**
	 * 
	 * 绘画分时图
	 */
	private void drawMinChart(Canvas canvas, int nLen) {
		// Draws the average and price segments, a halo dot on the last minute while the chart is
		// not full, then the lower pane chosen by iIndexType.
		if (m_MinData == null)
			return;// 数据不存在，不能绘图
		g.setAntiAlias(false);
		g.setStyle(Paint.Style.STROKE);
		int iPos = 0;
		if (nLen > MAX_NUM) {
			iPos = nLen - MAX_NUM;
		}
		int tempLineY = m_rectPrice.top + m_rectPrice.height() / 2 - 1;

		float mmV = Math.abs(maxBSVol - minBSVol);
		double tempFVol = (double) m_rectVolume.height() / mmV;
		float hV = (float) ((mmV - Math.abs(minBSVol)) * tempFVol);
		int volTop = m_rectVolume.top;
		int midVolY = volTop + (int) hV;

		for (int i1 = iPos; i1 < nLen; i1++) {
			g.setColor(avgLine_color);
			if (m_MinData.minPoints[i1].m_nAvgPrice != 0) {
				if (i1 != nLen - 1) {
					if (m_MinData.minPoints[i1 + 1].m_nAvgPrice != 0) {
						canvas.drawLine(apxy[i1][0], apxy[i1][1], apxy[i1][2], apxy[i1][3], g);
					}

				}
			}
			g.setColor(priceLine_color);
			try {
				canvas.drawLine(pxy[i1][0], pxy[i1][1], pxy[i1][2], pxy[i1][3], g);
				// The outer circle is drawn at alpha 125 and the inner one at 255, giving a halo
				// around the latest point.
				if (i1 == nLen - 1 && nLen < MAX_NUM) {
					g.setColor(getResources().getColor(R.color.KLINE_M20_LINE_COLOR));
					g.setAlpha(125);
					g.setStyle(Paint.Style.FILL);
					float out = getResources().getDimension(R.dimen.min_chart_point_radius_out);
					float in = getResources().getDimension(R.dimen.min_chart_point_radius_in);
					canvas.drawCircle(pxy[i1][2], pxy[i1][3], out, g);
					g.setAlpha(255);
					canvas.drawCircle(pxy[i1][2], pxy[i1][3], in, g);
					g.setColor(priceLine_color);
					g.setStyle(Paint.Style.STROKE);
				}
			} catch (Exception e) {

			}

			if (iIndexType == SHOW_VOL) {

				try {
					g.setColor(0xffffff00);

					float tempPriceDiff;
					// Each volume bar is coloured by the price change from the previous minute, or
					// from preCls for minute 0: RED for up, GREENBLUE for down, grey for no
					// change.
					if (i1 == 0) {
						tempPriceDiff = m_MinData.minPoints[0].m_nPrice - m_MinData.preCls;
					} else {
						tempPriceDiff = m_MinData.minPoints[i1].m_nPrice - m_MinData.minPoints[i1 - 1].m_nPrice;
					}
					if (tempPriceDiff > 0) {
						g.setColor(ColorExtension.RED);
					} else if (tempPriceDiff < 0) {
						g.setColor(ColorExtension.GREENBLUE);
					} else {
						g.setColor(0xff888888);
					}

					canvas.drawLine(vxy[i1][0], vxy[i1][1], vxy[i1][2], vxy[i1][3], g);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (iIndexType == SHOW_BS_POWER) { // 买卖力道

				try {
					// Net buying draws a red bar up from midVolY and net selling a green bar down;
					// a zero difference draws no bar.
					long tempVol = m_MinData.minPoints[i1].m_TotalBuyVol - m_MinData.minPoints[i1].m_TotalSellVol;
					if (tempVol > 0) {
						g.setColor(Color.RED);
						canvas.drawLine(pxy[i1][0], bsy[i1], pxy[i1][0], midVolY, g);
					} else if (tempVol < 0) {
						g.setColor(Color.GREEN);
						canvas.drawLine(pxy[i1][0], bsy[i1], pxy[i1][0], midVolY, g);
					}
					// Buy and sell totals are drawn as lines joining this minute to the next, so
					// the last minute has none.
					if (i1 != nLen - 1) {
						g.setColor(priceLine_color);
						canvas.drawLine(pxy[i1][0], by[i1], pxy[i1][2], by[i1 + 1], g);
						g.setColor(avgLine_color);
						canvas.drawLine(pxy[i1][0], sy[i1], pxy[i1][2], sy[i1 + 1], g);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

	}

	// 绘制首页趋势图
	private void drawHomeMinChart(Canvas canvas) {
		// Fills the area under the price line with a vertical gradient, strokes the price line
		// twice with a 3 px accent first, draws the volume bars, then draws the average line.
		if (m_MinData == null)
			return;// 数据不存在，不能绘图
		float MM = ScalesOfPrice[0] - ScalesOfPrice[m_nPriceLineNum - 1];
		float MAX = ScalesOfPrice[0];
		int high = m_rectPrice.height() - 2;

		// The gradient starts at the highest price level from CalcScales, so its top colour lines
		// up with the peak.
		int y0 = m_rectPrice.top + 1 + (int) MathTools.getScalePos(MAX - maxPirce, MM, high);
		drawScalesOfPrice(canvas);
		g.setAntiAlias(false);
		g.setStyle(Paint.Style.STROKE);
		// pxy.length equals minPointsLen as set by creatImage.
		int nLen = pxy.length;
		int iPos = 0;
		if (nLen > MAX_NUM) {
			iPos = nLen - MAX_NUM;
		}
		Shader mShader = new LinearGradient(0, y0, 0, m_rectPrice.bottom - 1, new int[] { home_TopFill_color, home_BottomFill_color }, null,
				Shader.TileMode.CLAMP);
		Paint paint = new Paint();
		paint.setShader(mShader);
		paint.setColor(homeLine_color);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		Path mPath = new Path();// 定义路线
		// The path starts at the bottom-left, climbs to the first point and follows every segment
		// end.
		mPath.moveTo(m_rectPrice.left + 1, m_rectPrice.bottom - 1);// 起点坐标
		mPath.lineTo(pxy[iPos][0], pxy[iPos][1]);
		int chart_color = getResources().getColor(R.color.stock_info_5step_detail_bg_5d9cec);
		for (int i1 = iPos; i1 < nLen; i1++) {
			try {
				mPath.lineTo(pxy[i1][2], pxy[i1][3]);
				Paint paint1 = new Paint();
				paint1.setColor(chart_color);
				paint1.setAntiAlias(true);
				paint1.setStrokeWidth(3);
				canvas.drawLine(pxy[i1][0], pxy[i1][1], pxy[i1][2], pxy[i1][3], paint1);
			} catch (Exception e) {
			}

			g.setColor(priceLine_color);
			try {
				canvas.drawLine(pxy[i1][0], pxy[i1][1], pxy[i1][2], pxy[i1][3], g);
				if (i1 == nLen - 1 && nLen < MAX_NUM) {
					g.setColor(getResources().getColor(R.color.KLINE_M20_LINE_COLOR));
					g.setAlpha(125);
					g.setStyle(Paint.Style.FILL);
					float out = getResources().getDimension(R.dimen.min_chart_point_radius_out);
					float in = getResources().getDimension(R.dimen.min_chart_point_radius_in);
					canvas.drawCircle(pxy[i1][2], pxy[i1][3], out, g);
					g.setAlpha(255);
					canvas.drawCircle(pxy[i1][2], pxy[i1][3], in, g);
					g.setColor(priceLine_color);
					g.setStyle(Paint.Style.STROKE);
				}

			} catch (Exception e) {

			}
			try {
				float tempPriceDiff;
				g.setColor(0xffffff00);
				if (i1 == 0) {
					tempPriceDiff = m_MinData.minPoints[0].m_nPrice - m_MinData.preCls;
				} else {
					tempPriceDiff = m_MinData.minPoints[i1].m_nPrice - m_MinData.minPoints[i1 - 1].m_nPrice;
				}
				if (tempPriceDiff > 0) {
					g.setColor(ColorExtension.RED);
				} else if (tempPriceDiff < 0) {
					g.setColor(ColorExtension.GREENBLUE);
				} else {
					g.setColor(0xff888888);
				}

				canvas.drawLine(vxy[i1][0], vxy[i1][1], vxy[i1][2], vxy[i1][3], g);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Dropping to the bottom at the last x and closing the path makes a region that fills down
		// to the pane floor.
		mPath.lineTo(pxy[pxy.length - 1][2], m_rectPrice.bottom - 1);// 到达坐标
		mPath.close();// 闭合
		canvas.drawPath(mPath, paint);// 绘制path

		// The average line is drawn after the fill so the gradient does not cover it.
		for (int i1 = iPos; i1 < nLen; i1++) {
			g.setColor(avgLine_color);
			if (m_MinData.minPoints[i1].m_nAvgPrice != 0) {
			} else {
				continue;
			}
			if (i1 != nLen - 1 && m_MinData.minPoints[i1 + 1].m_nAvgPrice != 0) {
				canvas.drawLine(apxy[i1][0], apxy[i1][1], apxy[i1][2], apxy[i1][3], g);
			}
		}
	}

	/**
	 * 重新计算比例尺
	 */
	public void CalcScales(long maxPriceT, long minPriceT) {
		// Scans the visible minutes for price, average, volume, rdp and buy/sell extremes and
		// turns them into scales. m_CodeInfo must be non-null; any exception is swallowed and the
		// earlier scales stay in place.
		try {
			if (m_MinData == null)
				return;
			maxBSVol = 0;
			minBSVol = 0; // 最小为负数
			float MinPrice;
			long MaxVolume = 2;
			int nMinDatas = m_MinData.minPointsLen;
			float PrevClose;
			int MaxRdp = 0;
			int MinRdp = 0;
			PrevClose = m_MinData.preCls;
			// Without a previous close, the first minute's price is the centre; an empty series
			// leaves the scales unchanged.
			if (PrevClose == 0) {
				if (nMinDatas <= 0)
					return;
				PrevClose = m_MinData.minPoints[0].m_nPrice;
			}
			// Builds a DecimalFormat pattern with m_bDecimal zeros, so 3 gives "0.000".
			String pointStr = "0.";
			int pointCount = m_MinData.m_CodeInfo.m_bDecimal;
			for (int i = 0; i < pointCount; i++) {
				pointStr += "0";
			}
			df = new DecimalFormat(pointStr);
			// A minimum half-range of 0.02, or 0.002 for 3 decimals, keeps a flat series from
			// giving a zero span.
			float minSpread = 0.02f;
			if (pointCount == 3) {
				minSpread = 0.002f;
			}
			float MaxPrice = PrevClose + minSpread;
			MinPrice = PrevClose - minSpread;

			int iPos = 0;
			if (nMinDatas > MAX_NUM) {
				iPos = nMinDatas - MAX_NUM;
			}
			for (int i1 = iPos; i1 < nMinDatas; i1++) { // 从最后MAX_NUM个数据找
				// Zero prices are overwritten in the shared data with the previous minute's price,
				// or PrevClose at index 0, so gaps draw flat.
				if (m_MinData.minPoints[i1].m_nPrice == 0) {
					m_MinData.minPoints[i1].m_nPrice = (i1 == 0) ? PrevClose : m_MinData.minPoints[i1 - 1].m_nPrice;
				}
				MaxPrice = Math.max(m_MinData.minPoints[i1].m_nPrice, MaxPrice);
				MaxPrice = Math.max(m_MinData.minPoints[i1].m_nAvgPrice, MaxPrice);
				MinPrice = Math.min(m_MinData.minPoints[i1].m_nPrice, MinPrice);
				if (m_MinData.minPoints[i1].m_nAvgPrice > 0) { // 去掉0的均价，防止误差太大
					MinPrice = Math.min(m_MinData.minPoints[i1].m_nAvgPrice, MinPrice);
				}

				// MaxVolume starts at 2 so the volume scale is never zero.
				MaxVolume = Math.max(m_MinData.minPoints[i1].m_nVol, MaxVolume);

				MaxRdp = Math.max(m_MinData.minPoints[i1].m_sRdp, MaxRdp);
				MinRdp = Math.min(m_MinData.minPoints[i1].m_sRdp, MinRdp);
				maxBSVol = Math.max(m_MinData.minPoints[i1].m_TotalBuyVol, maxBSVol);
				maxBSVol = Math.max(m_MinData.minPoints[i1].m_TotalSellVol, maxBSVol);
				minBSVol = Math.min(m_MinData.minPoints[i1].m_TotalBuyVol - m_MinData.minPoints[i1].m_TotalSellVol, minBSVol);

			}
			if (MaxRdp < 100 && MinRdp > -100) {
				ScalesOfRdp[0] = 100;
				ScalesOfRdp[1] = -100;

			} else {
				ScalesOfRdp[0] = MaxRdp;
				ScalesOfRdp[1] = MinRdp;
			}

			// External bounds arrive in units of 1/10000, so 103000 becomes 10.30. They only widen
			// the range.
			if (maxPriceT > 0) {
				MaxPrice = Math.max(maxPriceT / 10000f, MaxPrice);
			}
			if (minPriceT > 0) {
				MinPrice = Math.min(minPriceT / 10000f, MinPrice);
			}
			// drawHomeMinChart reads this as the top of its gradient.
			maxPirce = MaxPrice;
			float MaxDiff;

			if (MaxPrice - PrevClose > PrevClose - MinPrice)
				MaxDiff = MaxPrice - PrevClose;
			else
				MaxDiff = PrevClose - MinPrice;

			int nLen = m_nPriceLineNum / 2;
			// The price axis is symmetric about the previous close: MaxDiff is the larger of the
			// up and down moves. Example: close 10.00, high 10.30, low 9.80 give MaxDiff 0.30 and
			// scales 10.30, 10.15, 10.00, 9.85, 9.70 from top to bottom.
			ScalesOfPrice[0] = PrevClose + MaxDiff;
			ScalesOfPrice[nLen] = PrevClose;
			ScalesOfPrice[m_nPriceLineNum - 1] = PrevClose - MaxDiff;

			ScalesOfPricePersent[0] = (ScalesOfPrice[0] - PrevClose) * 100 / PrevClose;
			ScalesOfPricePersent[nLen] = 0;
			ScalesOfPricePersent[m_nPriceLineNum - 1] = Math.abs((ScalesOfPrice[m_nPriceLineNum - 1] - PrevClose) * 100 / PrevClose);
			for (int i = 1; i < nLen; i++) {
				ScalesOfPrice[i] = ScalesOfPrice[0] - i * MaxDiff / nLen;
				ScalesOfPricePersent[i] = Math.abs((ScalesOfPrice[i] - PrevClose) * 100 / PrevClose);
			}

			for (int i1 = 1; i1 < nLen; i1++) {
				ScalesOfPrice[nLen + i1] = ScalesOfPrice[nLen] - i1 * MaxDiff / nLen;
				ScalesOfPricePersent[nLen + i1] = Math.abs((ScalesOfPrice[nLen + i1] - PrevClose) * 100 / PrevClose);
			}

			// The step is MaxVolume / (m_nVolumeLineNum - 1), computed with MathFP helpers.
			// Example: MaxVolume 1000 and 3 lines give ticks 1000, 500, 0.
			long f = MathFP.toFP(MaxVolume);
			f = MathFP.div(f, MathFP.toFP(m_nVolumeLineNum - 1));
			for (int i1 = 0; i1 < m_nVolumeLineNum; i1++) {
				ScalesOfVolume[m_nVolumeLineNum - i1 - 1] = MathFP.toLong(MathFP.mul(f, MathFP.toFP(i1)));
			}
		} catch (Exception e) {

		}

	}

	/**
	 * buttonIndex width places m_rectButton. The three tag bitmaps are created only in the
	 * constructor, and reloadRes replaces only buttonIndex.
	 */
	private Bitmap buttonIndex = null;
	private Bitmap scaleBottomBitmap = null;
	private Bitmap scaleLeftBitmap = null;
	private Bitmap scaleRightBitmap = null;
	private int scaleLRHeight = 0;
	private int scaleLRWidth = 0;
	private int sacleBottomWid = 0;
	public boolean isHistoryMin = false;
	/**
	 * Top margin, set to 3 by initAreaRect.
	 */
	private int top = 0;
	private float maxPirce = 0;

	/**
	 * Labels above the middle hang below their grid line, labels below it sit above their line,
	 * and the middle label is centred. Indices 1 and 3 shift a further half text height.
	 */
	private void drawScalesOfPrice(Canvas canvas) {
		// 价格刻度和百分比
		smallPaint.setAntiAlias(true);

		// The horizontal layout right-aligns labels at the scale column's right edge; the default
		// layout left-aligns them inside the price pane.
		int x0 = m_rectPriceScales.right;
		if (!isHor) {
			x0 = m_rectPriceScales.left;
		}

		int y0 = m_rectPriceScales.top + 1;

		int h;
		int y1;
		int nh = (int) smallPaint.getTextSize();
		for (int i = 0; i < m_nPriceLineNum; i++) {
			h = (int) MathTools.getScalePos(i, m_nPriceLineNum - 1, m_rectPriceScales.height());
			getUpDownColor(ScalesOfPrice[i], ScalesOfPrice[m_nPriceLineNum / 2]);
			if (i < m_nPriceLineNum / 2)
				y1 = y0 + h + 2;
			else if (i > m_nPriceLineNum / 2)
				y1 = y0 + h - nh - 2;
			else
				y1 = y0 + h - nh / 2;
			int nColor = getResources().getColor(R.color.stock_info_chart_price_left_aaaaaa);
			/**
			 * 当cell上移的时候，y1应该为中间y位置-2cell，当cell向下移动时候，y1应该为中间y位置+2cell
			 */
			if (i == 1) {
				y1 -= nh / 2;
			} else if (i == 3) {
				y1 += nh / 2;
			}

			smallPaint.setColor(nColor);

			if (isHor) {
				smallPaint.setTextAlign(Paint.Align.RIGHT);
				// Subtracting the font ascent, which is negative, makes y1 the top of the text
				// instead of its baseline.
				canvas.drawText(df2.format(ScalesOfPrice[i]) + "  ", x0, y1 - smallPaint.getFontMetrics().ascent, smallPaint);
			} else {
				smallPaint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("  " + df2.format(ScalesOfPrice[i]), x0, y1 - smallPaint.getFontMetrics().ascent, smallPaint);
			}

			if (!isHomeMinChartFlag) {
				if (isHor) {
					smallPaint.setTextAlign(Paint.Align.LEFT);
					// Indices above 2 are below the previous close, so a minus sign is added to
					// their percent magnitude; this assumes five lines.
					if (i > 2) {
						canvas.drawText("-" + df2.format(ScalesOfPricePersent[i]) + "%", m_rectPrice.right + 2,
								y1 - smallPaint.getFontMetrics().ascent, smallPaint);
					} else {
						canvas.drawText(df2.format(ScalesOfPricePersent[i]) + "%", m_rectPrice.right + 2,
								y1 - smallPaint.getFontMetrics().ascent, smallPaint);
					}
				} else {

					smallPaint.setTextAlign(Paint.Align.RIGHT);
					if (i > 2) {
						canvas.drawText("-" + df2.format(ScalesOfPricePersent[i]) + "%  ", m_rectPrice.right,
								y1 - smallPaint.getFontMetrics().ascent, smallPaint);
					} else {
						canvas.drawText(df2.format(ScalesOfPricePersent[i]) + "%  ", m_rectPrice.right,
								y1 - smallPaint.getFontMetrics().ascent, smallPaint);
					}
				}
			}

		}
		y1 = m_rectVolumeScales.top;
		y0 = y1;
		if (!isHomeMinChartFlag && iIndexType == SHOW_VOL) {
			smallPaint.setColor(scalesText_color);
			// Stops before the last tick so the 0 label is not drawn; odd ticks move up half a
			// text height to sit centred on their line.
			for (int i = 0; i < m_nVolumeLineNum - 1; i++) {
				h = (int) MathTools.getScalePos(i, m_nVolumeLineNum - 1, m_rectVolume.height());
				y1 = y0 + h + 2;
				if (i % 2 > 0) {
					y1 = (int) (y1 - smallPaint.getTextSize() / 2);
				}

				if (isHor) {
					smallPaint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(MathTools.longToString(ScalesOfVolume[i]) + "  ", m_rectVolumeScales.right, y1
							- smallPaint.getFontMetrics().ascent, smallPaint);
				} else {
					smallPaint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText("  " + MathTools.longToString(ScalesOfVolume[i]), m_rectVolumeScales.left, y1
							- smallPaint.getFontMetrics().ascent, smallPaint);
				}

			}
		}

	}

	/**
	 * Unless the chart is on the home page or the crosshair is active, the crosshair index follows
	 * the latest minute. minData must be non-null. The title is formatted before CalcScales, so it
	 * uses df from the previous call.
	 */
	public void setData(MinZipDataTalriLia minData, long maxPrice, long minPrice) {
		m_MinData = minData;
		if (!isHomeMinChartFlag && !isShowPlumb) {
			m_nPosPlumb = m_MinData.minPointsLen - 1;
			setPriceTile(m_nPosPlumb);
		}
		CalcScales(maxPrice, minPrice);
		repaint();
	}

	/**
	 * Picks the first visible minute whose x reaches the touch x and defaults to the latest one.
	 * That minute's stored y becomes the height of the horizontal crosshair line.
	 */
	private void changePoint(float x, float y) {
		if (pxy == null)
			return;
		if (pxy.length < 1)
			return;
		int nLen = m_MinData.minPointsLen;
		int iPos = 0;
		if (nLen > MAX_NUM) {
			iPos = nLen - MAX_NUM;
		}
		int width = m_rectPrice.width() - 2;
		int left = m_rectPrice.left + 1;
		m_nPosPlumb = nLen - 1;
		for (int i1 = iPos; i1 < nLen; i1++) {
			int x2 = (int) MathTools.getScalePos(i1 - iPos, MAX_NUM, width) + left;
			if (x2 >= x) {

				m_nPosPlumb = i1;
				break;
			}
		}

		// Only an empty series reaches here, with nLen - 1 equal to -1, which is clamped to 0.
		if (m_nPosPlumb < 0) {
			m_nPosPlumb = 0;
		}
		linePosY = pxy[m_nPosPlumb][3];
	}

	/**
	 * linePosY is the crosshair's horizontal line y; tempX and tempY are the press position the
	 * timer task replays.
	 */
	float linePosY = 0;
	float tempX = 0f;
	float tempY = 0f;
	boolean moveFlag = false;
	int tempIndex = -1;
	/**
	 * Minute index under the crosshair, shared by changePoint, onPenDown, setPriceTile and
	 * drawTitle.
	 */
	private int m_nPosPlumb = 239;
	/**
	 * Crosshair strings in order: time, price, average, change from previous close, rise percent,
	 * volume.
	 */
	private String[] titleOfPrice = new String[6];
	/**
	 * Toggled by a quick tap; while true, moves drive the crosshair.
	 */
	boolean isshowpoint = false;
	long time = 0;

	private boolean waitDouble = true;

	/**
	 * The first click starts a 350 ms wait thread. A second click inside that window flips
	 * waitDouble back and runs doubleClick, and the sleeping thread then sees true and skips
	 * singleClick.
	 */
	OnClickListener listener = new OnClickListener() {
		public void onClick(View paramView) {
			if (waitDouble) {
				waitDouble = false;

				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							sleep(DOUBLE_CLICK_TIME);// 延迟时间
							if (!waitDouble) {
								waitDouble = true;
								singleClick();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				};
				thread.start();
			} else {
				waitDouble = true;
				doubleClick();
			}
		}
	};

	/**
	 * Always returns true, except for downs outside the price pane, so later move and up events
	 * keep arriving. super is called so the click listener still fires.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;

		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Downs more than 10 px left or right of the price pane are not handled at all.
			if (x < (this.m_rectPrice.left - 10) || x > (m_rectPrice.right + 10)) {
				return result;
			}
			time = System.currentTimeMillis();
			if (isshowpoint) {
				// With the crosshair already on, a down jumps it to the latest minute at the right
				// edge.
				changePoint(this.m_rectPrice.right, y);
				isShowPlumb = true;
				setPriceTile(m_nPosPlumb);
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (isshowpoint) { // 安卓两指放大 会认为是down和move
				// Moves past the pane edges are clamped to the first or last visible minute; the
				// left side titles index 0.
				if (x < m_rectPrice.left) {
					changePoint(m_rectPrice.left, y);
					isShowPlumb = true;
					setPriceTile(0);
				} else if (x > m_rectPrice.right) {
					changePoint(m_rectPrice.right, y);
					isShowPlumb = true;
					setPriceTile(m_nPosPlumb);
				} else {
					changePoint(x, y);
					isShowPlumb = true;
					setPriceTile(m_nPosPlumb);
					repaint();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A press shorter than 300 ms from down to up toggles the crosshair at the release
			// point.
			if (System.currentTimeMillis() - time < 300) {
				isshowpoint = !isshowpoint;
				if (isshowpoint) {
					changePoint(x, y);
					isShowPlumb = true;
					setPriceTile(m_nPosPlumb);
				} else {
					isShowPlumb = false;
				}
			}

			break;
		default:
			break;
		}

		repaint();

		super.onTouchEvent(event);

		return true;

	}

	private void singleClick() {

	}

	/**
	 * On the home chart only, calls appOper.OnAction with (null, 0, 4).
	 */
	private void doubleClick() {
		if (appOper != null && isHomeMinChartFlag) {
			appOper.OnAction(null, 0, 4);
		}
	}

	/**
	 * Uses the same x-to-minute mapping as changePoint but without the 1 px inset, and leaves
	 * linePosY unchanged.
	 */
	private boolean onPenDown(float x, float y) {

		if (m_MinData == null)
			return false;

		// 在非价格区域不响应
		if (x < m_rectPrice.left) {
			isShowPlumb = false;
		} else {
			int nLen = m_MinData.minPointsLen;
			int iPos = 0;
			if (nLen > MAX_NUM) {
				iPos = nLen - MAX_NUM;
			}
			int width = m_rectPrice.width() - 2;
			int left = m_rectPrice.left;
			m_nPosPlumb = nLen - 1;
			for (int i1 = iPos; i1 < nLen; i1++) {
				int x2 = (int) MathTools.getScalePos(i1 - iPos, MAX_NUM, width) + left;
				if (x2 >= x) {
					m_nPosPlumb = i1;
					break;
				}
			}

			// 显示 plumb
			isShowPlumb = true;
			setPriceTile(m_nPosPlumb);

		}

		return true;
	}

	// 获取当前时间
	private String getCurTimeStr(int nIndex) {
		// The result depends only on nIndex, because the block at the end overwrites the earlier
		// hour and minute: indices below 120 count from 9:30 and the rest from 13:00. Example: 30
		// gives 10:00, 119 gives 11:29, 125 gives 13:05.
		int nBase;
		int nTIndex;

		if (pItem != null) {
			int nPos = Util.calcTimeDiffer(pItem.firstOpen, pItem.firstClose);
			if (nIndex <= nPos) {
				nBase = pItem.firstOpen;
				nTIndex = nIndex;
			} else {
				nBase = pItem.secondOpen;
				nTIndex = nIndex - nPos + 1;
			}
		} else {
			int nPos;
			if (type == 9) {
				nBase = 9 * 60 + 15;
				nPos = 135;
			} else {
				nBase = 9 * 60 + 30;
				nPos = 120;
			}
			if (nIndex <= nPos) {
				nTIndex = nIndex;
			} else {

				nTIndex = nIndex - nPos - 1;
			}

		}

		int nHour = nBase / 100;
		int nMin = nBase % 100;
		nHour += nTIndex / 60;
		nMin += nTIndex % 60;
		if (nMin >= 60) {
			nHour += 1;
			nMin -= 60;
		}

		if (nIndex >= 120) {
			nHour = 13 + (nIndex - 120) / 60;
			nMin = (nIndex - 120) % 60;
		} else {
			nHour = 9 + nIndex / 60;
			nMin = 30 + nIndex % 60;
			if (nMin > 59) {
				nHour++;
				nMin -= 60;
			}

		}
		return nMin < 10 ? nHour + ":0" + nMin : nHour + ":" + nMin;
	}

	/**
	 * Any exception, such as an index past the data or null data, leaves the earlier strings in
	 * place.
	 */
	private void setPriceTile(int m_nPosPlumb) {
		try {
			String str = "";
			titleOfPrice[0] = getCurTimeStr(m_nPosPlumb);
			str = df.format(m_MinData.minPoints[m_nPosPlumb].m_nPrice);
			titleOfPrice[1] = str;

			str = df.format(m_MinData.minPoints[m_nPosPlumb].m_nAvgPrice);
			titleOfPrice[2] = str;

			// The change from the previous close is shown only for a positive price; otherwise it
			// is formatted as 0.
			if (m_MinData.minPoints[m_nPosPlumb].m_nPrice > 0) {
				str = df.format(m_MinData.minPoints[m_nPosPlumb].m_nPrice - m_MinData.preCls);
			} else {
				str = df.format(0);
			}
			titleOfPrice[3] = str;

			str = MathTools.GetRisePer(m_MinData.minPoints[m_nPosPlumb].m_nPrice, m_MinData.preCls);
			titleOfPrice[4] = str;

			str = MathTools.longToString(m_MinData.minPoints[m_nPosPlumb].m_nVol);
			titleOfPrice[5] = str;
		} catch (Exception e) {

		}

	}

	/**
	 * Heights of the time row and scale text, each the small text size plus 4; the constructor and
	 * reloadRes raise them to fit the bitmaps.
	 */
	private int timeTextHei = AppInfo.SIZE_SMALL + 4;
	private int scaleTextHei = AppInfo.SIZE_SMALL + 4;

	private void drawTitle(Canvas canvas) {
		Log.e("minchart", "minchart" + m_nPosPlumb);
		if (m_MinData == null)
			return;

		// The crosshair x uses the same window offset as the plotted series; minutes past 120
		// shift 2 px right.
		int plumbPos = Math.max(0, m_MinData.minPointsLen - MAX_NUM);
		int tempx = m_rectPrice.left + 1 + (int) MathTools.getScalePos(m_nPosPlumb - plumbPos, MAX_NUM, m_rectPrice.width());
		if (m_nPosPlumb > 120) {
			tempx = tempx + 2;
		}
		// The horizontal line, side tags and listener update appear only when the point lies
		// inside the price pane.
		if (m_rectPrice.contains(tempx, (int) linePosY)) {
			int tempOffsetY = (scaleLRHeight - AppInfo.SIZE_SMALL) / 2 + 2;
			smallPaint.setColor(point_color);
			smallPaint.setAntiAlias(false);
			canvas.drawLine(m_rectPrice.left, linePosY, m_rectPrice.right, linePosY, smallPaint);
			smallPaint.setAntiAlias(true);
			float topy = linePosY - scaleLRHeight / 2;
			// Tags near the top are clamped so they do not rise above the pane, and the text
			// baseline is moved to match.
			if (topy < m_rectPrice.top) {
				topy = m_rectPrice.top;
			}

			canvas.drawBitmap(scaleLeftBitmap, m_rectPrice.left - scaleLRWidth, topy, smallPaint);
			canvas.drawBitmap(scaleRightBitmap, m_rectPrice.right, topy, smallPaint);
			smallPaint.setColor(Color.WHITE);

			smallPaint.setTextAlign(Align.CENTER);
			String riseText = titleOfPrice[4];
			String priceText = titleOfPrice[1];
			if (topy == m_rectPrice.top) {
				topy = m_rectPrice.top + scaleLRHeight / 2 + tempOffsetY / 2 + 3;
			} else {
				topy = linePosY + tempOffsetY / 2 + 2;
			}
			canvas.drawText(priceText, m_rectPrice.left - scaleLRWidth / 2, topy, smallPaint);
			smallPaint.setTextAlign(Align.CENTER);
			canvas.drawText(riseText, m_rectPrice.right + persentWid / 2, topy, smallPaint);
			if (pointListener != null) {
				pointListener.onChartPoint(priceText, riseText, titleOfPrice[5], titleOfPrice[2], df.format(priceOfMin[2]));
			}
		}
		smallPaint.setAntiAlias(false);
		smallPaint.setColor(point_color);
		// The vertical line crosses both the price pane and the volume pane.
		canvas.drawLine(tempx, m_rectPrice.top, tempx, m_rectPrice.bottom, smallPaint);
		canvas.drawLine(tempx, m_rectVolume.top, tempx, m_rectVolume.bottom, smallPaint);
		smallPaint.setAntiAlias(true);
		smallPaint.setColor(Color.WHITE);

		canvas.drawBitmap(scaleBottomBitmap, tempx - sacleBottomWid / 2, m_rectTime.top, smallPaint);
		smallPaint.setTextAlign(Align.CENTER);
		// smallPaint is shared, so its text size is enlarged by 5 for the time tag and then
		// restored.
		smallPaint.setTextSize(smallPaint.getTextSize() + 5);
		canvas.drawText(titleOfPrice[0], tempx, m_rectTime.bottom - scaleBottomBitmap.getHeight() / 2 + smallPaint.getTextSize() / 2
				- 3, smallPaint);
		smallPaint.setTextSize(smallPaint.getTextSize() - 5);
	}

	private int bigMinchartBG_color = 0;
	private int homeLine_color = 0;
	private int home_TopFill_color = 0;
	private int home_BottomFill_color = 0;
	private int scalesText_color = 0;
	private int priceLine_color = 0;
	private int avgLine_color = 0;
	private int vol_color = 0;
	private int point_color = 0;
	private int indexBtnText_color = 0;

	/**
	 * Draws a zero line, a yellow line through ddxCount, and one bar per reslut value: RED upward
	 * for positive values, GREENBLUE downward otherwise. Bars of zero height are forced to 2 px so
	 * they show.
	 */
	private void drawL2DDXChart(Canvas canvas, Paint paint) {

		float HH = m_rectVolume.height() - 2;
		float LEFT = m_rectVolume.left + 1;
		float TOP = m_rectVolume.top;
		int width = m_rectVolume.width();
		// Example: fMax 30 and fMin -10 give a span of 40, so the zero line sits three quarters of
		// the way down the pane.
		float mm = Math.abs(fMax) + Math.abs(fMin);
		float h = (int) MathTools.getScalePos(mm - Math.abs(fMin), mm, HH);
		float y = TOP + h;

		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		drawPointRowLine(canvas, paint, (int) LEFT + 1, (int) y, (int) (m_rectVolume.right - 2 - LEFT));
		if (reslut == null) {
			return;
		}
		for (int i = 0; i < reslut.length; i++) {
			try {
				float x0 = LEFT + (int) MathTools.getScalePos(i, MAX_NUM, width);
				float x1 = LEFT + (int) MathTools.getScalePos(i + 1, MAX_NUM, width);

				if (i != reslut.length - 1) {
					float y0 = TOP + (int) MathTools.getScalePos(fMax - ddxCount[i], mm, HH);
					float y1 = TOP + (int) MathTools.getScalePos(fMax - ddxCount[i + 1], mm, HH);
					paint.setColor(Color.YELLOW);
					canvas.drawLine(x0, y0, x1, y1, paint);

				}
				h = reslut[i];
				paint.setStyle(Paint.Style.FILL);
				if (h > 0) {
					h = h + Math.abs(fMin);
					try {
						h = TOP + (int) MathTools.getScalePos(mm - h, mm, HH);
						if (y - h == 0) {
							h = y - 2;
						}
					} catch (Exception e) {
						continue;
					}

					paint.setColor(Color.RED);
					canvas.drawRect(x0, h, x0 + 1, y, paint);
				} else {
					h = Math.abs(fMin) - Math.abs(h);
					h = TOP + (int) MathTools.getScalePos(mm - h, mm, HH);
					paint.setColor(ColorExtension.GREENBLUE);
					if (y - h == 0) {
						h = y + 2;
					}

					canvas.drawRect(x0, y, x0 + 1, h, paint);
				}
				paint.setStyle(Paint.Style.STROKE);
			} catch (Exception e) {
			}
		}
	}

	private void drawButton(Canvas canvas) {
		float Y = (scaleTextHei - g.getTextSize()) / 2 + 2;
	}

	/**
	 * With the data gone, creatImage returns early and paint draws only the frame and time labels.
	 */
	public void clearData() {

		m_MinData = null;
		m_L2MinData = null;
		reslut = null;
		repaint();
	}

	/**
	 * Recycles and releases all four bitmaps; reloadRes recreates only buttonIndex.
	 */
	public void clearAllImages() {

		if (buttonIndex != null) {
			buttonIndex.recycle();
			buttonIndex = null;
		}
		if (scaleBottomBitmap != null) {
			scaleBottomBitmap.recycle();
			scaleBottomBitmap = null;
		}
		if (scaleLeftBitmap != null) {
			scaleLeftBitmap.recycle();
			scaleLeftBitmap = null;
		}
		if (scaleRightBitmap != null) {
			scaleRightBitmap.recycle();
			scaleRightBitmap = null;
		}

	}

	/**
	 * Loads the colours and scales the button bitmap: SWVGA doubles its width and adds 15 px of
	 * height, HDSC triples its width and adds 30, and other screens fit the width to the label
	 * text plus 4.
	 */
	public void reloadRes() {
		try {

			bigMinchartBG_color = getResources().getColor(R.color.BIGMINCHART_BG_COLOR);
			homeLine_color = getResources().getColor(R.color.HOME_MINCHART_LINE_COLOR);
			home_TopFill_color = getResources().getColor(R.color.HOME_MINCHART_TOPFILL_COLOR);
			home_BottomFill_color = getResources().getColor(R.color.HOME_MINCHART_BOTTOMFILL_COLOR);

			buttonIndex = BitmapFactory.decodeResource(getResources(), R.drawable.scale_left);
			if (AppInfo.SCREEN_TYPE.equals("SWVGA")) {
				buttonIndex = Bitmap.createScaledBitmap(buttonIndex, buttonIndex.getWidth() * 2, buttonIndex.getHeight() + 15,
						false);
			} else if (AppInfo.SCREEN_TYPE.equals("HDSC")) {
				buttonIndex = Bitmap.createScaledBitmap(buttonIndex, buttonIndex.getWidth() * 3, buttonIndex.getHeight() + 30,
						false);
			} else {
				buttonIndex = Bitmap.createScaledBitmap(buttonIndex, (int) g.measureText("买卖力道") + 4, buttonIndex.getHeight(), false);
			}
			indexBtnText_color = getResources().getColor(R.color.KLINE_BTN_TEXT_COLOR);
			// The scale row grows to fit the button bitmap plus 4 px.
			scaleTextHei = Math.max(buttonIndex.getHeight() + 4, scaleTextHei);
			scalesText_color = getResources().getColor(R.color.MINCHART_SCALES_TEXT_COLOR);
			point_color = getResources().getColor(R.color.KLINE_PLUMB);
			priceLine_color = getResources().getColor(R.color.MINCHART_PRICE_LINE_COLOR);
			avgLine_color = getResources().getColor(R.color.MINCHART_AVG_LINE_COLOR);
			vol_color = getResources().getColor(R.color.MINCHART_VOL_COLOR);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	private boolean isLongPress = true;
	private boolean isMove = false;

	public MinZipData getMinData() {
		return this.m_MinData;
	}

	/**
	 * Values from 1,000,000 up to but not including 100,000,000 are divided by 10000 and suffixed
	 * with 万, so 2,345,678 becomes "234万"; all other values go to MathTools.
	 */
	private String longToString(long para) {
		String ss = "0";
		if (Math.abs(para) < 1000000) {
			ss = MathTools.longToString(para);
		} else if (Math.abs(para) < 100000000) {
			ss = (para / 10000) + "万";
		} else {

			ss = MathTools.longToString(para);
		}
		return ss;
	}

	/**
	 * The listener gets default values from paint while the crosshair is off and point values from
	 * drawTitle while it is on.
	 */
	public void setPointListener(HorizontalTitleView.RefreshDataListener listener) {
		pointListener = listener;
	}

}
