/*
 * Computes the 14-bar CCI from each bar's typical price and draws it as one line with top, middle
 * and bottom scale labels. setData pulls KData and runs calc, and setPaintIndex picks the visible
 * window and computes a padded Max/Min range. paint then draws inside the rectangles passed to
 * setRect. calc rebuilds only when no curve exists yet or KData reports appended bars.
 */
package meldalix.control.KLineIndex;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.AppInfo;

import dataStructure.KData;

import meldalix.control.KLine;

import java.text.DecimalFormat;

import util.MathTools;

public class CCI {

	private int scaleColor = 0xFF008BF8;
	private int cciLineColor = 0xFFFFFFFF;
	/**
	 * One CCI value per K point, indexed by absolute bar position; entries before startPos stay 0.
	 */
	private float[] arCurves;			//[KL]
	private final int CCI_N=14;
	DecimalFormat df = new DecimalFormat("0.00");
	float Max;						//区间最大值
	float Min;						//区间最小值
	Paint paint = new Paint();
	private Rect m_rectScales = new Rect();
	private Rect m_rect = new Rect();
	private KData m_KData;
	public IndexExpMA ExpMA = new IndexExpMA();
	private KLine m_KChart;
	private int startPos = -1;
	private int m_length = -1;
	
	/**
	 * 
	 * @param kChart K线图
	 */
	public CCI(KLine kChart){
		super();
		m_KChart = kChart;
		paint.setTextSize(AppInfo.SIZE_SMALL);
		// Stroke width 3 draws the single CCI line thicker than the default.
		paint.setStrokeWidth(3);
	}
	
	public void paint(Canvas canvas){
		if(null!=m_KChart){
			DrawScalesOfVolume(canvas);
			DrawChart(canvas);
		}
	}
	
	/** 刻度
	 * 
	 * @param canvas
	 */
	private void DrawScalesOfVolume(Canvas canvas) {

		paint.setAntiAlias(true);
		// 上
		String str = df.format(Max);
		paint.setColor(this.scaleColor);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(str, m_rectScales.right, 2 + m_rectScales.top
				+ paint.getTextSize(), paint);
		
		// 中
		str = df.format(Min + (Max - Min) / 2);
		canvas.drawText(str, m_rectScales.right, m_rectScales.top
				+ m_rectScales.height() / 2 + paint.getTextSize() / 2, paint);

		// 下
		str = df.format(Min);
		canvas.drawText(str, m_rectScales.right, 2 + m_rectScales.top
				+ m_rectScales.height(), paint);
	}

	private void DrawChart(Canvas g) {
		int lw=m_KChart.getLineWidth();
		int w=(lw+1)/2;
		int ww=lw+1;
		int HH = m_rect.height()-2;
		int LEFT = m_rect.left;
		int TOP = m_rect.top;
		

		// This equals Max - Min. Rows are measured downward from Max.
		float mm = Max - Min;
		int y0, y1, x0, x1;
		
		paint.setAntiAlias(false);
		int i;
		if (arCurves != null){
			for (i = 1; i < m_length; i++) {
				x0 = (LEFT + i*ww + w);
				x0 = LEFT + i*ww;
				
				try {
					// The row is the value's distance below Max, scaled against mm and HH by
					// MathTools.getScalePos.
					y0 = TOP +(int)(MathTools.getScalePos(Max-arCurves[startPos+i-1], mm, HH));
					x1=x0+ww;
					y1 = TOP +(int)MathTools.getScalePos(Max-arCurves[startPos+i], mm, HH);
					paint.setColor(this.cciLineColor);
					g.drawLine(x0, y0,x1, y1, paint);
				} catch (Exception ex){
					// Logged only, so a bad index on one segment does not stop the loop.
					System.out.println("MACD Exception i is:["+ i+ "]startPos is:["+ startPos + "] arCurves length is:[" 
							+ arCurves.length + "]");
				}
				
			}
		}		
	}
	
