/*
 * Computes three relative strength index series, with periods 6, 12 and 24, for either a K-line
 * chart or a minute chart, and draws them as coloured line segments with two scale labels. setData
 * runs calc, which reads the chart's data, builds each point's up move and absolute move, smooths
 * both through IndexExpMA and stores 100 times their ratio in RSI. setPaintIndex picks the visible
 * window and runs getMaxMin, which sets the shared Max and Min that both drawing methods scale
 * against; for the minute chart calc makes that call itself. setRect must supply the plot and
 * scale rectangles before paint draws the labels and then the lines.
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

//相对强弱指标RSI
public class RSI 
{
	private KData           m_KData;
	private MinZipData      m_minData;
	private KLine           m_KChart;  //对应K线对象
	private MinChart        m_minChart;//对应分时对象
	private Rect            m_rectScales;//刻度的矩阵框
	 
	 //默认的刻度颜色
	private int  scaleColor = 0xFF008bf8;

	
	/**
	 * Line colours for the 6, 12 and 24 period series in that order; setScaleColor replaces them.
	 */
	private int rsi1LineColor = 0xFFffffff;  
	private int rsi2LineColor = 0xFFffff00; 
	private int rsi3LineColor = 0xFFff00ff; 
	
	DecimalFormat df = new DecimalFormat("0.00"); 
	Paint  paint = new Paint();

	 //RSI
	float Max, Min;
	/**
	 * After getMaxMin, Max and Min hold the padded range over all three series in the window,
	 * while Max1/Min1 and Max2/Min2 hold the second and third series' own extremes during the
	 * scan.
	 */
	float Max1, Min1;
	float Max2, Min2;
	/**
	 * Row 0 holds the 6-period series, row 1 the 12-period and row 2 the 24-period, with one
	 * column per data point; calc never writes column 0, so it stays 0.
	 */
	float RSI[][];
	/** 相对强弱指数参数 */
	private final int RSI_N1 = 6;
	private final int RSI_N2 = 12;
	private final int RSI_N3 = 24;
	public IndexExpMA ExpMA = new IndexExpMA();
	//坐标系对象
	private  Rect  m_rect=new Rect();
	/**
	 * -1 means unset; for a K-line chart calc then chooses the last page and nPageSize points.
	 */
	private  int  startPos=-1;    //指标区域起始点
	private  int  length=-1;   //指标区域长度
		public RSI(KLine a_KChart)
		{
			m_KChart = a_KChart;
			paint.setTextSize(AppInfo.SIZE_SMALL);
			paint.setStrokeWidth(3);
		}
		public RSI(MinChart a_KChart)
		{
			m_minChart = a_KChart;
			paint.setTextSize(AppInfo.SIZE_SMALL);
			paint.setStrokeWidth(3);
		}
		/**
		 * The window must lie inside RSI, and calc must have run first, or the scale is left
		 * unchanged.
		 */
		public void setPaintIndex(int start,int len){
			startPos=start;
			length=len;
			getMaxMin();
		}
	public void paint(Canvas canvas)
	{
		// Returns only when neither K-line nor minute data is available; m_rectScales must already
		// be set through setRect.
		if ((m_KData==null || m_KData.m_KPoints==null)&&(m_minChart==null || m_minData==null))
			return;
		DrawScalesOfVolume(canvas);// 刻度有所不同
        DrawChart(canvas);
	}
	//绘刻度  
	private void DrawScalesOfVolume(Canvas canvas)
	{
			paint.setAntiAlias(true);  
			paint.setTextAlign(Paint.Align.RIGHT);  
			paint.setColor(scaleColor);
			paint.setStyle(Paint.Style.FILL); 
			// Only two labels are drawn, Max at the top and the midpoint at mid-height; with Max
			// 80.8 and Min 19.8 the second reads 50.30.
			String str=df.format(Max);
			canvas.drawText(str, m_rectScales.right,m_rectScales.top+paint.getTextSize()+2,paint);//其实就是最大值
			str=df.format(Min+(Max-Min)/2);
			canvas.drawText(str, m_rectScales.right,m_rectScales.top+paint.getTextSize()/2+m_rectScales.height()/2,paint);//中间值
			//下面的值,和最小值都没画了
	}

	/*
	 * 绘制主体
	 */
	private void DrawChart(Canvas canvas)
	{
		int i;// 用于循环
		// A segment needs two points, so a window shorter than two draws nothing.
		if(length>=2){
		/** 坐标 */
		float ww=0,   x0 =0, y0,  x1=0, y1;
		//K线中每条线所占像素数(包括线宽)
		if (m_KChart != null)
		{
			ww = m_KChart.getLineWidth() + 1;
		}

		/** 实际 最大最小差 */
		float MM = Max - Min;
		//最大最小同号
		if (Max*Min > 0)
		{
			MM = Math.abs(Math.abs(Max) - Math.abs(Min));
		}
		float HH = m_rect.height() - 2;// 因为预留了1的边
		float TOP = m_rect.top + 1;// 上边预留1
		/** 过度变量 */
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStyle(Paint.Style.FILL);
		/** 过度变量 */
		float tempF = HH / MM;
		// Each step draws the segment from point i-1 to point i. On a K-line chart a first value
		// of 0, as in the column calc never fills, skips the first segment; the minute chart
		// starts at segment 6.
		i=1;
		if (m_KChart != null && RSI[0][startPos] == 0)
		{
			i = 2;
		}
		if(m_minChart!=null){
			i=6;	
		}
		for (; i < length; i++)
		{
			try{
			// RSI1
			
			if(m_KChart!=null){
				// K-line slots are ww pixels wide, line width plus one gap pixel, so segment i
				// spans i*ww to (i+1)*ww from the left edge.
				x0=m_rect.left+i*ww;
				x1=x0+ww;
			}
			if(m_minChart!=null){
				// Minute-chart x positions come from MathTools.getScalePos over MAX_NUM slots
				// across the rect width, and ww is recomputed for each point as the gap to the
				// next slot.
				x0 = m_rect.left + MathTools.getScalePos(i, m_minChart.MAX_NUM, m_rect.width());
				ww = MathTools.getScalePos(i+1, m_minChart.MAX_NUM, m_rect.width())-MathTools.getScalePos(i, m_minChart.MAX_NUM, m_rect.width());
				x1=x0+ww;
			}
			y0 = TOP + (Max - RSI[0][startPos + i - 1]) * tempF;
			y1 = TOP + (Max - RSI[0][startPos + i]) * tempF;
			paint.setColor(rsi1LineColor);
			canvas.drawLine(x0,y0, x1,y1, paint);
			// RSI2
			y0 = TOP + (Max - RSI[1][startPos + i - 1]) * tempF;
			y1 = TOP + (Max - RSI[1][startPos + i]) * tempF;
			paint.setColor(rsi2LineColor);
			canvas.drawLine(x0,y0, x1,y1, paint);
			// RSI3
			y0 = TOP + (Max - RSI[2][startPos + i - 1]) * tempF;
			y1 = TOP + (Max - RSI[2][startPos + i]) * tempF;
			paint.setColor(rsi3LineColor);
			canvas.drawLine(x0,y0, x1,y1, paint);
			}catch(Exception e){
				// An exception in one segment is only printed with the array length, start and
				// index, and the loop goes on to the next segment.
				System.out.println("Exception RSI length is:[" + RSI[0].length+"startPos is:["+startPos+"] i is:["+i+"]");
			}
		
		}
			}//长度的结尾
	}

	
	/**
	 * Must run before setPaintIndex and paint; for a K-line chart it recalculates only on first
	 * use or when data was appended.
	 */
	public void setData(){
		calc();
	}
	
	private void calc()
	{
		if (m_KChart != null){
			m_KData = m_KChart.getKData();
			if (m_KData == null) return;
			int nCount = m_KData.m_KPoints.length;
			//首次计算或有追加数据时才重新计算
			if (nCount > 0 && (RSI == null || m_KData.appendLength > 0))
			{
				// When the window is unset, or after new data arrives, it moves to the last
				// nPageSize points.
				if (startPos < 0 ||m_KData.appendLength>0) startPos = m_KData.m_KPoints.length - m_KData.nPageSize;
				if (length < 0) length = m_KData.nPageSize;
				RSI = new float[3][nCount];
				// With a single point there is no change to measure, so the new all-zero array is
				// kept.
				if (nCount == 1) return;
				// 计算RSI1,RSI2,RSI3
				IndexExpMA ExpMA = new IndexExpMA();
				int[] A = new int[nCount];//各期收盘价的上涨部分
				int[] B = new int[nCount];//各期收盘价变动的绝对值
				float[][]  SMA_A = new float[3][nCount];//A的平滑移动平均
				float[][]  SMA_B = new float[3][nCount];//B的平滑移动平均
				// The first bar has no previous close, so its move is close minus open. For closes
				// 10, 12, 11 the later entries are A = 2, 0 and B = 2, 1.
				A[0] = Math.max(m_KData.m_KPoints[0].m_nCur - m_KData.m_KPoints[0].m_nOpen, 0);
				B[0] = Math.abs(m_KData.m_KPoints[0].m_nCur - m_KData.m_KPoints[0].m_nOpen);
				for (int i = 1; i < nCount; i++)
				{
					A[i] = Math.max(m_KData.m_KPoints[i].m_nCur - m_KData.m_KPoints[i - 1].m_nCur, 0);
					B[i] = Math.abs(m_KData.m_KPoints[i].m_nCur - m_KData.m_KPoints[i - 1].m_nCur);
				}

				float tempF = 0;
				for (int i = 1; i < nCount; i++)
				{

					// For each period, A and B are smoothed separately from their previous
					// smoothed values through QuoteLvKIndex_calcSMA with weight 1. RSI is 100
					// times their ratio, set to 0 when the smoothed absolute move is 0 so there is
					// no division by zero.
					SMA_A[0][i] = ExpMA.QuoteLvKIndex_calcSMA(SMA_A[0][i - 1], A[i], RSI_N1, 1);
					SMA_B[0][i] = ExpMA.QuoteLvKIndex_calcSMA(SMA_B[0][i - 1], B[i], RSI_N1, 1);
					tempF = SMA_B[0][i];
					if (tempF == 0)
					{
						RSI[0][i] = 0;
					}
					else
					{
						RSI[0][i] = 100 * SMA_A[0][i] / tempF;
					}

					SMA_A[1][i] = ExpMA.QuoteLvKIndex_calcSMA(SMA_A[1][i - 1], A[i], RSI_N2, 1);
					SMA_B[1][i] = ExpMA.QuoteLvKIndex_calcSMA(SMA_B[1][i - 1], B[i], RSI_N2, 1);
					tempF = SMA_B[1][i];
					if (tempF == 0)
					{
						RSI[1][i] = 0;
					}
					else
					{
						RSI[1][i] = 100 * SMA_A[1][i] / tempF;
					}

					SMA_A[2][i] = ExpMA.QuoteLvKIndex_calcSMA(SMA_A[2][i - 1], A[i], RSI_N3, 1);
					SMA_B[2][i] = ExpMA.QuoteLvKIndex_calcSMA(SMA_B[2][i - 1], B[i], RSI_N3, 1);
					tempF = SMA_B[2][i];
					if (tempF == 0)
					{
						RSI[2][i] = 0;
					}
					else
					{
						RSI[2][i] = 100 * SMA_A[2][i] / tempF;
					}

				}
			}
		}
		if (m_minChart != null)		//分时
		{
			m_minData = m_minChart.getMinData();
			if (m_minData == null) return;
			int nCount = m_minData.minPointsLen; //分时柱数量
			if (nCount <= 0) return;
			// The minute chart always uses every point and ends with setPaintIndex over the whole
			// range, so its scale is ready without an outside call.
			length = nCount;
			RSI = new float[3][nCount];
			if (nCount == 1) return;
			// 计算RSI1,RSI2,RSI3
			IndexExpMA ExpMA = new IndexExpMA();
			float[] A = new float[nCount];//各点价格的上涨部分
			float[] B = new float[nCount];//各点价格变动的绝对值
			float[][]  SMA_A = new float[3][nCount];//A的平滑移动平均
			float[][]  SMA_B = new float[3][nCount];//B的平滑移动平均
			// The first minute point has no predecessor, so both of its moves are 0.
			A[0] = 0;
			B[0] = 0;
			for (int i = 1; i < nCount; i++)
			{
				A[i] = Math.max(m_minData.minPoints[i].m_nPrice - m_minData.minPoints[i - 1].m_nPrice, 0);
				B[i] = Math.abs(m_minData.minPoints[i].m_nPrice - m_minData.minPoints[i - 1].m_nPrice);
			}

			float tempF = 0;
			for (int i = 1; i < nCount; i++)
			{
				SMA_A[0][i] = ExpMA.QuoteLvKIndex_calcSMA(SMA_A[0][i - 1], A[i], RSI_N1, 1);
				SMA_B[0][i] = ExpMA.QuoteLvKIndex_calcSMA(SMA_B[0][i - 1], B[i], RSI_N1, 1);
				tempF = SMA_B[0][i];
				if (tempF == 0)
				{
					RSI[0][i] = 0;
				}
				else
				{
					RSI[0][i] = 100 * SMA_A[0][i] / tempF;
				}
				SMA_A[1][i] = ExpMA.QuoteLvKIndex_calcSMA(SMA_A[1][i - 1], A[i], RSI_N2, 1);
				SMA_B[1][i] = ExpMA.QuoteLvKIndex_calcSMA(SMA_B[1][i - 1], B[i], RSI_N2, 1);
				tempF = SMA_B[1][i];
				if (tempF == 0)
				{
					RSI[1][i] = 0;
				}
				else
				{
					RSI[1][i] = 100 * SMA_A[1][i] / tempF;
				}
				SMA_A[2][i] = ExpMA.QuoteLvKIndex_calcSMA(SMA_A[2][i - 1], A[i], RSI_N3, 1);
				SMA_B[2][i] = ExpMA.QuoteLvKIndex_calcSMA(SMA_B[2][i - 1], B[i], RSI_N3, 1);
				tempF = SMA_B[2][i];
				if (tempF == 0)
				{
					RSI[2][i] = 0;
				}
				else
				{
					RSI[2][i] = 100 * SMA_A[2][i] / tempF;
				}
			}
			setPaintIndex(0, nCount);
		}//分时的计算
	}

	/**
	 * aRect bounds the lines and a_rectScale the labels; m_rectScales is null until this runs.
	 */
	public void setRect(Rect aRect,Rect a_rectScale){
		m_rect=aRect;
		m_rectScales=a_rectScale;
	}
	
	/**
	 * Returns the three values at pos as two-decimal strings in 6, 12, 24 order; pos must lie
	 * inside the computed arrays.
	 */
	public String[] getRSIInfo(int pos){
		 String[] ss = { df.format(RSI[0][pos]), df.format(RSI[1][pos]), df.format(RSI[2][pos])};
		 return ss;
	}
	private void getMaxMin()
	{
		// Scans startPos through startPos + length - 1 of all three rows.
		if (RSI == null) return;
		Max = RSI[0][startPos];
		Min = RSI[0][startPos];
		Max1 = RSI[1][startPos];
		Max2 = RSI[2][startPos];
		Min1 = RSI[1][startPos];
		Min2 = RSI[2][startPos];
		for (int i = 1; i < length; i++)
		{
			if (Max < RSI[0][startPos + i]) Max = RSI[0][startPos + i];
			if (Min > RSI[0][startPos + i]) Min = RSI[0][startPos + i];
			if (Max1 < RSI[1][startPos + i]) Max1 = RSI[1][startPos + i];
			if (Max2 < RSI[2][startPos + i]) Max2 = RSI[2][startPos + i];
			if (Min > RSI[0][startPos + i]) Min = RSI[0][startPos + i];
			if (Min1 > RSI[1][startPos + i]) Min1 = RSI[1][startPos + i];
			if (Min2 > RSI[2][startPos + i]) Min2 = RSI[2][startPos + i];

		}
		// The overall extremes are widened by 1% each way so lines keep off the edges; Max 80
		// becomes 80.8 and Min 20 becomes 19.8.
		Max = Math.max(Max, Max1);
		Max = Math.max(Max, Max2);
		Min = Math.min(Min, Min1);
		Min = Math.min(Min, Min2);
		// 最大值加1%，让它离顶有点小间隙
		Max += Max / 100;
		// 最小值减1%
		Min -= Min / 100;
	}

	public void setScaleColor(int a_scaleColor,
			int a_rsi1Color, int a_rsi2Color, int a_rsi3Color) 
	{
		this.scaleColor = a_scaleColor;
		this.rsi1LineColor = a_rsi1Color;
		this.rsi2LineColor = a_rsi2Color;
		this.rsi3LineColor = a_rsi3Color;	
	}
}
