/*
 * Stateless static helpers that each take a Context: a connectivity check, device id lookup, image
 * address sizing and dp-to-pixel conversion. dealPortraitUrl puts an empty-address guard in front
 * of dealImageUrl.
 */
package com.talrilia.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 通用工具：网络状态、设备标识、图片地址、尺寸换算
 */
public class HUtils {

    /**
     * 手机当前是否有可用的网络连接
     */
    public static boolean isNetworkOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline, the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 设备号(IMEI)，取不到为""，无权限等异常时为"0"
     */
    public static String getDeviceId(Context context) {
        String deviceId;
        try {
            // Any exception here, such as a missing permission or no telephony service, yields
            // "0", which is kept apart from "" for a null id.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
            if (deviceId == null) {
                deviceId = "";
            }
        } catch (Exception e) {
            deviceId = "0";
        }
        return deviceId;
    }

    /**
     * 按尺寸键处理图片地址：键末尾的数字是设计稿上的图片边长（如 "portrait_design_180" 为 180），
     * 以 size 参数附在地址后，由图片服务器返回该尺寸的图片
     */
    public static String dealImageUrl(Context context, String url, String sizeKey) {
        // Takes the text after the last underscore. A key with no underscore gives lastIndexOf -1,
        // so the whole key is used.
        String size = sizeKey.substring(sizeKey.lastIndexOf('_') + 1);
        // Example: url "a.jpg?x=1" with key "portrait_design_180" gives "a.jpg?x=1&size=180";
        // without a query string the result would be "a.jpg?size=180".
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "size=" + size;
    }

    /**
     * 头像地址，同 dealImageUrl；没有头像时返回 null，由图片加载显示默认头像
     */
    public static String dealPortraitUrl(Context context, String url, String sizeKey) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return dealImageUrl(context, url, sizeKey);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(int dp, float density) {
        // Adding 0.5 before the cast rounds positive results to the nearest integer. Example: 11
        // dp at density 1.5 is 16.5, plus 0.5 gives 17.0, cast to 17.
        return (int) (dp * density + 0.5f);
    }
}
