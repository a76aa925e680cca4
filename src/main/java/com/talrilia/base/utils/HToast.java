/*
 * Static helpers that build a toast and show it at once. Text or resource ids can use the short
 * duration, and only a resource id has a long form.
 */
package com.talrilia.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示工具
 */
public class HToast {

    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void longToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
