/*
 * Reads a LiveMessageEntity from a JSON object with "status", "serverTime" and an "Obj" array of
 * LiveMessage items mapped by Gson. All three fields are required: a missing one throws, and the
 * catch turns that into ParseException. The server time is also pushed into StockManager.
 */
package com.talrilia.training.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.parser.GsonParser;
import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.training.bean.LiveMessage;
import com.talrilia.training.bean.LiveMessageEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LiveMessageParser extends GsonParser<LiveMessageEntity> {

	public LiveMessageParser() {
		super(null);
	}
	
	@Override
	public LiveMessageEntity jsonParse(JsonReader reader)
			throws MalformedJsonException, JSONException, ParseException,
			InternalException, MalformedJsonException {

		LiveMessageEntity info = new LiveMessageEntity();
		
		// Status starts at 1, so a null reader yields status 1 and no message list. CommentParser
		// starts at 0 instead.
		info.setStatus(1);

		if (null == reader) {
			return info;
		}
		try {

			JsonParser parser = new JsonParser();
			JsonObject rootObj = parser.parse(reader).getAsJsonObject();

			info.setStatus(rootObj.get("status").getAsInt());
			
			info.setServerTime(rootObj.get("serverTime").getAsLong());
            // StockManager is updated before "Obj" is read, so a failure in the array still leaves
            // the new global time in place.
            StockManager.setServerTime(info.getServerTime());

			// getAsJsonArray returns null when "Obj" is missing, which fails at size(). A
			// non-array value fails at the cast.
			JsonArray jsonArray = rootObj.getAsJsonArray("Obj");
			List<LiveMessage> liveMessages = new ArrayList<LiveMessage>();
			for(int i=0;i<jsonArray.size();i++){
			    // The messages keep their order from the array.
			    liveMessages.add(gson.fromJson(jsonArray.get(i), LiveMessage.class));
			}
			info.setObj(liveMessages);
			
		} catch (Exception e) {
			throw new ParseException(e);
		}

		return info;
	}

}
