/*
 * Declares trade status codes and two setters for a trade status and a float up/down value.
 */
package com.talrilia.training.hangqing;

/**
 * 涨跌值与交易状态的接口
 *
 */
@SuppressWarnings("unused")
public interface IUpDown {

    /**
     * -1 marks an invalid status, kept apart from suspended (0) and normal (1).
     */
    int TRADE_STATUS_INVALID = -1;
    /**
     * 当前状态正常
     */
    int TRADE_STATUS_NORMAL = 1;
    /**
     * 当前暂停交易
     */
    int TRADE_STATUS_SUSPENDED = 0;

    /**
     * 设置交易状态
     * @param nowStatus 交易状态
     */
    void setTradeStatus(int nowStatus);
    void setUpDownValue(float upDownValue);

}
