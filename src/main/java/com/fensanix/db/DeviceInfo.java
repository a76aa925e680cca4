/*
 * A plain data object for one device row, which DeviceInfoDao maps to its table. All fields are
 * boxed types or Strings, so any of them may be null, and a null is stored as SQL NULL. The
 * accessors store and return references with no checks. The full constructor follows the table's
 * column order, which places isUpload before userId.
 */
package com.fensanix.db;

/**
 * One device record: who, what app, what phone; isUpload once the server took it.
 */
public class DeviceInfo {

    /**
     * Null before the first insert; the DAO then fills it with the new row id.
     */
    private Long id;
    private String dataId;
    private String channel;
    private String appId;
    private String deviceId;
    private String appVersion;
    private String libVersion;
    private String manufacturer;
    private String model;
    /**
     * Integer so that it can be left unset; stored in an INTEGER column.
     */
    private Integer sdkVersion;
    private String platform;
    private String osVersion;
    /**
     * Free text; nothing here fixes its format.
     */
    private String screen;
    private String timestamp;
    /**
     * Null, true and false are stored as NULL, 1 and 0. They read back the same way, since the DAO
     * maps any nonzero value to true.
     */
    private Boolean isUpload;
    private String userId;

    /**
     * Lets the DAO or a caller create an empty record and fill it later.
     */
    public DeviceInfo() {
    }

    /**
     * Sixteen arguments in column order. Most are Strings, so passing two in the wrong order still
     * compiles and silently swaps their columns.
     */
    public DeviceInfo(Long id, String dataId, String channel, String appId, String deviceId, String appVersion, String libVersion, String manufacturer, String model, Integer sdkVersion, String platform, String osVersion, String screen, String timestamp, Boolean isUpload, String userId) {
        this.id = id;
        this.dataId = dataId;
        this.channel = channel;
        this.appId = appId;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.libVersion = libVersion;
        this.manufacturer = manufacturer;
        this.model = model;
        this.sdkVersion = sdkVersion;
        this.platform = platform;
        this.osVersion = osVersion;
        this.screen = screen;
        this.timestamp = timestamp;
        this.isUpload = isUpload;
        this.userId = userId;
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

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getLibVersion() {
        return libVersion;
    }

    public void setLibVersion(String libVersion) {
        this.libVersion = libVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Integer getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(Integer sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Boolean isUpload) {
        this.isUpload = isUpload;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
