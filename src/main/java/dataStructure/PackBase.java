/*
 * A quote data packet that reports its size and accepts a pack type.
 */
package dataStructure;

/**
 * 行情数据包
 */
public interface PackBase {
	void setPackType(byte pType);

	int size();
}
