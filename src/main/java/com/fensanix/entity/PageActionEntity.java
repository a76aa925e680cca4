/*
 * Copies one stored PageActionInfo row into a plain object. The open and exit times are converted
 * with TimeUtils.fomatTimestamp, and FensaNix.libVersion is stamped in place of any stored value.
 * The constructor does all the copying, and the getters and setters only read and write this
 * object's fields, so later edits here never reach the row.
 */
package com.fensanix.entity;

import com.fensanix.db.PageActionInfo;
import com.fensanix.manager.FensaNix;
import com.fensanix.manager.TimeUtils;

public class PageActionEntity {
    private String pageName;
    private String dataId;
    private String sessionId;
    private String userId;
    private String deviceId;
    private String APPId;
    private String APPVersion;
    private String ClientIP;
    private String ClientPort;
    private String bundleID;
    private String host;
    private String webURL;
    private String UA;
    private String OpenTime;
    private String exitTime;
    private Integer isOpenPage;

    /**
     * Both coordinates are boxed Double fields, so null is a legal value for them here.
     */
    private Double longitude;
    private Double latitude;

    /**
     * Filled from the static constant in the constructor, not from the row. This class gives it no
     * getter or setter.
     */
    private String LibVersion;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getBundleID() {
        return bundleID;
    }

    public void setBundleID(String bundleID) {
        this.bundleID = bundleID;
    }

    /**
     * Reads every value from the row, so a null argument throws NullPointerException at the first
     * getter call and no entity is created.
     */
    public PageActionEntity(PageActionInfo pageActionInfo){
        this.dataId = pageActionInfo.getDataId();
        this.sessionId = pageActionInfo.getSessionId();
        this.userId = pageActionInfo.getUserId();
        this.deviceId = pageActionInfo.getDeviceId();
        this.APPId = pageActionInfo.getAppId();
        this.APPVersion = pageActionInfo.getAppVersion();
        this.ClientIP = pageActionInfo.getClientIp();
        this.ClientPort = pageActionInfo.getClientPort();
        this.bundleID = pageActionInfo.getBundleId();
        this.pageName = pageActionInfo.getPageName();
        this.host = pageActionInfo.getHost();
        this.webURL = pageActionInfo.getWebUrl();
        // This unqualified assignment has the same effect as this.LibVersion. The value is the
        // running library's version, not whatever was in force when the row was saved.
        LibVersion = FensaNix.libVersion;
        this.UA = pageActionInfo.getUa();
        // Open and exit times are the only converted fields. Both use the same formatter, so they
        // share one string format.
        this.OpenTime = TimeUtils.fomatTimestamp(pageActionInfo.getOpenTime());
        this.exitTime = TimeUtils.fomatTimestamp(pageActionInfo.getExitTime());
        this.isOpenPage = pageActionInfo.getIsOpenPage();
        // Latitude and longitude are copied as given. The order here differs from the declaration
        // order, but each getter feeds its matching field.
        this.latitude = pageActionInfo.getLatitude();
        this.longitude = pageActionInfo.getLongitude();
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAPPId() {
        return APPId;
    }

    public void setAPPId(String APPId) {
        this.APPId = APPId;
    }

    public String getAPPVersion() {
        return APPVersion;
    }

    public void setAPPVersion(String APPVersion) {
        this.APPVersion = APPVersion;
    }

    public String getClientIP() {
        return ClientIP;
    }

    public void setClientIP(String clientIP) {
        ClientIP = clientIP;
    }

    public String getClientPort() {
        return ClientPort;
    }

    public void setClientPort(String clientPort) {
        ClientPort = clientPort;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public String getUA() {
        return UA;
    }

    public void setUA(String UA) {
        this.UA = UA;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    /**
     * Stores the string as given, with no formatting, unlike the constructor path. A caller that
     * passes a raw timestamp gets the same raw text back.
     */
    public void setOpenTime(String openTime) {
        OpenTime = openTime;
    }

    public String getExitTime() {
        return exitTime;
    }

    public void setExitTime(String exitTime) {
        this.exitTime = exitTime;
    }

    public Integer getIsOpenPage() {
        return isOpenPage;
    }

    public void setIsOpenPage(Integer isOpenPage) {
        this.isOpenPage = isOpenPage;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
