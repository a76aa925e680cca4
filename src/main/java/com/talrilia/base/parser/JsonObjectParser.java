/*
 * Base for streaming JSON parsers. Both entry points open the entity's content, either plain or
 * through a GZIP decoder, wrap it in a UTF-8 reader and pass it to the subclass's jsonParse. A
 * JSONException from the subclass becomes a ParseException, while IOException and
 * InternalException pass through unchanged.
 */
package com.talrilia.base.parser;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.json.JSONException;

/**
 * JSON 解析器基类：把 HTTP 实体（或其 gzip 内容）按 UTF-8 交给 jsonParse 流式解析
 */
public abstract class JsonObjectParser<T> implements IEntityParser<T> {

    public abstract T jsonParse(JsonReader reader) throws MalformedJsonException, JSONException,
            IOException, ParseException, InternalException;

    @Override
    public T parse(HttpEntity entity) throws IOException, ParseException, InternalException {
        return parseStream(entity.getContent());
    }

    @Override
    public T parseGzip(HttpEntity entity) throws IOException, ParseException, InternalException {
        // GZIPInputStream reads the header when it is constructed, so a body that is not gzip
        // fails here with an IOException before any parsing.
        return parseStream(new GZIPInputStream(entity.getContent()));
    }

    private T parseStream(InputStream in) throws IOException, ParseException, InternalException {
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        try {
            return jsonParse(reader);
        } catch (JSONException e) {
            throw new ParseException(e);
        } finally {
            // Closing the reader closes the whole chain down to the entity's stream, both on
            // success and on any exception.
            reader.close();
        }
    }
}
