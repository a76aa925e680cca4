/*
 * Starts an app session and records app status rows and page visits for it. The constructor reads
 * the WebView user agent, creates a session id, hands both to a PageActionManager and then records
 * a start status (1) followed by an exit status (2). A start row is uploaded at once through
 * Updater together with any stored status rows, and a successful upload records another exit row.
 * Exit rows are only written to the local database: inserted the first time, then updated in place
 * through a cached stored row. onResume and onPause forward activity lifecycle events to the page
 * manager, and onPause also refreshes the exit row.
 */
package com.fensanix.manager;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.WebView;

import com.fensanix.db.AppStatusInfo;

import java.util.UUID;

public class StatusManager {

    private Updater updater;
    private PageActionManager pageActionManager;
    private String deviceId;
    private String appId;
    private String sessionId;
    private String ua;
    private String appVersion;
    private Context context;
    /**
     * Stored exit row for this session; once found it is cached, and every later exit row updates
     * it instead of inserting.
     */
    private AppStatusInfo exitStatus;

    public StatusManager(Context context, String appId, String deviceId, String appVersion) {
        updater = Updater.getUpdater(context);
        this.context = context;
        this.appId = appId;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.ua = getUserAgentString(context);

        // The session id must exist before the page manager is created, because the page manager
        // copies the id at construction.
        initSession();
        pageActionManager = new PageActionManager(context, appId, deviceId, appVersion, sessionId, ua);

        // The start row goes down the upload path; the exit row right after it is stored locally,
        // giving the session an exit timestamp even if no pause follows.
        buildStatusData(1);
        buildStatusData(2);
    }

    private void initSession() {
        sessionId = UUID.randomUUID().toString().toUpperCase();
    }

    /**
     * Both branches fill the same fields from the current user context; only appStatus differs,
     * and insertAppStatusInfo picks the route by that value.
     */
    private void buildStatusData(int status) {

        if (status == 1) {
            AppStatusInfo appStatusInfo = new AppStatusInfo();

            String userId = UserContext.getInstance().getCurrentUser();
            appStatusInfo.setDataId(deviceId + appId + userId);
            appStatusInfo.setSessionId(sessionId);
            appStatusInfo.setUserId(userId);
            appStatusInfo.setDeviceId(deviceId);
            appStatusInfo.setAppId(appId);
            // The timestamp is the current epoch milliseconds as a string.
            appStatusInfo.setTimestamp("" + System.currentTimeMillis());
            appStatusInfo.setAppStatus(status);
            appStatusInfo.setAppVersion(appVersion);
            appStatusInfo.setBundleId(context.getPackageName());
            appStatusInfo.setClientIp(InetAddressUtils.getLocalIpAddress());
            appStatusInfo.setClientPort("80");
            appStatusInfo.setHost("");
            appStatusInfo.setLoginDate(UserContext.getInstance().getLoginDate());
            // Boolean flags are stored as 1 or 0.
            appStatusInfo.setIsFirstLogin(UserContext.getInstance().isFirstLogin() ? 1 : 0);
            appStatusInfo.setIsFirstStart(UserContext.getInstance().isFirstStart() ? 1 : 0);
            appStatusInfo.setUa(ua);
            appStatusInfo.setIsUpload(false);

            insertAppStatusInfo(appStatusInfo);

        } else {
            AppStatusInfo appStatusInfo = new AppStatusInfo();

            String userId = UserContext.getInstance().getCurrentUser();
            appStatusInfo.setDataId(deviceId + appId + userId);
            appStatusInfo.setSessionId(sessionId);
            appStatusInfo.setUserId(userId);
            appStatusInfo.setDeviceId(deviceId);
            appStatusInfo.setAppId(appId);
            appStatusInfo.setTimestamp("" + System.currentTimeMillis());
            appStatusInfo.setAppStatus(status);
            appStatusInfo.setAppVersion(appVersion);
            appStatusInfo.setBundleId(context.getPackageName());
            appStatusInfo.setClientIp(InetAddressUtils.getLocalIpAddress());
            appStatusInfo.setClientPort("80");
            appStatusInfo.setHost("");
            appStatusInfo.setLoginDate(UserContext.getInstance().getLoginDate());
            appStatusInfo.setIsFirstLogin(UserContext.getInstance().isFirstLogin() ? 1 : 0);
            appStatusInfo.setIsFirstStart(UserContext.getInstance().isFirstStart() ? 1 : 0);
            appStatusInfo.setUa(ua);
            appStatusInfo.setIsUpload(false);

            insertAppStatusInfo(appStatusInfo);
        }
    }

    /**
     * Delegates to the page manager, which needs onResume to have started a visit first.
     */
    public void updateCurrentURL(String url) {
        pageActionManager.UpdateCurrentURL(url);
    }

    private void insertAppStatusInfo(AppStatusInfo appStatusInfo) {
        // Start rows are posted with all stored status rows; on HTTP 200 the callback records a
        // fresh exit row with the current time, and on other responses Updater stores the start
        // row instead.
        if (appStatusInfo.getAppStatus() == 1) {
            updater.updateAppStatusInfo(appStatusInfo, new UploadSuccessCallBack() {
                @Override
                public void onSuccess() {
                    buildStatusData(2);
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            // Looked up by session id only while nothing is cached, so the database is queried on
            // each exit row until a stored one is found.
            if (exitStatus == null) {
                exitStatus = DaoManager.newInstance(context).queryExistExistStuatus(appStatusInfo.getSessionId());
            }

            // The first exit row of a session is inserted; later ones go to updateAppStatus
            // together with the stored row.
            if (exitStatus == null)
                DaoManager.newInstance(context).insertOrReplace(appStatusInfo);
            else
                DaoManager.newInstance(context).updateAppStatus(appStatusInfo, exitStatus);
        }
    }

    private void updateAppStatusInfo(AppStatusInfo appStatusInfo) {
        DaoManager.newInstance(context).update(appStatusInfo);
    }


    /**
     * Creates a throwaway WebView only to read its default user agent, destroys it, and maps a
     * null result to an empty string.
     */
    private static String getUserAgentString(Context context) {
        WebView webView = new WebView(context);
        String ua = webView.getSettings().getUserAgentString();
        webView.destroy();

        if (ua == null) {
            ua = "";
        }

        return ua;
    }

    public String getIPv4() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            return "0.0.0.0";
        }
        WifiInfo wi = wm.getConnectionInfo();
        int ipAddress = wi.getIpAddress();
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    /**
     * Starts a new page visit record for the resumed activity.
     */
    public void onResume(Activity activity) {
        pageActionManager.buildPageActionData(activity, 1);
    }

    /**
     * Closes the current page visit, then records a new exit row so the session's exit time moves
     * to this pause.
     */
    public void onPause(Activity activity) {
        pageActionManager.buildPageActionData(activity, 2);
        buildStatusData(2);
    }
}
