/*
 * Entry point of the library. init creates one instance per process, which sets up the user
 * context, the database singleton and the device and status managers. The static callbacks then
 * forward activity resume and pause, URL changes and login events. The managers live in static
 * fields, so the callbacks work only after an init in the main process. Each callback swallows any
 * exception, which turns calls made too early into no-ops.
 */
package com.fensanix.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class FensaNix {
    private Context context;
    private static DeviceManager deviceManager;
    private static StatusManager statusManager;
    private String deviceId;
    private String appVersion;
    private static FensaNix instance;
    public static final String libVersion = "1.2";

    private FensaNix(Context context, String appId, String channelId){
        UserContext.init(context);
        this.deviceId = getDeviceId(context);
        this.appVersion = getAppVersion(context);
        // If this is the first newInstance call, this is the context the database singleton keeps.
        DaoManager.newInstance(context);
        deviceManager = new DeviceManager(context, appId, channelId, deviceId, appVersion);
        statusManager = new StatusManager(context, appId, deviceId, appVersion);
    }

    public static FensaNix init(Context context, String appId){
        // An activity is swapped for its application context, so what gets passed on is the
        // application's context, not the activity's.
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        // Setup only happens in the process whose name equals the package name. In any other
        // process init returns null and the managers stay unset.
        if (instance == null && getCurProcessName(context).equals(context.getPackageName())) {
            synchronized (FensaNix.class) {
                if (instance == null) {
                    instance = new FensaNix(context, appId, "");
                }
            }
        }

        return instance;
    }

    /**
     * channelId is handed on as the meta-data key name to read the channel from.
     */
    public static FensaNix init(Context context, String appId, String channelId){
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        if (instance == null && getCurProcessName(context).equals(context.getPackageName())) {
            synchronized (FensaNix.class) {
                if (instance == null) {
                    instance = new FensaNix(context, appId, channelId);
                }
            }
        }

        return instance;
    }

    /**
     * This goes through UserContext, which the constructor sets up first. Before that, any
     * exception here is swallowed.
     */
    public static void loginComplete(String userId){
        try {
            UserContext.getInstance().login(userId);
        }catch (Exception e) {

        }
    }

    public static void logoutComplete(){
        try {
            UserContext.getInstance().logout();
        }catch (Exception e) {

        }
    }

    public static void onResume(Activity context){
        try
        {
            statusManager.onResume(context);
        }
        catch (Exception e) {

        }
    }

    /**
     * Without a completed init in this process, statusManager is null. The resulting exception is
     * swallowed, so the call does nothing.
     */
    public static void onPause(Activity context){
        try
        {
            statusManager.onPause(context);
        }
        catch (Exception e) {

        }
    }

    public static void setURL(String webURL){
        try {
            statusManager.updateCurrentURL(webURL);
        }catch (Exception e) {

        }
    }

    private static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private String getDeviceId(Context context) {
        String deviceId;
        try{
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null result becomes an empty string. An exception from the call, such as a
            // SecurityException when phone-state permission is missing, becomes 0, so the two
            // cases stay distinguishable.
            deviceId = telephonyManager.getDeviceId();
            if (deviceId == null) {
                deviceId = "";
            }
        }catch(Exception e) {
            deviceId = "0";
        }
        return deviceId;
    }

    private String getAppVersion(Context context) {
        String appVersion = "";
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // String.valueOf turns a null versionName into the text null, not an empty string.
            appVersion = String.valueOf(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersion;
    }
}
