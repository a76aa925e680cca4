/*
 * Serializable wrapper for quote data held as three nested levels of lists of untyped values;
 * nothing checks their shape.
 */
package com.talrilia.caidao.hangqing.bean;

import java.io.Serializable;
import java.util.List;

public class Quotes implements Serializable {
    private List<List<List<Object>>> Data;

    public List<List<List<Object>>> getData() {
        return Data;
    }

    public void setData(List<List<List<Object>>> data) {
        Data = data;
    }
}
