/*
 * Thin static wrappers over android.util.Log; only d has a form that uses the fixed default tag.
 */
package com.talrilia.base.utils;

import android.util.Log;

/**
 * 日志工具，统一输出应用日志
 */
public class HLog {
    private static final String TAG = "Talrilia";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * 调用方传入字符串、异常或数值，异常带上堆栈输出
     */
    public static void e(String tag, Object msg) {
        // A Throwable is logged together with its stack trace; anything else, null included, goes
        // through String.valueOf, and null prints as "null".
        if (msg instanceof Throwable) {
            Log.e(tag, msg.toString(), (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
