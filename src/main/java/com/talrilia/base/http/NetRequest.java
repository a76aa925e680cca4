/*
 * Carries one HTTP request's settings, filled only through the nested Builder and read by
 * TalriLiaHttpClient. Each Builder setter stores a value and returns the builder for chaining;
 * build() hands the builder to the private constructor, which copies every field reference into
 * the request. Lists and maps are shared rather than copied, so changing them after build()
 * changes the request too. Which fields matter depends on method and media type: query pairs are
 * always used, postBody for JSON, postParams for VALUE_NAME and FILE_BASE64, and filePath and
 * fileKey for FILE_BASE64.
 */
package com.talrilia.base.http;

import com.squareup.okhttp.Headers;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * HTTP Request 的包装类：<br>
 * 将请求参数重新封装，屏蔽掉不同网络请求模块差异，仅以Builder的模式对外提供能力，<br>
 * 所有请求，必须使用Buidler来构建请求。
 */
public class NetRequest {
    /** url */
    private URI uri;
    /** get/post/patch */
    private String method;
    /** Get参数串 */
    private List<NameValuePair> nameValuePairs;
    /** 标记 */
    private Object tag;
    /** Cookie */
    private HashMap<URI, Map<String, List<String>>> cookie;

    /** Post参数 */
    private List<NameValuePair> postParams;/** POST请求的封装参数 */
    /** POST请求的原始结构体：JSON */
    private String postBody;/** POST请求的内容，用于POST请求 */
    /** Post Body 类型 */
    private String mediaType;/** POST请求的内容格式 */
    /** 记录上传文件的地址 */
    private String filePath;
    /**
     * Key passed with the file to the base64 upload body builder; set through setFileKey, which
     * rejects null.
     */
    private String fileKey;
    /** header信息 */
    private HashMap headerMap;/** 添加头到header里 */
    /**
     * OkHttp headers that the client applies first when it builds the request; the Cookie header
     * from the cookie store is added after them.
     */
    private Headers headers;/** header */

    /** 上传 */
    private ProgressListener uploadProgressListener;
    /** 下载 */
    private ProgressListener downloadProgressListener;

    /**
     * Package-private entry point is Builder.build(); nothing else can create a request.
     */
    private NetRequest(Builder builder) {
        this.nameValuePairs = builder.nameValuePairs;
        this.uri = builder.uri;
        this.method = builder.method;
        // The builder's header map is shared, so addHeader on the same builder after build() still
        // changes this request's map.
        this.headerMap = builder.headerMap;
        this.cookie = builder.cookie;
        this.postBody = builder.postBody;
        // Tag falls back to the request itself, so getTag() is never null: with tag(null) or no
        // tag call it returns this object.
        this.tag = builder.tag != null ? builder.tag : this;
        this.mediaType = builder.mediaType;
        this.postParams = builder.postParams;
        this.headers = builder.headers;

        this.filePath = builder.filePath;
        this.fileKey = builder.fileKey;

        this.uploadProgressListener = builder.uploadProgressListener;
        this.downloadProgressListener = builder.downloadProgressListener;
    }

    public HashMap<URI, Map<String, List<String>>> getCookie() {
        return cookie;
    }

    public List<NameValuePair> getNameValuePairs() {
        return nameValuePairs;
    }

    public URI getUri() {
        return uri;
    }

    public String getMethod() {
        return method;
    }

    public HashMap getHeaderMap() {
        return headerMap;
    }

    public String getPostBody() {
        return postBody;
    }

    public Object getTag() {
        return tag;
    }

    public String getMediaType() {
        return mediaType;
    }

    public List<NameValuePair> getPostParams() {
        return postParams;
    }

