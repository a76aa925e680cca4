/*
 * Computes and draws a MACD panel for either a K-line chart or a minute chart, whichever was
 * passed in. calc reads prices from that chart and builds five curves with IndexExpMA: the 12- and
 * 26-period averages, DIF as their difference, DEA as a 9-period average of DIF, and a histogram
 * of twice DIF minus DEA. setPaintIndex chooses the visible window and getMaxMin derives the
 * vertical range from it. paint draws the three scale labels, then the dotted zero line, the
 * histogram bars and the DIF and DEA lines. K-line values are divided by tempM whenever they are
 * shown as text, while minute values are shown as stored.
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
import dataStructure.MinZipData;

import meldalix.control.KLine;
import meldalix.control.MinChart;

import java.text.DecimalFormat;

import util.MathTools;

public class MACD 
{
	/**
	 * Vertical range of the visible window covering the histogram, DIF and DEA with 1% padding,
	 * set by getMaxMin; Max1/Min1 and Max2/Min2 are its working values for DIF and DEA.
	 */
	float Max;
	float Min;
	float Max1;
	float Min1;
	float Max2;
	float Min2;
	/**
	 * Five rows over all data points: 0 and 1 are the 12- and 26-period averages, 2 is DIF (row 0
	 * minus row 1), 3 is DEA (9-period average of row 2), 4 is the histogram, twice DIF minus DEA.
	 */
	private float arCurves[][];
	private KData m_KData;
	private MinZipData m_MinData;
	private float min_arCurves[][];

	private int scaleColor = 0xff008bf8;
	private int zeroLineColor = Color.WHITE;
	private int redLineColor = Color.RED;
	private int greenLineColor = 0xff008000;
	private int difLineColor = Color.WHITE;
	private int deaLineColor = Color.YELLOW;

	DecimalFormat df = new DecimalFormat("0.00");
	Paint paint = new Paint();

	private Rect m_rectScales = new Rect();
	
	private Rect m_rect = new Rect();	
	public IndexExpMA ExpMA = new IndexExpMA();
	
	/**
	 * -1 marks unset, and calc then picks the first visible index and the window length.
	 */
	private int startPos = -1;
	private int m_length = -1;
	
	/**
	 * Divisor for K-line values before display; calc sets it to 10 to the power of the code's
	 * decimal count, e.g. 2 decimals give 100.
	 */
	double tempM = 100;
	private KLine m_KChart;
	private MinChart m_minChart;
	public MACD(KLine kChart)
	{
		m_KChart = kChart;
		paint.setTextSize(AppInfo.SIZE_SMALL);
		paint.setStrokeWidth(3);
	}
	
	public MACD(MinChart minChart)
	{
		m_minChart = minChart;
		paint.setTextSize(AppInfo.SIZE_SMALL);
		paint.setStrokeWidth(3);
	}
	
	public void paint(Canvas canvas)
	{
		if(m_KChart == null && m_minChart == null)
			return;
		DrawScalesOfVolume(canvas);
		DrawChart(canvas);
	}
	
	private void DrawScalesOfVolume(Canvas canvas)
	{
		if(m_KChart != null){
			paint.setAntiAlias(true);
			// Labels sit right-aligned at the top (Max), middle (midpoint) and bottom (Min), each
			// divided by tempM; e.g. Max 200, Min -100 and tempM 100 give "2.00", "0.50" and
			// "-1.00".
			String text = df.format(this.Max/tempM);
			paint.setColor(scaleColor);
            paint.setStyle(Style.FILL); 
            paint.setTextAlign(Align.RIGHT);
            canvas.drawText(text, m_rectScales.right, m_rectScales.top +2 + paint.getTextSize(), paint);
            
            text = df.format((Min+(Max-Min)/2)/tempM);
            canvas.drawText(text, m_rectScales.right, m_rectScales.top + (m_rectScales.height())/2 + paint.getTextSize()/2, paint);
            
            String minText = df.format(Min/tempM);
            canvas.drawText(minText, m_rectScales.right, m_rectScales.top + m_rectScales.height() + 2, paint);
		}else if(m_minChart != null){
			
			paint.setAntiAlias(true);
			// Minute charts use the same three positions without dividing by tempM.
			String text = df.format(this.Max);
			paint.setColor(scaleColor);
            paint.setTextAlign(Align.RIGHT);
            canvas.drawText(text, m_rectScales.right, m_rectScales.top +2 + paint.getTextSize(), paint);
            
            text = df.format(Min+(Max-Min)/2);
            canvas.drawText(text, m_rectScales.right, m_rectScales.top + (m_rectScales.height())/2 + paint.getTextSize()/2, paint);
            
            String minText = df.format(Min);
            canvas.drawText(minText, m_rectScales.right, m_rectScales.top + m_rectScales.height() + 2, paint);
		}
	}
	
	private void DrawChart(Canvas canvas)
	{
		// For K-lines each point occupies a column of ww = line width + 1 pixels, and w is half a
		// column, used to centre the histogram bar in it.
		float w = 0,ww = 0;
		if(m_KChart != null){
			float lw = m_KChart.getLineWidth();
			w = (1+lw)/2.0f;
			ww = lw+1;
		}
		float x0 = 0;
		float x1 = 0;

		float HH = m_rect.height();
		float LEFT = m_rect.left;
		float TOP = m_rect.top;
		
        // mm is the span from Min to Max: with opposite signs it is |Max|+|Min|, with the same
        // sign the difference of magnitudes, e.g. 202 and -101 give 303, 50 and 10 give 40.
        float mm = Math.abs(Max) + Math.abs(Min);
        if(Max*Min>0)
        	mm = Math.abs(Math.abs(Max) - Math.abs(Min));
        // y is the pixel row of value zero, offset from TOP by Max scaled into the height; the
        // dotted zero line is drawn even before any curves exist.
        float h = (int)MathTools.getScalePos(Max, mm, HH);
        float y = TOP+h;
		paint.setAntiAlias(false);
		
		paint.setStyle(Style.STROKE);
		paint.setStyle(Style.FILL);
		paint.setColor(zeroLineColor);
		drawPointRowLine(canvas, paint, LEFT + 1, y, (m_rect.right - 2 - LEFT));
		if(arCurves == null)
			return ;
		
        // Pixels per unit: value v lands at TOP + (Max - v) * tempF, so Max is at the top and Min
        // at the bottom; e.g. HH 303, mm 303 and Max 202 put value 0 at TOP + 202.
        double tempF = (double)HH/mm;

        // Starts at 1 because each DIF and DEA segment joins point i-1 to point i; i is relative
        // to startPos.
        for(int i=1; i < m_length; i++)
        {
        	try{
	    		if(m_minChart != null){
	    			// Minute chart positions spread points over MAX_NUM slots of the panel width
	    			// instead of fixed-width columns.
	    			x0 = LEFT + (int)MathTools.getScalePos(i, m_minChart.MAX_NUM, m_rect.width());
	    		}else if(m_KChart != null){
					x0 = LEFT + i*ww+w;
				}
				// Each histogram bar runs vertically from the zero row y to the value's row.
				h = arCurves[4][startPos + i];
				// Both branches give TOP + (Max - value) * tempF and only the colour
				// differs. A value of exactly 0 is drawn green.
				if(h > 0){
					h = (float) (TOP + (Max - h) * tempF);
				 
					paint.setColor(redLineColor);
					canvas.drawLine(x0, y, x0, h, paint); 
				}else{
					 h = (float) (TOP + (Max - h)* tempF);
					 paint.setColor(greenLineColor);
					 canvas.drawLine(x0, y, x0, h, paint); 
				}
				
				if(m_minChart != null){
					x0 = LEFT + MathTools.getScalePos(i, m_minChart.MAX_NUM, m_rect.width());
					ww = MathTools.getScalePos(i+1, m_minChart.MAX_NUM, m_rect.width()) - MathTools.getScalePos(i, m_minChart.MAX_NUM, m_rect.width());
					x1 = x0 + ww;
				}else if(m_KChart != null){
					x0 = LEFT + i*ww;
					x1 = x0+ww;
				}
				// Each segment spans one column, from the previous point's value to this point's
				// value.
				float y0 = (float) (TOP +(Max-arCurves[2][startPos+i-1])*tempF);
				float y1 = (float) (TOP +(Max-arCurves[2][startPos+i])*tempF);
				paint.setColor(difLineColor);
				canvas.drawLine(x0, y0 , x1, y1, paint);
				
				//画DEA计算线
				y0 = (float) (TOP +(Max-arCurves[3][startPos+i-1])*tempF);
				y1 = (float) (TOP +(Max-arCurves[3][startPos+i])*tempF);	
				paint.setColor(deaLineColor);
				canvas.drawLine(x0, y0 , x1, y1, paint);
			 } catch(Exception e) { 
				 // A failure at one point, such as an index past the arrays, is printed and the
				 // loop goes on with the next point.
				 System.out.println("MACD Exception i is:[" + i + "]startPos is:[" + startPos + "] arCurves length is:[" + arCurves[0].length + "]");
			 }
				        
        }
	}	
	
	/**
	 * Both overloads recompute the curves; for K-lines the visible range is refreshed only by a
	 * later setPaintIndex call, while the minute path calls it inside calc.
	 */
	public void setData(KLine kChart)
	{	
		this.m_KChart = kChart;
		calc();
	}
	public void setData(MinChart mChart)
	{	
		this.m_minChart = mChart;
		calc();
	}
	
	/**
	 * startPos is an absolute index into the curve arrays, and startPos + length must not exceed
	 * their length, since getMaxMin reads every index in that window.
	 */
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
				// The display format gets one zero per decimal place, e.g. 3 decimals give "0.000"
				// and tempM 1000.
				tempM = Math.pow(10, m_KData.m_CodeInfo.m_bDecimal);
				String pointStr = "0.";
				int pointCount = m_KData.m_CodeInfo.m_bDecimal;
				for(int i= 0;i< pointCount;i++)
					pointStr += "0";
				df = new DecimalFormat(pointStr);
				int length = m_KData.m_KPoints.length;
				if(m_length < 0)
					m_length = m_KData.nPageSize;
				
				// An unset start, or newly appended data, moves the window to the last page, e.g.
				// 300 points with page size 100 give startPos 200.
				if(startPos < 0 || m_KData.appendLength > 0)
					startPos = m_KData.m_KPoints.length - m_KData.nPageSize;
				
				if(length > 0){
					// Curves are rebuilt only on first load or when data was appended; otherwise
					// the existing arrays are kept.
					if(arCurves == null || m_KData.appendLength > 0){
						arCurves = new float[5][length];
						ExpMA.clac_f(m_KData, arCurves[0], length, 12);
						ExpMA.clac_f(m_KData, arCurves[1], length, 26);
						for(int i=0; i<length; i++)
							arCurves[2][i] = arCurves[0][i] - arCurves[1][i];
							
		                ExpMA.calc_f(arCurves[2], arCurves[3], length, 9);
						for(int i=0; i<length; i++)
							arCurves[4][i] = (arCurves[2][i]-arCurves[3][i])*2;
					}
				}
			}
		}
		
		if(m_minChart != null){
			m_MinData = m_minChart.getMinData();
			if(m_MinData == null || m_MinData.minPoints == null)
			    return;
			String pointStr = "0.";
			int pointCount = m_MinData.m_CodeInfo.m_bDecimal;
			for(int i= 0;i< pointCount;i++)
				pointStr += "0";
			df = new DecimalFormat(pointStr);
			int length = m_MinData.minPointsLen;
			if(m_length < 0)
				m_length = length;
			
			if(startPos < 0)
				startPos = 0;
			
			if(length > 0){
			    // Minute curves are always rebuilt, and the window is then reset to cover all
			    // points from index 0.
			    arCurves = new float[5][length];
			    ExpMA.clac_f(m_MinData, arCurves[0], length, 12);
			    ExpMA.clac_f(m_MinData, arCurves[1], length, 26);
				
				for(int i=0; i<length; i++)
					arCurves[2][i] = arCurves[0][i] - arCurves[1][i];
					
                ExpMA.calc_f(arCurves[2], arCurves[3], length, 9);
				for(int i=0; i<length; i++)
					arCurves[4][i] = (arCurves[2][i]-arCurves[3][i])*2;
			}
            setPaintIndex(0, arCurves[0].length);
		}
	}
	
    private void getMaxMin()
    {  	
    	if(arCurves != null){    		
    		// Every extreme is seeded from the first visible point and widened over the rest of
    		// the window; combining them keeps the histogram, DIF and DEA all inside the panel.
    		Max = arCurves[4][startPos];
    		Min = arCurves[4][startPos];
    		Max1 = arCurves[2][startPos];
    		Max2 = arCurves[3][startPos];
    		Min1 = arCurves[2][startPos];
    		Min2 = arCurves[3][startPos];
    		for(int i= 1;i<m_length;i++){
    			if(Max<arCurves[4][startPos + i]) Max = arCurves[4][startPos + i];
    			if(Min>arCurves[4][startPos + i]) Min = arCurves[4][startPos + i];
    			
    			if(Max1<arCurves[2][startPos + i]) Max1 = arCurves[2][startPos + i];
    			if(Max2<arCurves[3][startPos + i]) Max2 = arCurves[3][startPos + i];
    			if(Min1>arCurves[2][startPos + i]) Min1 = arCurves[2][startPos + i];
    			if(Min2>arCurves[3][startPos + i]) Min2 = arCurves[3][startPos + i];
    			
    		}  
    		Max1 = Math.max(Max1, Max2);
    		Min1 = Math.min(Min1, Min2);
    		Max = Math.max(Max, Max1);
    		Min = Math.min(Min, Min1);
    		// Max rises and Min falls by 1% of their magnitudes. For example, 200 and -100 become
    		// 202 and -101.
    		Max = Max + Math.abs(Max) / 100;
    		Min = Min - Math.abs(Min) / 100;
    	}
    		
    }
	
	/**
	 * nPos is an absolute index into the curves; K-line values are divided by tempM, and an empty
	 * string comes back when neither chart is set.
	 */
	public String getDIFInfo(int nPos)
	{
		if(arCurves == null)return "";
		if(m_KChart != null){
			return df.format(this.arCurves[2][nPos]/tempM);
		}else if(m_minChart != null){
			return df.format(this.arCurves[2][nPos]);
		}
		return "";
	}
	public String getDEAInfo(int nPos)
	{
		if(m_KChart != null){
			return df.format(this.arCurves[3][nPos]/tempM);
		}else if(m_minChart != null){
			return df.format(this.arCurves[3][nPos]);
		}
		return "";
	}
	public String getMACDInfo(int nPos)
	{
		if(m_KChart != null){
			return df.format(this.arCurves[4][nPos]/tempM);
		}else if(m_minChart != null){
			return df.format(this.arCurves[4][nPos]);
		}
		return "";
	}
	/**
	 * Draws a dotted horizontal line: a 1-pixel dash at each x in [x, x+w) where x modulo 4 is 1,
	 * so one dash every 4 pixels.
	 */
	public void drawPointRowLine(Canvas canvas, Paint tempP, int x, int y, int w) {    
		for (int i = x; i < (w+x); i++) {  
			if (i%4 == 1) {  
				canvas.drawLine(i, y, i+1, y, tempP);  
			}  
		}  
	} 
	/**
	 * Dashes appear only when x is a whole number, since otherwise i % 4 never equals 1 exactly.
	 */
	public void drawPointRowLine(Canvas canvas, Paint tempP, float x, float y, float w) {    
		for (float i = x; i < (w+x); i++) {  
			if (i%4 == 1) {  
				canvas.drawLine(i, y, i+1, y, tempP);  
			}  
		}  
	} 
	/**
	 * Colours in order: scale labels, zero line, positive bars, zero or negative bars, DIF line,
	 * DEA line.
	 */
	public void setScaleColor(int a_scaleColor,int a_zeroColor,int a_redColor,int a_greenColor,int a_difColor,int a_deaColor){
		this.scaleColor = a_scaleColor;
		this.zeroLineColor = a_zeroColor;
		this.redLineColor = a_redColor;
		this.greenLineColor = a_greenColor;
		this.difLineColor = a_difColor;
		this.deaLineColor = a_deaColor;
		
	}
}
