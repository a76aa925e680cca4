package dataStructure;

/**
 * Level2分时委托数据（只作字段类型）
 */
public class L2MinOrderData {
}
