/*
 * A plain data object for one app-status row, read and written by AppStatusInfoDao. Every field is
 * a boxed type or a String, so each value can be null both in Java and in the table. The getters
 * and setters do no checking or conversion. The long constructor takes its arguments in the
 * table's column order, which is the order in which the DAO's readEntity passes them.
 */
package com.fensanix.db;

/**
 * One app status record of a session: appStatus 1 = start, 2 = exit.
 */
public class AppStatusInfo {

    /**
     * Null until the entity is inserted; the DAO then sets it from the new row id, and it
     * identifies the row for later updates and deletes.
     */
    private Long id;
    private String dataId;
    private String sessionId;
    private String userId;
    private String deviceId;
    private String appId;
    /**
     * Kept as text, so the table stores whatever string form the caller chose, and sorting on it
     * is textual, not numeric.
     */
    private String timestamp;
    /**
     * Stored in an INTEGER column; null leaves the column NULL.
     */
    private Integer appStatus;
    private String appVersion;
    private String bundleId;
    private String clientIp;
    private String clientPort;
    private String host;
    private String loginDate;
    /**
     * Integer rather than boolean, so whatever number the caller sets is stored unchanged, and
     * null is allowed.
     */
    private Integer isFirstLogin;
    private Integer isFirstStart;
    private String ua;
    /**
     * null, true and false are stored as three distinct states: NULL, 1 and 0.
     */
    private Boolean isUpload;

    /**
     * Lets an empty entity be created and then filled by the DAO's in-place readEntity or by the
     * setters.
     */
    public AppStatusInfo() {
    }

    /**
     * Parameters follow columns 0 to 17. Swapping two String arguments here still compiles, but
     * stores each value in the wrong column.
     */
    public AppStatusInfo(Long id, String dataId, String sessionId, String userId, String deviceId, String appId, String timestamp, Integer appStatus, String appVersion, String bundleId, String clientIp, String clientPort, String host, String loginDate, Integer isFirstLogin, Integer isFirstStart, String ua, Boolean isUpload) {
        this.id = id;
        this.dataId = dataId;
        this.sessionId = sessionId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.appId = appId;
        this.timestamp = timestamp;
        this.appStatus = appStatus;
        this.appVersion = appVersion;
        this.bundleId = bundleId;
        this.clientIp = clientIp;
        this.clientPort = clientPort;
        this.host = host;
        this.loginDate = loginDate;
        this.isFirstLogin = isFirstLogin;
        this.isFirstStart = isFirstStart;
        this.ua = ua;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(Integer appStatus) {
        this.appStatus = appStatus;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getClientPort() {
        return clientPort;
    }

    public void setClientPort(String clientPort) {
        this.clientPort = clientPort;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    public Integer getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(Integer isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public Integer getIsFirstStart() {
        return isFirstStart;
    }

    public void setIsFirstStart(Integer isFirstStart) {
        this.isFirstStart = isFirstStart;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public Boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Boolean isUpload) {
        this.isUpload = isUpload;
    }

}
