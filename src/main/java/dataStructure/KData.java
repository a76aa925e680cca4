/*
 * Base for a loaded K-line series whose bars, counts and paging fields are public and read
 * directly; subclasses supply the moving-average settings.
 */
package dataStructure;

/**
 * 一组K线数据。图表（KLine 及各指标）通过 KData 类型读取这里的字段。
 */
public abstract class KData {
	public KPoints[] m_KPoints;
	public short nCount;
	/** 一页显示的K线数 */
	public int nPageSize;
	public byte klineType;
	public CodeInfo m_CodeInfo = new CodeInfo();
	/** 追加的K线数，大于0时各指标重算并跳到最后一页 */
	public int appendLength;
	public int attchPointLength_High;
	/**
	 * Private, unlike the other fields; reached only through setCurprice and getCurPrice.
	 */
	private int curPrice;

	/**
	 * 设置三条均价线的天数参数
	 */
	public abstract void setAVGValue(int nPriceAvg1, int nPriceAvg2, int nPriceAvg3);

	public int getCount() {
		return nCount;
	}

	/**
	 * @param price 现价，以 1/100 为单位
	 */
	public void setCurprice(int price) {
		curPrice = price;
	}

	public int getCurPrice() {
		return curPrice;
	}
}
