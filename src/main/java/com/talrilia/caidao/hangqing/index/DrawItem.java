/*
 * Base for the parsed drawing items, holding name, line width, color, trade signal and formula
 * node type. Subclass parsers assign these protected fields directly, and the getters only read
 * them.
 */
package com.talrilia.caidao.hangqing.index;

public class DrawItem {
	
	protected String name;//参与输出的变量名
	protected int thick;//绘图线宽
	protected int color;//绘图颜色
	protected int tradeType;//交易状态信号
	protected int type;//公式节点类型
	
	public String getName(){
		return this.name;
	}
	
	public int getType(){
		return this.type;
	}
	
	public int getThick(){
		return this.thick;
	}
	
	public int getTradeType(){
		return this.tradeType;
	}
	
	public int getColor(){
		return this.color;
	}

}
