/*
 * Stand-in for the Umeng feedback SDK's resource helper (the SDK is not available here): it keeps
 * the package name the app gives it.
 */
package com.umeng.fb.util;

public class Res {

    private static String packageName;

    public static void setPackageName(String name) {
        packageName = name;
    }
}
