/*
 * Builds a stick item from a ResultInfo's first three draw arrays. For each point it stores a
 * [min, max] pair from the second and third arrays, or null where the first array's flag is not
 * exactly 1. When a valid point follows a null slot, that slot is filled with a copy of the
 * current point's range.
 */
package com.talrilia.caidao.hangqing.index;

import com.talrilia.caidao.hangqing.index.CalculateResult.DrawResult;
import com.talrilia.caidao.hangqing.index.CalculateResult.ResultInfo;

import java.util.ArrayList;
import java.util.List;

/* 主要用于处理画春芽棒指标的数据 */
public class DrawStick extends DrawItem {
	
	// Range区间定义：0为最小值  1为最大值
	protected List<float[]> rangeValue;
	
	public List<float[]> getRangeValue(){
		return this.rangeValue;
	}
    
	public static DrawStick parserDrawStick(ResultInfo info){
		DrawStick drawStick = new DrawStick();
		drawStick.name = info.getName();
    	drawStick.thick = info.getLineThick();
    	drawStick.color = info.getColor();
    	drawStick.tradeType = info.getTradeType();
    	drawStick.type = info.getFmlType();
    	List<DrawResult> drawResultList = info.getDrawResult();
    	// Fewer than three draw arrays yields null; the first array's length sets the number of
    	// slots.
    	if(drawResultList.size() < 3){
			return null;
		}
    	//绘图指针返回的数据，结果集一：0表示未选笔，有效数据用1来表示；结果集二：画春芽棒的首个值；结果集三：画春芽棒的另一个值
    	List<Float> mDataArrayFirst = drawResultList.get(0).getDataArray();
    	List<Float> mDataArraySecond = drawResultList.get(1).getDataArray();
    	List<Float> mDataArrayThird = drawResultList.get(2).getDataArray();
    	int dataLength = mDataArrayFirst.size();
    	drawStick.rangeValue = new ArrayList<float[]>(dataLength);
    	
    	boolean previousNull = false;
    	float[] range;
    	float first,second;
    	for(int i = 0; i < dataLength; i++){
    		
    		// Only an exact 1 marks a valid point; every other flag adds a null slot and sets
    		// previousNull.
    		if(mDataArrayFirst.get(i).floatValue() == 1){
    			range = new float[2];
    			drawStick.rangeValue.add(range);
    		    first = mDataArraySecond.get(i).floatValue();
    		    second = mDataArrayThird.get(i).floatValue();
    		    if(first < second){
    		    	range[0] = first;
    		    	range[1] = second;
    		    }else{
    		    	range[0] = second;
    		    	range[1] = first;
    		    }

    		    // The null slot before this point is replaced with a fresh pair built from the
    		    // current index's values, not from index i-1. For example, flags 0,1 with values
    		    // (5,3) at index 1 give [[3,5],[3,5]].
    		    if(previousNull){
    		    	range = new float[2];
    		    	first = mDataArraySecond.get(i).floatValue();
        		    second = mDataArrayThird.get(i).floatValue();
        		    if(first < second){
        		    	range[0] = first;
        		    	range[1] = second;
        		    }else{
        		    	range[0] = second;
        		    	range[1] = first;
        		    }
    		    	// i is at least 1 here, because previousNull is only set by an earlier
    		    	// iteration.
    		    	drawStick.rangeValue.set(i-1, range);
    		    }
    			previousNull = false;
    			continue;
    		}

    		drawStick.rangeValue.add(null);
    		previousNull = true;
		}
		
		return drawStick;
	}

}
