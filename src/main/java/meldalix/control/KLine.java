/*
 * Draws a scrollable, zoomable candlestick chart: price bars with moving-average or weighted-curve
 * overlays in the upper area, and one selectable indicator sub-chart below. setData stores the
 * bars, resets the crosshair to the last bar, builds the price format and prepares the sub-chart
 * object. Each paint lays out the rectangles, computes the five price scale values, then draws
 * candles, main-index items, scale labels, titles, the sub-chart and the crosshair. Touch input
 * moves the shared state that drawing reads: m_nPosStart (first visible bar), m_nKLineWidth (bar
 * width) and m_nPosPlumb (crosshair bar). Drawing maps prices through ScalesOfPrice[0] and [4], so
 * the scale calculation must run before any drawing step.
 */
package meldalix.control;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.AppInfo;

import com.example.user.hexunproject.R;
import com.example.user.hexunproject.control.BaseControl;
import com.example.user.hexunproject.control.ChartKlineDataControl;
import com.example.user.hexunproject.control.ColorExtension;
import com.example.user.hexunproject.control.KLinePointStruct;
import com.example.user.hexunproject.view.HorizontalTitleView;
import com.talrilia.caidao.hangqing.bean.StockKLine;
import com.talrilia.caidao.hangqing.index.DrawColumn;
import com.talrilia.caidao.hangqing.index.DrawItem;
import com.talrilia.caidao.hangqing.index.DrawLine;
import com.talrilia.caidao.hangqing.index.DrawStick;
import com.talrilia.caidao.hangqing.index.DrawText;

import dataStructure.KData;

import meldalix.control.KLineIndex.BIAS;
import meldalix.control.KLineIndex.BOLL;
import meldalix.control.KLineIndex.CCI;
import meldalix.control.KLineIndex.IndexExpMA;
import meldalix.control.KLineIndex.KDJ;
import meldalix.control.KLineIndex.MACD;
import meldalix.control.KLineIndex.RSI;
import meldalix.control.KLineIndex.VOLUME;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import util.MathTools;

/**
 * Of the gesture callbacks only onLongPress does any work; taps, drags and pinches are decoded in
 * onTouchEvent itself, and the detector is fed every event only so that long presses are
 * recognised.
 */
public class KLine extends BaseControl implements GestureDetector.OnGestureListener {
	/**
	 * Main-chart index items set through setIndexData(IndexData); when present, CalcScales widens
	 * the price range to cover them and drawKChartIndex draws them, the latter only when klinType
	 * is 33.
	 */
	private StockKLine.IndexData indexData;
	/**
	 * True selects CalcMainScales and the weighted curve overlay; false selects CalcScales and the
	 * MA5/MA10/MA20 lines. clearKlineData resets it to false.
	 */
	private boolean isMainIndex = false;
	/**
	 * Passed to the MACD sub-chart as its second colour.
	 */
	private final int zeroLineColor = 0xff888888;
	private int indexBtnText_color = 0;
	//---------------------------------------
	private int MA5_COLOR = 0xff2ca7b4; //m5  
	private int MA10_COLOR = 0xff4251a2; //m10 
	private int MA20_COLOR = 0xffe2007f; // m20 
	private boolean m_BIsSupportMultiTouch = true;	// 是否支持多点触控
	/**
	 * X of the previous touch event; a drag scrolls by the distance from this value.
	 */
	float tempX;
	float tempY;
	float checkSFY;

	/**
	 * Price formatter; setData rebuilds it with as many decimals as the instrument's m_bDecimal.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	DecimalFormat df2Len = new DecimalFormat("0.00");
	/**
	 * Month digits of the last month separator drawn. paint seeds it from the first visible date
	 * so that drawKChart does not draw a separator on the first bar unless the month really
	 * changes there.
	 */
	private String pre_mon = ""; //记录年月

	/**
	 * Horizontal inset of the rounded background; reduced to 7 on HVGA screens.
	 */
	private int m_nLeft = 12;

	/**
	 * Height of the date strip under the price area; the constructor raises it to at least the
	 * height of the scaled date-tag bitmap.
	 */
	private int timeTextHei = AppInfo.SIZE_SMALL + 4; //底部条高度
	private int gapTextY = 2;
	private KData m_KData;
	/**
	 * Body width of one candle in pixels; every bar takes width + 1 pixels, so this decides how
	 * many bars fit. Pinching keeps it between 8 and 20.
	 */
	private int m_nKLineWidth = 16;		// 蜡烛宽度


	Paint smallPaint = new Paint(); // 小号矢量画笔
	private Paint boldPaint;
	
	/**
	 * Cleared until initAreaRect has run on four paints; the layout is fixed after that unless a
	 * caller clears this field again.
	 */
	public boolean initFlag = false;	//区域是否已初始化
	/**
	 * In landscape the price labels get their own column left of the frame; in portrait the frame
	 * starts at 0 and the labels sit inside the chart.
	 */
	public boolean isHor = false; //横竖屏

	/**
	 * Width of a nine-character number in small text; used as the scale column width and as the
	 * width of the crosshair price tag bitmap.
	 */
	int scalesWid = 0;
	/**
	 * Height and width of the left price tag bitmap, used to centre the tag on the crosshair line.
	 */
	private int scaleLHeight = 0; //左边刻度
	private int scaleLWidth = 0;
	/**
	 * Width of the bottom date tag, used to centre it on the crosshair and to keep it inside the
	 * right edge.
	 */
	private int scaleBottomWid = 0;
	private Bitmap scaleBottomBitmap = null;
	private Bitmap scaleLeftBitmap = null;

	GestureDetector gestureListener; // 手势事件监听

	/**
	 * On the home screen the chart skips the background, the titles and the sub-chart name, uses
	 * wider bars and reacts to double taps.
	 */
	public boolean isHomeMinChartFlag = false; // 是否在首页的分时图请求K线数据

	/**
	 * These values double as positions in btnStrs and btnIndexValue, so each must equal the
	 * position of its name.
	 */
	private final int VOLUME = 0;
	private final int MACD = 1;
	private final int KDJ = 2;
	private final int BOLL = 3;
	private final int RSI = 4;
	private final int WR = 5;
	private final int BIAS = 6;
	private final int CCI = 7;
	//--------------------------------------- 控件绘图区域
	private Rect m_rectPriceTitle = new Rect();
	private Rect m_rectPriceScales = new Rect();
	private Rect m_rectPrice = new Rect();
	private Rect m_rectFrame = new Rect();
	private Rect m_rectVolFrame = new Rect();
	private Rect m_rectVolumeTitle = new Rect();
	private Rect m_rectVolumeScales = new Rect();
	private Rect m_rectVolume = new Rect();
	private Rect m_rectTime = new Rect();

	private Rect m_rectMacdScales = new Rect();
	private Rect m_rectMacd = new Rect();

	private Rect m_rectMain = new Rect();
	private Rect m_rectCycle = new Rect();
	private Rect m_rectFangda = new Rect();

	private Rect m_rectSuoxiao = new Rect();
	private Rect m_rectIndex = new Rect();

	boolean isShowPlumb = false;

	/**
	 * ScalesOfPrice[0] holds the top (largest) scale value and the last slot the bottom
	 * (smallest); every price-to-pixel mapping uses those two ends.
	 */
	private int m_nPriceLineNum = 5;//从上到下，从大到小的价格刻度数量
	/**
	 * CalcScales may point this field at ScalesOfPriceByIndex, after which both names refer to the
	 * same array.
	 */
	private long[] ScalesOfPrice = new long[m_nPriceLineNum];
	private long[] ScalesOfPriceByIndex = new long[m_nPriceLineNum];

	/**
	 * Parallel to btnIndexValue; paint draws btnStrs[zIndex] as the sub-chart name.
	 */
	private String[] btnStrs = {"VOL", "MACD", "KDJ", "BOLL", "RSI", "WR", "BIAS", "CCI"};
	private int[] btnIndexValue = {VOLUME, MACD, KDJ, BOLL, RSI, WR, BIAS, CCI};

	//--------------------------------------
	private VOLUME volume;
	private MACD m_MACD;
	private KDJ m_KDJ;
	private BOLL m_BOLL;
	private RSI m_RSI;
	private BIAS m_BIAS;
	private CCI m_CCI;
	/**
	 * Created lazily in CalcMainScales.
	 */
	IndexExpMA caleMA; //计算单独指标 （龙骨线）
	/**
	 * Point list of the last DrawLine item drawn by drawIndexLine, and its last value;
	 * drawAvgPriceValue shows these in the index title.
	 */
	private List<Float> longLine; //龙骨线
	private float longgu = 0f; //最后一个龙骨值

	/**
	 * Range of the main-index values; values are multiplied by 100 before comparing, so these are
	 * in the same integer units as the bar prices.
	 */
	int MaxIndexPrice; //指标的最大值
	int MinIndexPrice; //指标的最小值

	/**
	 * Background bitmap whose width sets the size of the sub-chart name button area.
	 */
	private Bitmap buttonIndex = null;
	private int suofangBtnWid = 0;

	private int scaleTextColor = 0;
	private int bgColor = 0;

	public boolean isDrawWangzhe = false;

	/**
	 * Selected sub-chart, one of the constants above; starts as VOLUME.
	 */
	private int zIndex = 1; //副图 画哪个指标序列
	private final int indexFN = 100;
	private String m_CycleStr = "";
	private int HVGAHomeOffsetH = 0;

	/**
	 * Index of the leftmost visible bar; CalcScales and CalcMainScales reset it to the newest page
	 * unless the user is dragging.
	 */
	private int m_nPosStart; 	// 控件中第一根线在数据中的位置索引
	public int m_nLow;
	public int m_nHigh;
	/**
	 * Bar under the crosshair; it also chooses which bar's values the titles show, and defaults to
	 * the last bar.
	 */
	private int m_nPosPlumb; 	// 铅垂线在数据的位置索引
	//----------*********************
	int width = -1;
	int height = -1;
	private int initAreaRectCount = 0;
	private String m_strData = "";
	//-------------------------
	boolean isCheckSF = false;
	int lastIndex = -1;
	boolean isCheckHelp = false;
	int tempIndex = -1;
	//-------------------------
	private byte klinType = 33;

	/**
	 * The scale widths and bitmaps are measured at SIZE_SMALL before any paint, so the crosshair
	 * tags match the text that paint draws.
	 */
	public KLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		smallPaint.setTextSize(AppInfo.SIZE_SMALL);
		smallPaint.setAntiAlias(true);
		g.setTextSize(AppInfo.SIZE_MEDIUM);
		g.setAntiAlias(true);
		isMainIndex = false;
		initFlag = false;
		scalesWid = (int) smallPaint.measureText("100000.00");
		zIndex = VOLUME;

		// Fed every event from onTouchEvent so that onLongPress can start edge scrolling.
		gestureListener = new GestureDetector(this); // 手势事件处理
		try {
			// 宽=content的宽+两边空白
			scaleBottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chart_kline_time_bg_l);
			int tempH = scaleBottomBitmap.getHeight();
			if (AppInfo.SCREEN_TYPE.equals("HVGA")) {
				tempH -= 4;
			}
			smallPaint.setTextSize(smallPaint.getTextSize() + 5);
			scaleBottomBitmap = Bitmap.createScaledBitmap(scaleBottomBitmap, (int) smallPaint.measureText("//2012/06/15//") + gapTextY * 2, tempH - 5, false);
			smallPaint.setTextSize(smallPaint.getTextSize() - 5);

