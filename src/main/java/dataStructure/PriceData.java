package dataStructure;

/**
 * 价格数据（只作字段类型）
 */
public class PriceData {
}