    public Headers getHeaders() {
        return headers;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileKey() {
        return fileKey;
    }

    public ProgressListener getUploadProgressListener() {
        return uploadProgressListener;
    }

    public ProgressListener getDownloadProgressListener() {
        return downloadProgressListener;
    }

    /**
     * Builder
     *
     */
    public static class Builder {
        private URI uri;
        private String method;
        private List<NameValuePair> nameValuePairs;
        /**
         * Created up front so addHeader never meets a null map.
         */
        private HashMap headerMap = new HashMap();
        private Object tag;
        private HashMap<URI, Map<String, List<String>>> cookie;

        private String postBody;
        private String mediaType;
        private List<NameValuePair> postParams;
        private String filePath;
        private String fileKey;
        private Headers headers;

        private ProgressListener uploadProgressListener;
        private ProgressListener downloadProgressListener;

        public Builder() {
            // Starts empty rather than null, so a request without query pairs gets no '?' appended
            // to its URL.
            nameValuePairs = new ArrayList<NameValuePair>();
        }

        public Builder uri(URI uri) {
            if (uri == null) {
                throw new IllegalArgumentException("uri == null");
            }
            this.uri = uri;
            return this;
        }

        /**
         * TalriLiaHttpClient matches only the exact strings "GET", "POST" and "PATCH"; any other
         * value, such as "get", makes the call fail with a generic InternalException.
         */
        public Builder method(String method) {
            if (method == null) {
                throw new IllegalArgumentException("method == null");
            }
            this.method = method;
            return this;
        }

        public Builder nameValuePairs(List<NameValuePair> nameValuePairs) {
            if (nameValuePairs == null) {
                throw new IllegalArgumentException("nameValuePairs == null");
            }
            // The caller's list is kept, not copied, so later nameValuePair calls add into it.
            this.nameValuePairs = nameValuePairs;
            return this;
        }

        public Builder nameValuePair(NameValuePair nameValuePair) {
            if (this.nameValuePairs == null) {
                this.nameValuePairs = new ArrayList<NameValuePair>();
            }
            if (nameValuePair == null) {
                throw new IllegalArgumentException("nameValuePair == null");
            }
            this.nameValuePairs.add(nameValuePair);
            return this;
        }

        public Builder addHeader(String header, String value) {
            // HashMap put: adding the same header name twice keeps only the last value.
            this.headerMap.put(header, value);
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder cookies(URI uri, Map<String, List<String>> requestHeader) {
            if (null == cookie) {
                cookie =
                        new HashMap<URI, Map<String, List<String>>>();
            }
            // The map is created on first use; a second call with the same URI replaces the
            // earlier header map.
            cookie.put(uri, requestHeader);
            return this;
        }

        public Builder postBody(String postBody) {
            this.postBody = postBody;
            return this;
        }

        /**
         * Only the HttpConst.HttpMediaType values JSON, VALUE_NAME and FILE_BASE64 select a body;
         * any other value, or null, makes POST and PATCH send an empty form body.
         */
        public Builder mediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder postParams(List<NameValuePair> params) {
            if (params == null) {
                throw new IllegalArgumentException("params == null");
            }
            // Used as form fields for VALUE_NAME bodies and as extra fields for FILE_BASE64
            // uploads; the list reference itself is kept.
            this.postParams = params;
            return this;
        }

        public Builder postParam(NameValuePair param) {
            if (postParams == null) {
                postParams = new ArrayList<NameValuePair>();
            }
            if (param == null) {
                throw new IllegalArgumentException("param == null");
            }
            this.postParams.add(param);
            return this;
        }

        /**
         * 非GET方法的请求参数，目前只有文件上传使用 Set filePath.
         * 
         * @param path
         *            the path
         * @return the builder
         */
        public Builder setFilePath(String path) {
            if (path == null) {
                throw new IllegalArgumentException("path == null");
            }
            // The client reads this with new File(...) only for FILE_BASE64 bodies.
            this.filePath = path;
            return this;
        }

        /**
         * Set file key.
         * 
         * @param key
         *            the key
         * @return the builder
         */
        public Builder setFileKey(String key) {
            if (key == null) {
                throw new IllegalArgumentException("path == null");
            }
            this.fileKey = key;
            return this;
        }

        public Builder setUploadProgressListener(ProgressListener uploadProgressListener) {
            this.uploadProgressListener = uploadProgressListener;
            return this;
        }

        public Builder setDownloadProgressListener(ProgressListener downloadProgressListener) {
            this.downloadProgressListener = downloadProgressListener;
            return this;
        }

        public Builder headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        /**
         * build() checks nothing; TalriLiaHttpClient needs both uri and method to be set.
         */
        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
