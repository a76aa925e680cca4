/*
 * Holds a flat copy of one stored AppStatusInfo row, taken once in the constructor. The stored
 * timestamp goes through TimeUtils.fomatTimestamp into a string, and the library version comes
 * from FensaNix.libVersion instead of from the row. After construction the getters and setters
 * touch only this object's own fields, so edits here never reach the row.
 */
package com.fensanix.entity;

import com.fensanix.db.AppStatusInfo;
import com.fensanix.manager.FensaNix;
import com.fensanix.manager.TimeUtils;

public class AppStatusEntity {
    private String dataId;
    private String sessionId;
    private String userId;
    private String deviceId;
    private String APPId;
    private String APPVersion;
    private String ClientIP;
    private String ClientPort;
    private String host;
    private Integer appStatus;
    private String timestamp;
    private Integer IsFirstStart;
    private Integer IsFirstLogin;
    private String UA;
    private String loginDate;
    private String bundleID;

    private String LibVersion;//framework version

    /**
     * The argument is dereferenced on the first line, so a null row throws NullPointerException
     * before any field is set.
     */
    public AppStatusEntity(AppStatusInfo appStatusInfo){
        this.dataId = appStatusInfo.getDataId();
        this.sessionId = appStatusInfo.getSessionId();
        this.userId = appStatusInfo.getUserId();
        this.deviceId = appStatusInfo.getDeviceId();
        this.APPId = appStatusInfo.getAppId();
        this.APPVersion = appStatusInfo.getAppVersion();
        this.ClientIP = appStatusInfo.getClientIp();
        this.ClientPort = appStatusInfo.getClientPort();
        this.host = appStatusInfo.getHost();
        this.appStatus = appStatusInfo.getAppStatus();
        // The timestamp is the only value converted on the way in; every other field is assigned
        // exactly as the row's getter returns it.
        this.timestamp = TimeUtils.fomatTimestamp(appStatusInfo.getTimestamp());
        this.IsFirstStart = appStatusInfo.getIsFirstStart();
        this.IsFirstLogin = appStatusInfo.getIsFirstLogin();
        this.UA = appStatusInfo.getUa();
        this.loginDate = appStatusInfo.getLoginDate();
        this.bundleID = appStatusInfo.getBundleId();
        // This is read from the static constant when the entity is built, so an entity made from
        // an old row still carries the running library's version, currently 1.2.
        this.LibVersion = FensaNix.libVersion;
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

    public Integer getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(Integer appStatus) {
        this.appStatus = appStatus;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Stores the string as given, with no formatting. The constructor path is different: it
     * formats the row's raw timestamp first.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getIsFirstStart() {
        return IsFirstStart;
    }

    public void setIsFirstStart(Integer isFirstStart) {
        IsFirstStart = isFirstStart;
    }

    public Integer getIsFirstLogin() {
        return IsFirstLogin;
    }

    public void setIsFirstLogin(Integer isFirstLogin) {
        IsFirstLogin = isFirstLogin;
    }

    public String getUA() {
        return UA;
    }

    public void setUA(String UA) {
        this.UA = UA;
    }
}
