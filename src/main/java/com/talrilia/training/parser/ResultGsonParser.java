/*
 * Reads a StateResultEntity from a JSON object with top-level "result", "message" and "statecode".
 * Each registered key is then deserialized into its class, as in BaseGsonParser: arrays become
 * lists and other values become single entities. result and statecode default to -1, both for a
 * null reader and for absent fields. Any exception is wrapped in ParseException.
 */
package com.talrilia.training.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;
import com.talrilia.base.parser.GsonParser;
import com.talrilia.training.bean.StateResultEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class ResultGsonParser extends GsonParser<StateResultEntity> {

	public ResultGsonParser() {
		super(null);
	}

	public ResultGsonParser(Class parseEntityType, String key) {
		super(null);
		// Unlike BaseGsonParser, a null key is not rejected here.
		parserMap.put(key, parseEntityType);
	}

	public ResultGsonParser(List<ParserInfo> parserInfoList) {
		super(null);
		if (parserInfoList != null) {
			for (ParserInfo info : parserInfoList) {
				parserMap.put(info.getParserKey(), info.getParseClass());
			}
		}
	}

	/**
	 * Field initializers run before constructor bodies, so this map already exists when the
	 * constructors above put entries into it.
	 */
	private Map<String, Class> parserMap = new HashMap<String, Class>();

	@Override
	public StateResultEntity jsonParse(JsonReader reader)
			throws MalformedJsonException, JSONException, IOException,
			ParseException, InternalException {
		StateResultEntity stateResultEntity = new StateResultEntity();
		try {
			// -1 marks a result or statecode the response did not supply.
			stateResultEntity.setResult(-1);
			stateResultEntity.setStateCode(-1);
			if (null == reader) {
				return stateResultEntity;
			}

			JsonParser parser = new JsonParser();
			JsonObject rootObj = parser.parse(reader).getAsJsonObject();
			JsonElement resultEle = rootObj.get("result");
			// Only absent fields are skipped here. A JSON null value makes getAsInt or getAsString
			// throw, which ends as ParseException.
			if (resultEle != null) {
				stateResultEntity.setResult(resultEle.getAsInt());
			}
			resultEle = rootObj.get("message");
			if (resultEle != null) {
				stateResultEntity.setMessage(rootObj.get("message")
						.getAsString());
			}
			resultEle = rootObj.get("statecode");
			if (resultEle != null) {
				stateResultEntity.setStateCode(resultEle.getAsInt());
			}
			Iterator<Map.Entry<String, Class>> iterator = parserMap.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Class> entry = iterator.next();
				String key = entry.getKey();
				Class eClass = entry.getValue();
				JsonElement ele = rootObj.get(key);
				// Keys that are absent, JSON null, or mapped to a null class are skipped.
				if (ele == null || ele.isJsonNull() || eClass == null) {
					continue;
				}
				if (ele.isJsonArray()) {
					JsonArray ja = ele.getAsJsonArray();
					int size = ja.size();
					List<Object> entityList = new ArrayList<Object>();
					for (int i = 0; i < size; i++) {
						ele = ja.get(i);
						entityList.add(gson.fromJson(ele, eClass));
					}
					// Every element of the array is converted with the same class. The list is
					// stored under that class and nothing is added through addEntity.
					stateResultEntity.addEntityList(eClass, entityList);
					continue;
				}
				stateResultEntity.addEntity(eClass, gson.fromJson(ele, eClass));

			}
			return stateResultEntity;
		} catch (Exception e) {
			throw new ParseException(e);
		}
	}

	@Override
	public void onHeaderParsed(Header[] headers) {
		super.onHeaderParsed(headers);
	}
}
