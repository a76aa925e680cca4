/*
 * A generic JSON parser for BaseEntity subclasses. It builds a fresh entity through its class's
 * no-argument constructor and reads the root JSON object. It then lets the subclass fill the
 * common fields through parseCommonElement. After that, each key registered at construction is
 * deserialized into its class: arrays become lists through addEntityList, and any other value goes
 * through addEntity. Any failure while reading the JSON is logged and rethrown as ParseException.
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
import com.talrilia.base.utils.HLog;
import com.talrilia.training.bean.BaseEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public abstract class BaseGsonParser<T extends BaseEntity> extends GsonParser<T> {

    public static final String TAG = "BaseGsonParser";
    
    private Class<T> entityType;
    /**
     * Maps a JSON key to the class its value is turned into. A key registered twice keeps the
     * class registered last. HashMap gives no fixed order for handling the keys.
     */
    private Map<String, Class> parserMap = new HashMap<String, Class>();

    public BaseGsonParser(Class<T> entityType) {
        super(null);
        this.entityType = entityType;
    }

    public BaseGsonParser(Class<T> entityType, Class parseEntityType, String key) {
        super(null);
        // Only this constructor rejects a null key. The list constructor puts keys in unchecked.
        if (key == null) {
            throw new NullPointerException();
        }
        this.entityType = entityType;
        parserMap.put(key, parseEntityType);
    }

    public BaseGsonParser(Class<T> entityType, List<ParserInfo> parserInfoList) {
        super(null);
        this.entityType = entityType;
        // A null list leaves the map empty, so only the common fields are parsed.
        if (parserInfoList != null) {
            for (ParserInfo info : parserInfoList) {
                parserMap.put(info.getParserKey(), info.getParseClass());
            }
        }
    }

    public abstract void parseCommonElement(T t, JsonObject jsonObject);

    @Override
    public T jsonParse(JsonReader reader) throws MalformedJsonException, JSONException, IOException,
            ParseException, InternalException {
        T t = null;
        try {
            // This needs an accessible no-argument constructor. If creation fails, the error is
            // only printed, t stays null, and null is returned below.
            t = entityType.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // A null reader returns the new, unfilled entity.
        if (null == reader || t == null) {
            return t;
        }

        try {

            JsonParser parser = new JsonParser();
            // A root that is not a JSON object throws here, and the catch below turns it into
            // ParseException.
            JsonObject rootObj = parser.parse(reader)
                    .getAsJsonObject();
            parseCommonElement(t, rootObj);

            Iterator<Map.Entry<String, Class>> iterator = parserMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Class> entry = iterator.next();
                String key = entry.getKey();
                Class eClass = entry.getValue();
                JsonElement ele = rootObj.get(key);
                // Keys that are absent, JSON null, or mapped to a null class are skipped without
                // error.
                if (ele == null || ele.isJsonNull() || eClass == null) {
                    continue;
                }
                // For example, "list":[{…},{…}] registered with class X gives one list of two X
                // objects, stored under X.
                if (ele.isJsonArray()) {
                    JsonArray ja = ele.getAsJsonArray();
                    int size = ja.size();
                    List<Object> entityList = new ArrayList<Object>();
                    for (int i = 0; i < size; i++) {
                        ele = ja.get(i);
                        entityList.add(gson.fromJson(ele, eClass));
                    }
                    t.addEntityList(eClass, entityList);
                    continue;
                }
                t.addEntity(eClass, gson.fromJson(ele, eClass));

            }
        } catch (Exception e) {
            HLog.e(TAG, e.toString());
            throw new ParseException(e);
        }

        return t;
    }

    @Override
    public void onHeaderParsed(Header[] headers) {
        super.onHeaderParsed(headers);
    }

}
