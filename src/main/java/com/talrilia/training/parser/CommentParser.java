/*
 * Reads a CommentsEntity from a JSON object with an integer "status" and a "revdata" object mapped
 * by Gson. Status starts at 0, so a null reader yields status 0 and no revdata. Any read failure
 * becomes ParseException.
 */
package com.talrilia.training.parser;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.parser.GsonParser;
import com.talrilia.training.bean.CommentsEntity;

import org.json.JSONException;

public class CommentParser extends GsonParser<CommentsEntity> {

	public CommentParser() {
		super(null);
	}
	
	@Override
	public CommentsEntity jsonParse(JsonReader reader)
			throws MalformedJsonException, JSONException, ParseException,
			InternalException, MalformedJsonException {
		CommentsEntity info = new CommentsEntity();
		info.setStatus(0);
		if (null == reader) {
			return info;
		}
		try {
			JsonParser parser = new JsonParser();
			JsonObject rootObj = parser.parse(reader).getAsJsonObject();

			// A missing "status" makes get return null and throws here. A missing "revdata" does
			// not fail: Gson returns null for a null element.
			info.setStatus(rootObj.get("status").getAsInt());

			CommentsEntity.RevData revdata = gson.fromJson(rootObj.get("revdata"), CommentsEntity.RevData.class);
			info.setRevdata(revdata);
			
		} catch (Exception e) {
			throw new ParseException(e);
		}
		return info;
	}

}
