/*
 * PatchDownloader reads both values: it fetches url only when version is greater than the saved
 * patch version.
 */
package com.talrilia.training.bean;

/**
 * 升级设置里的 "hotfix"：补丁版本号和补丁文件的下载地址(地址最后一段即文件名)。
 */
public class HotFixInfo {

    private int version;
    private String url;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
