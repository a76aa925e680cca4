/*
 * Returns the response text unchanged.
 */
package com.talrilia.caidao.hangqing.parser;

import com.talrilia.base.parser.IStringParser;

/**
 * 指数公式
 */
public class IndexFormulaParser implements IStringParser<String> {

	@Override
	public String parse(String text) {
		return text;
	}
}
