/*
 * Base for stock parsers, each of which must supply its column list.
 */
package com.talrilia.caidao.hangqing.parser;

import com.talrilia.base.parser.GsonParser;

public abstract class StockParser<T> extends GsonParser {

    public StockParser(Class t) {
        super(t);
    }

    public abstract String getColumn();

}
