/*
 * Computes and draws a PSY line for either a K-line chart or a minute chart: for each point, the
 * share of the last 12 steps in which the price rose above the previous point, as a percentage.
 * calc fills one value per point from the chart's data, setPaintIndex picks the visible window and
 * getMaxMin finds its range. paint draws three scale labels and then a polyline through the
 * visible points. Values are shown as computed, with no decimal scaling.
 */
package meldalix.control.KLineIndex;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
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

public class PSY 
{
	/**
	 * Look-back length: each value counts rises among up to 12 consecutive steps and is always
	 * divided by 12.
	 */
	private final int PSY_N = 12;
	float Max;
	float Min;
	/**
	 * One value per data point on a 0 to 100 scale; for K-lines, entries before startPos stay 0.
	 */
	private float arCurves[];
	private KData m_KData;
	private MinZipData m_minData;

	private int scaleColor = 0xff008bf8;
	private int psyLineColor = Color.WHITE;
	
	DecimalFormat df = new DecimalFormat("0.00");
	Paint paint = new Paint();

	private Rect m_rectScales = new Rect();
	
	private Rect m_rect = new Rect();	
	public IndexExpMA ExpMA = new IndexExpMA();
	
	private int startPos = -1;
	private int m_length = -1;
	private KLine m_KChart;
	private MinChart m_minChart;
	
	public PSY(KLine kChart)
	{
		m_KChart = kChart;
		paint.setTextSize(AppInfo.SIZE_SMALL);
	}	
	public PSY(MinChart mChart)
	{
		m_minChart = mChart;
		paint.setTextSize(AppInfo.SIZE_SMALL);
	}
	public void paint(Canvas canvas)
	{
		if(this.m_KChart == null && m_minChart == null) return;
		DrawScalesOfVolume(canvas);
		DrawChart(canvas);
	}
	
	private void DrawScalesOfVolume(Canvas canvas)
	{
		 paint.setAntiAlias(true);
             // Labels show Max, the midpoint and Min unscaled, e.g. Max 75 and Min 25 give
             // "75.00", "50.00" and "25.00".
             String text = df.format(this.Max);
             paint.setColor(scaleColor);
             paint.setTextAlign(Align.RIGHT);
             canvas.drawText(text, m_rectScales.right, m_rectScales.top +2 + paint.getTextSize(), paint);
             
             text = df.format(Min+(Max-Min)/2);
             canvas.drawText(text, m_rectScales.right, m_rectScales.top + (m_rectScales.height())/2 + paint.getTextSize()/2, paint);
             
             String minText = df.format(Min);
             canvas.drawText(minText, m_rectScales.right, m_rectScales.top + m_rectScales.height() + 2, paint);
	}
	
	private void DrawChart(Canvas canvas)
	{
	  // For K-lines each point occupies a column of ww = line width + 1 pixels.
	  float w = 0,ww = 0;
	  if(m_KChart != null){
		  float lw = m_KChart.getLineWidth();
		  w = (1+lw)/2.0f;
		  ww = lw+1;
	  }
		
		
	   float x0 = 0;
	   float x1 = 0;
	   float y0 = 0;
	   float y1 = 0;
	        
	   // Two pixels of height are held back from the plotting height, and mm is the span from Min
	   // to Max.
	   int HH = m_rect.height()-2;
	   int LEFT = m_rect.left;
	   int TOP = m_rect.top;
	   
	   float mm = this.Max - this.Min;

	   paint.setAntiAlias(false);	        
	   if(arCurves == null)
		   return;
	   
	   for(int i=1; i < m_length; i++)
	   {
	    	try{
	    		if(m_KChart != null){
					x0 = LEFT + i*ww;
					x1 = x0+ww;
	    		}
				if(m_minChart != null){
					x0 = m_rect.left + MathTools.getScalePos(i, m_minChart.MAX_NUM, m_rect.width());
					ww = MathTools.getScalePos(i+1, m_minChart.MAX_NUM, m_rect.width()) - MathTools.getScalePos(i, m_minChart.MAX_NUM, m_rect.width());
					x1 = x0 + ww;
				}
				
				
				 //PSY 通用绘制算法
				y0 = (int)MathTools.getScalePos(Max - arCurves[startPos + i-1],mm,HH) + TOP;
				y1 = (int)MathTools.getScalePos(Max- arCurves[startPos +  i],mm,HH) + TOP;
				paint.setColor(psyLineColor);
				canvas.drawLine(x0, y0, x1, y1, paint);
			 } catch(Exception e) { 
				 System.out.println("MACD Exception i is:[" + i + "]startPos is:[" + startPos + "] arCurves length is:[" + arCurves.length + "]");
			 }
				        
        }
	}	
	
