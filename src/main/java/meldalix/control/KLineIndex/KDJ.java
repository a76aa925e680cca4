/*
 * Computes the KDJ indicator for either a K-line chart or a minute chart, depending on which
 * constructor ran, and draws its three curves with value labels. calc reads the chart's data and
 * turns each point into an RSV over the last KDJ_N points. It then smooths RSV into K and K into
 * D, and sets J = 3K - 2D. setPaintIndex picks the window to draw and refreshes the shared Max/Min
 * range through getMaxMin, which both the scale labels and the curves use. The minute path calls
 * setPaintIndex itself; the K-line path leaves that to the caller, and until then Max and Min stay
 * 0.
 */
package meldalix.control.KLineIndex;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import app.AppInfo;

import dataStructure.KData;
import dataStructure.KPoints;
import dataStructure.MinZipData;
import dataStructure.MinZipPoints;

import meldalix.control.KLine;
import meldalix.control.MinChart;

import java.text.DecimalFormat;

import util.MathTools;

// 技术指标 KDJ
public class KDJ {
	Paint paint = new Paint();
	// 刻度区域矩形(最大值,中间值,最小值)
	private Rect m_rectScales;
	// 图形区域矩形
	private Rect m_rect = new Rect();
	// 指标曲线
	private float[][] arCurves;
	// 曲线颜色。KLine线颜色，dLine线颜色，jLine线颜色
	private int kLineColor = Color.WHITE, dLineColor = Color.YELLOW,
			jLineColor = Color.MAGENTA;
	// 刻度字体颜色
	private int scaleColor = 0xFF008BF8;
	// 数值显示格式
	DecimalFormat df = new DecimalFormat("0.00");

	// 日线图其起始数据索引及长度
	private int startPos = -1;
	private int length = -1;
	private KData m_KData;
	// 分时图数据
	private MinZipData m_minData;
	// K线参数
	private KLine m_KChart;
	// 分时图
	private MinChart m_minChart;
	// 技术指标
	private final int KDJ_N = 9;
	private final int KDJ_M1 = 3;
	private final int KDJ_M2 = 3;

	// 图形最大值最小值
	float Max, Max1, Max2;
	float Min, Min1, Min2;

	public KDJ(KLine KChart) {
		m_KChart = KChart;
		paint.setTextSize(AppInfo.SIZE_SMALL);
		paint.setStrokeWidth(3);
	}

	public KDJ(MinChart KChart) {
		m_minChart = KChart;
		paint.setTextSize(AppInfo.SIZE_SMALL);
		paint.setStrokeWidth(3);
	}

	/**
	 * && binds before ||, so drawing happens for a K-line chart whose data has points or for a
	 * minute chart with data; m_KData is set only by calc, so setData must come first on the
	 * K-line path.
	 */
	public void paint(Canvas canvas) {
		if (m_KChart != null&&m_KData.m_KPoints != null
				|| m_minChart != null&&m_minData!=null) {
			// 绘制刻度
			DrawScalesOfVolume(canvas);
			// 绘制指标
			DrawChart(canvas);

		}
	}

	/**
	 * Every change of window must go through here, because this is the only caller of getMaxMin
	 * and so the only place the scale range is refreshed.
	 */
	public void setPaintIndex(int start, int len) {
		startPos = start;
		length = len;
		getMaxMin();
	}