	public void setData(KLine kChart){
		m_KChart = kChart;
		try{
			calc();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置绘制起始位置和长度
	 * @param startPos
	 * @param length
	 */
	public void setPaintIndex(int startPos, int length){
		this.startPos = startPos;
		this.m_length = length;
		this.getMaxMin();
	}
	
	public void setRect(Rect rect,Rect Scales){
		this.m_rect = rect;
		this.m_rectScales = Scales;
	}
	
	/**
	 * 计算
	 */
	private void calc() {
		do{
			if(m_KChart == null){
				break;
			}
			m_KData = m_KChart.getKData();
			if (m_KData == null || null == m_KData.m_KPoints)
				break;
			int	length = m_KData.m_KPoints.length;

			if (m_length<0){
				m_length = m_KData.nPageSize;
			}
			
			// The window moves to the last page when startPos is unset or bars were appended.
			if (startPos <0 || m_KData.appendLength>0 ){
				startPos = m_KData.m_KPoints.length - m_KData.nPageSize;
			}				

			if (length < 1 || ((arCurves != null) && m_KData.appendLength <=0)){
		    	break; 
			}
			arCurves = new float[length];
			
			// Typical prices are computed from 14 bars before startPos, so every shown bar has a
			// full window for its average and deviation.
			int tempPos = startPos - CCI_N;
			if ( tempPos <= 0 )
				tempPos = 0;
			
			float[] TYP = new float[length];
			float[] TYPAVG = new float[length];
			int i;
			for(i=tempPos;i<length;i++){
				// The sum is cast to float before dividing by 3, so thirds are kept instead of
				// truncated.
				TYP[i] = (float)(m_KData.m_KPoints[i].m_nHigh + m_KData.m_KPoints[i].m_nLow + m_KData.m_KPoints[i].m_nCur)/3;
			}
			for(i=tempPos;i<length;i++){
				TYPAVG[i] = QuoteLvKIndex_calcArrayMA(TYP, i, CCI_N);
			}
			for(i=startPos;i<length;i++){
				// CCI = (TYP - average) / (0.015 * mean deviation). With TYP 110, average 100 and
				// deviation 20, the divisor is 0.3 and the value is about 33.33. A zero divisor
				// stores 0.
				float tempF = (float)0.015 * QuoteLvKIndex_calcAVEDEV(TYP, i, CCI_N, TYPAVG[i]);
				if ( tempF == 0 )
					arCurves[i] = 0;
				else
					arCurves[i] = (TYP[i] - TYPAVG[i]) / tempF;
			}
		}while(false);
	}

	/**
	 * 计算平均绝对偏差
	 * @param aPoint	计算的数组
	 * @param aStartPos	起始点
	 * @param aCycle	周期数
	 * @param aAvg		平均值
	 * @return
	 */
	private float QuoteLvKIndex_calcAVEDEV(float[] aPoint, int aStartPos, int aCycle, float aAvg) {
		// When the window would start before index 0, or the average is 0, aAvg comes back
		// unchanged. A short window already has a 0 average from calcArrayMA, so both cases make
		// calc store CCI 0.
		int i = aStartPos - aCycle + 1;

		if (i < 0 || aAvg == 0) {
			return aAvg;
		}

		double sum = 0;
		while (i <= aStartPos) {
			sum +=  Math.abs(aPoint[i] - aAvg);
			i++;
		}
		aAvg = (float)(sum / aCycle);
		return aAvg ;
	}

	/**
	 * Simple mean of the aCycle values ending at aStartPos. It returns 0 when fewer than aCycle
	 * exist, such as aStartPos 12 with aCycle 14.
	 */
	private float QuoteLvKIndex_calcArrayMA(float[] aPoint, int aStartPos, int aCycle) {
		int i = aStartPos - aCycle + 1;

		if (i < 0) {
			return 0;
		}

		double sum = 0;
		while (i <= aStartPos) {
			sum +=  aPoint[i];
			i++;
		}
		sum = sum / aCycle;
		return (float)sum ;
	}
	
	
	private void getMaxMin(){
		if (this.arCurves != null){
			// Starting at 0 and 100 keeps Max at or above 0 and Min at or below 100.
			this.Max = 0;
			this.Min = 100;
			for (int i=0;i < this.m_length;i++){
				if (Max < arCurves[this.startPos+i])
					Max = arCurves[this.startPos+i];
				if (Min > arCurves[this.startPos+i])
					Min = arCurves[this.startPos+i];			
			}
			// Pads each bound by 1 percent of its size, so Max 200 becomes 202 and Min -150
			// becomes -151.5, keeping extremes off the plot edges.
			Max += Max/100;
			Min -= Math.abs(Min)/100;
		}
	}
	
	/**
	 * 
	 * @param nPos 需要计算的数据的下标
	 * @return 数值
	 */
	public String getCCIInfo(int nPos){
		if (this.arCurves==null)
			return "";
		// nPos is an absolute bar index, and the result is an empty string until calc has produced
		// data.
		return df.format(this.arCurves[nPos]);
	}
	
	/**
	 * 设置刻度颜色
	 */
	public void setScaleColor(int a_scaleColor,int a_cciColor){
		this.scaleColor=a_scaleColor;
		this.cciLineColor = a_cciColor;
	}
}
