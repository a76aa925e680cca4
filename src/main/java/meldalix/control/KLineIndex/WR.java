/*
 * Computes and draws two percentage curves for a price chart. The source is either a K-line chart
 * (KLine) or an intraday chart (MinChart), depending on which constructor is used. For each point,
 * calc() derives (HHV − price) × 100 / (HHV − LLV) over a 14-point and a 28-point window and
 * stores the results in arCurves. setPaintIndex() picks the visible window and runs getMaxMin() to
 * get the shared bounds Max1/Min1. setRect() must supply the drawing areas before paint() renders
 * the scale labels and then the two line series. The K-line path needs setPaintIndex called after
 * setData; the intraday path calls it itself.
 */
package meldalix.control.KLineIndex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.AppInfo;

import dataStructure.KData;
import dataStructure.MinZipData;

import meldalix.control.KLine;
import meldalix.control.MinChart;

import java.text.DecimalFormat;

import util.MathTools;

public class WR 
{
	private KData  		 m_KData;
	private MinZipData	 m_minData;
	private KLine   	 m_KChart;
	private MinChart	 m_minChart;
	private int     	 startPos, m_length;
	/**
	 * Upper and lower bounds of both curves over the visible window. getMaxMin sets them, and
	 * DrawScalesOfVolume and DrawChart read them to place labels and lines.
	 */
	float   	 Max1, Min1;
	private int scaleColor = -16741384;
	private int wLineColor = -1;
	private int rLineColor = -256;
	/**
	 * Window lengths for the first and second curve.
	 */
	private final int WR_N = 14;
	private final int WR_N1 = 28;
	DecimalFormat df = new DecimalFormat("0.00");
    Paint	   	 paint = new Paint();	
	private float [][]arCurves;  //arCurves[0]是W线，arCurves[1]是R线
	private Rect    m_rectScales = new Rect();
	private Rect	m_rect  	 = new Rect();
	/**
	 * Supplies the HHV/LLV lookups that calc uses for each window.
	 */
	public   IndexExpMA		ExpMA   = new IndexExpMA();
	
	//K线图
	public WR(KLine KChart) 
	{
		startPos = -1; 
		m_length = -1;
		m_KChart = KChart;
		paint.setTextSize(AppInfo.SIZE_SMALL);
	}
	//分时图
	public WR(MinChart minchart) 
	{
		startPos = -1; 
		m_length = -1;
		m_minChart = minchart;
		paint.setTextSize(AppInfo.SIZE_SMALL);
	}
	
	public void paint(Canvas canvas) 
	{
		// With neither chart set, nothing is drawn.
		if (m_KChart != null || m_minChart != null) 
		{
			DrawScalesOfVolume(canvas);
			DrawChart(canvas);
		}
	}

	private void DrawScalesOfVolume(Canvas canvas)
	{
		String str;
		paint.setAntiAlias(true);
		str = df.format(Max1);
		paint.setColor(scaleColor);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(str, m_rectScales.right, m_rectScales.top + 2 + paint.getTextSize(), paint);
		
				
		// Middle label is the midpoint of the bounds, e.g. Min1 20 and Max1 80 give "50.00".
		str = df.format(Min1 + (Max1 - Min1) / 2);
		canvas.drawText(str,m_rectScales.right, m_rectScales.top + m_rectScales.height() / 2 + paint.getTextSize()/2 , paint);
		
		
		String str1 = df.format(Min1);
		canvas.drawText(str1,m_rectScales.right, m_rectScales.top + m_rectScales.height() + 2  , paint);

			
	}