	public void setData(KLine kChart)
	{	
		this.m_KChart = kChart;
		// Any exception in calc is printed and swallowed, leaving whatever state calc had reached.
		try{
		calc();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setData(MinChart mChart)
	{	
		this.m_minChart = mChart;
		try{
		calc();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setPaintIndex(int startPos, int length)
	{
		this.startPos = startPos;
		this.m_length = length;
		getMaxMin();
	}
	
	public void setRect(Rect rect, Rect Scales)
	{
		this.m_rect = rect;
		this.m_rectScales = Scales;
	}	
	
	private void calc(){
		if(m_KChart != null){
			m_KData = m_KChart.getKData();
			if(m_KData != null && m_KData.m_KPoints != null){
				int length = m_KData.m_KPoints.length;
				if(m_length < 0)
					m_length = m_KData.nPageSize;
				
				if(startPos < 0 || m_KData.appendLength > 0)
					startPos = m_KData.m_KPoints.length - m_KData.nPageSize;
				
				if(length > 0){
					if(arCurves == null || m_KData.appendLength > 0){
						arCurves = new float[length];
						
						// Counting starts 12 points before startPos, clamped at 0, but only values
						// from startPos on are stored.
						int tempPos = startPos - this.PSY_N;
						if(tempPos <= 0) tempPos = 0; 
						long[] COUNT = new long[length];
						for(int i= tempPos;i<length;i++){
							COUNT[i] = QuoteLvKIndex_calcCOUNT(m_KData.m_KPoints, i, PSY_N);
							
						}
						for(int i= startPos;i<length;i++){
							// Rises become a percentage of 12, e.g. 6 rises give 6 / 12 * 100 =
							// 50.
							arCurves[i] = (float)COUNT[i]/PSY_N*100.0f;
						}
				   }
				}
			}
		}
		
		if(m_minChart != null){
			m_minData = m_minChart.getMinData();
			if(m_minData == null || m_minData.minPoints == null)
			    return;
			int length = m_minData.minPointsLen;
			if(length > 0){
			    arCurves = new float[length];					
				// Minute data is always counted from 0 for every point, and then the whole series
				// is shown.
				int tempPos = -this.PSY_N;
				if(tempPos <= 0) tempPos = 0; 
				long[] COUNT = new long[length];
				for(int i= tempPos;i<length;i++){
					COUNT[i] = QuoteLvKIndex_calcCOUNT(m_minData.minPoints, i, PSY_N);
					
				}
				for(int i= 0;i<length;i++){
					arCurves[i] = (float)COUNT[i]/PSY_N*100.0f;						
				}
			   
			}
			setPaintIndex(0, arCurves.length);
		}
		
	}
	
	/**
	 * Counts steps i in the window ending at aStartPos, at most aCycle long, where the current
	 * price beats the previous one; i starts no lower than 1 so i-1 stays valid. E.g. aStartPos 5
	 * and aCycle 12 check i from 1 to 5, so at most 5 rises.
	 */
	private int QuoteLvKIndex_calcCOUNT(KPoints[] aPoint,int aStartPos,int aCycle){
		int i = aStartPos - aCycle + 1;
		if(i< 1) i= 1;
		int nCount=0;
		for(;i<=aStartPos;i++){
			if(aPoint[i].m_nCur>aPoint[i-1].m_nCur) nCount++;
			}
		return nCount;
	}
	
	private int QuoteLvKIndex_calcCOUNT(MinZipPoints[] aPoint,int aStartPos,int aCycle){
		int i = aStartPos - aCycle + 1;
		if(i< 1) i= 1;
		int nCount=0;
		for(;i<=aStartPos;i++){
			if(aPoint[i].m_nPrice>aPoint[i-1].m_nPrice) nCount++;
			}
		return nCount;
	}
	
    private void getMaxMin()
    {  	
    	if(arCurves != null){
    		// Seeding Max at 0 and Min at 100, the ends of the scale, lets the loop move them to
    		// the window's largest and smallest values; an empty window leaves them at 0 and 100.
    		Max = 0;
    		Min = 100;
    		for(int i= 0;i<m_length;i++){
    			if(Max<arCurves[startPos + i]) Max = arCurves[startPos + i];
    			if(Min>arCurves[startPos + i]) Min = arCurves[startPos + i];
    		}  		
    		
    	}
    		
    }
	
	/**
	 * nPos is an absolute index into arCurves, and values are formatted unscaled.
	 */
	public String getPSYInfo(int nPos)
	{
		if(arCurves == null)return "";
		return df.format(this.arCurves[nPos]);
	}
	
	public void setScaleColor(int a_scaleColor,int a_psyColor){
		this.scaleColor = a_scaleColor;
		this.psyLineColor = a_psyColor;
	}
	
}
