package com.talrilia.training.bean;

/**
 * 升级设置 "appInfo"，随 UpgradeSettingEvent 发出。调用方不读取其中的字段。
 */
public class UpgradeSetting {
}
