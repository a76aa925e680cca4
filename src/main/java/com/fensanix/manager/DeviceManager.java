/*
 * Builds one DeviceInfo record at construction time and hands it to Updater.updateDeviceInfo. The
 * record draws on the caller's arguments, the user id saved in shared preferences, build
 * properties, the package's meta-data, the install time and the screen size. It is marked not
 * uploaded, which is the flag DaoManager.queryUnUploadedDeviceInfos selects on. Any exception
 * while building is swallowed, and then no record is handed on.
 */
package com.fensanix.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.fensanix.db.DeviceInfo;

public class DeviceManager {
    private Context context;
    private SharedPreferences sharedPreferences;
    private DeviceInfo deviceInfo;

    private Updater updater;

    public DeviceManager(Context context, String appId, String channelId, String deviceId, String appVersion){
        this.context = context;
        this.updater = Updater.getUpdater(context);
        // buildDeviceData reads preferences, so this assignment must stay ahead of that call.
        sharedPreferences = context.getSharedPreferences("USER_CONTEXT_KEY", Context.MODE_PRIVATE);
        buildDeviceData(appId, channelId, deviceId, appVersion);
    }

    private void buildDeviceData(String appId, String channelId, String deviceId, String appVersion){
        try {
            String userId = sharedPreferences.getString("HX_USER_ID", "");
            deviceInfo = new DeviceInfo();
            // The id is plain concatenation with no separator. For example, deviceId d7, appId a1
            // and userId u9 give d7a1u9.
            deviceInfo.setDataId(deviceId + appId + userId);
            deviceInfo.setChannel(getChannelName(channelId));
            deviceInfo.setAppId(appId);
            deviceInfo.setDeviceId(deviceId);
            deviceInfo.setAppVersion(appVersion);
            deviceInfo.setLibVersion(FensaNix.libVersion);
            deviceInfo.setManufacturer(Build.MANUFACTURER);
            deviceInfo.setModel(Build.MODEL);
            deviceInfo.setSdkVersion(Build.VERSION.SDK_INT);
            deviceInfo.setPlatform("Android");
            deviceInfo.setOsVersion(Build.VERSION.RELEASE);
            deviceInfo.setScreen(getScreen());
            deviceInfo.setTimestamp(getFirstInstallTime());
            deviceInfo.setIsUpload(false);
            deviceInfo.setUserId(userId);

            insertOrUpdateDeviceData(deviceInfo);
        }catch(Exception e) {

        }
    }

    /**
     * An empty channelId reads the UMENG_CHANNEL meta-data key; any other value is itself used as
     * the key. The result stays empty when there is no meta-data, and is null when the key is
     * missing, since Bundle.getString returns null for an absent key.
     */
    private String getChannelName(String channelId) {
        String channel = "";
        PackageManager packageManager = this.context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = packageManager
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                if ("".equals(channelId)) {
                    channel = appInfo.metaData.getString("UMENG_CHANNEL");
                } else {
                    channel = appInfo.metaData.getString(channelId);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }


    /**
     * Returns the install time in epoch milliseconds as a decimal string, or an empty string if
     * the package lookup fails.
     */
    private String getFirstInstallTime() {
        String firstInstallTime = "";
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            firstInstallTime = String.valueOf(packageInfo.firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return firstInstallTime;
    }

    private String getScreen(){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Height comes first, so a 1080 by 1920 portrait display reports 1920x1080.
        return display.getHeight() + "x" + display.getWidth();
    }

    public void insertOrUpdateDeviceData(DeviceInfo deviceInfo){
        updater.updateDeviceInfo(deviceInfo);
    }

}
