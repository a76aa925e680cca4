/*
 * Computes the DMI indicator for the K-line chart and draws its four curves. setData runs calc
 * once. calc reads the chart's KData, builds true range and up/down directional movement from
 * consecutive bars, and smooths them with IndexExpMA using SMOOTH_DAY. It then derives DI+, DI-,
 * DX, ADX and ADXR and records one Max/Min range for all four curves. paint draws the curves with
 * that range inside m_rect and puts scale labels inside m_rectScales, so setData and setRect must
 * run before paint.
 */
package meldalix.control.KLineIndex;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.AppInfo;

import dataStructure.KData;

import meldalix.control.KLine;

import util.MathTools;

// K线界面，技术指标DMI
public class DMI
{
	// 画图工具
	Paint paint = new Paint();
	// 移动平均线
	public IndexExpMA	ExpMA		= new IndexExpMA();
	// 刻度区域矩形
	private Rect		m_rectScales	= new Rect();
	// 图形区域矩形
	private Rect		m_rect			= new Rect();
	// 指标信息
	private String		m_sTitleInfo;
	// 移动平均线天数
	private final static int	SMOOTH_DAY	= 7;
	private final static int	SMOOTH_INDEX	= 1;		// 平滑数天数
	// 指标曲线
	private int[][]		arCurves;

	private int[]			arTR;
	
	private int[]			arTRN;
	
	private int[]			arDMUp;
	
	private int[]			arDMUpN;
	
	private int[]			arDMDown;
	
	private int[]			arDMDownN;
	
	private int[]			arDIUp;
	
	private int[]			arDIDown;
	
	private int[]			arDX;
	
	private int[]			arADXR;
	
	private int[]			arADX;
	// K线参数
	private KLine	m_KChart;

	private KData		m_KData;

	/**
	 * -1 means not set: calc replaces a negative startPos with the first bar of the last page
	 * (m_KPoints.length - nPageSize) and a negative length with nPageSize.
	 */
	private int				startPos		= -1;
	private int				length			= -1;
	public DMI(KLine KChart)
	{
		m_KChart = KChart;
		paint.setTextSize(AppInfo.SIZE_SMALL);
	}
    public void paint(Canvas canvas)
    {
        // m_KData is assigned only in calc, so setData must run before paint, or this access
        // throws a NullPointerException.
        if (m_KChart != null&&m_KData.m_KPoints!=null)
        {
        	// 绘制指标
    		DrawChart(canvas);
        	//绘制刻度
        	DrawScalesOfVolume(canvas);
        }
    }

