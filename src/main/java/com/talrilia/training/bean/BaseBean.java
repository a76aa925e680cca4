package com.talrilia.training.bean;

import java.io.Serializable;

/**
 * 整体由 Gson 解析的应答的基类：JSON 的 "result"，0 为成功，-15 为没有(更多)数据。
 */
public class BaseBean implements Serializable {

    private int result;

    public int getResult() {
        return result;
    }
}
