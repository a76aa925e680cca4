/*
 * Adapts Gson to the JSON parser hierarchy. The constructor records the target class as a
 * reflective Type and creates one Gson instance. jsonParse then hands the streaming JsonReader to
 * that Gson to bind the whole value into the recorded type.
 */
package com.talrilia.base.parser;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;

public class GsonParser<T extends Serializable> extends JsonObjectParser<T> {
    protected Gson gson;
    protected Type type;

    public GsonParser(Class<T> cls) {
        gson = new Gson();
        // A Class is itself a Type, so it is stored as given. The field is protected and not
        // final, so a subclass can store a generic Type here instead.
        type = cls;
    }

    @Override
    public T jsonParse(JsonReader reader) throws MalformedJsonException,
            JSONException, IOException, ParseException, InternalException {
        return gson.fromJson(reader, type);
    }

    @Override
    public void onHeaderParsed(Header[] headers) {
        if (headers != null) {
            for (int i = 0; i < headers.length; i++) {
            }
        }
    }


}
