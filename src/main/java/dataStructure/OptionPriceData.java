package dataStructure;

/**
 * 期权价格数据（只作字段类型）
 */
public class OptionPriceData {
}
