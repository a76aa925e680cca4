/*
 * String constants naming request body formats; TalriLiaHttpClient compares a NetRequest's media
 * type against JSON, VALUE_NAME and FILE_BASE64 when it builds a body.
 */
package com.talrilia.base.http;

/**
 * 请求参数的常量定义类 Title:HttpConst
 */
public class HttpConst {
    /**
     * MediaType
     */
    public static class HttpMediaType {
        public static final String JSON = "JSON";
        public static final String VALUE_NAME = "VALUE_NAME";
        public static final String FILE = "FILE";
        public static final String FILE_BASE64 = "FILE_BASE64";
    }
}
