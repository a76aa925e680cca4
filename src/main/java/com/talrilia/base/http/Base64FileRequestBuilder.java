/*
 * Builds a form-encoded request body from the optional POST pairs, followed by one field that
 * holds the whole file Base64-encoded. setPostParams returns the builder so calls can be chained,
 * and the file is read again on every call to build.
 */
package com.talrilia.base.http;

import android.util.Base64;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

import org.apache.http.NameValuePair;

/**
 * 以表单上传文件：文件内容 Base64 编码后作为 fileKey 的值，与其它 POST 参数一起提交
 */
public class Base64FileRequestBuilder {
    private File file;
    private String fileKey;
    private List<NameValuePair> postParams;

    public Base64FileRequestBuilder(File file, String fileKey) {
        this.file = file;
        this.fileKey = fileKey;
    }

    public Base64FileRequestBuilder setPostParams(List<NameValuePair> postParams) {
        this.postParams = postParams;
        return this;
    }

    /**
     * 文件读取失败时抛出 IllegalStateException
     */
    public RequestBody build() {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (postParams != null) {
            for (NameValuePair pair : postParams) {
                builder.add(pair.getName(), pair.getValue());
            }
        }
        // The whole file is read into memory, and try-with-resources closes the source even when
        // reading fails.
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            byte[] bytes = source.readByteArray();
            // NO_WRAP keeps the encoded text on one line, so no line breaks end up inside the form
            // value.
            builder.add(fileKey, Base64.encodeToString(bytes, Base64.NO_WRAP));
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so build declares no checked exception.
            throw new IllegalStateException("读取上传文件失败: " + file, e);
        }
        return builder.build();
    }
}
