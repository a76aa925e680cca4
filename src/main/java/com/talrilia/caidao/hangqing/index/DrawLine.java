/*
 * Turns a ResultInfo into a line series with its min and max. The series comes either from
 * data_result when draw_type is 0, or from the first two draw arrays when drawitem_type is 14. Any
 * other combination yields null. Only name, color, style and thick are copied from the base
 * attributes.
 */
package com.talrilia.caidao.hangqing.index;

import com.talrilia.caidao.hangqing.index.CalculateResult.DrawResult;
import com.talrilia.caidao.hangqing.index.CalculateResult.ResultInfo;

import java.util.ArrayList;
import java.util.List;

/* 主要用于处理画线指标返回的数据 */
public class DrawLine extends DrawItem{
	
	protected List<Float> pointList;
	protected float maxValue;//数据的最大值
	protected float minValue;
	protected int style;
	
	public float getMaxValue(){
		return this.maxValue;
	}
	
	public float getMinValue(){
		return this.minValue;
	}
	
	public List<Float> getPointList(){
		return this.pointList;
	}
	
	public int getStyle(){
		return this.style;
	}
    
	public static DrawLine parseDrawLine(ResultInfo info){
		DrawLine line = new DrawLine();
		line.name = info.getName();
		line.color = info.getColor();
		line.style = info.getStyle();
		line.thick = info.getLineThick();
		// With an empty or all-invalid series, minValue stays Float.MAX_VALUE and maxValue stays
		// 0.
		float max = 0, min = Float.MAX_VALUE;
		// Checked before drawitem_type, so this branch wins whenever draw_type is 0.
		if(0 == info.getDrawType()){//如果是DrawType是0，说明是直接对MEM的返回数据进行读取
			List<Float> values = info.getDataResult().getDataArray();
			List<Float> pointList = new ArrayList<Float>(values.size());
			for(Float value : values){
				pointList.add(value);
				if(value < min){
					min = value;
				}
				if(value > max){
					max = value;
				}
			}
			line.maxValue = max;
			line.minValue = min;
			line.pointList = info.getDataResult().getDataArray();
		}else if(14 == info.getDrawitemType()){//LINESTICK
			List<DrawResult> drawResultList = info.getDrawResult();
			if(drawResultList == null || drawResultList.size() < 2){
				return null;
			}
			List<Float> mDataArrayFirst = drawResultList.get(0).getDataArray();
			List<Float> mDataArraySecond = drawResultList.get(1).getDataArray();
			int length = mDataArrayFirst.size();
			List<Float> pointList = new ArrayList<Float>(length);
			// Tracks whether the slot just before the current one was left null, so the gap can be
			// closed when a valid point follows.
			boolean preNull = false;//表示前一个是否为空
			for(int i = 0; i < length; i++){
				float value;
				// An exact 1 in the first array marks a valid point; any other flag adds a null
				// and skips the min/max update.
				if(mDataArrayFirst.get(i).floatValue() == 1){
					value = mDataArraySecond.get(i).floatValue();
					pointList.add(value);
				}else{
					preNull = true;
					pointList.add(null);
					continue;
				}
				if(value < min){//取最小值
					min = value;
				}
				if (value > max){//取最大值
					max = value;
				}
				// 前一个为空时，补上前一个点的数据，使线段连续
				if(preNull){
					// i is at least 1 here, since preNull can only be set by an earlier iteration.
					pointList.set(i-1, mDataArraySecond.get(i-1));
				}
				preNull = false;
			}
			line.maxValue = max;
			line.minValue = min;
			line.pointList = pointList;
		}else{
			return null;
		}
		
		return line;
	}

}
