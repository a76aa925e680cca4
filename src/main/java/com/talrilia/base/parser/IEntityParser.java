/*
 * Contract for turning an HTTP response entity into a typed result, read either plainly or as
 * gzip, plus a callback that receives the response headers.
 */
package com.talrilia.base.parser;

import com.talrilia.base.exception.InternalException;
import com.talrilia.base.exception.ParseException;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public interface IEntityParser<T> extends IParser {

    public void onHeaderParsed(Header[] headers);

    public T parse(HttpEntity entity) throws IOException, ParseException, InternalException;

    public T parseGzip(HttpEntity entity) throws IOException, ParseException, InternalException;
}
