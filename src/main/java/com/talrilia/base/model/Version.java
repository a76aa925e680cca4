/*
 * Serializable holder for update details (version name, version code, download address and release
 * notes), filled through setters; no accessors for them are present.
 */
package com.talrilia.base.model;

import java.io.Serializable;

/**
 * 版本升级信息，由 UpdateParser 解析得到
 */
public class Version implements Serializable {
    private String version;
    private int versionCode;
    private String downloadUrl;
    private String releaseNotes;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }
}