	private void DrawChart(Canvas canvas) 
	{
		float    x0 = 0, x1 = 0, ww = 0, y0 = 0, y1 = 0;
		// Two pixels are kept back from the plot height so the lowest value stays inside the
		// rectangle.
		int rH = m_rect.height() - 2;
		int left = m_rect.left;
		int top = m_rect.top;
		float range;
		int i = 0;
		if (m_KChart != null)
		{
			ww = m_KChart.getLineWidth()+1;
			// Each segment joins point i−1 to point i, so drawing starts at 1 to keep startPos + i
			// − 1 a valid index. The intraday path starts at 2.
			i = 1;				
		}
		if(m_minChart != null){
			i = 2;
		}
		
		// Both branches give Max1 − Min1 whenever Max1 ≥ Min1. For example, Max1 80 and Min1 20
		// have a positive product, so range = |80 − 20| = 60. Max1 80 and Min1 0 give a product of
		// zero, so range = 80 + 0 = 80.
		range = Math.abs(Max1) + Math.abs(Min1);
		if (Max1 * Min1 > 0)
		{
			range = Math.abs(Math.abs(Max1) - Math.abs(Min1));
		}
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);

		if(arCurves != null){
			for (; i < m_length; i++) {
				try {
					if(m_KChart != null){
						// K-line x positions step by one bar width plus one pixel per point.
						x0 = left + i * ww;
						x1 = x0 + ww;
					}
					if(m_minChart != null){
						// Intraday x positions come from scaling i against MAX_NUM across the rect
						// width, so the segment width can vary by a pixel from point to point.
						x0 = m_rect.left
							+ MathTools.getScalePos(i,m_minChart.MAX_NUM, m_rect.width());
						ww = MathTools.getScalePos(i+1,m_minChart.MAX_NUM, m_rect.width())- 
							 MathTools.getScalePos(i,m_minChart.MAX_NUM, m_rect.width());
						x1 = x0 + ww;
					}
					// The vertical offset is the value's distance below Max1, scaled from range to
					// rH, so Max1 lands at top.
					y0 = top + MathTools.getScalePos((Max1 - arCurves[0][startPos + i - 1]) ,range , rH);
					y1 = top + MathTools.getScalePos((Max1 - arCurves[0][startPos + i]) ,range , rH);
					paint.setColor(wLineColor);
					canvas.drawLine(x0, y0, x1, y1, paint);
					y0 = top + MathTools.getScalePos((Max1 - arCurves[1][startPos + i - 1]) ,range , rH);
					y1 = top + MathTools.getScalePos((Max1 - arCurves[1][startPos + i]) ,range , rH);
					paint.setColor(rLineColor);
					canvas.drawLine(x0, y0, x1, y1, paint);	
				}catch (Exception e) {
					System.out.println("MACD Exception i is:["+i+"]"+"startPos is:["+startPos+"]"+
									   " arCurves length is:["+arCurves[0].length+"]");
				}
			}	
		}
	}

	
	public void setData(KLine Kchart)
	{
		m_KChart = Kchart;
		// Failures in calc are printed and swallowed, which leaves any earlier arCurves in place.
		try {calc();} catch (Exception e) {e.printStackTrace();
		}
	}
	public void setData(MinChart minchart)
	{
		m_minChart = minchart;
		try {calc();} catch (Exception e) {e.printStackTrace();
		}
	}
	public void setPaintIndex(int startpos, int len)
	{
		startPos = startpos;
		m_length = len;
		// Bounds are recomputed on every window change, so the scale follows what is visible.
		getMaxMin();
	}

	public void setRect(Rect rect, Rect Scales) 
	{
		m_rect = rect;
		m_rectScales = Scales;
	}

	private void calc() 
	{
		
		int i;
    	if (m_KChart != null){ 
    		m_KData = m_KChart.getKData();
			if (m_KData != null && m_KData.m_KPoints != null) {
				int length = m_KData.m_KPoints.length;
				// A negative m_length or startPos means "not set yet". The defaults show the last
				// page of bars, e.g. 300 points with nPageSize 100 give startPos 200.
				if (m_length < 0) {
					m_length = m_KData.nPageSize;
				}
				if (startPos < 0 || m_KData.appendLength > 0) {
					startPos = m_KData.m_KPoints.length - m_KData.nPageSize;
				}
				// 已计算过且没有追加数据时不重新计算
				if (length > 0 && (arCurves == null || m_KData.appendLength > 0)) {
					arCurves = new float[2][length];
					for (i = 0; i < length; i++) {
						int hhv = ExpMA.HHV(m_KData, i, WR_N);
						int llv = ExpMA.LLV(m_KData, i, WR_N);
						// Example: hhv 120, llv 100, current 105 gives 15 × 100 / 20 = 75. The
						// float literal avoids integer division between the int operands. A flat
						// window (hhv == llv) yields 0 instead of dividing by zero.
						arCurves[0][i] = (hhv - llv) > 0 ? ((hhv - m_KData.m_KPoints[i].m_nCur) * 100.0f / (hhv - llv)) : 0;
						hhv = ExpMA.HHV(m_KData, i, WR_N1);
						llv = ExpMA.LLV(m_KData, i, WR_N1);
						arCurves[1][i] = (hhv - llv) > 0 ? ((hhv - m_KData.m_KPoints[i].m_nCur) * 100.0f / (hhv - llv)) : 0;
					}
				}
			}
    	}
    	if(m_minChart!=null){
    		m_minData = m_minChart.getMinData();
			if (m_minData != null) {
				if (m_minData.minPoints == null) {
					return;
				}
				int length = m_minData.minPointsLen;
				if (length > 0) {
					// Unlike the K-line path, intraday curves are rebuilt on every call.
					arCurves = new float[2][length];
					float hhv,llv;
					for (i = 0; i < length; i++) {
						hhv = ExpMA.HHV(m_minData, i, WR_N);
						llv = ExpMA.LLV(m_minData, i, WR_N);
						System.out.println("======>i="+i+"   hhv="+hhv+"  llv="+llv);
						arCurves[0][i] = (hhv - llv) > 0 ? ((hhv - m_minData.minPoints[i].m_nPrice) * 100 / (hhv - llv)) : 0;
						hhv = ExpMA.HHV(m_minData, i, WR_N1);
						llv = ExpMA.LLV(m_minData, i, WR_N1);
						arCurves[1][i] = (hhv - llv) > 0 ? ((hhv - m_minData.minPoints[i].m_nPrice) * 100 / (hhv - llv)) : 0;
					}
				}
				// Shows the whole intraday series: startPos 0 and every point.
				setPaintIndex(0,length);
			}	
    	}
	}

	private void getMaxMin() 
	{	
		int i;
		if (arCurves != null) {
			// Seeds both bounds from the first visible point of both curves. startPos through
			// startPos + m_length − 1 must be valid indexes here.
			Max1 = Min1 = arCurves[0][startPos];
			Max1 = Math.max(Max1, arCurves[1][startPos]);
			Min1 = Math.min(Min1, arCurves[1][startPos]);
			for (i = 1; i < m_length; i++) {
				if (Max1 < arCurves[0][startPos + i])
					Max1 = arCurves[0][startPos + i];
				if (Min1 > arCurves[0][startPos + i])
					Min1 = arCurves[0][startPos + i];
					
				if (Max1 < arCurves[1][startPos + i])
					Max1 = arCurves[1][startPos + i];
				if (Min1 > arCurves[1][startPos + i])
					Min1 = arCurves[1][startPos + i];
			}
		}
	}
	
	public String getWInfo(int nPos)
	{
		// Returns an empty string until calc has produced curves. nPos must index arCurves.
		if(arCurves == null)
			return "";
		return df.format(arCurves[0][nPos]);
	}
	public String getRInfo(int nPos)
	{
		if(arCurves == null)
			return "";
		return df.format( arCurves[1][nPos]);	
	}
	/*@param a_scaleColor 标尺的颜色
	 *@param a_wColor 	  	描绘W线的颜色
	 *@param a_rColor 	  	描绘R线的颜色
	 */
	public void setScaleColor(int a_scaleColor, int a_wColor, int a_rColor)
	{
		scaleColor = a_scaleColor;
		wLineColor = a_wColor;
		rLineColor = a_rColor;
	}
}
