/*
 * Gives subclasses a header set built on each call: platform is always present, and app version
 * name and device id are added when a context is given.
 */
package com.talrilia.base.http;

import android.content.Context;
import android.content.pm.PackageManager;

import com.squareup.okhttp.Headers;
import com.talrilia.base.utils.HUtils;

/**
 * 网络接口基类，提供每个请求公用的 header
 */
public class BaseNetworkApi {

    /**
     * 公用 header：平台、应用版本、设备号；context 为 null 时只带平台
     */
    protected Headers createHeaders(Context context) {
        Headers.Builder builder = new Headers.Builder().add("platform", "android");
        if (context != null) {
            // If the package lookup throws, the version header is left out and the device id is
            // still added below.
            try {
                String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                if (version != null) {
                    builder.add("version", version);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            builder.add("deviceid", HUtils.getDeviceId(context));
        }
        return builder.build();
    }
}
