/*
 * Tracks one page visit at a time and stores it as a PageActionInfo row. A status 1 call to
 * buildPageActionData starts a visit with a fresh page session id and saves the row locally. Any
 * other status reloads that row by the id, stamps the exit time and passes it to Updater for
 * upload. UpdateCurrentURL appends each visited URL and its host to the current row and saves it
 * again, so it relies on a visit having been started. The fields pageSessionId, pageActionInfo,
 * webUrl and host carry the visit between these calls.
 */
package com.fensanix.manager;

import android.app.Activity;
import android.content.Context;

import com.fensanix.db.PageActionInfo;

import java.net.URI;
import java.util.UUID;

public class PageActionManager {

    /**
     * Identifies the current visit; it is replaced on each status 1 call and used to look the row
     * up again on close.
     */
    private String pageSessionId;
    private Updater updater;
    /**
     * Current visit row; null until the first status 1 call, and reassigned from the database on
     * close.
     */
    private PageActionInfo pageActionInfo;
    private String deviceId;
    private String appId;
    private String sessionId;
    private String ua;
    private String appVersion;
    private Context context;
    /**
     * Comma-joined URL and host lists of the current visit; set to null when a visit starts and
     * created lazily by UpdateCurrentURL.
     */
    private StringBuffer webUrl;
    private StringBuffer host;

    /**
     * Visits shorter than this many milliseconds are flagged as brief.
     */
    private static final int INTERVAL_TIME = 1000;

    public PageActionManager(Context context, String appId, String deviceId, String appVersion, String sessionId, String ua) {
        updater = Updater.getUpdater(context);
        this.context = context;
        this.appId = appId;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.sessionId = sessionId;
        this.ua = ua;

    }

    public void buildPageActionData(Activity activity, int status) {
        if (status == 1) {
            pageSessionId = UUID.randomUUID().toString().toUpperCase();
            webUrl = null;
            host = null;

            pageActionInfo = new PageActionInfo();

            String userId = UserContext.getInstance().getCurrentUser();

            // The data id is the plain concatenation of device, app and user ids, so it is the
            // same for every visit of that user on that device.
            pageActionInfo.setDataId(deviceId + appId + userId);
            pageActionInfo.setSessionId(sessionId);
            pageActionInfo.setUserId(userId);
            pageActionInfo.setDeviceId(deviceId);
            pageActionInfo.setAppId(appId);
            pageActionInfo.setAppVersion(appVersion);
            pageActionInfo.setUa(ua);
            pageActionInfo.setClientIp(InetAddressUtils.getLocalIpAddress());
            pageActionInfo.setClientPort("80");
            pageActionInfo.setHost("");
            pageActionInfo.setWebUrl("");
            // Open time is stored as an epoch-millisecond string and parsed back with Long.valueOf
            // on close.
            pageActionInfo.setOpenTime("" + System.currentTimeMillis());
            pageActionInfo.setExitTime("");
            pageActionInfo.setIsOpenPage(1);
            pageActionInfo.setLatitude(0.00);
            pageActionInfo.setLongitude(0.00);
            pageActionInfo.setPageSessionId(pageSessionId);
            pageActionInfo.setPageName(activity.getClass().getSimpleName());
            pageActionInfo.setBundleId(context.getPackageName());

            insertOrReplacePageActionInfo(pageActionInfo);
        } else {
            // If no stored row matches the page session id, the visit is left unclosed and nothing
            // is uploaded.
            pageActionInfo = queryPageInfo(pageSessionId);
            if (pageActionInfo != null) {
                long openTime = Long.valueOf(pageActionInfo.getOpenTime());
                long exitTime = System.currentTimeMillis();

                // Example: opened at 1000 and closed at 1600 gives 600 < 1000, so the flag becomes
                // 2; a 1500 ms visit keeps flag 1.
                if (exitTime - openTime < INTERVAL_TIME) {
                    //pages left within INTERVAL_TIME are flagged with 2
                    pageActionInfo.setIsOpenPage(2);
                }

                pageActionInfo.setExitTime("" + exitTime);
                // The user id is read again so that a login during the visit shows in the uploaded
                // row.
                pageActionInfo.setUserId(UserContext.getInstance().getCurrentUser());
                updater.updatePageActionInfo(pageActionInfo);
            }
        }
    }

    private void insertOrReplacePageActionInfo(PageActionInfo pageActionInfo) {
        DaoManager.newInstance(context).insertOrReplace(pageActionInfo);
    }

    private PageActionInfo queryPageInfo(String pageSessionId) {
        return DaoManager.newInstance(context).queryPageInfo(pageSessionId);
    }

    public void UpdateCurrentURL(String url) {
        if (webUrl == null || host == null) {
            webUrl = new StringBuffer();
            host = new StringBuffer();
        }

        if (webUrl.length() == 0) {
            webUrl.append(url);
            host.append(URI.create(url).getHost());
        } else {
            webUrl.append(",").append(url);
            host.append(",").append(URI.create(url).getHost());
        }
        pageActionInfo.setWebUrl(webUrl.toString());
        pageActionInfo.setHost(host.toString());

        // Overwrites the stored row so the URL list survives until the close reloads it.
        DaoManager.newInstance(context).insertOrReplace(pageActionInfo);
    }
}
