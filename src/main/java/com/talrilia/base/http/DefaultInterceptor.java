/*
 * Implements OkHttp's Interceptor over the call chain and holds a private object-to-object map
 * field.
 */
package com.talrilia.base.http;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

public class DefaultInterceptor implements Interceptor {

    private Map<Object, Object> map;

    @Override
    public Response intercept(Chain chain) throws IOException {

        return null;
    }

}
