/*
 * Holds one fixed pairing of a JSON key and the class its value is turned into. The parsers' list
 * constructors copy these pairs into their key-to-class maps.
 */
package com.talrilia.training.parser;

public class ParserInfo{
    
    private String parserKey;
    private Class parseClass;
    
    public ParserInfo(String key, Class eClass){
        this.parserKey = key;
        this.parseClass = eClass;
    }
    
    public String getParserKey() {
        return parserKey;
    }
    
    public Class getParseClass() {
        return parseClass;
    }
    
}
