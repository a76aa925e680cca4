/*
 * Turns a ResultInfo into a list of text labels, one slot per point, each either null or a
 * vertical position with its text. drawitem_type 12 formats a number from the third draw array,
 * drawitem_type 5 repeats draw_text at every valid point, and other types yield null.
 */
package com.talrilia.caidao.hangqing.index;

import com.talrilia.caidao.hangqing.index.CalculateResult.DrawResult;
import com.talrilia.caidao.hangqing.index.CalculateResult.ResultInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/* 主要用于处理画文字指标返回的数据 */
public class DrawText extends DrawItem{
	
	protected List<TextPosition> textList;
    
	/**
	 * Formats with two decimals, e.g. 7.5 becomes "7.50"; the one instance is shared by all calls.
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat("0.00");
	
	public List<TextPosition> getTextList(){
		return this.textList;
	}
    
	public static DrawText parseDrawText(ResultInfo info){
		
		DrawText drawText = new DrawText();
		drawText.name = info.getName();
    	drawText.thick = info.getLineThick();
    	drawText.color = info.getColor();
    	drawText.tradeType = info.getTradeType();
    	drawText.type = info.getFmlType();
    	// Picks the branch: 12 formats numbers, 5 uses fixed text, and anything else returns null.
    	int drawType = info.getDrawitemType();
    	
    	List<DrawResult> drawResultList = info.getDrawResult();
    	
    	if(drawType == 12){//DRAWTEXT_FIX
    		// 结果集一表示选笔，有效数据用1来表示；结果集二表示纵坐标；结果集三表示要显示的数据
    		if(drawResultList.size() < 3){
    			return null;
    		}
    		List<Float> mFirstArray = drawResultList.get(0).getDataArray();
        	List<Float> mSecondArray = drawResultList.get(1).getDataArray();
        	List<Float> mThirdArray = drawResultList.get(2).getDataArray();
        	// The other arrays are indexed up to this length, so they must be at least as long as
        	// the flag array.
        	int dataLength = mFirstArray.size();
        	List<TextPosition> textList = new ArrayList<TextPosition>(dataLength);
        	for(int i = 0; i < dataLength; i++){
        		if(mFirstArray.get(i).floatValue() == 1){
        			float position = mSecondArray.get(i).floatValue();
        			// The label is the third array's value at the same point; the second array
        			// gives its vertical position.
        			textList.add(new TextPosition(position, decimalFormat.format(mThirdArray.get(i))));
        			continue;
        		}
        		// Null keeps each label slot aligned with its point index.
        		textList.add(null);
    		}
        	drawText.textList = textList;
    	}else if(drawType == 5){//TEXTCOLOR
    		//结果集一：0表示未选笔，有效数据用1来表示；结果集二：表示纵坐标
    		if(drawResultList.size() < 2){
    			return null;
    		}
    		// The same string instance is used for every valid point.
    		String text = info.getDrawText();
    		List<Float> mFirstArray = drawResultList.get(0).getDataArray();
        	List<Float> mSecondArray = drawResultList.get(1).getDataArray();
        	int dataLength = mFirstArray.size();
        	List<TextPosition> textList = new ArrayList<TextPosition>(dataLength);
        	for(int i = 0; i < dataLength; i++){
        		if(mFirstArray.get(i).floatValue() == 1){
        			float position = mSecondArray.get(i).floatValue();
        			textList.add(new TextPosition(position, text));
        			continue;
        		}
        		textList.add(null);
    		}
        	drawText.textList = textList;
    	}else{
    		return null;
    	}
		return drawText;
	}

	/**
	 * A vertical coordinate paired with the text drawn there; both are set once in the constructor
	 * and never change.
	 */
	public static class TextPosition{
		private float value;//纵坐标值
		private String text;//要显示的文本
		
		public TextPosition(float value, String text){
			this.value = value;
			this.text = text;
		}
		
		public float getValue(){
			return this.value;
		}
		
		public String getText(){
			return this.text;
		}
		
	}

}
