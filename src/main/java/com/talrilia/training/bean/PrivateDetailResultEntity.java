/*
 * Same shape as PrivateAdviceResultEntity but with PrivateDetail items; check getResult() == 0
 * first, and expect getData() to be null when the key is absent.
 */
package com.talrilia.training.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 某老师内参文章列表的应答：result 0 为成功，列表在 "data"。
 */
public class PrivateDetailResultEntity implements Serializable {

    private int result;
    private List<PrivateDetail> data;

    public int getResult() {
        return result;
    }

    public List<PrivateDetail> getData() {
        return data;
    }
}
