/*
 * One K-line bar held as public fields, with prices as integer hundredths, so a close of 12.34 is
 * stored as 1234.
 */
package dataStructure;

/**
 * 单根K线。价格以 1/100 为单位的整数保存。
 */
public class KPoints {
	/** 日、周、月K为 yyyyMMdd，分钟K为 MMddHHmm */
	public int m_nDate;
	public int m_nOpen;
	public int m_nHigh;
	public int m_nLow;
	/** 收盘价 */
	public int m_nCur;
	public int m_lastClosePrice;
	/** 三条均价线 */
	public int m_nAvg5;
	public int m_nAvg10;
	public int m_nAvg20;
	/** 成交量、成交额 */
	public long m_nVol;
	public long m_nSum;
	/** 五日、十日均量 */
	public long m_lAvgVol5;
	public long m_lAvgVol10;
	/** 在整组K线中的序号 */
	public int nStartPos;
	/**
	 * Private, unlike the other fields; reached only through setKlineType and getKlineType.
	 */
	private byte klineType;

	public void setKlineType(byte type) {
		klineType = type;
	}

	public byte getKlineType() {
		return klineType;
	}
}
