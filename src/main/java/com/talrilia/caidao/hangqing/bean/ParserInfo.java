/*
 * Immutable pair of a string key and a Class, both fixed at construction and exposed only through
 * getters.
 */
package com.talrilia.caidao.hangqing.bean;

public class ParserInfo {
    private String parserKey;
    private Class parseClass;

    public ParserInfo(String parserKey, Class parseClass) {
        this.parserKey = parserKey;
        this.parseClass = parseClass;
    }

    public String getParserKey() {
        return parserKey;
    }

    public Class getParseClass() {
        return parseClass;
    }
}
