/*
 * Draws the volume bars for the visible window of a K-line chart, coloured by whether each bar
 * rose or fell, with optional white and yellow lines for the 5- and 10-period average volumes and
 * two scale labels. setData takes the chart and reads its KData. setPaintIndex then fixes the
 * window and runs getMaxMin, which sets the top of the scale and precomputes the average-line
 * points inside m_rect, so setRect should come before it. paint draws the bars, then the average
 * lines, then the labels, all scaled against the same maximum.
 */
package meldalix.control.KLineIndex;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.AppInfo;

import dataStructure.KData;

import meldalix.control.KLine;

import util.ColorTools;
import util.MathTools;

public class VOLUME 
{
	private KData             m_KData;
	private boolean isVolAvgFlag=false;//是否是显示移动均量线
	//绘图用画笔
	Paint paint = new Paint();  
	
	//刻度的颜色
	private int scaleColor = 0xFF008bf8;
	private int upLineColor = ColorTools.getUpColor();
	private int downLineColor = ColorTools.getDownColor();
	
	
	//成交量分成3份来刻度
	private int m_nVolumeLineNum = 3;
	
	//成交量的刻度
	private long[] ScalesOfVolume = new long[m_nVolumeLineNum];

	//矩阵框
	private Rect m_rectScales = new Rect();
	//坐标
	private Rect m_rect = new Rect();
	
	//移动平均线数据的横纵坐标，MA5，MA10
	private int[][] avg_xy5=null;
	/**
	 * Pixel points of the average lines, one [x, y] pair per visible point, filled by getMaxMin
	 * only while average lines are on.
	 */
	private int[][] avg_xy10=null;
	
	/**
	 * -1 until setPaintIndex supplies the window.
	 */
	private int startPos = -1;
	private int m_length = -1;	
	
	/**
	 * @category 对应的K线
	 */
	private KLine  m_KChart; 
	
	
	public VOLUME(KLine a_kChart)
	{
		m_KChart = a_kChart;
	}
	
	public void setRect(Rect rect,Rect aScales)
	{
		m_rect = rect;
		m_rectScales = aScales;		
	}
	
	/**
	 * The window must lie inside m_KPoints; call after setData and setRect so the scale and line
	 * points use current data and size.
	 */
	public void setPaintIndex(int sPos, int length)
	{
		startPos = sPos;
		m_length = length;		
		getMaxMin();
	}
	
