/*
 * Holds the output of an indicator formula calculation as plain data: an error code, a result
 * count and one ResultInfo per output item. Each ResultInfo carries drawing attributes plus either
 * a single DataResult series or a list of DrawResult arrays. The Draw* parsers read ResultInfo and
 * pick the series by draw_type or drawitem_type. Every field is public, and the accessors only
 * read or assign it, with no checks or copying. result_num is stored on its own and is not tied to
 * the size of result_info.
 */
package com.talrilia.caidao.hangqing.index;

import java.util.List;

public class CalculateResult {
	
	public int err_code;//函数返回错误码
	public int result_num;//返回结果的数量
	/**
	 * One entry per formula output; each entry is parsed on its own into a DrawLine, DrawColumn,
	 * DrawStick or DrawText.
	 */
	public List<ResultInfo> result_info;
	
	public int getErrCode(){
		return err_code;
	}
	public void setErrCode(int err_code){
		this.err_code = err_code;
	}
	public int getResultNum(){
		return result_num;
	}
	public void setResultNum(int result_num){
		this.result_num = result_num;
	}
	public List<ResultInfo> getResultInfo(){
		return result_info;
	}
	public void setResultInfo(List<ResultInfo> result_info){
		this.result_info = result_info;
	}
	
	/**
	 * Attributes of one formula output; which payload is filled depends on draw_type and
	 * drawitem_type.
	 */
	public static class ResultInfo{
		/**
		 * Parallel arrays read by position: index 0 is a flag array where exactly 1 marks a valid
		 * point, and the later entries hold values for the same points; the parsers need at least
		 * 2, 3 or 4 entries.
		 */
		public List<DrawResult> draw_result;
		/**
		 * Single series read by DrawLine when draw_type is 0.
		 */
		public DataResult data_result;
		public String name;//参与输出的变量名【用于参数自定义函数】
		/**
		 * DrawLine tests this before drawitem_type, so a value of 0 routes to data_result whatever
		 * the item type is.
		 */
		public int draw_type;//使用画图指针或取返回结果画图
		public int style;//风格类型【点,小圆点,虚线或实线】
		public int num_shift;//当前线段坐标平移的个数【用于移动平均线等】
		public int fml_type;//公式节点类型
		public int line_thick;//绘图线宽
		public int precision;//小数点位数，当AutoPrec==false时有效
		public int color;//绘图颜色【供参考】
		public int noaxis_flag;//为TRUE时为不用主图坐标
		public int trade_type;//交易状态信号【当节点为Sell,Buy和BK之一时有意义】
		public int filter_flag;//过滤点标志【0：有效，1：过滤】
		/**
		 * DrawLine handles 14 and DrawText handles 12 and 5; the parsers return null for other
		 * values.
		 */
		public int drawitem_type;//画图类型 0:划线 1:Stick 2:DRAWNUMBER 3:DRAWICON 4:DRAWTEXT 5:TEXTCOLOR 6:PLOYGONE 7:PLOY 8:SHOWBK 9:POLYLINE 10:FILLRGN 11:KTAConstString 12:DRAWTEXT_FIX 13:DRAWICON_FIX 14:LINESTICK 15:HILOWB 16:VOLSTICK 17:PARTLINE
		public String draw_text;//绘图文本【当节点为DRAWNULL, DRAWNUMBER, DRAWTEXT和KTAConstString 时有意义】
		public List<DrawResult> getDrawResult(){
			return draw_result;
		}
		public void setDrawResult(List<DrawResult> drawResult){
			this.draw_result = drawResult;
		}
		public String getName(){
			return name;
		}
		public void setName(String name){
			this.name = name;
		}
		public int getDrawType(){
			return draw_type;
		}
		public void setDrawType(int drawType){
			this.draw_type = drawType;
		}
		public int getStyle(){
			return style;
		}
		public void setStyle(int style){
			this.style = style;
		}
		public int getNumShift(){
			return num_shift;
		}
		public void setNumShift(int numShift){
			this.num_shift = numShift;
		}
		public int getFmlType(){
			return fml_type;
		}
		public void setFmlType(int fmlType){
			this.fml_type = fmlType;
		}
		public int getLineThick(){
			return line_thick;
		}
		public void setLineThick(int lineThick){
			this.line_thick = lineThick;
		}
		public int getPrecision(){
			return precision;
		}
		public void setPrecision(int precision){
			this.precision = precision;
		}
		public int getColor(){
			return color;
		}
		public void setColor(int color){
			this.color = color;
		}
		public int getNoaxisFlag(){
			return noaxis_flag;
		}
		public void setNoaxisFlag(int noaxisFlag){
			this.noaxis_flag = noaxisFlag;
		}
		public int getTradeType(){
			return trade_type;
		}
		public void setTradeType(int tradeType){
			this.trade_type = tradeType;
		}
		public int getFilterFlag(){
			return filter_flag;
		}
		public void setFilterFlag(int filterFlag){
			this.filter_flag = filterFlag;
		}
		public int getDrawitemType(){
			return drawitem_type;
		}
		public void setDrawitemType(int drawitemType){
			this.drawitem_type = drawitemType;
		}
		public String getDrawText(){
			return draw_text;
		}
		public void setDrawText(String drawText){
			this.draw_text = drawText;
		}
		public DataResult getDataResult(){
			return data_result;
		}
		public void setDataResult(DataResult dataResult){
			this.data_result = dataResult;
		}
	}
	