	public void setPaintIndex(int start,int len)
	{
		startPos = start;
		length   = len;
	}
	// 绘制刻度
	private void DrawScalesOfVolume(Canvas canvas)
	{
		int nCount=m_KData.m_KPoints.length;
		if ( nCount>0 )
		{
			
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.RIGHT);
			
			paint.setColor(Color.RED);
			// The labels are the fixed texts 100 at the top edge and 50 at mid-height,
			// right-aligned to m_rectScales.right, and are not derived from Max or Min.
			canvas.drawText("100", m_rectScales.right, m_rectScales.top + 2 + paint.getTextSize(), paint);
			canvas.drawText("50", m_rectScales.right, m_rectScales.top + m_rectScales.height() / 2 + 2 + paint.getTextSize(), paint);
			
		}
	}
	// 绘制指标曲线
	private void DrawChart(Canvas canvas)
	{
		int lw = m_KChart.getLineWidth();
		int i=(lw + 1) / 2;
		int ww=lw + 1;
		
		// MM is the combined span of all four curves, and getScalePos maps Max - value against it
		// into HH pixels, so larger values sit higher; each bar column is lineWidth + 1 pixels
		// wide.
		int MM=	Max-Min;
		
		int HH=	m_rect.height() - 2;
		int TOP=m_rect.top;
		int OL,OR;
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);
		
		int y0,y1;

			
		// Starting at j = 1, each pass joins entry j-1 to entry j of each curve in turn: DI+
		// white, DI- green, ADX blue, ADXR yellow.
		for (int j=1;j<length;j++)
		{
		 OL=m_rect.left + j * ww;
		 OR=OL+ ww;
		 y0=TOP + (int) MathTools.getScalePos((Max - arCurves[0][startPos -m_KData.attchPointLength_High + j -1]),MM,HH);
		 y1=TOP + (int) MathTools.getScalePos((Max - arCurves[0][startPos -m_KData.attchPointLength_High + j]),MM,HH);
		 paint.setColor(Color.WHITE);
		 canvas.drawLine(OL,y0,OR, y1, paint);
		 y0=TOP + (int) MathTools.getScalePos((Max - arCurves[1][startPos -m_KData.attchPointLength_High + j -1]),MM,HH);
		 y1=TOP + (int) MathTools.getScalePos((Max - arCurves[1][startPos -m_KData.attchPointLength_High + j]),MM,HH);
		 paint.setColor(0xFF008000);
		 canvas.drawLine(OL,y0,OR, y1, paint);
		 y0=TOP + (int) MathTools.getScalePos((Max - arCurves[2][startPos -m_KData.attchPointLength_High + j -1]),MM,HH);
		 y1=TOP + (int) MathTools.getScalePos((Max - arCurves[2][startPos -m_KData.attchPointLength_High + j]),MM,HH);
		 paint.setColor(Color.BLUE);
		 canvas.drawLine(OL,y0,OR, y1, paint);	
		 y0=TOP + (int) MathTools.getScalePos((Max - arCurves[3][startPos -m_KData.attchPointLength_High + j -1]),MM,HH);
		 y1=TOP + (int) MathTools.getScalePos((Max - arCurves[3][startPos -m_KData.attchPointLength_High + j]),MM,HH);
		 paint.setColor(Color.YELLOW);
		 canvas.drawLine(OL,y0,OR, y1, paint);			
		}


	}
	// 计算指标 
	public void setData()
	{
		calc();
	}

	public void setRect(Rect r,Rect scalesR)
	{
		m_rect = r;
		m_rectScales=scalesR;
	}
	int Max;
	int Max1;
	int Max2;
	int Max3;
	int Min;
	int Min1;
	int Min2;
	int Min3;
	/**
	 * Runs only once, because later calls return as soon as arCurves is non-null. nCount covers
	 * the attached history plus one page, and array index k maps to bar startPos -
	 * attchPointLength_High + k, so that bar index must not be negative.
	 */
	private void   calc()
	{
		// 初始化 曲线
		
		m_KData=m_KChart.getKData();
		
		int nCount=m_KData.attchPointLength_High+m_KData.nPageSize;
		if (nCount <= 0||arCurves!=null) return;
		
		if (startPos < 0)
		{
			startPos = m_KData.m_KPoints.length - m_KData.nPageSize;
		}
		if (length < 0)
		{
			length = m_KData.nPageSize;
		}
		
		arTR		= new int[nCount];
		arTRN		= new int[nCount];
		arDMUp		= new int[nCount];
		arDMUpN		= new int[nCount];
		arDMDown	= new int[nCount];
		arDMDownN	= new int[nCount];
		arDIUp		= new int[nCount];
		arDIDown	= new int[nCount];
		arDX		= new int[nCount];
		arADXR		= new int[nCount];
		arADX		= new int[nCount];
		
		RunTR(nCount);
		RunDM(nCount);
		
		// The smoothed series TRN, DMUpN and DMDownN feed the DI ratios below; ccMathMA fills each
		// second array from the first, with SMOOTH_DAY as its period.
		ExpMA.ccMathMA(arTR,   arTRN,  nCount, SMOOTH_DAY);
		ExpMA.ccMathMA(arDMUp, arDMUpN, nCount, SMOOTH_DAY);
		ExpMA.ccMathMA(arDMDown, arDMDownN, nCount, SMOOTH_DAY);
		
		for (int i=0; i<nCount; i++)
		{
			// A zero smoothed true range would divide by zero, so both DIs become 100 instead.
			// Otherwise integer division truncates: DMUpN 12 and TRN 40 give DI+ 12*100/40 = 30.
			if (arTRN[i] == 0)
			{
				arDIUp[i]  = 100;
				arDIDown[i]   = 100;
			}
			else
			{
				
				arDIUp[i]  = arDMUpN[i]*100/arTRN[i];
				arDIDown[i]   = arDMDownN[i]*100/arTRN[i];
			}
			arDX[i] = (int) ExpMA.ccSafeDividePercent(Math.abs(arDIUp[i]-arDIDown[i]), Math.abs(arDIUp[i]+arDIDown[i]),100.0F);
		}
		
		ExpMA.ccMathMA(arDX,arADX,nCount, SMOOTH_DAY);
		arADXR[0]=arADX[0];
		// The first SMOOTH_DAY entries have no entry SMOOTH_DAY back, so they average with ADX[0];
		// Math.min keeps this loop inside arrays shorter than SMOOTH_DAY.
		for (int i=0;i<Math.min(nCount, SMOOTH_DAY);i++)
		{
			arADXR[i]=(arADX[i]+arADX[0])/2;	
		}
		// From here ADXR is the mean of the current ADX and the ADX SMOOTH_DAY entries earlier:
		// ADX 30 at i=10 and 20 at i=3 give 25.
		for (int i=SMOOTH_DAY;i<nCount;i++)
		{
			arADXR[i]=(arADX[i] + arADX[i-SMOOTH_DAY])/2;	
		}

		Max=arDIUp[0];
		Max1=arDIDown[0];
		Max2=arADX[0];
		Max3=arADXR[0];
		Min=arDIUp[0];
		Min1=arDIDown[0];
		Min2=arADX[0];
		Min3=arADXR[0];
		for (int i=0;i<nCount;i++)
		{
			if (Max < arDIUp[i])   Max = arDIUp[i];
			if (Max1 < arDIDown[i])    Max1=arDIDown[i];
			if (Max2 < arADX[i])   Max2=arADX[i];
			if (Max3 < arADXR[i])  Max3=arADXR[i];
			if (Min > arDIUp[i])   Min = arDIUp[i];
			if (Min1 > arDIDown[i])    Min1=arDIDown[i];
			if (Min2 > arADX[i])   Min2=arADX[i];
			if (Min3 > arADXR[i])  Min3=arADXR[i];
		}
		Max = Math.max(Max,Max1);
		Max = Math.max(Max,Max2);
		Max = Math.max(Max,Max3);
		Min = Math.min(Min,Min1);
		Min = Math.min(Min,Min2);
		Min = Math.min(Min,Min3);
		

		arCurves=new int[4][nCount];
		arCurves[0]=arDIUp;
		arCurves[1]=arDIDown;
		arCurves[2]=arADX;
		arCurves[3]=arADXR;
	}


	/**
	 * True range is the largest of the bar's high-low span and the distances from its high and low
	 * to the previous bar's m_nCur. High 105, low 100 and a previous 108 give max(5, 3, 8) = 8.
	 * Entry 0 has no previous bar and uses high - low alone.
	 */
	private void RunTR(int nCount)
	{
		int Price;
		int Price1;
		int Price2;
		arTR[0] = (m_KData.m_KPoints[startPos -m_KData.attchPointLength_High].m_nHigh	- m_KData.m_KPoints[startPos -m_KData.attchPointLength_High].m_nLow );

		for(int i=1;i<nCount;i++)
		{
			Price=Math.abs(m_KData.m_KPoints[startPos -m_KData.attchPointLength_High +i].m_nHigh - m_KData.m_KPoints[startPos -m_KData.attchPointLength_High +i].m_nLow);
			Price1=Math.abs(m_KData.m_KPoints[startPos -m_KData.attchPointLength_High +i].m_nHigh - m_KData.m_KPoints[startPos -m_KData.attchPointLength_High +i-1].m_nCur);
			Price2=Math.abs(m_KData.m_KPoints[startPos -m_KData.attchPointLength_High +i].m_nLow - m_KData.m_KPoints[startPos -m_KData.attchPointLength_High +i-1].m_nCur);
			Price = Math.max(Price,Price1);
			arTR[i]= Math.max(Price,Price2);
		}
	}
	
	/**
	 * DM up takes |high change| when the low did not fall or the high moved further, and DM down
	 * takes |low change| when the high did not rise or the low moved further. Both can be set on
	 * one bar, and both stay 0 otherwise. Entry 0 has no predecessor and is 0.
	 */
	private void RunDM(int nCount)
	{
		int HignDiff;
		int LowDiff;
		arDMUp[0]=arDMDown[0]=0;
		
		for(int i=1;i<nCount;i++)
		{
			arDMUp[i]=arDMDown[i]=0;
			HignDiff=m_KData.m_KPoints[startPos -m_KData.attchPointLength_High+i].m_nHigh - m_KData.m_KPoints[startPos -m_KData.attchPointLength_High+i-1].m_nHigh;
			LowDiff =m_KData.m_KPoints[startPos -m_KData.attchPointLength_High+i].m_nLow  - m_KData.m_KPoints[startPos -m_KData.attchPointLength_High+i-1].m_nLow;
			
			if ((LowDiff >= 0) || ( Math.abs(HignDiff) - Math.abs(LowDiff) ) > 0)
			{
				arDMUp[i] = Math.abs(HignDiff);
			}
			if ( (HignDiff <= 0) || ( Math.abs(LowDiff) - Math.abs(HignDiff) ) > 0)
			{
				arDMDown[i] = Math.abs(LowDiff);
			}
		}
	}
	
	public String getTitleInfo()
	{
		return m_sTitleInfo;
	}
}
