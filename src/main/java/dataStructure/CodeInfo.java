/*
 * Holds a security's code, name and price decimal count.
 */
package dataStructure;

/**
 * 证券代码信息：代码、名称及价格小数位数
 */
public class CodeInfo {
	public String m_sCode;
	public String m_sName;
	/** 价格小数位数，图表按 10 的此次方缩放价格 */
	public byte m_bDecimal;
}
