package dataStructure;

/**
 * 一组分时数据。各指标通过 MinZipData 类型读取这里的字段。
 */
public abstract class MinZipData {
	public CodeInfo m_CodeInfo;
	public MinZipPoints[] minPoints;
	/** 已填入的点数 */
	public int minPointsLen;
	/** 原始数据包 */
	public byte[] pack;

	/**
	 * 标记为历史分时
	 */
	public abstract void setIsHistoryMin();
}
