/*
 * Copies the fields of one DeviceInfo into a flat object for upload. NetApi posts a List of these
 * through Gson, which serializes fields under their declared names, so renaming APPId, APPVersion
 * or LibVersion changes the keys the server receives. Two values do not come straight from the
 * row: timestamp and LibVersion.
 */
package com.fensanix.entity;

import com.fensanix.db.DeviceInfo;
import com.fensanix.manager.FensaNix;
import com.fensanix.manager.TimeUtils;

/**
 * Snapshot of one DeviceInfo row, posted as JSON with these field names as keys.
 */
public class DeviceEntity {
    private String dataId;
    private String channel;
    private String APPId;
    private String deviceId;
    private String APPVersion;
    private String manufacturer;
    private String model;
    private Integer sdkVersion;
    private String platform;
    private String osVersion;
    private String screen;
    private String timestamp;
    private String userId;

    private String LibVersion;//framework version

    public DeviceEntity(DeviceInfo deviceInfo){
        this.dataId = deviceInfo.getDataId();
        this.channel = deviceInfo.getChannel();
        this.APPId = deviceInfo.getAppId();
        this.deviceId = deviceInfo.getDeviceId();
        this.APPVersion = deviceInfo.getAppVersion();
        this.manufacturer = deviceInfo.getManufacturer();
        this.model = deviceInfo.getModel();
        this.sdkVersion = deviceInfo.getSdkVersion();
        this.platform = deviceInfo.getPlatform();
        this.osVersion = deviceInfo.getOsVersion();
        this.screen = deviceInfo.getScreen();
        // Unlike every other field, the timestamp goes through TimeUtils.fomatTimestamp instead of
        // being copied.
        this.timestamp = TimeUtils.fomatTimestamp(deviceInfo.getTimestamp());
        this.userId = deviceInfo.getUserId();
        // Read from the static FensaNix.libVersion when the object is built, not from the stored
        // row.
        this.LibVersion = FensaNix.libVersion;
    }
}