	public void paint(Canvas canvas)
	{
		// An exception while drawing is printed and the rest of the frame is skipped.
		try{
			paint.setAntiAlias(true);
			paint.setTextSize(AppInfo.SIZE_SMALL);
			DrawChart(canvas);
			DrawScalesOfVolume(canvas);//刻度		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/*
	 * 绘制成交量图
	 */
	private void DrawChart(Canvas canvas)
	{
		 if(m_KData==null && m_KChart!=null)
			 m_KData=m_KChart.getKData();
		 if(m_KData==null)
			 return;
		 //动线的宽带
		 int nLineWidth = m_KChart.getLineWidth();
		 //每条线所占的空间
		 int ww = nLineWidth + 1;	

		// Pixels per volume unit are HH over ScalesOfVolume[0], the window maximum, so the largest
		// bar fills the height minus the reserved border.
		float HH = m_rect.height()-2;// 因为预留了1的边
		
		int left=m_rect.left;
		//成交量柱矩形
		Rect r=new Rect();
		
		 //每个像素代表的值
		 double tempD = HH / (double)ScalesOfVolume[0];
		int i;
		 for (i = startPos; i < m_length+startPos; i++)
		 {
			int h=(int)(m_KData.m_KPoints[i].m_nVol * tempD);//高度
			// Bars sit in slots ww pixels wide, starting one pixel inside the left edge; a bar
			// whose top would rise above the rect is skipped.
			int x=(i-startPos)*ww+left+1;//横坐标
			int y = m_rect.bottom;//上下坐标
			
			if(y-h<m_rect.top)
				continue;//跳过不画
			
			int nPreColse;
			// For the first point its own close stands in for the previous close.
			if (i-1 <= 0)
				nPreColse = m_KData.m_KPoints[0].m_nCur;
			else
				nPreColse = m_KData.m_KPoints[i-1].m_nCur;
			
			// The up colour is used when the bar closed at or above its open, but a flat bar with
			// close equal to open also needs a close not below the previous close; open and close
			// of 10 after a close of 11 draws in the down colour.
			if (m_KData.m_KPoints[i].m_nCur >= m_KData.m_KPoints[i].m_nOpen && (m_KData.m_KPoints[i].m_nCur >= nPreColse || m_KData.m_KPoints[i].m_nCur != m_KData.m_KPoints[i].m_nOpen))
			{
					r.set(x, y-h, x+nLineWidth-1, y);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(upLineColor);
					paint.setAntiAlias(false);
					canvas.drawRect(r, paint);
			}
			else
			{
				r.set(x, y-h, x+nLineWidth, y);
				paint.setStyle(Paint.Style.FILL); 
				paint.setColor(downLineColor);
				paint.setAntiAlias(false);
				canvas.drawRect(r, paint);
			}
			paint.setStyle(Paint.Style.FILL);
		}//for结尾
		 
		 // MA5 uses a separate white paint and MA10 the shared yellow paint. A segment is drawn
		 // only when the average at its starting point is above 0, so points without an average
		 // leave gaps; exceptions here are ignored.
		 if(isVolAvgFlag  && avg_xy5!=null && avg_xy10!=null){
			 //移动平均线
			 try{
				 Paint paint1=new Paint();
				 paint1.setColor(Color.WHITE);
				 paint.setColor(Color.YELLOW);
				 for(i=0;i<m_length-1;i++){
					if(m_KData.m_KPoints[startPos+i].m_lAvgVol5>0)
						 canvas.drawLine(avg_xy5[i][0],avg_xy5[i][1], avg_xy5[i+1][0],avg_xy5[i+1][1], paint1);
					if(m_KData.m_KPoints[startPos+i].m_lAvgVol10>0)
						 canvas.drawLine(avg_xy10[i][0],avg_xy10[i][1], avg_xy10[i+1][0],avg_xy10[i+1][1], paint);
				 }
			 }catch(Exception e){
				 
			 }
		 }

}
	
	/*
	 * 绘制刻度，绘成交量的刻度
	 */
	private void DrawScalesOfVolume(Canvas canvas)
	{
		if(m_KChart==null)
		{
			System.out.println("ERROR DrawScalesOfVolume kChart is NULL");
			return;
		}
		String str;
		//成交量从上到下，0，1份，2份...的顶点坐标
		int top = m_rectScales.top;
		int y;
		// Labels only the top value and the half value; the zero at the bottom is not drawn.
		for (int i = 0; i < m_nVolumeLineNum-1; i++)
		{
			
			// y comes from getScalePos for step i of m_nVolumeLineNum-1, plus a 2-pixel top
			// margin. Values from 10,000,000 up to below 100,000,000 are shown in units of 万 with
			// the remainder dropped, so 25,000,000 becomes 2500万; other values go through
			// MathTools.longToString.
			y = (int)MathTools.getScalePos(i, m_nVolumeLineNum-1, m_rectScales.height());
			y+=top+2;//上边预留2像素
			
			// The middle label moves up half a text height.
			if(i%2>0)//中间的刻度上移半个字高
				y-=paint.getTextSize()/2;
			
			//刻度转换为字符串(万 - 转换 )
			if (Math.abs(ScalesOfVolume[i]) >= 10000000
					&& Math.abs(ScalesOfVolume[i]) < 100000000)//不超过亿的时候
				
				str = ScalesOfVolume[i] / 10000 + "万";
			else
			{		
				str = MathTools.longToString(ScalesOfVolume[i]);
			}
			
			//写刻度
			paint.setTextAlign(Paint.Align.RIGHT);
			
			
			
			paint.setColor(scaleColor);
           	paint.setAntiAlias(true);		        
            canvas.drawText(str, m_rectScales.right, y+ paint.getTextSize(), paint);
			
			
		}

	}
	/*
	 * 设置各占的颜色
	 */
	public void setScaleColor(int a_upColor, int a_downColor, int a_scaleColor)
	{
		this.upLineColor = a_upColor;
		this.downLineColor = a_downColor;
		this.scaleColor = a_scaleColor;
	}
	
	/**
	 * Must be called before setPaintIndex, since getMaxMin returns early without KData.
	 */
	public void setData(KLine a_KChart){
		m_KChart = a_KChart;
		calc();
	}
	
	/*
	 * 取得K线数据
	 */
	private void calc()
	{
		//接数据
		m_KData=m_KChart.getKData();
	}
	
	/*
	 * 取得当前要显示的Max 和 Min 值
	 */
	private void getMaxMin()
	{
		if(m_KData==null)
			return;
		
		//最大成交量
		long maxT = 0;
		// maxT starts at 0, so a window without volume leaves every scale at 0; with average lines
		// on, both averages are included so the lines fit.
		for (int i = 0; i < m_length; i++)
		{
			maxT = Math.max(maxT, m_KData.m_KPoints[startPos+i].m_nVol);		
			if(isVolAvgFlag){
				maxT = Math.max(maxT, m_KData.m_KPoints[startPos+i].m_lAvgVol5);
				maxT = Math.max(maxT, m_KData.m_KPoints[startPos+i].m_lAvgVol10);
			}
		}
		//计算均量线坐标
		if(isVolAvgFlag){
			 // Average points share the bars' scale. x is the centre of each slot, half the slot
			 // width from the left, and y sits avg * tempD above the bottom; with line width 5 the
			 // slot is 6 pixels and point 2 lands at left + 15.
			 double tempD = (double)(m_rect.height()-2) / maxT;
			try{
				 avg_xy5=new int[m_length][2];
				 avg_xy10=new int[m_length][2];
				 int bottom=m_rect.bottom;
				 int nLineWidth = m_KChart.getLineWidth();
				 int line_w=nLineWidth+1;
				 
				 //画线定位到当前所展示点的中间
				 int left=m_rect.left+line_w/2;
				
				 for(int i=0;i<m_length;i++){
					 avg_xy5[i][0]=i*line_w+left;
					 avg_xy5[i][1]=bottom-(int)(m_KData.m_KPoints[startPos+i].m_lAvgVol5*tempD);
					
					 avg_xy10[i][0]=i*line_w+left;
					 avg_xy10[i][1]=bottom-(int)(m_KData.m_KPoints[startPos+i].m_lAvgVol10*tempD);
					 maxT = Math.max(maxT, m_KData.m_KPoints[startPos+i].m_lAvgVol5);
					 maxT = Math.max(maxT, m_KData.m_KPoints[startPos+i].m_lAvgVol10);
				 }
			 }catch(Exception e){
				 
			 }
		}
		
		// These are the top, half and zero scale values; the top value also sets the pixels per
		// volume unit in DrawChart.
		ScalesOfVolume[0] = maxT;
		ScalesOfVolume[1] = maxT / 2;
		ScalesOfVolume[m_nVolumeLineNum-1] = 0;
	}
	
	
	/**
	 * @param isAvg 决定是否显示成交量移动均线
	 */
	public void setHaveVolAvg(boolean isAvg){
		// Takes effect at the next setPaintIndex, which computes the line points.
		this.isVolAvgFlag=isAvg;
	}
}