			scaleBottomWid = scaleBottomBitmap.getWidth();
			// The date strip must be at least as tall as the tag drawn into it.
			timeTextHei = Math.max(scaleBottomBitmap.getHeight(), timeTextHei);
			scaleLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chart_kline_time_bg);
			// Stretched to the scale column width so the price tag lines up with the labels.
			scaleLeftBitmap = Bitmap.createScaledBitmap(scaleLeftBitmap, scalesWid, scaleLeftBitmap.getHeight(), false);

			scaleLHeight = scaleLeftBitmap.getHeight();
			scaleLWidth = scaleLeftBitmap.getWidth();

			m_BIsSupportMultiTouch = isSupportMultiTouch(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (AppInfo.SCREEN_TYPE.equals("HVGA")) {
			HVGAHomeOffsetH = 10;
			m_nLeft = 7;
		}

		// Must come after the bitmaps are loaded: it sets scaleTextHei and the colours that
		// initAreaRect and paint use.
		reloadRes();

		// Clicks reach this listener because onTouchEvent forwards single-pointer events to the
		// view's own handling.
		setOnClickListener(listener);

		// Minimum change in finger spread before a pinch step counts.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * Wider bars (16) on the home screen and narrower (10) elsewhere; since getLineNum divides the
	 * width by width + 1, this changes how many bars are visible.
	 */
	public void SetIsHomeMinChartFlag(boolean flag) {
		if (flag) {
			m_nKLineWidth = 16;
		} else {
			m_nKLineWidth = 10;
		}
		isHomeMinChartFlag = flag;
	}

	public void setKlineType(byte type) {
		klinType = type;
	}

	/**
	 * scaleTextHei comes from the button bitmap height after the screen-type adjustment; for
	 * example a 40-pixel-high bitmap on a plain screen gives 2 * 2 + 40 - 8 = 36.
	 */
	public void reloadRes() {
		try {
			buttonIndex = BitmapFactory.decodeResource(getResources(), R.drawable.chart_kline_time_bg);
			int tempH = buttonIndex.getHeight();
			if (AppInfo.SCREEN_TYPE.equals("HVGA")) {
				tempH -= 10;
				buttonIndex = Bitmap.createScaledBitmap(buttonIndex, buttonIndex.getWidth(), tempH, false);
			} else if (AppInfo.SCREEN_TYPE.equals("SWVGA") || AppInfo.SCREEN_TYPE.equals("HDSC")) {
				tempH += 15;
				// These screen types get a button twice as wide and 15 pixels taller.
				buttonIndex = Bitmap.createScaledBitmap(buttonIndex, buttonIndex.getWidth()*2, tempH, false);
			}
			scaleTextHei = gapTextY * 2 + tempH -8;
			scaleTextColor = getResources().getColor(R.color.KLINE_SCALE_COLOR);
			bgColor = getResources().getColor(R.color.KLINE_BG_COLOR);

			MA5_COLOR = getResources().getColor(R.color.KLINE_M5_LINE_COLOR);
			MA10_COLOR = getResources().getColor(R.color.KLINE_M10_LINE_COLOR);
			MA20_COLOR = getResources().getColor(R.color.KLINE_M20_LINE_COLOR);
			indexBtnText_color = getResources().getColor(R.color.KLINE_BTN_TEXT_COLOR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Height of each title band; reloadRes replaces this default.
	 */
	private int scaleTextHei = AppInfo.SIZE_SMALL + 4;

	/**
	 * Lays out all drawing rectangles from the view height. The price frame takes two thirds of
	 * the height left after one title band, for example (600 - 36) / 3 * 2 = 376, and the
	 * indicator frame starts one title band lower and runs to the bottom. The indicator rectangles
	 * for MACD and the others are copies of the volume rectangles, and the date strip sits
	 * directly under the price area.
	 */
	private void initAreaRect() {
		int curHei = getHeight();
		int gap = 0;
		if (isHor) {
			m_rectFrame.set(scalesWid + gap + 1, 1, getRight() - AppInfo.dip2px(10) - 1, (curHei - scaleTextHei) / 3 * 2);
		} else {
			m_rectFrame.set(gap, 1, getRight() - AppInfo.dip2px(10) - 1, (curHei - scaleTextHei) / 3 * 2);
		}
		m_rectVolFrame.set(m_rectFrame.left, m_rectFrame.bottom + scaleTextHei, m_rectFrame.right, curHei - 1);

		m_rectPriceTitle.set(m_rectFrame.left + gap, 1, m_rectFrame.right, scaleTextHei);
		m_rectPriceScales.set(gap, scaleTextHei + 1, scalesWid + gap - 10, m_rectFrame.bottom);
		if (isHor) {
			m_rectPrice.set(scalesWid + gap + 1, m_rectPriceTitle.bottom + 1, m_rectFrame.right - 3, m_rectPriceScales.bottom);
		} else {
			m_rectPrice.set(gap, m_rectPriceTitle.bottom + 1, m_rectFrame.right - 3, m_rectPriceScales.bottom);
		}
		m_rectVolumeScales.set(gap, m_rectVolFrame.top + scaleTextHei, scalesWid + gap - 10, m_rectVolFrame.bottom - 1);

		if (isHor) {
			m_rectVolumeTitle.set(m_rectVolFrame.left + gap, m_rectVolFrame.top, m_rectVolFrame.right, m_rectVolFrame.top + scaleTextHei);
			// In landscape the name button sits left of the indicator frame; in portrait it sits
			// inside the frame and the title is pushed right by the button width.
			m_rectIndex.set(m_rectVolFrame.left - buttonIndex.getWidth() - 5, m_rectVolFrame.top, m_rectVolFrame.left, m_rectVolumeTitle.bottom);
		} else {
			m_rectVolumeTitle.set(m_rectVolFrame.left + buttonIndex.getWidth() - 10, m_rectVolFrame.top, m_rectVolFrame.right, m_rectVolFrame.top + scaleTextHei);
			m_rectIndex.set(m_rectVolFrame.left, m_rectVolFrame.top, m_rectVolFrame.left + buttonIndex.getWidth() + 5, m_rectVolumeTitle.bottom);
		}
		m_rectVolume.set(m_rectPrice.left, m_rectVolumeScales.top, m_rectVolFrame.right, m_rectVolFrame.bottom - 1);

		m_rectMacdScales.set(m_rectVolumeScales);
		m_rectMacd.set(m_rectVolume);

		m_rectTime.set(m_rectVolumeTitle.left, m_rectPrice.bottom, m_rectPrice.right, m_rectPrice.bottom + timeTextHei);

	}

	@Override
	public void paint(Canvas canvas) {
		smallPaint.setTextSize(AppInfo.SIZE_SMALL);
		g.setTextSize(AppInfo.SIZE_MEDIUM);

		synchronized (this) {
			if (!initFlag) {
				initAreaRect();
				initAreaRectCount++;
				if (initAreaRectCount > 3) {
					initAreaRectCount = 0;
					initFlag = true;
				}
			}
			try {
				width = getWidth();
				height = getHeight();

				// The rounded background is skipped on the home screen.
				if (!isHomeMinChartFlag) {
					g.setColor(bgColor);
					g.setStyle(Paint.Style.FILL);
					canvas.drawRoundRect(new RectF(m_nLeft, 0, getWidth() - m_nLeft, getHeight()), 5, 5, g);
				}
				drawFrame(canvas);

				smallPaint.setColor(scaleTextColor);
				smallPaint.setTextAlign(Paint.Align.LEFT);
				String fromDate = "";
				String toDate = "";

				// Scales must be computed before any drawing because every price-to-pixel mapping
				// reads ScalesOfPrice.
				if (m_KData != null) {
					if (isMainIndex) { //判断是主图指标还是伞形指标
						CalcMainScales();
					} else {
						CalcScales();
					}

					// Index of the last visible bar, clamped to the last bar when fewer bars
					// remain than fit.
					int end = m_nPosStart + getLineNum() - 1;
					if (end > getDataCount() - 1) {
						end = getDataCount() - 1;
					}
					if (m_KData.m_KPoints.length > 0) {
						klinType = m_KData.m_KPoints[m_nPosStart].getKlineType();
						Log.i("klintype", "klintype " + klinType);
						fromDate = m_KData.m_KPoints[m_nPosStart].m_nDate + "";
						toDate = m_KData.m_KPoints[end].m_nDate + "";
					}
					// Offset that centres small text vertically in a title-height band; the home
					// chart adds 15 pixels.
					int offsetY = (scaleTextHei - AppInfo.SIZE_SMALL) / 2;
					if (isHomeMinChartFlag) {
						offsetY += 15;
					}
					// For an eight-digit YYYYMMDD value, substring(4, 6) is the month; type 40
					// takes digits 2-3 instead.
					if (klinType == 33 || klinType == 39) {
						if (fromDate.length() > 6) {
							pre_mon = fromDate.substring(4, 6);
						}
					} else if (klinType == 40) {
						if (fromDate.length() > 6) {
							pre_mon = fromDate.substring(2, 4);
						}
					} else if (klinType == 35 || klinType == 36 ||
							klinType == 37 || klinType == 38) {

						// Splits a date value into prefix/two digits, two digits and a colon; a
						// ten-digit value abcdefghij becomes "abcd/ef gh:ij". The same l is reused
						// for the end date, so both values must have the same digit count.
						int l = fromDate.length();
						fromDate = fromDate.substring(0, l - 6) + "/" + fromDate.substring(l - 6, l - 4) + " " + fromDate.substring(l - 4, l - 2) + ":" + fromDate.substring(l - 2);
						canvas.drawText(fromDate + "", m_rectTime.left + 1, m_rectTime.bottom - offsetY, smallPaint); // 绘制开始日期
						smallPaint.setTextAlign(Paint.Align.RIGHT);
						fromDate = toDate;
						fromDate = fromDate.substring(0, l - 6) + "/" + fromDate.substring(l - 6, l - 4) + " " + fromDate.substring(l - 4, l - 2) + ":" + fromDate.substring(l - 2);
						canvas.drawText(fromDate + "", m_rectTime.right - 1, m_rectTime.bottom - offsetY, smallPaint); // 绘制结束日期
					}
					// The drawing order is candles, main-index items, price labels, the MA title
					// and then the sub-chart. An exception here is printed so that the sub-chart
					// name and the crosshair below are still drawn.
					if (m_KData.m_KPoints.length > 0) {
						try {
							drawKChart(canvas);
							drawKChartIndex(canvas);
							drawScalesOfPrice(canvas);
							drawAvgPriceValue(canvas);
							drawIndex(canvas);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (!isHomeMinChartFlag) {
						// 副图指标名称
						g.setAntiAlias(true);
						g.setTextAlign(Paint.Align.CENTER);
						g.setColor(indexBtnText_color);
						g.setStrokeWidth(2);
						g.setStyle(Paint.Style.FILL);
						// The sub-chart name is centred in the scale column width at the bottom of
						// the button area.
						canvas.drawText(btnStrs[zIndex], scalesWid / 2, m_rectIndex.bottom - (scaleTextHei - AppInfo.SIZE_MEDIUM) / 2 - 2, g);

						// Restores stroke width and alignment for later users of the shared paint.
						g.setStrokeWidth(3);
						g.setTextAlign(Paint.Align.LEFT);
					}
					// The crosshair needs both flags: isShowPoint is the tap-toggled mode and
					// isShowPlumb is set when onPenDown picks a bar.
					if (isShowPlumb && isShowPoint) { //显示铅垂线
						// Centre of the crosshair bar; with left 0, width 10 and the bar 3 places
						// from the start, x = 1 + 3 * 11 + 11 / 2 = 39.
						int tempLineX = m_rectPrice.left + 1 + (m_nPosPlumb - m_nPosStart) * (m_nKLineWidth + 1) + (m_nKLineWidth + 1) / 2;
						smallPaint.setColor(scaleTextColor);
						smallPaint.setAntiAlias(false);
						canvas.drawLine(tempLineX, m_rectFrame.top, tempLineX, m_rectPrice.bottom, smallPaint);
						canvas.drawLine(tempLineX, m_rectVolFrame.top, tempLineX, m_rectVolume.bottom, smallPaint);

						float toy = 0;
						// The horizontal line and price tag appear only when the line's y lies
						// inside the price area; the tag is centred on the line and clamped to the
						// top edge.
						if (m_rectPrice.contains(tempLineX, (int) linePosY)) { //显示横线以及左边的刻度
							canvas.drawLine(m_rectPrice.left, linePosY, m_rectPrice.right, linePosY, smallPaint);
							toy = linePosY - scaleLHeight / 2;
							if (toy < m_rectPrice.top) {
								toy = m_rectPrice.top;
							}
							canvas.drawBitmap(scaleLeftBitmap, m_rectPrice.left - scaleLWidth, toy, smallPaint);
						}

						smallPaint.setAntiAlias(true);
						smallPaint.setColor(Color.WHITE);
						// The date tag is centred on the line unless that would cross the right
						// edge, in which case it is pinned against the edge and the text centre
						// moves with it.
						int left = tempLineX - scaleBottomWid / 2;
						int tempx = tempLineX;
						if (scaleBottomWid / 2 + tempLineX > m_rectPrice.right) {
							left = m_rectPrice.right - scaleBottomWid;
							tempx = m_rectPrice.right - scaleBottomWid / 2;
						}
						canvas.drawBitmap(scaleBottomBitmap, left, m_rectTime.top, smallPaint);

						smallPaint.setTextAlign(Paint.Align.CENTER);
						// Time types show the last six digits as "ab cd:ef"; the others show the
						// first four digits, a slash, the next two digits, a slash and the rest.
						if (klinType == 35 || klinType == 36 ||
								klinType == 37 || klinType == 38) {
							m_strData = m_KData.m_KPoints[m_nPosPlumb].m_nDate + "";
							int l = m_strData.length();
							m_strData = m_strData.substring(l - 6, l - 4) + " " + m_strData.substring(l - 4, l - 2) + ":" + m_strData.substring(l - 2);
						} else {
							m_strData = m_KData.m_KPoints[m_nPosPlumb].m_nDate + "";
							m_strData = m_strData.substring(0, 4) + "/" + m_strData.substring(4, 6) + "/" + m_strData.substring(6);
						}

						// Drawn 5 points larger to match the tag width measured in the
						// constructor.
						smallPaint.setTextSize(smallPaint.getTextSize() + 5);
						canvas.drawText(m_strData, tempx, m_rectTime.bottom - scaleBottomBitmap.getHeight() / 3, smallPaint); // 绘制铅垂线日期
						smallPaint.setTextSize(smallPaint.getTextSize() - 5);
						if (m_rectPrice.contains(tempLineX, (int) linePosY)) {
							double tempM = Math.pow(10, m_KData.m_CodeInfo.m_bDecimal);
							int tempOffsetY = (scaleLHeight - AppInfo.SIZE_SMALL) / 2;
							smallPaint.setTextAlign(Paint.Align.CENTER);
							// The tag shows the close of the crosshair bar divided by 100,
							// formatted with df.
							float price = m_KData.m_KPoints[m_nPosPlumb].m_nCur / 100.0f;
							// When the tag was clamped to the top, the baseline is measured from
							// the area top; otherwise it is centred on the line.
							if (toy == m_rectPrice.top) {
								toy = m_rectPrice.top + scaleLHeight / 2 + tempOffsetY - 3;
							} else {
								toy = linePosY + scaleLHeight / 2 - tempOffsetY - 2;
							}
							canvas.drawText(df.format(price), m_rectPrice.left - scaleLWidth / 2, toy, smallPaint);
						}
						// Sends the crosshair bar to the listener with the previous close: the
						// previous bar's close, or the bar's own m_lastClosePrice when it is the
						// first bar.
						if (pointListener != null) {
							int nPreCls;
							if (m_nPosPlumb > 0) {
								nPreCls = m_KData.m_KPoints[m_nPosPlumb - 1].m_nCur;
							} else {
								nPreCls = m_KData.m_KPoints[m_nPosPlumb].m_lastClosePrice;
							}
							klps.kps = m_KData.m_KPoints[m_nPosPlumb];
							klps.m_nPreClsPrice = nPreCls;
							klps.m_bDecimal = m_KData.m_CodeInfo.m_bDecimal;
							pointListener.onKlinePoint(klps);
						}
					} else if (!isShowPoint && pointListener != null) { //	没有点铅垂线 显示最后状态
						int clo = 0;
						if (m_KData.m_KPoints.length > 1) {
							clo = m_KData.m_KPoints[m_KData.m_KPoints.length - 2].m_nCur;
						} else {
							clo = m_KData.m_KPoints[0].m_lastClosePrice;
						}
						String zdf = MathTools.GetRisePer(m_KData.m_KPoints[m_KData.m_KPoints.length - 1].m_nCur, clo);
						pointListener.setDefoutText(m_KData.m_CodeInfo.m_sName, m_KData.m_CodeInfo.m_sCode, df.format(m_KData.getCurPrice() / 100f), zdf, MathTools.longToString(m_KData.m_KPoints[m_KData.m_KPoints.length - 1].m_nVol));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Outlines both frames and draws row lines at the top and the middle of the price and volume
	 * areas.
	 */
	private void drawFrame(Canvas canvas) {
		g.setAntiAlias(false);
		g.setStyle(Paint.Style.STROKE);
		g.setStrokeWidth(2);
		g.setColor(0xffdddddd);
		canvas.drawRect(m_rectFrame, g);
		canvas.drawRect(m_rectVolFrame, g);
		drawPointRowLine(canvas, g, m_rectPrice.left, m_rectPrice.top, m_rectPrice.width());
		drawPointRowLine(canvas, g, m_rectPrice.left, m_rectPrice.top + m_rectPrice.height() / 2, m_rectPrice.width());
		drawPointRowLine(canvas, g, m_rectVolume.left, m_rectVolume.top, m_rectVolume.width());
		drawPointRowLine(canvas, g, m_rectVolume.left, m_rectVolume.top + m_rectVolume.height() / 2, m_rectVolume.width());
		g.setAntiAlias(true);
	}

	/**
	 * Both branches store the crosshair bar's date; the method also makes sure klps exists before
	 * paint fills it for pointListener. An out-of-range m_nPosPlumb throws and is printed.
	 */
	private void setPriceData() {
		try {
			if (m_KData != null) {
				if (m_KData.m_KPoints[m_nPosPlumb].getKlineType() != 33
						&& m_KData.m_KPoints[m_nPosPlumb].getKlineType() != 40
						&& m_KData.m_KPoints[m_nPosPlumb].getKlineType() != 39) {
					m_strData = m_KData.m_KPoints[m_nPosPlumb].m_nDate + "";
				} else {
					m_strData = m_KData.m_KPoints[m_nPosPlumb].m_nDate + "";
				}
				if (klps == null) {
					klps = new KLinePointStruct();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accepts null, which leaves the format unchanged and lets setIndexData return early. With
	 * m_bDecimal 3 the pattern becomes "0.000".
	 */
	public void setData(KData kData) {
		m_KData = kData;
		if (m_KData != null && m_KData.m_CodeInfo != null) {

			// The crosshair is reset to the newest bar only when it is not showing and this is not
			// the home chart.
			if (!isHomeMinChartFlag && !isShowPlumb) {
				m_nPosPlumb = m_KData.m_KPoints.length - 1;
				setPriceData();
			}
			String pointStr = "0.";
			int pointCount = m_KData.m_CodeInfo.m_bDecimal;
			for (int i = 0; i < pointCount; i++) {
				pointStr += "0";
			}
			df = new DecimalFormat(pointStr);
		}
		// Sub-chart preparation errors are printed so that the repaint still happens.
		try {
			setIndexData();
		} catch (Exception ex) {
			System.out.println("KLine setIndexData Exception");
			ex.printStackTrace();
		}
		repaint();
	}

	/**
	 * Builds the sub-chart object for zIndex with its rectangles, colours, data and visible range.
	 * Volume is reused once created, while the other indicators are recreated on every call.
	 * Errors from setPaintIndex are ignored.
	 */
	private synchronized void setIndexData() {
		if (m_nPosStart < 0) {
			return;
		}

		if (m_KData == null) {
			return;
		}

		switch (zIndex) {
			case VOLUME:
				if (volume == null) {
					volume = new VOLUME(this);
					volume.setRect(m_rectVolume, m_rectVolumeScales);
				}
				volume.setData(this);
				// drawIndex sets the volume colours again on every paint.
				volume.setScaleColor(getResources().getColor(R.color.stock_info_text_ed5564), getResources().getColor(R.color.KLINE_GREEN_COLOR), getResources().getColor(R.color.stock_info_text_ed5564));
				try {
					volume.setPaintIndex(m_nPosStart, getLineNum());
				} catch (Exception e) {
				}
				break;

			case MACD:
				m_MACD = new MACD(this);
				m_MACD.setRect(m_rectMacd, m_rectMacdScales);
				m_MACD.setScaleColor(scaleTextColor, zeroLineColor, ColorExtension.RED, ColorExtension.GREENBLUE, MA5_COLOR, MA10_COLOR);
				m_MACD.setData(this);
				try {
					m_MACD.setPaintIndex(m_nPosStart, getLineNum());
				} catch (Exception e) {
				}
				break;

			case KDJ:
				m_KDJ = new KDJ(this);
				m_KDJ.setRect(m_rectMacd, m_rectMacdScales);
				m_KDJ.setScaleColor(scaleTextColor, MA5_COLOR, MA10_COLOR, MA20_COLOR);
				m_KDJ.setData();
				try {
					m_KDJ.setPaintIndex(m_nPosStart, getLineNum());
				} catch (Exception e) {
				}
				break;

			case BOLL:
				m_BOLL = new BOLL(this);
				m_BOLL.setRect(m_rectMacd, m_rectMacdScales);
				m_BOLL.setScaleColor(scaleTextColor, ColorExtension.RED, ColorExtension.GREENBLUE, MA5_COLOR, MA10_COLOR, MA20_COLOR);
				m_BOLL.setData();
				try {
					m_BOLL.setPaintIndex(m_nPosStart, getLineNum());
				} catch (Exception e) {
				}
				break;

			case RSI:
				m_RSI = new RSI(this);
				m_RSI.setRect(m_rectMacd, m_rectMacdScales);
				m_RSI.setScaleColor(scaleTextColor, MA5_COLOR, MA10_COLOR, MA20_COLOR);
				m_RSI.setData();
				try {
					m_RSI.setPaintIndex(m_nPosStart, getLineNum());
				} catch (Exception e) {
				}
				break;

			case BIAS:
				m_BIAS = new BIAS(this);
				m_BIAS.setRect(m_rectMacd, m_rectMacdScales);
				m_BIAS.setScaleColor(scaleTextColor, MA5_COLOR, MA10_COLOR, MA20_COLOR);
				m_BIAS.setData(this);
				try {
					m_BIAS.setPaintIndex(m_nPosStart, getLineNum());
				} catch (Exception e) {
				}
				break;

			case CCI:
				m_CCI = new CCI(this);
				m_CCI.setRect(m_rectMacd, m_rectMacdScales);
				m_CCI.setScaleColor(scaleTextColor, 0xff999999);
				m_CCI.setData(this);
				try {
					m_CCI.setPaintIndex(m_nPosStart, getLineNum());
				} catch (Exception e) {
				}
				break;
		}
	}

	MotionEvent mEvent;

	/**
	 * Returns false without data so the events go to other handlers. ACTION_UP or ACTION_CANCEL
	 * clears doMove, which ends a running MoveThread loop.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (m_KData == null) {
			return false;
		}

		mEvent = event;
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			doMove = false;
		}

		gestureListener.onTouchEvent(event);
		// Two pointers pinch-zoom only while the crosshair is off; with the crosshair on, a second
		// finger is handled like one.
		if (event.getPointerCount() == 2 && !isShowPoint) {
			scaleWithFinger(event);
		} else {
			float x = event.getX();
			float y = event.getY();

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				time = System.currentTimeMillis();
				tempX = x;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// A down and up within 200 ms counts as a tap and toggles the crosshair; turning
				// it off calls onPenDown at the right edge, which puts m_nPosPlumb on the last
				// visible bar.
				if (System.currentTimeMillis() - time < 200) {
					isShowPoint = isShowPoint ? false : true;
					if (isShowPoint) {
						onPenDown(x, y);
					} else {
						onPenDown(m_rectPrice.right, y);
					}
					repaint();
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (isShowPoint) {
					onPenDown(x, y);
					repaint();
					return true;
				} else {
					// Each 5 pixels of movement scrolls one bar; 23 pixels scrolls 4. A finger
					// moving right passes true, showing older bars. tempX is updated on every
					// move, so steps of 5 pixels or less per event never scroll.
					float num = Math.abs(x - tempX);
					if (num > 5) {
						isMove = true;
						onMoveLeftRight((int) num / 5, x - tempX > 0 ? true : false);
					}
					tempX = x;
				}
			}

			// Forwarding to the View lets the click listener see single and double taps.
			super.onTouchEvent(event);
		}
		return true;
	}

	private float afterLenght; // 平移后两指之间的距离
	private float beforeLenght; // 平移前两指之间的距离
	private int mTouchSlop;

	/**
	 * The spread between the two fingers is recorded when the second finger goes down. A later
	 * change smaller than mTouchSlop in either direction is ignored; otherwise the bar width grows
	 * or shrinks by 1 and the baseline resets, so with a slop of 16 a spread grown by 20 pixels
	 * widens once.
	 */
	public void scaleWithFinger(MotionEvent event) {
		float moveX = event.getX(1) - event.getX(0);
		float moveY = event.getY(1) - event.getY(0);
		switch (event.getAction()) {
			case MotionEvent.ACTION_POINTER_2_DOWN:
				beforeLenght = (float) Math.sqrt(moveX * moveX + moveY * moveY);
				break;

			case MotionEvent.ACTION_MOVE:
				afterLenght = (float) Math.sqrt(moveX * moveX + moveY * moveY);
				float gapLenght = afterLenght - beforeLenght;
				if (gapLenght > -mTouchSlop && gapLenght < mTouchSlop) {
					return;
				}
				if (gapLenght > 0) {
					setKLineScale(1, 0);
				} else {
					setKLineScale(1, 1);
				}
				beforeLenght = afterLenght;
				break;

			default:
				break;
		}

	}

	/**
	 * Asks the package manager whether the device reports multi-touch.
	 */
	public static boolean isSupportMultiTouch(Context context) {
		PackageManager pm = context.getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);//判断是否支持多点触控
	}

	/**
	 * Grows only below 20 and shrinks only above 8, so the width stays within 8..20. Afterwards
	 * the view jumps to the newest bars: with a 560-pixel area and width 10, 560 / 11 = 50 bars,
	 * so 300 bars start at 250. The value is negative when fewer bars exist than fit.
	 */
	private void setKLineScale(float step, int flag) {
		if (flag == 0 && m_nKLineWidth < 20) {
			m_nKLineWidth += (int) step;
		} else if (flag == 1 && m_nKLineWidth > 8) {
			m_nKLineWidth -= (int) step;
		}
		m_nPosStart = m_KData.m_KPoints.length - getLineNum();
		setIndexData();
		repaint();
	}

	private KLinePointStruct klps;
	private HorizontalTitleView.RefreshDataListener pointListener;
	/**
	 * Y of the horizontal crosshair line, computed from the crosshair bar's close.
	 */
	float linePosY = 0f;

	/**
	 * Crosshair mode toggled by a tap; while set, dragging moves the crosshair instead of
	 * scrolling.
	 */
	boolean isShowPoint = false;
	long time = 0;

	private boolean isPosFirst = false;

	/**
	 * Maps a touch x to a bar. Left of the price area selects the first visible bar, right of it
	 * the last visible bar, and inside it the first bar whose right edge reaches x. For example,
	 * with left 1, width 11 and start 100, x = 40 skips offset 2 (ends at 34) and selects bar 103
	 * (ends at 45). It returns false only without data or when x lies beyond the last drawn bar.
	 */
	private boolean onPenDown(float x, float y) {
		long MaxPrice = ScalesOfPrice[0];
		long MinPrice = ScalesOfPrice[m_nPriceLineNum - 1];
		long MM = MaxPrice - MinPrice;

		if (x < m_rectPrice.left + 1) {
			isShowPlumb = true;
			if (m_KData != null) {
				m_nPosPlumb = m_nPosStart;
				setPriceData();
			}
			int i = m_rectPrice.top + 1;
			// The crosshair y comes from the close's distance below the top scale value, scaled
			// against the range MM over the price height.
			linePosY = i + (int) MathTools.getScalePos((MaxPrice - m_KData.m_KPoints[m_nPosPlumb].m_nCur), MM, m_rectPrice.height() - 2);
		} else if (x > m_rectPrice.right - 1) {
			if (m_KData == null) {
				return false;
			}
			// The right-edge branch does not set isShowPlumb or refresh m_strData.
			int pos = m_nPosStart;
			int nCount = m_KData.m_KPoints.length;
			if (getLineNum() + pos < getDataCount()) {
				nCount = pos + getLineNum();
			}
			m_nPosPlumb = nCount - 1;
			int i1 = m_rectPrice.top + 1;
			linePosY = i1 + (int) MathTools.getScalePos((MaxPrice - m_KData.m_KPoints[m_nPosPlumb].m_nCur), MM, m_rectPrice.height() - 2);
		} else {
			if (m_KData == null) {
				return false;
			}
			int pos = m_nPosStart;
			int left = m_rectPrice.left + 1;
			int ww = m_nKLineWidth + 1;
			int nCount = m_KData.m_KPoints.length;
			if (getLineNum() + pos < getDataCount()) {
				nCount = pos + getLineNum();
			}
			for (int i = pos; i < nCount; i++) {
				if ((i - pos) * ww + left + (m_nKLineWidth + 1) >= x) {
					m_nPosPlumb = i;
					isShowPlumb = true;
					int i1 = m_rectPrice.top + 1;
					linePosY = i1 + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i].m_nCur, MM, m_rectPrice.height() - 2);
					setPriceData();
					return true;
				}
			}
			return false;
		}
		return true;
	}

	// 双击判定间隔
	private final static int DOUBLE_CLICK_TIME = 350;
	public int getScalesWid() {
		return scalesWid;
	}

	/**
	 * Draws one candle per visible bar (wick, body and month separators), then either the weighted
	 * curve or the MA5/MA10/MA20 lines. Each price maps to y = top + scaled (top scale value -
	 * price).
	 */
	private void drawKChart(Canvas canvas) {
		if (m_KData == null) {
			return;
		}

		g.setAntiAlias(false);
		g.setStyle(Paint.Style.STROKE); // 只绘制图形轮廓

		int nCount = m_KData.m_KPoints.length;
		if (nCount <= 0) {
			return;
		}
		long MaxPrice = ScalesOfPrice[0];
		long MinPrice = ScalesOfPrice[m_nPriceLineNum - 1];
		long MM = MaxPrice - MinPrice;

		int ww = m_nKLineWidth + 1;
		// Half a bar slot, used to put wicks and line points at the bar centre.
		int w = (m_nKLineWidth + 1) / 2;
		int nPriceHeight = m_rectPrice.height() - 2;
		int left = m_rectPrice.left + 1;
		int top = m_rectPrice.top + 1;

		int num = 0; //上一次画月份分隔线的位置
		if (m_nPosStart + getLineNum() < getDataCount()) {
			nCount = m_nPosStart + getLineNum();
		}
		int i = m_nPosStart;
		int nPreColse;

		String cur_mon = "";
		int x0, x1, y0, y1;
		long tempHight;
		long tempLow;
		for (; i < nCount; i++) {
			x0 = (i - m_nPosStart) * ww + left + w;
			tempHight = MaxPrice - m_KData.m_KPoints[i].m_nHigh;
			y0 = top + (int) MathTools.getScalePos(tempHight, MM, nPriceHeight);
			tempLow = MaxPrice - m_KData.m_KPoints[i].m_nLow;
			y1 = top + (int) MathTools.getScalePos(tempLow, MM, nPriceHeight);
			// The first bar in the data has no previous close, so its own close is used.
			if (i > 0) {
				nPreColse = m_KData.m_KPoints[i - 1].m_nCur;
			} else {
				nPreColse = m_KData.m_KPoints[i].m_nCur;
			}

			String cur = "";
			if (klinType == 33) {
				cur = m_KData.m_KPoints[i].m_nDate + "";
				cur_mon = cur.substring(4, 6);
			} else if (klinType == 39) {
				cur = m_KData.m_KPoints[i].m_nDate + "";
				if (cur.length() > 6) {
					int month = Integer.parseInt(cur.substring(4, 6));
					// For type 39 the month label changes only in months 1, 5 and 9; other months
					// keep the previous label so no separator is drawn.
					if (month == 1 || month == 5 || month == 9) {
						cur_mon = cur.substring(4, 6);
					} else {
						cur_mon = pre_mon;
					}
				}
			} else if (klinType == 40) {
				cur = m_KData.m_KPoints[i].m_nDate + "";
				MathTools.getYMD(MathTools.dateTimeCodeS2C(m_KData.m_KPoints[i].m_nDate));
				if (cur.length() > 6) {
					cur_mon = cur.substring(2, 4);
				}
			} else if (klinType == 35 || klinType == 36 ||
					klinType == 37 || klinType == 38) {
				// Time types keep pre_mon, so they never get month separators.
				cur_mon = pre_mon;
			}

			// A separator is drawn when the month changes and more than 8 bars have passed since
			// the last one (num starts at 0), with the date written under the price area.
			if (!pre_mon.equals(cur_mon) && i - num > 8) {
				num = i;
				pre_mon = cur_mon;

				smallPaint.setStrokeWidth(2);
				smallPaint.setColor(getResources().getColor(R.color.stock_info_line_dddddd));
				canvas.drawLine(x0, m_rectPrice.top, x0, m_rectPrice.bottom, smallPaint);

				smallPaint.setColor(scaleTextColor);
				smallPaint.setTextAlign(Paint.Align.CENTER);
				smallPaint.setTextSize(AppInfo.SIZE_SMALL);
				// Needs at least seven digits in cur; the label format is the first four digits, a
				// slash, the next two, a slash and the rest.
				cur = cur.substring(0, 4) + "/" + cur.substring(4, 6) + "/" + cur.substring(6);
				canvas.drawText(cur, x0, ((timeTextHei / 4) * 3 + m_rectPrice.bottom), smallPaint);
				smallPaint.setTextAlign(Paint.Align.RIGHT);
				smallPaint.setTextSize(AppInfo.SIZE_SMALL);

			}

			// A bar is red when its close is at or above its open, except when close equals open
			// and the close is below the previous close. With open = close = 1000 and previous
			// close 1010 the bar is green.
			if (m_KData.m_KPoints[i].m_nCur >= m_KData.m_KPoints[i].m_nOpen && (m_KData.m_KPoints[i].m_nCur >= nPreColse ||
					m_KData.m_KPoints[i].m_nCur != m_KData.m_KPoints[i].m_nOpen)) { //上涨

				g.setAntiAlias(false);
				g.setStyle(Paint.Style.STROKE); // 只绘制图形轮廓
				g.setColor(ColorExtension.RED);
				canvas.drawLine(x0, y0, x0, y1, g);

				y0 = top + (int) MathTools.getScalePos((MaxPrice - m_KData.m_KPoints[i].m_nCur), MM, nPriceHeight);

				// The body height runs from the close's y down to the open's y; a height of 0
				// draws a flat line instead of a rectangle.
				int h = top + (int) MathTools.getScalePos((MaxPrice - m_KData.m_KPoints[i].m_nOpen), MM, nPriceHeight) - y0;

				x0 = (i - m_nPosStart) * ww + left + 1;
				if (h == 0) { // 开盘和收盘平了，画线
					g.setColor(ColorExtension.RED);
					canvas.drawLine(x0, y0, m_nKLineWidth + x0, y0, g);
				} else {
					g.setColor(ColorExtension.RED);
					g.setStyle(Paint.Style.FILL);
					canvas.drawRect(x0, y0, m_nKLineWidth + x0 - 1, y0 + h, g);
					g.setStyle(Paint.Style.STROKE);
				}
			} else { // 向下
				// A falling body runs from the open's y down to the close's y.
				g.setColor(getResources().getColor(R.color.KLINE_GREEN_COLOR));
				canvas.drawLine(x0, y0, x0, y1, g);

				y0 = top + (int) MathTools.getScalePos((MaxPrice - m_KData.m_KPoints[i].m_nOpen), MM, nPriceHeight);

				int h = top + (int) MathTools.getScalePos((MaxPrice - m_KData.m_KPoints[i].m_nCur), MM, nPriceHeight) - y0;

				x0 = (i - m_nPosStart) * ww + left + 1;
				if (h == 0) { // 开盘和收盘平了，画线
					canvas.drawLine(x0, y0, m_nKLineWidth + x0, y0, g);
				} else {
					g.setStyle(Paint.Style.FILL);
					canvas.drawRect(x0, y0, m_nKLineWidth + x0, y0 + h, g);
					g.setStyle(Paint.Style.STROKE);
				}
			}
		}
		if (isMainIndex) {

			if (boldPaint == null) {
				boldPaint = new Paint();
				boldPaint.setStrokeWidth(1.3f);
				boldPaint.setAntiAlias(true);
			}
			// Each curve segment joins bar i to bar i + 1, ending at the next bar's centre; it is
			// red when the next curve value is at or below the next close. The last visible bar
			// starts no segment.
			if (arCurves != null) {
				for (i = m_nPosStart; i < nCount; i++) {
					x0 = (i - m_nPosStart) * ww + left + w;
					x1 = m_nKLineWidth + x0 + 1;

					if (arCurves[i] > 0 && i < nCount - 1) {
						y0 = top + (int) MathTools.getScalePos(MaxPrice - arCurves[i], MM, nPriceHeight);
						y1 = top + (int) MathTools.getScalePos(MaxPrice - arCurves[i + 1], MM, nPriceHeight);
						if (Math.round(arCurves[i + 1]) <= m_KData.m_KPoints[i + 1].m_nCur) {
							boldPaint.setColor(getResources().getColor(R.color.KLINE_RED_COLOR));
						} else {
							boldPaint.setColor(getResources().getColor(R.color.KLINE_GREEN_COLOR));
						}
						canvas.drawLine(x0, y0, x1, y1, boldPaint);
					}
				}
			}
		} else {
			for (i = m_nPosStart; i < nCount; i++) {
				x0 = (i - m_nPosStart) * ww + left + w;
				tempHight = MaxPrice - m_KData.m_KPoints[i].m_nHigh;
				y0 = top + (int) MathTools.getScalePos(tempHight, MM, nPriceHeight);
				tempLow = MaxPrice - m_KData.m_KPoints[i].m_nLow;
				y1 = top + (int) MathTools.getScalePos(tempLow, MM, nPriceHeight);

				x1 = m_nKLineWidth + x0 + 1;

				// A segment is drawn only when the current average is positive, so bars without an
				// average start no line; the next bar's value is not checked.
				if (m_KData.m_KPoints[i].m_nAvg5 > 0 && i < nCount - 1) {
					y0 = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i].m_nAvg5, MM, nPriceHeight);
					y1 = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i + 1].m_nAvg5, MM, nPriceHeight);
					g.setColor(MA5_COLOR);
					g.setStyle(Paint.Style.STROKE);
					canvas.drawLine(x0, y0, x1, y1, g);
				}
				if (m_KData.m_KPoints[i].m_nAvg10 > 0 && i < nCount - 1) {
					y0 = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i].m_nAvg10, MM, nPriceHeight);
					y1 = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i + 1].m_nAvg10, MM, nPriceHeight);
					g.setColor(MA10_COLOR);
					g.setStyle(Paint.Style.STROKE);
					canvas.drawLine(x0, y0, x1, y1, g);
				}
				if (m_KData.m_KPoints[i].m_nAvg20 > 0 && i < nCount - 1) {
					y0 = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i].m_nAvg20, MM, nPriceHeight);
					y1 = top + (int) MathTools.getScalePos(MaxPrice - m_KData.m_KPoints[i + 1].m_nAvg20, MM, nPriceHeight);
					g.setColor(MA20_COLOR);
					g.setStyle(Paint.Style.STROKE);
					canvas.drawLine(x0, y0, x1, y1, g);
				}
			}
		}
	}

	/**
	 * Draws the five scale values. Labels in the top half sit below their line, labels in the
	 * bottom half above it and the middle one is centred; the second and fourth move half a text
	 * height toward the middle. Values are divided by 10 to the power of m_bDecimal.
	 */
	private void drawScalesOfPrice(Canvas canvas) {
		if (m_KData == null) {
			return;
		}

		int x0 = m_rectPriceScales.right;
		int y0 = m_rectPriceScales.top;
		int h;

		int nh = (int) smallPaint.getTextSize();
		if (isHor) {
			smallPaint.setTextAlign(Paint.Align.RIGHT);
		} else {
			x0 = m_rectPriceScales.left + 10;
			smallPaint.setTextAlign(Paint.Align.LEFT);
		}
		double tempM = Math.pow(10, m_KData.m_CodeInfo.m_bDecimal);
		smallPaint.setColor(scaleTextColor);
		int y1 = 0;
		for (int i = 0; i < m_nPriceLineNum; i++) {
			h = (int) MathTools.getScalePos(i, m_nPriceLineNum - 1, m_rectPriceScales.height());
			if (i < m_nPriceLineNum / 2) {
				y1 = y0 + h + 2;
			} else if (i > m_nPriceLineNum / 2) {
				y1 = y0 + h - nh - 2;
			} else {
				y1 = y0 + h - nh / 2;
			}
			if (i == 1) {
				y1 = y1 - (nh >> 1);
			} else if (i == 3) {
				y1 = y1 + (nh >> 1);
			}
			canvas.drawText(df.format((float) ScalesOfPrice[i] / tempM), x0, y1 + nh, smallPaint);
		}
	}

	/**
	 * Widens the index range; the minimum ignores values at or below 0, and both ends keep only
	 * the integer part.
	 */
	private void getIndexMinMax(float f) {
		if (MaxIndexPrice < f) {
			MaxIndexPrice = (int) f;
		}
		if (MinIndexPrice > f && f > 0) {
			MinIndexPrice = (int) f;
		}
	}
	/**
	 * Computes the five scale values over the visible bars from highs, lows and the three
	 * averages, ignoring zero lows and non-positive averages. Both ends are padded by 1% of the
	 * already padded maximum: 1000 and 900 become 1010 and 890, which gives the scales 1010, 980,
	 * 950, 920 and 890.
	 */
	public synchronized void CalcScales() {
		if (m_KData == null) {
			return;
		}

		// Unless the user is dragging, the view jumps to the newest page when it is at position 0
		// or new bars were appended.
		if (!isMove && (m_nPosStart == 0 || m_KData.appendLength > 0)) {
			m_nPosStart = m_KData.m_KPoints.length - getLineNum();
		}

		int nCount = m_nPosStart + getLineNum();
		if (nCount > getDataCount()) {
			nCount = getDataCount();
		}
		if (nCount <= 0) {
			return;
		}

		int MaxPrice = m_KData.m_KPoints[m_nPosStart].m_nHigh;
		int MinPrice = m_KData.m_KPoints[m_nPosStart].m_nLow;
		MaxIndexPrice = MaxPrice; //最大值
		MinIndexPrice = MinPrice;

		int i = 0;
		for (i = m_nPosStart; i < nCount; i++) {
			//----------------指标相关---------------------------
			if (indexData != null) {
				// Each item's lists are indexed by bar index, so they must be at least as long as
				// the visible range.
				List<DrawItem> list = indexData.getDrawItemList();

				for (int j = 0; j < list.size(); j++) {
					DrawItem di = list.get(j);
					if (di instanceof DrawColumn) {
						float[] f = (float[]) ((DrawColumn) di).getRangeValue().get(i);
						if (f != null) {
							getIndexMinMax(f[1] * 100);
							getIndexMinMax(f[0] * 100);
						}
					} else if (di instanceof DrawText) {
						DrawText.TextPosition tp = (DrawText.TextPosition) ((DrawText) di).getTextList().get(i);
						if (tp != null) {
							getIndexMinMax(tp.getValue() * 100);
						}
					} else if (di instanceof DrawStick) {
						float[] f = (float[]) ((DrawStick) di).getRangeValue().get(i);
						if (f != null) {
							getIndexMinMax(f[0] * 100);
							getIndexMinMax(f[1] * 100);
						}
					} else if (di instanceof DrawLine) {
						Float f = (Float) ((DrawLine) di).getPointList().get(i);
						if (f != null) {
							getIndexMinMax(f * 100);
						}
					}
				}
			}
			//--------------------------------------

			if (m_KData.m_KPoints[i].m_nHigh > MaxPrice) {
				MaxPrice = m_KData.m_KPoints[i].m_nHigh;
			}
			if (m_KData.m_KPoints[i].m_nLow < MinPrice && m_KData.m_KPoints[i].m_nLow != 0) {
				MinPrice = m_KData.m_KPoints[i].m_nLow;
			}
			if (m_KData.m_KPoints[i].m_nAvg5 < MinPrice && m_KData.m_KPoints[i].m_nAvg5 > 0) {
				MinPrice = m_KData.m_KPoints[i].m_nAvg5;
			}
			if (m_KData.m_KPoints[i].m_nAvg10 < MinPrice && m_KData.m_KPoints[i].m_nAvg10 > 0) {
				MinPrice = m_KData.m_KPoints[i].m_nAvg10;
			}
			if (m_KData.m_KPoints[i].m_nAvg20 < MinPrice && m_KData.m_KPoints[i].m_nAvg20 > 0) {
				MinPrice = m_KData.m_KPoints[i].m_nAvg20;
			}
			if (m_KData.m_KPoints[i].m_nAvg5 > MaxPrice) {
				MaxPrice = m_KData.m_KPoints[i].m_nAvg5;
			}
			if (m_KData.m_KPoints[i].m_nAvg10 > MaxPrice) {
				MaxPrice = m_KData.m_KPoints[i].m_nAvg10;
			}
			if (m_KData.m_KPoints[i].m_nAvg20 > MaxPrice) {
				MaxPrice = m_KData.m_KPoints[i].m_nAvg20;
			}
		}

		MaxPrice += (int) (MaxPrice * 0.01);
		MinPrice -= (int) (MaxPrice * 0.01);
		int mm = MaxPrice - MinPrice; //最大值和最小值之间的差距
		int nPriceCount = m_nPriceLineNum - 1;
		for (i = nPriceCount; i >= 0; i--) {
			ScalesOfPrice[nPriceCount - i] = MinPrice + (mm * i / nPriceCount);
		}
		//---------------------------------------------------
		if (indexData != null) { //处理指标
			MaxIndexPrice += (int) (MaxIndexPrice * 0.01);
			MinIndexPrice -= (int) (MaxIndexPrice * 0.01);

			getIndexMinMax(MaxPrice);
			getIndexMinMax(MinPrice);
			mm = MaxIndexPrice - MinIndexPrice; //最大值和最小值之间的差距
			nPriceCount = m_nPriceLineNum - 1;
			for (i = nPriceCount; i >= 0; i--) {
				ScalesOfPriceByIndex[nPriceCount - i] = MinIndexPrice + (mm * i / nPriceCount);
			}
			ScalesOfPrice = ScalesOfPriceByIndex;
		}
	}

	private float[] arCurves;

	/////主图指标龙骨线////////////////////////////////////////////////////////////////////////
	public synchronized void CalcMainScales() {
		if (m_KData == null || m_KData.m_KPoints == null) {
			arCurves = null;
		} else {
			int a_length = m_KData.m_KPoints.length;
			if (a_length > 0) {
				if (caleMA == null) {
					caleMA = new IndexExpMA();
				}

				arCurves = new float[a_length];
				float[] MID = new float[a_length];
				int i = 0;
				for (i = 0; i < a_length; i++) {
					MID[i] = (m_KData.m_KPoints[i].m_nCur * 3f + m_KData.m_KPoints[i].m_nLow + m_KData.m_KPoints[i].m_nOpen + m_KData.m_KPoints[i].m_nHigh) / 6f;
				}
				for (i = 0; i < a_length; i++) {

					float tempV = 0f;
					// 加权平均: (20*v1+19*v2+...+2*v19+v21)/210
					int j = 0;
					for (j = 0; j < (20 - 1); j++) {
						float midValue = getREFValue(MID, i - j);
						float weight = 20 - j;
						tempV += weight * midValue;
					}
					tempV += getREFValue(MID, i - 20);
					tempV = tempV / 210f;
					arCurves[i] = tempV;
				}
			}

			// Same snap-to-newest rule as CalcScales.
			if (!isMove && (m_nPosStart == 0 || m_KData.appendLength > 0)) {
				m_nPosStart = m_KData.m_KPoints.length - getLineNum();
			}
			int nCount = m_nPosStart + getLineNum();
			if (nCount > getDataCount()) {
				nCount = getDataCount();
			}
			if (nCount <= 0) {
				return;
			}
			int MaxPrice;
			int MinPrice;
			MaxPrice = m_KData.m_KPoints[m_nPosStart].m_nHigh;
			MinPrice = m_KData.m_KPoints[m_nPosStart].m_nLow;
			int i = 0;
			for (i = m_nPosStart; i < nCount; i += 1) {
				if (m_KData.m_KPoints[i].m_nHigh > MaxPrice) {
					MaxPrice = m_KData.m_KPoints[i].m_nHigh;
				}
				if (m_KData.m_KPoints[i].m_nLow < MinPrice && m_KData.m_KPoints[i].m_nLow != 0) {
					MinPrice = m_KData.m_KPoints[i].m_nLow;
				}
				// A curve value of 0 or less does not lower the minimum.
				if (arCurves[i] < MinPrice && arCurves[i] > 0f) {
					MinPrice = Math.round(arCurves[i]);
				}
				if (arCurves[i] > MaxPrice) {
					MaxPrice = Math.round(arCurves[i]);
				}
			}
			int mm = MaxPrice - MinPrice; //最大值和最小值之间的差距
			int nPriceCount = m_nPriceLineNum - 1;
			for (i = nPriceCount; i >= 0; i--) {
				ScalesOfPrice[nPriceCount - i] = MinPrice + (mm * i / nPriceCount);
			}
		}
	}

	/**
	 * Indices before the first bar read bar 0, so the first bars repeat the first mid value; at i
	 * = 5, i - 20 reads MID[0].
	 */
	private float getREFValue(float[] aPoint, int aStartPos) {
		if (aStartPos < 0) {
			aStartPos = 0;
		}
		return aPoint[aStartPos];
	}

	/**
	 * Number of bars that fit the price width at the current bar width, capped at the page size.
	 * It dereferences m_KData, so data must be set.
	 */
	public int getLineNum() {
		int lines = m_rectPrice.width() / (m_nKLineWidth + 1);
		if (lines > m_KData.nPageSize) {
			lines = m_KData.nPageSize;
		}
		return lines;
	}

	/**
	 * Zero when no data is set.
	 */
	public synchronized int getDataCount() {
		return (m_KData == null || m_KData.m_KPoints == null) ? 0 : m_KData.m_KPoints.length;
	}

	public int getLineWidth() {
		return m_nKLineWidth;
	}

	public int getStartPos() {
		return m_nPosStart;
	}

	/**
	 * Moving the start also hides the crosshair.
	 */
	public void setM_nPosStart(int pos) {
		m_nPosStart = pos;
		isShowPlumb = false;
	}

	public KData getKData() {
		return m_KData;
	}

	/**
	 * Paints the selected sub-chart for the visible range and writes the crosshair bar's values in
	 * its title, with text temporarily 10 points larger. The objects are created lazily if
	 * setIndexData has not built them yet.
	 */
	private void drawIndex(Canvas canvas) {
		int tempPosY = (scaleTextHei - AppInfo.SIZE_MEDIUM) / 2 + 2;
		int infoY = (m_rectVolumeTitle.bottom - tempPosY) - 2;
		if (zIndex != VOLUME) {
			smallPaint.setAntiAlias(true);
		}
		smallPaint.setTextSize(smallPaint.getTextSize() + 10);

		switch (zIndex) {
			case VOLUME:
				if (volume == null) {
					volume = new VOLUME(this);
				}
				volume.setScaleColor(ColorExtension.RED, ColorExtension.GREENBLUE, scaleTextColor);
				volume.setRect(m_rectVolume, m_rectVolumeScales);
				volume.setPaintIndex(m_nPosStart, getLineNum());
				volume.paint(canvas);
				if (!isHomeMinChartFlag) {
					smallPaint.setTextAlign(Paint.Align.LEFT);
					smallPaint.setColor(scaleTextColor);
					// The volume title shows volume in hands and turnover of the crosshair bar.
					canvas.drawText("   成交量:", m_rectVolumeTitle.left + 1, infoY, smallPaint);
					if (m_KData != null) {
						canvas.drawText(MathTools.longToString(m_KData.m_KPoints[m_nPosPlumb].m_nVol) + "手 成交额:" + MathTools.longToString(m_KData.m_KPoints[m_nPosPlumb].m_nSum),
								m_rectVolumeTitle.left + 1 + smallPaint.measureText("   成交量:"), infoY, smallPaint);
					}
				}
				break;

			case MACD:
				if (m_MACD == null) {
					m_MACD = new MACD(this);
				}
				m_MACD.setRect(m_rectMacd, m_rectMacdScales);
				m_MACD.setPaintIndex(m_nPosStart, getLineNum());
				m_MACD.paint(canvas);
				try {
					smallPaint.setTextAlign(Paint.Align.LEFT);
					smallPaint.setColor(MA5_COLOR);
					// Each label is placed after the measured width of all earlier labels, which
					// are collected in ss, so the coloured values sit side by side. An exception
					// leaves the title partly drawn.
					canvas.drawText("   DIF:" + m_MACD.getDIFInfo(m_nPosPlumb), m_rectVolumeTitle.left + 1, infoY, smallPaint);
					String ss = "   DIF:" + m_MACD.getDIFInfo(m_nPosPlumb);

					smallPaint.setColor(MA10_COLOR);
					canvas.drawText(" DEA:" + m_MACD.getDEAInfo(m_nPosPlumb), m_rectVolumeTitle.left + 1 + smallPaint.measureText(ss), infoY, smallPaint);
					ss += " DEA:" + m_MACD.getDEAInfo(m_nPosPlumb);

					smallPaint.setColor(MA20_COLOR);
					canvas.drawText(" MACD:" + m_MACD.getMACDInfo(m_nPosPlumb), m_rectVolumeTitle.left + 1 + smallPaint.measureText(ss), infoY, smallPaint);
				} catch (Exception e) {
				}
				break;

			case KDJ:
				if (m_KDJ == null) {
					m_KDJ = new KDJ(this);
					m_KDJ.setRect(m_rectMacd, m_rectMacdScales);
				}
				m_KDJ.setPaintIndex(m_nPosStart, getLineNum());
				m_KDJ.paint(canvas);
				try {
					smallPaint.setTextAlign(Paint.Align.LEFT);
					smallPaint.setColor(MA5_COLOR);
					canvas.drawText("   K:" + m_KDJ.getKInfo(m_nPosPlumb), m_rectVolumeTitle.left + 1, infoY, smallPaint);
					String ss = "   K:" + m_KDJ.getKInfo(m_nPosPlumb);

					smallPaint.setColor(MA10_COLOR);
					canvas.drawText(" D:" + m_KDJ.getDInfo(m_nPosPlumb), m_rectVolumeTitle.left + 1 + smallPaint.measureText(ss), infoY, smallPaint);
					ss += " D:" + m_KDJ.getDInfo(m_nPosPlumb);

					smallPaint.setColor(MA20_COLOR);
					canvas.drawText(" J:" + m_KDJ.getJInfo(m_nPosPlumb), m_rectVolumeTitle.left + 1 + smallPaint.measureText(ss), infoY, smallPaint);
				} catch (Exception e) {
				}
				break;

			case BOLL:
				if (m_BOLL == null) {
					m_BOLL = new BOLL(this);
					m_BOLL.setRect(m_rectMacd, m_rectMacdScales);
				}
				m_BOLL.setPaintIndex(m_nPosStart, getLineNum());
				m_BOLL.paint(canvas);
				try {
					smallPaint.setTextAlign(Paint.Align.LEFT);
					smallPaint.setColor(MA5_COLOR);
					// The three BOLL values come from one array: index 0 is M, 1 is U and 2 is L.
					canvas.drawText("   BOLL(26,2)M:" + m_BOLL.getBOLLInfo(m_nPosPlumb)[0], m_rectVolumeTitle.left + 1, infoY, smallPaint);
					String ss = "   BOLL(26,2)M:" + m_BOLL.getBOLLInfo(m_nPosPlumb)[0];
					smallPaint.setColor(MA10_COLOR);
					canvas.drawText(" U:" + m_BOLL.getBOLLInfo(m_nPosPlumb)[1], m_rectVolumeTitle.left + 1 + smallPaint.measureText(ss), infoY, smallPaint);
					ss += " U:" + m_BOLL.getBOLLInfo(m_nPosPlumb)[1];
					smallPaint.setColor(MA20_COLOR);
					canvas.drawText(" L:" + m_BOLL.getBOLLInfo(m_nPosPlumb)[2], m_rectVolumeTitle.left + 1 + smallPaint.measureText(ss), infoY, smallPaint);
				} catch (Exception e) {
				}
				break;

			case RSI:
				if (m_RSI == null) {
					m_RSI = new RSI(this);
					m_RSI.setRect(m_rectMacd, m_rectMacdScales);
				}
				m_RSI.setPaintIndex(m_nPosStart, getLineNum());
				m_RSI.paint(canvas);
				try {
					smallPaint.setTextAlign(Paint.Align.LEFT);
					smallPaint.setColor(MA5_COLOR);
					canvas.drawText("   RSI6:" + m_RSI.getRSIInfo(m_nPosPlumb)[0], m_rectVolumeTitle.left + 1, infoY, smallPaint);
					String ss = "   RSI6:" + m_RSI.getRSIInfo(m_nPosPlumb)[0];
					smallPaint.setColor(MA10_COLOR);
					canvas.drawText(" RSI12:" + m_RSI.getRSIInfo(m_nPosPlumb)[1], m_rectVolumeTitle.left + 1 + smallPaint.measureText(ss), infoY, smallPaint);
					ss += " RSI12:" + m_RSI.getRSIInfo(m_nPosPlumb)[1];
					smallPaint.setColor(MA20_COLOR);
					canvas.drawText(" RSI24:" + m_RSI.getRSIInfo(m_nPosPlumb)[2], m_rectVolumeTitle.left + 1 + smallPaint.measureText(ss), infoY, smallPaint);
				} catch (Exception e) {
				}
				break;

			case BIAS:
				if (m_BIAS == null) {
					m_BIAS = new BIAS(this);
					m_BIAS.setRect(m_rectMacd, m_rectMacdScales);
				}
				m_BIAS.setPaintIndex(m_nPosStart, getLineNum());
				m_BIAS.paint(canvas);
				try {
					smallPaint.setTextAlign(Paint.Align.LEFT);
					smallPaint.setColor(MA5_COLOR);
					canvas.drawText("   BIAS1:" + m_BIAS.getBIAS1Info(m_nPosPlumb), m_rectVolumeTitle.left + 1, infoY, smallPaint);
					String ss = "   BIAS1:" + m_BIAS.getBIAS1Info(m_nPosPlumb);
					smallPaint.setColor(MA10_COLOR);
					canvas.drawText(" BIAS2:" + m_BIAS.getBIAS2Info(m_nPosPlumb), m_rectVolumeTitle.left + 1 + smallPaint.measureText(ss), infoY, smallPaint);
					ss += " BIAS2:" + m_BIAS.getBIAS2Info(m_nPosPlumb);
					smallPaint.setColor(MA20_COLOR);
					canvas.drawText(" BIAS3:" + m_BIAS.getBIAS3Info(m_nPosPlumb), m_rectVolumeTitle.left + 1 + smallPaint.measureText(ss), infoY, smallPaint);
				} catch (Exception e) {
				}
				break;

			case CCI:
				if (m_CCI == null) {
					m_CCI = new CCI(this);
					m_CCI.setRect(m_rectMacd, m_rectMacdScales);
				}
				m_CCI.setPaintIndex(m_nPosStart, getLineNum());
				m_CCI.paint(canvas);
				try {
					smallPaint.setTextAlign(Paint.Align.LEFT);
					smallPaint.setColor(0xff999999);
					canvas.drawText("   CCI(14):" + m_CCI.getCCIInfo(m_nPosPlumb), m_rectVolumeTitle.left + 1, infoY, smallPaint);
				} catch (Exception e) {
				}
				break;
		}
		smallPaint.setTextSize(smallPaint.getTextSize() - 10);
	}

	/**
	 * Draws the price title. With a main index active on type 33 it shows the index name and date;
	 * otherwise it shows M5, M10 and M20 of the crosshair bar.
	 */
	private void drawAvgPriceValue(Canvas canvas) {
		if (m_KData == null) {
			return;
		}

		if (m_KData.m_KPoints.length == 0) {
			return;
		}
		// Without the crosshair the title follows the newest bar.
		if (!isShowPlumb) {
			m_nPosPlumb = m_KData.m_KPoints.length - 1;
		}
		int addh = (int) ((m_rectPriceTitle.height() - smallPaint.getTextSize()) / 2); //上下于边框的空闲
		int x0 = m_rectPriceTitle.left;
		float y0 = m_rectPriceTitle.top + addh + smallPaint.getTextSize();//文字的最底边
		if (!isHomeMinChartFlag) {
			int indexid = ChartKlineDataControl.getIntence().indexId;
			if (indexid != 0 && klinType == 33) {
				smallPaint.setColor(MA5_COLOR);
				smallPaint.setTextAlign(Paint.Align.LEFT);
				smallPaint.setTextSize(smallPaint.getTextSize() + 10);
				String date = m_KData.m_KPoints[m_KData.m_KPoints.length - 1].m_nDate + "";
				String lg = df.format(longgu);
				// drawKChartIndex runs earlier in the same paint, so longLine and longgu already
				// hold the last line item drawn in this frame.
				if (isShowPlumb && isShowPoint) {
					date = m_KData.m_KPoints[m_nPosPlumb].m_nDate + "";
					lg = df.format(longLine.get(m_nPosPlumb));
				}

				// Inserting at 6 before 4 keeps the first index valid: "YYYYMMDD" becomes
				// "YYYYMM/DD" and then "YYYY/MM/DD".
				StringBuffer sb = new StringBuffer(date);
				sb.insert(6, "/");
				sb.insert(4, "/");
				date = sb.toString();
				if (indexid == 7644) {
					date = "  " + ChartKlineDataControl.getIntence().indexName + date + " " + "龙骨:" + lg;
				} else {
					date = "  " + ChartKlineDataControl.getIntence().indexName + date;
				}

				canvas.drawText(date, x0, y0, smallPaint);
			} else {
				double tempM = Math.pow(10, m_KData.m_CodeInfo.m_bDecimal);
				// Clamped because new data can be shorter than the stored crosshair index.
				m_nPosPlumb = m_nPosPlumb > (getDataCount() - 1) ? (getDataCount() - 1) : m_nPosPlumb;
				String str = df.format(m_KData.m_KPoints[m_nPosPlumb].m_nAvg5 / tempM);
				smallPaint.setColor(MA5_COLOR);
				smallPaint.setTextAlign(Paint.Align.LEFT);
				smallPaint.setTextSize(smallPaint.getTextSize() + 10);

				canvas.drawText("   M5:" + str, x0, y0, smallPaint);
				String tempLastStr = "   M5:" + str;

				str = df.format(m_KData.m_KPoints[m_nPosPlumb].m_nAvg10 / tempM);
				smallPaint.setColor(MA10_COLOR);
				canvas.drawText(" M10:" + str, x0 + smallPaint.measureText(tempLastStr), y0, smallPaint);
				tempLastStr += " M10:" + str;

				str = df.format(m_KData.m_KPoints[m_nPosPlumb].m_nAvg20 / tempM);
				smallPaint.setColor(MA20_COLOR);
				canvas.drawText(" M20:" + str, x0 + smallPaint.measureText(tempLastStr), y0, smallPaint);
			}
			smallPaint.setTextSize(smallPaint.getTextSize() - 10);
			// 除权
			g.setAntiAlias(true);
			g.setTextAlign(Paint.Align.CENTER);
			g.setColor(indexBtnText_color);
			// The fixed 除权 label is drawn only in portrait.
			if (!isHor) {
				g.setStrokeWidth(1);
				g.setStyle(Paint.Style.FILL);
				canvas.drawText("除权", m_rectFrame.right - g.measureText("除权") / 2 - 10, m_rectPriceTitle.bottom - 8, g);
				g.setStrokeWidth(3);
			}
		}
	}

	/**
	 * No-op gesture callbacks: taps and drags are handled in onTouchEvent.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	private boolean doMove = false;

	/**
	 * A press held within 40 pixels of either edge of the price area starts edge scrolling; doMove
	 * stays true until the finger lifts.
	 */
	public void onLongPress(MotionEvent e) {
		doMove = true;
		float tXf = e.getX();
		if ((tXf > m_rectPrice.left && tXf < (m_rectPrice.left + 40))
				|| (tXf > (m_rectPrice.right - 40) && tXf < m_rectPrice.right)) {
			new MoveThread(e.getX(), e.getY()).start();
		}
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Scrolls one bar every 200 ms while the finger stays down. The press x is fixed at start: in
	 * the left quarter the start moves back, not below the bar count minus nPageSize; in the right
	 * quarter it moves forward, not past the newest page. The position change happens under the
	 * view's lock; the repaint happens outside it.
	 */
	private class MoveThread extends Thread {
		float x, y;
		public MoveThread(float x, float y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public void run() {
			while (doMove && m_KData != null) {
				synchronized (KLine.this) {
					if (m_rectPrice.left < x && x < (m_rectPrice.left + width / 4)) {
						m_nPosStart--;
						Log.i("move left run", "move left" + m_nPosStart);
						if (m_nPosStart < (m_KData.m_KPoints.length - m_KData.nPageSize)) {
							m_nPosStart = m_KData.m_KPoints.length - m_KData.nPageSize;
						}
					}
					if (m_rectPrice.right - width / 4 < x && x < m_rectPrice.right) {
						m_nPosStart++;
						if (m_nPosStart > (m_KData.m_KPoints.length - getLineNum())) {
							m_nPosStart = m_KData.m_KPoints.length - getLineNum();
						}
					}
					setIndexData();
				}
				repaint();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Date of the crosshair bar as digits.
	 */
	public String getHistoryData() {
		return m_KData.m_KPoints[m_nPosPlumb].m_nDate + "";
	}

	/**
	 * After this the bitmaps are gone; reloadRes recreates only buttonIndex, and the two scale
	 * bitmaps are decoded only in the constructor.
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
	}

	/**
	 * With m_KData null, paint draws only the background and frame.
	 */
	public void clearKlineData() {
		m_nPosStart = 0;
		isShowPoint = false;
		m_KData = null;
		isMainIndex = false;
		repaint();
	}

	/**
	 * which is a position in btnIndexValue; an out-of-range value throws. The sub-chart is rebuilt
	 * only when the selection changes.
	 */
	public void setZIndex(int which) { //选择指标序列界面 点击后调用 切换指标序列
		int tempI = btnIndexValue[which];
		if (tempI != zIndex) {
			zIndex = tempI;
			changeIndex();
		}
	}

	/**
	 * Allows the next scale calculation to snap back to the newest bars; dragging sets isMove.
	 */
	public void initMove() {
		isMove = false;
	}

	private boolean isMove = false;

	private void changeIndex() {
		setIndexData();
		repaint();
	}

	public boolean isRequestL2Data() {
		return false;
	}

	/**
	 * Rebuilds and repaints the current sub-chart.
	 */
	public void requestL2Data() {
		changeIndex();
	}

	/**
	 * Changes the selection without rebuilding; the volume object is built by the next
	 * setIndexData call or lazily in drawIndex.
	 */
	public void setZindexVol() {
		zIndex = VOLUME;
	}

	public void setCycleStr(String cycleStr) {
		m_CycleStr = cycleStr;
		repaint();
	}

	private MyTimerTask mTimerTask; //timer 定时任务
	private Timer mTimer;

	/**
	 * Uses one daemon timer and cancels any pending task first, so repeated calls within 200 ms
	 * end in a single repaint.
	 */
	public void StartPressDownTimer() {
		if (mTimer == null) {
			mTimer = new Timer(true);
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		mTimerTask = new MyTimerTask();
		mTimer.schedule(mTimerTask, 200);
	}

	/**
	 * Cancels a pending repaint without scheduling a new one.
	 */
	private void closePressDownTimer() {
		if (mTimer == null) {
			mTimer = new Timer(true);
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
	}

	class MyTimerTask extends TimerTask {
		public void run() {
			repaint();

		}
	}

	/**
	 * True while no first click is pending.
	 */
	private boolean waitDouble = true;

	/**
	 * The first click clears waitDouble and starts a thread that sleeps 350 ms. A second click
	 * within that time sets it back and runs doubleClick, so the waking thread finds it true and
	 * skips singleClick; otherwise the thread runs singleClick.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			if (waitDouble) {
				waitDouble = false;
				Thread thread = new Thread() {

					public void run() {
						try {
							Thread.sleep(DOUBLE_CLICK_TIME);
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
	private void singleClick() {
		System.out.println("single");

	}
	/**
	 * Acts only on the home chart and only when appOper is set.
	 */
	private void doubleClick() {
		if (appOper != null && isHomeMinChartFlag) {
			appOper.OnAction(null, 0, 4);
		}


	}

	/**
	 * Moves the start by dx bars: a right drag (isl) goes back, not below the bar count minus
	 * nPageSize, so 500 bars with page size 200 stop at 300. A left drag goes forward, not past
	 * the newest page. The MACD, KDJ, RSI, BOLL and volume objects that exist get the new range.
	 */
	private void onMoveLeftRight(int dx, boolean isl) {
		int lineNum = getLineNum();
		if (isl) {
			m_nPosStart -= dx;
			if (m_nPosStart < (m_KData.m_KPoints.length - m_KData.nPageSize)) {
				m_nPosStart = m_KData.m_KPoints.length - m_KData.nPageSize;
			}
		} else {
			m_nPosStart += dx;
			if (m_nPosStart > (m_KData.m_KPoints.length - lineNum)) {
				m_nPosStart = m_KData.m_KPoints.length - lineNum;
			}
		}
		if (m_MACD != null) {
			try {
				m_MACD.setPaintIndex(m_nPosStart, lineNum);
			} catch (Exception e) {
			}
		}

		if (m_KDJ != null) {
			try {
				m_KDJ.setPaintIndex(m_nPosStart, lineNum);
			} catch (Exception e) {
			}
		}

		if (m_RSI != null) {
			try {
				m_RSI.setPaintIndex(m_nPosStart, lineNum);
			} catch (Exception e) {
			}
		}

		if (m_BOLL != null) {
			try {
				m_BOLL.setPaintIndex(m_nPosStart, lineNum);
			} catch (Exception e) {
			}
		}

		if (volume != null) {
			try {
				volume.setPaintIndex(m_nPosStart, lineNum);
			} catch (Exception e) {
			}
		}

		repaint();
	}

	public void setPointListener(HorizontalTitleView.RefreshDataListener listener) {
		pointListener = listener;
	}

	/**
	 * Draws the main-index items for the visible bars with the same scale mapping as the candles,
	 * sending each item to the drawer for its kind. It runs only for type 33 when items exist.
	 */
	private void drawKChartIndex(Canvas canvas) { //画主图指标
		if (m_KData == null || indexData == null || klinType != 33) {
			return;
		}
		List<DrawItem> indexList = indexData.getDrawItemList();
		if (indexList == null || indexList.size() == 0) {
			return;
		}

		home_TopFill_color = getResources().getColor(R.color.MINCHART_PRICE_LINE_COLOR);
		home_BottomFill_color = getResources().getColor(R.color.KLINE_M5_LINE_COLOR);

		int nCount = m_KData.m_KPoints.length;
		long MaxPrice = ScalesOfPrice[0];
		long MinPrice = ScalesOfPrice[m_nPriceLineNum - 1];
		long MM = MaxPrice - MinPrice;
		int nPriceHeight = m_rectPrice.height() - 2;
		int left = m_rectPrice.left + 1;
		int top = m_rectPrice.top + 1;

		int w = (m_nKLineWidth + 1) / 2;
		int ww = m_nKLineWidth + 1;
		if (m_nPosStart + getLineNum() < getDataCount()) {
			nCount = m_nPosStart + getLineNum();
		}

		for (int i = 0; i < indexList.size(); i++) {
			DrawItem di = indexList.get(i);

			if (di instanceof DrawLine) { //线类型的指标
				drawIndexLine((DrawLine) di, canvas, nCount, top, MM, nPriceHeight, MaxPrice, MinPrice, ww, left, w);
			} else if (di instanceof DrawStick) { //棒线类型的指标
				drawIndexStick((DrawStick) di, canvas, nCount, top, MM, nPriceHeight, MaxPrice, MinPrice, ww, left, w);
			} else if (di instanceof DrawText) { //文字类型的指标
				drawIndexText((DrawText) di, canvas, nCount, top, MM, nPriceHeight, MaxPrice, MinPrice, ww, left, w);
			} else if (di instanceof DrawColumn) {
				drawIndexVLine((DrawColumn) di, canvas, nCount, top, MM, nPriceHeight, MaxPrice, MinPrice, ww, left, w);
			}
		}
	}


	/**
	 * Draws the candle of bar i - 1 using the same colour and body rules as drawKChart, at that
	 * bar's slot.
	 */
	private void drawIndexKline(int i, Canvas canvas, int tempx0, int tempy0, int tempy1, int top, int yy0, int yy1, int xx1, long MM, int nPriceHeight, long MaxPrice, int ww, int left, int nPreColse) {
		if ((m_KData.m_KPoints[i - 1].m_nCur >= m_KData.m_KPoints[i - 1].m_nOpen) && ((m_KData.m_KPoints[i - 1].m_nCur >= nPreColse) || (m_KData.m_KPoints[i - 1].m_nCur != m_KData.m_KPoints[i - 1].m_nOpen))) { //上涨

			g.setAntiAlias(false);
			g.setStyle(Paint.Style.STROKE); // 只绘制图形轮廓
			g.setColor(ColorExtension.RED);
			canvas.drawLine(tempx0, tempy0, tempx0, tempy1, g);

			tempy0 = top + (int) MathTools.getScalePos((MaxPrice - m_KData.m_KPoints[i - 1].m_nCur), MM, nPriceHeight);

			int h = top + (int) MathTools.getScalePos((MaxPrice - m_KData.m_KPoints[i - 1].m_nOpen), MM, nPriceHeight) - tempy0;

			tempx0 = (i - m_nPosStart - 1) * ww + left + 1;
			if (h == 0) { // 开盘和收盘平了，画线
				g.setColor(ColorExtension.RED);
				canvas.drawLine(tempx0, tempy0, m_nKLineWidth + tempx0, tempy0, g);
			} else {
				g.setColor(ColorExtension.RED);
				g.setStyle(Paint.Style.FILL);
				canvas.drawRect(tempx0, tempy0, m_nKLineWidth + tempx0 - 1, tempy0 + h, g);
				g.setStyle(Paint.Style.STROKE);
			}
		} else { // 向下
			g.setColor(getResources().getColor(R.color.KLINE_GREEN_COLOR));
			canvas.drawLine(tempx0, tempy0, tempx0, tempy1, g);

			tempy0 = top + (int) MathTools.getScalePos((MaxPrice - m_KData.m_KPoints[i - 1].m_nOpen), MM, nPriceHeight);

			int h = top + (int) MathTools.getScalePos((MaxPrice - m_KData.m_KPoints[i - 1].m_nCur), MM, nPriceHeight) - tempy0;

			tempx0 = (i - m_nPosStart - 1) * ww + left + 1;
			if (h == 0) { // 开盘和收盘平了，画线
				canvas.drawLine(tempx0, tempy0, m_nKLineWidth + tempx0, tempy0, g);
			} else {
				g.setStyle(Paint.Style.FILL);
				canvas.drawRect(tempx0, tempy0, m_nKLineWidth + tempx0, tempy0 + h, g);
				g.setStyle(Paint.Style.STROKE);
			}
		}
	}

	private int home_TopFill_color;
	private int home_BottomFill_color;
	/**
	 * Joins non-null values (multiplied by 100) of the visible bars into a polyline. A null value,
	 * or a value above the top or below the bottom scale value, breaks the line, and the next
	 * valid point starts a new one. A colour of -1 uses the default; any other colour gets its
	 * alpha byte forced to opaque by the OR.
	 */
	private void drawIndexLine(DrawLine lineData, Canvas canvas, int nCount, int top, long MM, int nPriceHeight, long MaxPrice, long MinPrice, int ww, int left, int w) {
		List<Float> lineD = lineData.getPointList();
		longLine = lineD;
		longgu = lineD.get(lineD.size() - 1);
		int x0 = 0;
		int y0 = 0;
		Paint p = new Paint();
		int color = lineData.getColor();
		if (color == -1) {
			color = home_BottomFill_color;
		} else {
			color = color | 0xff000000;
		}
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		p.setStrokeWidth(4);
		boolean isStart = true;
		for (int i = m_nPosStart; i < nCount; i++) {
			if (lineD.get(i) == null) {
				isStart = true;
			} else {
				if (isStart) {
					x0 = (i - m_nPosStart) * ww + left + w;
					long tempy = (int) (lineD.get(i) * 100f);
					tempy = MaxPrice - tempy;
					if (tempy >= 0L && MaxPrice - tempy >= MinPrice) {
						y0 = top + (int) MathTools.getScalePos(tempy, MM, nPriceHeight);
						isStart = false;
					}
					continue;
				}
				int x1 = (i - m_nPosStart) * ww + left + w;
				long tempy = (int) (lineD.get(i) * 100f);
				tempy = MaxPrice - tempy;
				if (tempy >= 0L && MaxPrice - tempy >= MinPrice) {
					int y1 = top + (int) MathTools.getScalePos(tempy, MM, nPriceHeight);
					canvas.drawLine(x0, y0, x1, y1, p);
					x0 = x1;
					y0 = y1;
				} else {
					isStart = true;
				}
			}
		}
	}

	/**
	 * Writes each item's text at its bar centre, at the y of its value clamped into the scale
	 * range. Text within 40 pixels of the right edge is shifted so it ends 2 pixels inside, and
	 * "▲" is drawn half a title height lower.
	 */
	private void drawIndexText(DrawText textData, Canvas canvas, int nCount, int top, long MM, int nPriceHeight, long MaxPrice, long MinPrice, int ww, int left, int w) {
		List<DrawText.TextPosition> textD = textData.getTextList(); //文字类型的指标
		Paint p = new Paint();
		int color = textData.getColor();
		if (color == -1) {
			color = home_BottomFill_color;
		} else {
			color = color | 0xff000000;
		}
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		p.setStrokeWidth(2);
		p.setTextSize(25);
		p.setTextAlign(Paint.Align.LEFT);
		for (int i = m_nPosStart; i < nCount; i++) {
			if (textD.get(i) != null) {
				int x = (i - m_nPosStart) * ww + left + w;
				String str = textD.get(i).getText();
				if (m_rectPrice.right - x < 40) {
					float l = p.measureText(str);
					if (x + l > m_rectPrice.right) {
						x = (int) (m_rectPrice.right - l) - 2;
					}
				}
				long tempy = getInsideData((int) (textD.get(i).getValue() * 100f), MaxPrice, MinPrice);
				tempy = MaxPrice - tempy;
				int y = top + (int) MathTools.getScalePos(tempy, MM, nPriceHeight);
				if ("▲".equals(str)) {
					canvas.drawText(str, x, y + scaleTextHei / 2, p);
				} else {
					canvas.drawText(str, x, y, p);
				}
			}
		}
	}

	/**
	 * Fills a band between consecutive bars from the high value [1] to the low value [0], both
	 * clamped into the scale range; a null on either side skips that pair and restarts the band.
	 * The gradient has the same colour at both ends, so the fill is solid.
	 */
	private void drawIndexStick(DrawStick stickData, Canvas canvas, int nCount, int top, long MM, int nPriceHeight, long MaxPrice, long MinPrice, int ww, int left, int w) {
		List<float[]> stickD = stickData.getRangeValue();
		int color = stickData.getColor();
		if (color == -1) {
			color = home_BottomFill_color;
		} else {
			color = color | 0xff000000;
		}
		boolean isStart = true;
		int tempx0 = 0;
		int tempy0 = 0;
		int tempy1 = 0;
		Shader mShader = new LinearGradient(0, m_rectPrice.top + 1, 0, m_rectPrice.bottom - 1,
				new int[]{color, color}, null, Shader.TileMode.CLAMP);
		Paint paint = new Paint();
		paint.setShader(mShader);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		Path mPath = new Path();
		for (int i = m_nPosStart; i < nCount - 1; i++) {
			if (stickD.get(i) == null || stickD.get(i + 1) == null) {
				isStart = true;
				continue;
			}
			if (isStart) {
				tempx0 = (i - m_nPosStart) * ww + left + w;
				long tempHight = getInsideData((int) (stickD.get(i)[1] * 100f), MaxPrice, MinPrice);
				long tempLow = getInsideData((int) (stickD.get(i)[0] * 100f), MaxPrice, MinPrice);
				tempHight = MaxPrice - tempHight;
				tempy0 = top + (int) MathTools.getScalePos(tempHight, MM, nPriceHeight);
				tempLow = MaxPrice - tempLow;
				tempy1 = top + (int) MathTools.getScalePos(tempLow, MM, nPriceHeight);
				isStart = false;
			}
			int x0 = (i - m_nPosStart + 1) * ww + left + w;
			long tempHight = getInsideData((int) (stickD.get(i + 1)[1] * 100f), MaxPrice, MinPrice);
			tempHight = MaxPrice - tempHight;
			int y0 = top + (int) MathTools.getScalePos(tempHight, MM, nPriceHeight);
			long tempLow = getInsideData((int) (stickD.get(i + 1)[0] * 100f), MaxPrice, MinPrice);
			tempLow = MaxPrice - tempLow;
			int y1 = top + (int) MathTools.getScalePos(tempLow, MM, nPriceHeight);

			mPath.reset();
			mPath.moveTo(tempx0, tempy1);//此点为多边形的起点
			mPath.lineTo(tempx0, tempy0);
			mPath.lineTo(x0, y0);
			mPath.lineTo(x0, y1);
			canvas.drawPath(mPath, paint);
			tempx0 = x0;
			tempy0 = y0;
			tempy1 = y1;
		}
	}

	/**
	 * Clamps into the scale range; with top 1010 and bottom 890, 1200 becomes 1010.
	 */
	private long getInsideData(long data, long MaxPrice, long MinPrice) {
		if (data > MaxPrice) {
			data = MaxPrice;
		} else if (data < MinPrice) {
			data = MinPrice;
		}
		return data;
	}

	/**
	 * Style 0 draws a body rectangle from value [1] to value [0], like a candle body, or a flat
	 * line when both map to the same y; any other style draws a vertical line at the bar centre.
	 */
	private void drawIndexVLine(DrawColumn columnData, Canvas canvas, int nCount, int top, long MM, int nPriceHeight, long MaxPrice, long MinPrice, int ww, int left, int w) {
		int style = columnData.getStyle();
		int color = columnData.getColor();
		if (color == -1) {
			color = home_BottomFill_color;
		} else {
			color = color | 0xff000000;
		}
		List<float[]> columnD = columnData.getRangeValue();
		Paint p = new Paint();
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		for (int i = m_nPosStart; i < nCount; i++) {
			if (columnD.get(i) != null) {
				int x0 = (i - m_nPosStart) * ww + left + w;
				long tempHight = getInsideData((int) (columnD.get(i)[1] * 100f), MaxPrice, MinPrice);
				tempHight = MaxPrice - tempHight;
				int y0 = top + (int) MathTools.getScalePos(tempHight, MM, nPriceHeight);
				long tempLow = getInsideData((int) (columnD.get(i)[0] * 100f), MaxPrice, MinPrice);
				tempLow = MaxPrice - tempLow;
				int y1 = top + (int) MathTools.getScalePos(tempLow, MM, nPriceHeight);
				if (style == 0) {
					int h = y0 - y1;
					x0 = (i - m_nPosStart) * ww + left + 1;
					if (h == 0) { // 开盘和收盘平了，画线
						canvas.drawLine(x0, y0, m_nKLineWidth + x0, y0, p);
					} else {
						canvas.drawRect(x0, y0, m_nKLineWidth + x0 - 1, y1, p);
					}
				} else {
					canvas.drawLine(x0, y1, x0, y0, p);
				}
			}
		}
	}

	/**
	 * Only stores the items; they take effect at the next paint, which this does not trigger.
	 */
	public void setIndexData(StockKLine.IndexData indexD) {
		indexData = indexD;
	}

}
