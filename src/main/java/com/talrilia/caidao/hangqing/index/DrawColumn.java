/*
 * Builds a column item from a ResultInfo's first four draw arrays. For each point it stores a
 * [min, max] pair taken from the second and third arrays, or null where the first array's flag is
 * not exactly 1. It also sets a whole-item style flag from the fourth array.
 */
package com.talrilia.caidao.hangqing.index;

import com.talrilia.caidao.hangqing.index.CalculateResult.DrawResult;
import com.talrilia.caidao.hangqing.index.CalculateResult.ResultInfo;

import java.util.ArrayList;
import java.util.List;

/* 主要用于处理画春芽棒指标的数据 */
public class DrawColumn extends DrawItem {
	
	// Range区间定义：0为最小值  1为最大值
	protected List<float[]> rangeValue;//区间值
	// 第四个结果集的值在0到1之间时为1
	protected int style;
	
	public int getStyle(){
		return this.style;
	}
	
	public List<float[]> getRangeValue(){
		return this.rangeValue;
	}
    
	/**
	 * Returns null when fewer than four draw arrays exist; otherwise rangeValue has one slot per
	 * element of the first array.
	 */
	public static DrawColumn parserDrawColumn(ResultInfo info){
		
		DrawColumn drawColumn = new DrawColumn();
		drawColumn.name = info.getName();
    	drawColumn.thick = info.getLineThick();
    	drawColumn.color = info.getColor();
    	drawColumn.tradeType = info.getTradeType();
    	drawColumn.type = info.getFmlType();
    	List<DrawResult> drawResultList = info.getDrawResult();
    	
    	if(drawResultList.size() < 4){
			return null;
		}
    	
    	/*
    	 *绘图指针返回的数据，结果集一：0表示未选笔，有效数据用1来表示；结果集二：画春芽棒的其中一个值；
    	 *结果集三：画春芽棒的另一个值 ，结果集四：画春芽棒的线状态 ，线宽 
    	*/
    	List<Float> mDataArrayFirst = drawResultList.get(0).getDataArray();
    	List<Float> mDataArraySecond = drawResultList.get(1).getDataArray();
    	List<Float> mDataArrayThird = drawResultList.get(2).getDataArray();
    	List<Float> mDataArrayfourth = drawResultList.get(3).getDataArray();
    	// Every index below this length is also read from the other three arrays, so they must be
    	// at least this long.
    	int dataLength = mDataArrayFirst.size();
    	drawColumn.rangeValue = new ArrayList<float[]>(dataLength);
    	
    	float[] range;
    	float first,second;
    	for(int i = 0; i < dataLength; i++){
    		
    		// Only an exact 1 counts; a flag of 0 or 0.5 yields a null slot.
    		if(mDataArrayFirst.get(i).floatValue() == 1){
    			range = new float[2];
    			drawColumn.rangeValue.add(range);
    		    first = mDataArraySecond.get(i).floatValue();
    		    second = mDataArrayThird.get(i).floatValue();

    		    // Sorted so index 0 is always the lower bound, e.g. second 12.5 and third 10 give
    		    // [10, 12.5].
    		    if(first < second){
    		    	range[0] = first;
    		    	range[1] = second;
    		    }else{
    		    	range[0] = second;
    		    	range[1] = first;
    		    }
    		    float f = mDataArrayfourth.get(i).floatValue();
    		    // Any single valid point with a fourth value strictly between 0 and 1 (e.g. 0.5)
    		    // sets style 1 for the whole item, and nothing resets it to 0.
    		    if(f > 0&&f<1){    		    	
    		    	drawColumn.style =  1;
    		    }
    		    
    			continue;
    		}

    		// A null placeholder keeps each slot aligned with its point index.
    		drawColumn.rangeValue.add(null);

		}
		return drawColumn;
	}

}
