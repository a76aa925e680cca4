/*
 * Holds one row of the PAGE_ACTION_INFO table as plain mutable fields, all of boxed types so that
 * null can stand for an SQL NULL in either direction. PageActionInfoDao builds instances through
 * the all-arguments constructor when reading a cursor, refills existing ones through the setters,
 * and reads them through the getters when binding insert and update statements. Field order
 * matches the column order the DAO uses, from id at index 0 to bundleId at index 19.
 */
package com.fensanix.db;

/**
 * One page visit: open and exit times (epoch millis as text, exit "" while open) and the URLs loaded in it.
 */
public class PageActionInfo {

    /**
     * Stays null until the row is inserted; the DAO then skips binding it, SQLite assigns the
     * AUTOINCREMENT key, and updateKeyAfterInsert writes that key back here through setId.
     */
    private Long id;
    private String dataId;
    private String sessionId;
    private String userId;
    private String deviceId;
    private String appId;
    private String appVersion;
    private String ua;
    private String clientIp;
    private String clientPort;
    private String host;
    private String webUrl;
    /**
     * Kept as text and stored in a TEXT column, so no conversion happens on the way in or out; SQL
     * comparisons on it order by string, not by number.
     */
    private String openTime;
    /**
     * Same TEXT handling as openTime; null is written as SQL NULL, while an empty string is stored
     * as an empty string, so the two read back differently.
     */
    private String exitTime;
    /**
     * Bound with bindLong into an INTEGER column and read back with getInt.
     */
    private Integer isOpenPage;
    /**
     * Latitude and longitude go to REAL columns through bindDouble and come back through
     * getDouble; null on either side maps to SQL NULL.
     */
    private Double latitude;
    private Double longitude;
    private String pageSessionId;
    private String pageName;
    private String bundleId;

    public PageActionInfo() {
    }

    /**
     * Parameter order is the column order: readEntity passes cursor column offset+0 as id through
     * offset+19 as bundleId, for example offset+12 as openTime. Most parameters are Strings, so
     * swapping two here would compile and silently put values in the wrong fields.
     */
    public PageActionInfo(Long id, String dataId, String sessionId, String userId, String deviceId, String appId, String appVersion, String ua, String clientIp, String clientPort, String host, String webUrl, String openTime, String exitTime, Integer isOpenPage, Double latitude, Double longitude, String pageSessionId, String pageName, String bundleId) {
        this.id = id;
        this.dataId = dataId;
        this.sessionId = sessionId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.appId = appId;
        this.appVersion = appVersion;
        this.ua = ua;
        this.clientIp = clientIp;
        this.clientPort = clientPort;
        this.host = host;
        this.webUrl = webUrl;
        this.openTime = openTime;
        this.exitTime = exitTime;
        this.isOpenPage = isOpenPage;
        this.latitude = latitude;
        this.longitude = longitude;
        this.pageSessionId = pageSessionId;
        this.pageName = pageName;
        this.bundleId = bundleId;
    }

    public Long getId() {
        return id;
    }

    /**
     * Also called by the DAO right after an insert, to store the row id SQLite chose.
     */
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

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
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

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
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

    public String getPageSessionId() {
        return pageSessionId;
    }

    public void setPageSessionId(String pageSessionId) {
        this.pageSessionId = pageSessionId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

}
