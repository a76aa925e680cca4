/*
 * Parser contract that turns one response string into a serializable result.
 */
package com.talrilia.base.parser;

import java.io.Serializable;

public interface IStringParser<T extends Serializable> extends IParser {
    public T parse(String s);
}
