/*
 * Wraps another request body: content type and length come from it, and writeTo streams it through
 * a counting sink that reports, after each write, the bytes written so far and the total.
 */
package com.talrilia.base.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 包装请求体，写出时把已上传字节数回调给 ProgressListener
 */
public class ProgressRequestBody extends RequestBody {
    private RequestBody body;
    private ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // total is whatever the wrapped body reports, which is -1 when that body does not know its
        // length.
        final long total = contentLength();
        // The forwarding sink sees each chunk as the extra buffer passes it on, so progress
        // follows what reaches the outer sink, not what the wrapped body has produced.
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    listener.onProgress(written, total);
                }
            }
        });
        body.writeTo(counting);
        // Flush pushes out the bytes still held in the extra buffer; without it the last chunk
        // would neither reach the sink nor be reported.
        counting.flush();
    }
}
