/*
 * Computes DDD, the gap between 10- and 50-period averages from IndexExpMA, and AMA, a 10-bar
 * average of DDD, then draws both lines beside a three-label scale. setData takes KData and runs
 * calc, which fills arCurves from startPos whenever no curves exist or bars were appended.
 * setPaintIndex fixes the window and the Max/Min ranges, and paint draws in the rectangles
 * supplied by setRect.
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

public class DMA {

	private int scaleColor = 0xFF008BF8;
	private int dddLineColor = 0xFFFFFFFF;
	private int amaLineColor = 0xFFFFFF00;
	/**
	 * Row 0 holds DDD and row 1 holds AMA, each indexed by absolute bar position.
	 */
	private float[][] arCurves;			//[N][KL]
	private final int DMA_SHORT=10;
	private final int DMA_LONG=50;
	private final int DMA_M=10;
	
	DecimalFormat df = new DecimalFormat("0.00");
	float Max;						//区间最大值
	float Min;						//区间最小值
	/**
	 * getMaxMin widens Max1 and Min1 to cover both rows, and the scale labels show these values.
	 */
	float Max1;						//区间最大值
	float Min1;	
	Paint paint = new Paint();
	private Rect m_rectScales = new Rect();
	private Rect m_rect = new Rect();
	private KData m_KData;
	private KLine m_KChart;
	private int startPos = -1;
	private int m_length = -1;
	
	/**
	 * 
	 * @param kChart K线图
	 */
	public DMA(KLine kChart){
		super();
		m_KChart = kChart;
		paint.setTextSize(AppInfo.SIZE_SMALL);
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
		String str = df.format(Max1);
		paint.setColor(this.scaleColor);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(str, m_rectScales.right, 2 + m_rectScales.top
				+ paint.getTextSize(), paint);
		
		
		// 中
		str = df.format(Min1 + (Max1 - Min1) / 2);
		canvas.drawText(str, m_rectScales.right, m_rectScales.top
				+ m_rectScales.height() / 2 + paint.getTextSize() / 2, paint);
		
		
		// 下
		str = df.format(Min1);
		canvas.drawText(str, m_rectScales.right, 2 + m_rectScales.top
				+ m_rectScales.height(), paint);
	}

	private void DrawChart(Canvas g) {
		int lw=m_KChart.getLineWidth();
		int w=(lw+1)/2;
		int ww=lw+1;
		// Merging the ranges makes mm span both lines before any row is computed.
		Max = Math.max(Max, Max1);
		Min = Math.min(Min, Min1);

		int HH = m_rect.height()-2;
		int LEFT = m_rect.left;
		int TOP = m_rect.top;
		

		// The vertical range spanned by both lines.
		float mm = Max - Min;
		int y0, y1, x0, x1;
		
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);
		int i;
		if (arCurves != null){
			for (i = 1; i < m_length; i++) {
				x0 = (LEFT + i*ww + w);
				x0 = LEFT + i*ww;
				
				try {
					// Both lines measure rows downward from Max1 using the same mm and HH.
					y0 = TOP +(int)(MathTools.getScalePos(Max1-arCurves[0][startPos+i-1], mm, HH));
					x1=x0+ww;
					y1 = TOP +(int)MathTools.getScalePos(Max1-arCurves[0][startPos+i], mm, HH);
					paint.setColor(this.dddLineColor);
					g.drawLine(x0, y0,x1, y1, paint);
					
					y0 = TOP +(int)(MathTools.getScalePos(Max1-arCurves[1][startPos+i-1], mm, HH));
					y1 = TOP +(int)MathTools.getScalePos(Max1-arCurves[1][startPos+i], mm, HH);
					paint.setColor(this.amaLineColor);
					g.drawLine(x0, y0,x1, y1, paint);
					
				} catch (Exception ex){
					// A bad index on one segment is only logged, so the loop goes on drawing.
					System.out.println("MACD Exception i is:["+ i+ "]startPos is:["+ startPos + "] arCurves length is:[" 
							+ arCurves[0].length + "]");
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
			// A fresh IndexExpMA is created for each calculation rather than using any shared
			// instance.
			IndexExpMA ExpMA = new IndexExpMA();
			m_KData = m_KChart.getKData();
			if (m_KData == null || null == m_KData.m_KPoints)
				break;
			// A power of ten from the symbol's decimal count, so m_bDecimal 2 gives 100, and both
			// averages are divided by it.
			int tempM = (int)Math.pow(10,m_KData.m_CodeInfo.m_bDecimal);
			int	length = m_KData.m_KPoints.length;

			if (m_length<0){
				m_length = m_KData.nPageSize;
			}
			
			// Unset or appended data moves the window to the last page of KData.
			if (startPos <0 || m_KData.appendLength>0 ){
				startPos = m_KData.m_KPoints.length - m_KData.nPageSize;
			}				

			// Recalculation is skipped when curves exist and nothing was appended.
			if (length < 1 || ((arCurves != null) && m_KData.appendLength <=0)){
		    	break; 
			}
			arCurves = new float[2][length];
			
			float[] MA1 = new float[length];
			float[] MA2 = new float[length];
			int i;
			// Averages are computed from up to 50 bars before startPos, clamped at index 0.
			int tempPos = startPos - this.DMA_LONG;
			if ( tempPos <= 0 )
				tempPos = 0;
			
			//求MA1,MA2
			for(i=tempPos;i<length;i++){
				MA1[i] = ExpMA.calcMA_f(m_KData, i, DMA_SHORT)/tempM;
				MA2[i] = ExpMA.calcMA_f(m_KData, i, DMA_LONG)/tempM;
			}
			
			for (i=startPos;i<length;i++){
				// DDD is the short average minus the long one, for example 12.50 - 12.20 = 0.30.
				arCurves[0][i] = MA1[i] - MA2[i];
			}
			
			for (i=startPos;i<length;i++){
				// AMA reads DDD values already written by the loop above, so the two loops must
				// run in this order.
				arCurves[1][i] =QuoteLvKIndex_calcArrayMA(this.arCurves[0],i, this.DMA_M);
			}
		}while(false);
	}


	private float QuoteLvKIndex_calcArrayMA(float[] aPoint, int aStartPos, int aCycle) {
		// Returns 0 when fewer than aCycle values end at aStartPos, such as aStartPos 5 with
		// aCycle 10.
		int i = aStartPos - aCycle + 1;

		if (i < 0) {
			return 0;
		}

		double sum = 0;
		while (i <= aStartPos) {
			sum +=  aPoint[i];
			i++;
		}
		return (float)(sum / aCycle) ;
	}
	
	private void getMaxMin(){
		if (this.arCurves != null){
			// Starting at 0 and 100 keeps Max at or above 0 and Min at or below 100.
			this.Max = 0;
			this.Min = 100;
			this.Max1 = 0;
			this.Min1 = 100;
			for (int i=0;i < this.m_length;i++){
				if (Max < arCurves[0][this.startPos+i])
					Max = arCurves[0][this.startPos+i];
				if (Min > arCurves[0][this.startPos+i])
					Min = arCurves[0][this.startPos+i];
				
				if (Max1 < arCurves[1][this.startPos+i])
					Max1 = arCurves[1][this.startPos+i];
				if (Min1 > arCurves[1][this.startPos+i])
					Min1 = arCurves[1][this.startPos+i];				
			}
			// The combined range covers the DDD and AMA values in the window.
			Max1=Math.max(Max1, Max);
			Min1=Math.min(Min1, Min);
		}
	}
	
	/**
	 * 
	 * @param nPos 需要计算的数据的下标
	 * @return 数值
	 */
	public String getDDDInfo(int nPos){
		// nPos is an absolute bar index, and the result is an empty string before calc has
		// produced data.
		if (this.arCurves==null)
			return "";
		return df.format(this.arCurves[0][nPos]);
	}
	
	public String getAMAInfo(int nPos){
		if (this.arCurves==null)
			return "";
		return df.format(this.arCurves[1][nPos]);
	}
	
	/**
	 * 设置刻度颜色
	 */
	public void setScaleColor(int a_scaleColor,int a_dddColor,int a_amaColor){
		this.scaleColor=a_scaleColor;
		this.dddLineColor=a_dddColor;
		this.amaLineColor=a_amaColor;
	}
	
}
