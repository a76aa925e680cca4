/*
 * Holds one formula definition; pi is kept as a raw Gson JsonArray, so its rows are neither typed
 * nor range-checked in this class.
 */
package com.talrilia.caidao.hangqing.bean;

import com.google.gson.JsonArray;

/**
 * 指标公式，字段即公式引擎SetFormula的json：type类型, name名称, src公式源码, pn参数个数,
 * pi参数表[[名称,缺省值,最小值,最大值],...]
 */
public class FormulaInfo {
    private int type;
    private String name;
    private String src;
    private int pn;
    private JsonArray pi;
}
