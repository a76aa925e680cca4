/*
 * Unlike LiveListBean, success sits in result, not status; check getResult() == 0 before reading
 * getData(), which is null if data is missing.
 */
package com.talrilia.training.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 内参列表的应答：result 0 为成功，列表在 "data"。
 */
public class PrivateAdviceResultEntity implements Serializable {

    private int result;
    private List<PrivateAdvice> data;

    public int getResult() {
        return result;
    }

    public List<PrivateAdvice> getData() {
        return data;
    }
}
