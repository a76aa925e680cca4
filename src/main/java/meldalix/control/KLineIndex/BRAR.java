/*
 * Computes the AR and BR indicators for a K-line chart and draws them as two lines beside a value
 * scale. setData takes the chart's KData and runs calc, which fills arCurves from startPos to the
 * last bar. setPaintIndex then fixes the visible window and derives the vertical ranges that paint
 * uses inside the rectangles given to setRect. calc rebuilds the arrays only when none exist yet
 * or KData reports appended bars, so repeated setData calls on unchanged data keep the existing
 * values.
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

public class BRAR {

	private int scaleColor = 0xFF008BF8;
	private int brLineColor = 0xFFFFFFFF;
	private int arLineColor = 0xFFFFFF00;
	/**
	 * Row 0 holds AR and row 1 holds BR, each sized to the number of K points and indexed by
	 * absolute bar position.
	 */
	private float[][] arCurves;			//[N][KL]
	private final int ARBR_N=26;
	DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Max and Min span the AR row in the visible window, while getMaxMin widens Max1 and Min1 to
	 * span both rows.
	 */
	float Max;						//区间最大值
	float Min;						//区间最小值
	float Max1;						//区间最大值
	float Min1;	
	Paint paint = new Paint();
	private Rect m_rectScales = new Rect();
	private Rect m_rect = new Rect();
	private KData m_KData;
	public IndexExpMA ExpMA = new IndexExpMA();
	private KLine m_KChart;
	/**
	 * -1 marks an unset window, which calc replaces from the KData page size.
	 */
	private int startPos = -1;
	private int m_length = -1;
	
	/**
	 * 
	 * @param kChart K线图
	 */
	public BRAR(KLine kChart){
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
		// The baseline sits one text height plus 2 pixels below the top so the top label stays
		// inside the scale area.
		canvas.drawText(str, m_rectScales.right, 2 + m_rectScales.top
				+ paint.getTextSize(), paint);
		
		// 下
		str = df.format(Min1);
		canvas.drawText(str, m_rectScales.right, 2 + m_rectScales.top
				+ m_rectScales.height(), paint);
	}

	private void DrawChart(Canvas g) {
		int lw=m_KChart.getLineWidth();
		// Each bar takes ww = line width + 1 pixels, so a line width of 5 gives 6-pixel segments.
		int w=(lw+1)/2;
		int ww=lw+1;
		// Merging here lets mm cover both curves, so neither line is scaled against a range that
		// excludes it.
		Max = Math.max(Max, Max1);
		Min = Math.min(Min, Min1);

		int HH = m_rect.height()-2;
		int LEFT = m_rect.left;
		int TOP = m_rect.top;
		

		float mm = Max-Min;
		int y0, y1, x0, x1;
		
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.STROKE);
		int i;
		if (arCurves != null){
			// Starts at 1 because each segment joins the previous bar's value to the current one.
			for (i = 1; i < m_length; i++) {
				x0 = (LEFT + i*ww + w);
				x0 = LEFT + i*ww;
				
				try {
					// The row is the value's distance below Max1, scaled by MathTools.getScalePos
					// against mm and the usable height HH.
					y0 = TOP +(int)(MathTools.getScalePos(Max1-arCurves[0][startPos+i-1], mm, HH));
					x1=x0+ww;
					y1 = TOP +(int)MathTools.getScalePos(Max1-arCurves[0][startPos+i], mm, HH);
					paint.setColor(this.arLineColor);
					g.drawLine(x0, y0,x1, y1, paint);
					
					y0 = TOP +(int)(MathTools.getScalePos(Max1-arCurves[1][startPos+i-1], mm, HH));
					y1 = TOP +(int)MathTools.getScalePos(Max1-arCurves[1][startPos+i], mm, HH);
					paint.setColor(this.brLineColor);
					g.drawLine(x0, y0,x1, y1, paint);
					
				} catch (Exception ex){
					// A bad index on one segment is only logged, so the remaining segments still
					// draw.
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
		// Must follow calc, since getMaxMin reads every index from startPos to startPos + length -
		// 1 and does nothing while arCurves is null.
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
			
			// Unset or appended data moves the window to the last page: 300 bars with a page size
			// of 60 give startPos 240.
			if (startPos <0 || m_KData.appendLength>0 ){
				startPos = m_KData.m_KPoints.length - m_KData.nPageSize;
			}				

			// Skips recalculation when curves exist and nothing was appended; an empty point array
			// leaves arCurves as it was.
			if (length < 1 || ((arCurves != null) && m_KData.appendLength <=0)){
		    	break; 
			}
			arCurves = new float[2][length];
			
			// Inputs start 26 bars before startPos so the first shown bar sums a full window, for
			// example startPos 240 gives tempPos 214.
			int tempPos = startPos - ARBR_N;
			if ( tempPos <= 0 )
				tempPos = 0;
			
			long[] HHO = new long[length];
			long[] OOL = new long[length];
			long[] HCY = new long[length];
			long[] CYL = new long[length];
			long[] AR1 = new long[length];
			long[] AR2 = new long[length];
			long[] BR1 = new long[length];
			long[] BR2 = new long[length];
			int i;
			for(i=tempPos;i<length;i++){
				HHO[i] = m_KData.m_KPoints[i].m_nHigh - m_KData.m_KPoints[i].m_nOpen;
				OOL[i] = m_KData.m_KPoints[i].m_nOpen - m_KData.m_KPoints[i].m_nLow;
				// The previous bar is clamped to index 0, so bar 0 compares with itself, and
				// negative differences become 0.
				HCY[i] = Math.max(0, m_KData.m_KPoints[i].m_nHigh - m_KData.m_KPoints[
					i - 1 < 0 ? 0 : i - 1].m_nCur);
				CYL[i] = Math.max(0, m_KData.m_KPoints[
					i - 1 < 0 ? 0 : i - 1].m_nCur - m_KData.m_KPoints[i].m_nLow);
			}
			for(i=tempPos;i<length;i++){
				AR1[i] = QuoteLvKIndex_calcSUM(HHO, i, ARBR_N);
				AR2[i] = QuoteLvKIndex_calcSUM(OOL, i, ARBR_N);
				BR1[i] = QuoteLvKIndex_calcSUM(HCY, i, ARBR_N);
				BR2[i] = QuoteLvKIndex_calcSUM(CYL, i, ARBR_N);
			}
			for(i=startPos;i<length;i++){
				// AR is 100 times the sum of high-open over the sum of open-low across 26 bars, so
				// 52/40 gives 130. BR uses the previous close in place of open. Only indices from
				// startPos on are filled. A zero divisor (open or previous close at the low all
				// through the window) stores 0 instead of dividing by zero.
				arCurves[0][i] = AR2[i] == 0 ? 0 : (float)AR1[i]/AR2[i] * 100;
				arCurves[1][i] = BR2[i] == 0 ? 0 : (float)BR1[i]/BR2[i] * 100;
			}
		}while(false);
	}


	private long QuoteLvKIndex_calcSUM(long[] aPoint, int aStartPos, int aCycle) {
		// Sums up to aCycle values ending at aStartPos, with the window cut at index 0: aStartPos
		// 3 with aCycle 26 sums indices 0 to 3 only.
		int i = aStartPos - aCycle + 1;

		if (i < 0) {
			i = 0;
		}

		long sum = 0;
		while (i <= aStartPos) {
			sum +=  aPoint[i];
			i++;
		}
		return sum ;
	}

	
	private void getMaxMin(){
		if (this.arCurves != null){
			// Starting at 0 and 100 keeps Max at or above 0 and Min at or below 100. For example,
			// AR spanning 80 to 150 and BR spanning 60 to 120 give Max 150, Min 80, Max1 150 and
			// Min1 60.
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
			Max1=Math.max(Max1, Max);
			Min1=Math.min(Min1, Min);
		}
	}
	
	/**
	 * 
	 * @param nPos 需要计算的数据的下标
	 * @return 数值
	 */
	public String getARInfo(int nPos){
		// nPos is an absolute bar index. Before calc has data the result is an empty string, and
		// bars before startPos read 0.00 because calc never writes them.
		if (this.arCurves==null)
			return "";
		return df.format(this.arCurves[0][nPos]);
	}
	
	public String getBRInfo(int nPos){
		if (this.arCurves==null)
			return "";
		return df.format(this.arCurves[1][nPos]);
	}
	
	/**
	 * 设置刻度颜色
	 */
	public void setScaleColor(int a_scaleColor,int a_brColor,int a_arColor){
		this.scaleColor=a_scaleColor;
		this.brLineColor=a_brColor;
		this.arLineColor=a_arColor;
	}
	
}