	/**
	 * One array of a draw_result set; data_array always holds boxed Float whatever data_type says.
	 */
	public static class DrawResult{
		public int data_num;//返回的数据个数
		public int array_index;//返回的是哪个返回数组下标
		public int start_index;//数据结果的起始下标[取正值，表示前部点，取负值，表示后部点，以方便画出不完整均线]
		public int data_type;//返回数据类型：0为byte，1为float,2为dword，3为short
		/**
		 * Parsers loop over the length of the first array's list and index the other arrays at the
		 * same positions, so those must be at least as long.
		 */
		public List<Float> data_array;//存储返回结果的数组【以绘图为目的】
		public int getDataNum(){
			return data_num;
		}
		public void setDataNum(int dataNum){
			this.data_num = dataNum;
		}
		public int getArrayIndex(){
			return array_index;
		}
		public void setArrayIndex(int array_index){
			this.array_index = array_index;
		}
		public int getStartIndex(){
			return start_index;
		}
		public void setStartIndex(int startIndex){
			this.start_index = startIndex;
		}
		public int getDataType(){
			return data_type;
		}
		public void setDataType(int dataType){
			this.data_type = dataType;
		}
		public List<Float> getDataArray(){
			return data_array;
		}
		public void setDataArray(List<Float> dataArray){
			this.data_array = dataArray;
		}
	}
	
	/**
	 * Same layout as DrawResult without array_index; used as the plain series of a line item.
	 */
	public static class DataResult{
		public int data_num;//返回的数据个数
		public int start_index;//数据结果的起始下标[取正值，表示前部点，取负值，表示后部点，以方便画出不完整均线]
		public int data_type;//返回数据类型：0为byte，1为float,2为dword，3为short
		public List<Float> data_array;//存储返回结果的数组【以绘图为目的】
		public int getDataNum(){
			return data_num;
		}
		public void setDataNum(int dataNum){
			this.data_num = dataNum;
		}
		public int getStartIndex(){
			return start_index;
		}
		public void setStartIndex(int startIndex){
			this.start_index = startIndex;
		}
		public int getDataType(){
			return data_type;
		}
		public void setDataType(int dataType){
			this.data_type = dataType;
		}
		public List<Float> getDataArray(){
			return data_array;
		}
		public void setDataArray(List<Float> dataArray){
			this.data_array = dataArray;
		}
	}
}
