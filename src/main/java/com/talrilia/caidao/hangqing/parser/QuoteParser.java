/*
 * Moves a lenient reader forward to the first JSON object and then leaves parsing to GsonParser
 * with the class given in the constructor.
 */
package com.talrilia.caidao.hangqing.parser;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.parser.GsonParser;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;

public class QuoteParser extends GsonParser {

	public QuoteParser(Class c) {
		super(c);
	}

	@Override
	public Serializable jsonParse(JsonReader jsonReader)
			throws MalformedJsonException, JSONException, IOException, ParseException, InternalException {
		jsonReader.setLenient(true);
		JsonToken jt = jsonReader.peek();
		// The loop also stops at END_DOCUMENT, so input that holds no object reaches
		// super.jsonParse without looping forever.
		while (jt != JsonToken.BEGIN_OBJECT && jt != JsonToken.END_DOCUMENT) {
			jsonReader.skipValue();
			jt = jsonReader.peek();
		}
		return super.jsonParse(jsonReader);
	}
}
