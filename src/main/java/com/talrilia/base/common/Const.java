/*
 * Holds shared string constants; the nested class groups the names used for SharedPreferences.
 */
package com.talrilia.base.common;

public class Const {

    public static class SharedPreferences {
        public static final String TALRILIA_SHAREPREFERENCE = "talrilia_sharePreference";
        public static final String OBJECT_SHAREPREFERENCE = "object_sharePreference";
    }
}