	// 绘制刻度
	private void DrawScalesOfVolume(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.RIGHT);
		paint.setColor(scaleColor);
		paint.setStyle(Style.FILL);
		// Top, middle and bottom show Max, the midpoint and Min in 0.00 format: Max 80.8 and Min
		// 19.8 give 80.80, 50.30 and 19.80.
		canvas.drawText(df.format(Max), m_rectScales.right, m_rectScales.top
				+ paint.getTextSize() + 2, paint);
		canvas
				.drawText(df.format(Min + (Max - Min) / 2), m_rectScales.right,
						m_rectScales.top + paint.getTextSize() / 2
								+ m_rectScales.height() / 2, paint);
		canvas.drawText(df.format(Min), m_rectScales.right,
				m_rectScales.bottom, paint);

	}

	// 绘制指标曲线
	private void DrawChart(Canvas canvas) {
		float ww = 0;
		if (m_KChart != null)
			ww = m_KChart.getLineWidth() + 1;
		float x0 = 0;
		float x1 = 0;
		// HH/MM converts value span to pixels: with Max 100, Min 0 and HH 198, a value of 50 lands
		// 99 pixels below TOP.
		float MM = Max - Min;
		float HH = m_rect.height() - 2;
		float TOP = m_rect.top;
		float y0, y1;
		paint.setAntiAlias(false);
		paint.setStyle(Style.STROKE);
		paint.setStyle(Style.FILL);
		// 在循环外预先算好缩放倍率
		float tempF = HH/MM;
		for (int i = 1; i < length; i++) {

			if (m_KChart != null) {
				x0 = m_rect.left + i * ww;
				x1 = x0 + ww;
			}
			// On a minute chart, x spreads MAX_NUM slots across the width through getScalePos, and
			// ww is the gap between slot i and slot i+1.
			if (m_minChart != null) {
				x0 = m_rect.left
						+ MathTools.getScalePos(i, m_minChart.MAX_NUM,
								m_rect.width());
				ww = MathTools
						.getScalePos(i + 1, m_minChart.MAX_NUM, m_rect.width())
						- MathTools.getScalePos(i, m_minChart.MAX_NUM, m_rect
								.width());
				x1 = x0 + ww;
			}
			// An exception in one step, such as an index past the array end, is printed, and the
			// loop goes on to the next point.
			try{
			y0 = TOP + (Max - arCurves[0][startPos + i - 1]) * tempF;
			y1 = TOP + (Max - arCurves[0][startPos + i]) * tempF;
			paint.setColor(kLineColor);
			canvas.drawLine(x0, y0, x1, y1, paint);
			y0 = TOP + (Max - arCurves[1][startPos  + i - 1]) * tempF;
			y1 = TOP + (Max - arCurves[1][startPos  + i]) * tempF;
			paint.setColor(dLineColor);
			canvas.drawLine(x0, y0, x1, y1, paint);
			y0 = TOP + (Max - arCurves[2][startPos  + i - 1])*tempF;
			y1 = TOP + (Max - arCurves[2][startPos  + i])*tempF;
			paint.setColor(jLineColor);
			canvas.drawLine(x0, y0, x1, y1, paint);
			}
			catch(Exception e)
			{
				System.out.println("KDJ Exception arCurves[0] length is:["+arCurves[0].length+"]i is:["+i+"]startPosis:["+startPos+"]");
			}
		}

	}

	// 计算指标
	public void setData() {
		calc();
	}

	public void setRect(Rect r, Rect scalesR) {
		m_rect = r;
		m_rectScales = scalesR;
	}

	/**
	 * The K-line path recomputes only when there are points and either nothing was computed yet or
	 * new points were appended; appended data also moves startPos to the start of the last page.
	 */
	private void calc() {
		float RSVt[];
		int nCount = 0;
		if (m_KChart != null) {
			m_KData = m_KChart.getKData();
			nCount = m_KData.m_KPoints.length;
			if (m_KData.m_KPoints.length > 0
					&& (arCurves == null || m_KData.appendLength > 0)) {

			if (startPos < 0 || m_KData.appendLength > 0) {
				startPos = m_KData.m_KPoints.length - m_KData.nPageSize;
			}
			if (length < 0) {
				length = m_KData.nPageSize;
			}

			// 计算RSV数据
			RSVt = new float[nCount];
			// 初始化 三条曲线

			arCurves = new float[3][nCount];

		
			for (int i = 0; i < nCount; i++) {
				RSVt[i] = QuoteLvKIndex_RSV(m_KData.m_KPoints, nCount, i);
			}
			IndexExpMA maCalc = new IndexExpMA();
			// K and D both start at the first RSV. Each later entry comes from calcSMA on the
			// previous value and the new input, with weight KDJ_M1 or KDJ_M2 over 1. D smooths K,
			// not RSV, so the K loop must finish first.
			arCurves[0][0] = RSVt[0];
			arCurves[1][0] = RSVt[0];
			for (int i = 1; i < nCount; i++) {
				arCurves[0][i] = maCalc.QuoteLvKIndex_calcSMA(arCurves[0][i - 1],
						RSVt[i], KDJ_M1, 1f);
			}
			for (int i = 1; i < nCount; i++) {
				arCurves[1][i] = maCalc.QuoteLvKIndex_calcSMA(arCurves[1][i - 1],
						arCurves[0][i], KDJ_M2, 1f);
			}
			// J = 3K - 2D, so K 60 and D 50 give J 80.
			for (int i = 0; i < nCount; i++) {
				arCurves[2][i] = 3 * arCurves[0][i] - 2 * arCurves[1][i];
			}
			}
		}
		// The minute path uses m_nPrice as close, low and high alike, recomputes on every call,
		// and then shows the whole series through setPaintIndex(0, length).
		if (m_minChart != null) {
			m_minData = m_minChart.getMinData();
			if (m_minData == null || m_minData.minPoints == null)
				return;
			// 获取压缩点数组总长度
			nCount = m_minData.minPointsLen;
			if (nCount > 0) {
			// 计算RSV数据
			RSVt = new float[nCount];
			// 初始化 三条曲线
			arCurves = new float[3][nCount];
			for (int i = 0; i < nCount; i++) {
				RSVt[i] = QuoteLvKIndex_RSV(m_minData.minPoints, nCount, i);
			}
			IndexExpMA maCalc = new IndexExpMA();
			arCurves[0][0] = RSVt[0];
			arCurves[1][0] = RSVt[0];
			for (int i = 1; i < nCount; i++) {
				arCurves[0][i] = maCalc.QuoteLvKIndex_calcSMA(arCurves[0][i - 1],
						RSVt[i], KDJ_M1, 1f);
			}
			for (int i = 1; i < nCount; i++) {
				arCurves[1][i] = maCalc.QuoteLvKIndex_calcSMA(arCurves[1][i - 1],
						arCurves[0][i], KDJ_M2, 1f);
			}
			for (int i = 0; i < nCount; i++) {
				arCurves[2][i] = 3 * arCurves[0][i] - 2 * arCurves[1][i];
			}
			}
			setPaintIndex(0, arCurves[0].length);
		}
	}

	/**
	 * RSV places the close between the lowest low s and the highest high b of the window: s 10, b
	 * 20 and close 15 give 50. A flat window (s == b) or a zero bound returns 50, which avoids
	 * dividing by zero.
	 */
	float QuoteLvKIndex_RSV(KPoints[] aPoint, int aKCount, int aStartPos) {
		double s = QuoteLvKIndex_LLV(aPoint, aKCount, aStartPos, KDJ_N);
		double b = QuoteLvKIndex_HHV(aPoint, aKCount, aStartPos, KDJ_N);
		float RSVt =0;
		if (s == 0 || b == 0 || s == b)
		{
			RSVt=50;
		}
		else
		{
			RSVt = (float) ((aPoint[aStartPos].m_nCur - s) / (b - s)) * 100;
		}
		return RSVt;
	}

	float QuoteLvKIndex_RSV(MinZipPoints[] aPoint, int aKCount, int aStartPos) {
		double s = QuoteLvKIndex_LLV(aPoint, aKCount, aStartPos, KDJ_N);
		double b = QuoteLvKIndex_HHV(aPoint, aKCount, aStartPos, KDJ_N);
		float RSVt = 0;
		if (s == 0 || b == 0 || s == b)
		{
			RSVt=50;
		}
		else
		{
			RSVt = (float) ((aPoint[aStartPos].m_nPrice - s) / (b - s)) * 100;
		}
		return RSVt;
	}

	/**
	 * The window is the KDJ_N points ending at aStartPos, clipped at 0: aStartPos 3 scans 0..3 and
	 * aStartPos 20 scans 12..20. The scan starts from aStartPos's own value and walks the earlier
	 * points.
	 */
	private int QuoteLvKIndex_LLV(KPoints[] aPoint, int aKCount, int aStartPos,
			int aCycle) {
		int i;
		if (aStartPos - aCycle + 1 > 0) {
			i = aStartPos - aCycle + 1;
		} else {
			i = 0;
		}
		int dataMin = aPoint[aStartPos].m_nLow;
		while (i < aStartPos) {
			if (dataMin >= aPoint[i].m_nLow) {
				dataMin = aPoint[i].m_nLow;
			}
			i++;
		}
		return dataMin;
	}
	private float QuoteLvKIndex_LLV(MinZipPoints[] aPoint, int aKCount,
			int aStartPos, int aCycle) {
		int i;
		if (aStartPos - aCycle + 1 > 0) {
			i = aStartPos - aCycle + 1;
		} else {
			i = 0;
		}
		float dataMin = aPoint[aStartPos].m_nPrice;
		while (i < aStartPos) {
			if (!(dataMin < aPoint[i].m_nPrice)) {
				dataMin = aPoint[i].m_nPrice;
			}
			i++;
		}
		return dataMin;
	}
	/**
	 * Same clipped window as the LLV version, but it keeps the highest m_nHigh; ties replace the
	 * running value, which leaves the result unchanged.
	 */
	private int QuoteLvKIndex_HHV(KPoints[] aPoint, int aKCount, int aStartPos,
			int aCycle) {
		int i;
		if (aStartPos - aCycle + 1 > 0) {
			i = aStartPos - aCycle + 1;
		} else {
			i = 0;
		}
		int dataMax = aPoint[aStartPos].m_nHigh;
		while (i < aStartPos) {
			if (dataMax <= aPoint[i].m_nHigh) {
				dataMax = aPoint[i].m_nHigh;
			}
			i++;
		}
		return dataMax;
	}

	private float QuoteLvKIndex_HHV(MinZipPoints[] aPoint, int aKCount,
			int aStartPos, int aCycle) {
		int i;
		if (aStartPos - aCycle + 1 > 0) {
			i = aStartPos - aCycle + 1;
		} else {
			i = 0;
		}
		float dataMax = aPoint[aStartPos].m_nPrice;
		while (i < aStartPos) {
			if (!(dataMax > aPoint[i].m_nPrice)) {
				dataMax = aPoint[i].m_nPrice;
			}
			i++;
		}
		return dataMax;
	}

	/**
	 * Scans entries startPos to startPos + length - 1 of all three curves, so that window must lie
	 * inside arCurves. A zero span would give DrawChart no finite scale, so Max is doubled and Min
	 * set to 0. Each bound is then pushed out by 1% of its magnitude: Max 80 and Min 20 become
	 * 80.8 and 19.8.
	 */
	private void getMaxMin() {
		if (arCurves == null)
			return;
		Max = arCurves[0][startPos];
		Max1 = arCurves[1][startPos];
		Max2 = arCurves[2][startPos];
		Min = arCurves[0][startPos];
		Min1 = arCurves[1][startPos];
		Min2 = arCurves[2][startPos];
		for (int j = 1; j < length; j++) {
			if (Max < arCurves[0][startPos + j])
				Max = arCurves[0][startPos + j];
			if (Max1 < arCurves[1][startPos + j])
				Max1 = arCurves[1][startPos + j];
			if (Max2 < arCurves[2][startPos + j])
				Max2 = arCurves[2][startPos + j];
			if (Min > arCurves[0][startPos + j])
				Min = arCurves[0][startPos + j];
			if (Min1 > arCurves[1][startPos + j])
				Min1 = arCurves[1][startPos + j];
			if (Min2 > arCurves[2][startPos + j])
				Min2 = arCurves[2][startPos + j];
		}
		Max = Math.max(Max, Max1);
		Max = Math.max(Max, Max2);
		Min = Math.min(Min, Min1);
		Min = Math.min(Min, Min2);
		if (Max == Min) {
			Max *= 2;
			Min = 0;
		}
		Max += Math.abs(Max) / 100;
		Min -= Math.abs(Min) / 100;
	}
	
	/**
	 * pos indexes the full series, not an offset from startPos.
	 */
	public String getKInfo(int pos)
	{
		
		return df.format(arCurves[0][pos]);
	}
	public String getDInfo(int pos)
	{
		return df.format(arCurves[1][pos]);
	}
	public String getJInfo(int pos)
	{
		return df.format(arCurves[2][pos]);
	}
	
	public void setScaleColor(int a_scaleColor ,int a_kColor,int a_dColor,int a_jColor)
	{
		scaleColor = a_scaleColor;
		kLineColor = a_kColor;
		dLineColor = a_dColor;
		jLineColor = a_jColor;
	}
}
