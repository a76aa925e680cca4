/*
 * One minute-chart point whose public fields are read directly; curPos() returns the same value as
 * the public curPos field.
 */
package dataStructure;

/**
 * 分时图的一个点。价格已除以价格倍数。
 */
public class MinZipPoints {
	/** 价格倍数 */
	public float iMultiple;
	public float m_nPrice;
	public float m_nAvgPrice;
	public long m_nSum;
	public long m_nVol;
	/** 总买盘、总卖盘 */
	public long m_TotalBuyVol;
	public long m_TotalSellVol;
	public short m_sRdp;
	/** 点在分时序列中的位置 */
	public int curPos;

	public int curPos() {
		return curPos;
	}
}
