/*
 * Fetches two remote documents on demand, an upgrade config and an upgrade setting, keeps each in
 * a field for later reads and posts it on the default EventBus when it arrives. Each fetch has a
 * loading flag that blocks a second request until the first succeeds or fails. The config also
 * updates the shared audio host, in memory and in shared preferences, and the background polling
 * delay; the setting response may also carry hot-fix info that goes to the patch downloader.
 */
package com.talrilia.training.common;

import android.content.Context;
import android.text.TextUtils;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.bean.HotFixInfo;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.bean.UpgradeConfig;
import com.talrilia.training.bean.UpgradeSetting;
import com.talrilia.training.event.Event;

import de.greenrobot.event.EventBus;

public class AppUpgradeManager {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AppUpgradeManager INSTANCE = null;
    /**
     * True while a config request is in flight; both callbacks reset it so a later check can run.
     */
    private boolean loadConfig;

    private UpgradeConfig config;
    private boolean loadSetting;
    private UpgradeSetting setting;


    private AppUpgradeManager() {
    }

    public static AppUpgradeManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AppUpgradeManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppUpgradeManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Null until a config response with status 0 has arrived.
     */
    public UpgradeConfig getConfig() {
        return config;
    }

    public UpgradeSetting getSetting() {
        return setting;
    }


    public void checkConfig(final Context context) {
        if (!loadConfig) {
            loadConfig = true;
            TrainingApi.getInstance().upgradeConfig(new DefaultResultCallback() {
                @Override
                public void onFailure(BaseException e) {
                    loadConfig = false;
                }

                @Override
                public void onSuccess(ResultEntity result) {
                    loadConfig = false;
                    // Only status 0 counts as success; any other status leaves config, the audio
                    // host and the delay unchanged.
                    if (result.getStatus() == 0) {
                        config = result.getEntity(UpgradeConfig.class);
                        if (config != null) {
                            // An empty voice host is ignored, so the current audio host stays in
                            // place.
                            if (!TextUtils.isEmpty(config.getVoiceHost())) {
                                TrainingConst.Configure.AUDIO_HOST = config.getVoiceHost();
                                SharePreferenceUtils.saveValue(context, TrainingConst.SharedPreferences.AUDIO_HOST, config.getVoiceHost());
                            }
                            // The server interval is multiplied by 1000: an interval of 60 gives
                            // 60000, used as is when above DELAY_TIME_MIN; any value at or below
                            // that minimum is replaced by the minimum.
                            int delay = config.getPollingInterval() * 1000;
                            //设置后台查询时间间隔不能小于30s
                            if (delay > TrainingConst.DELAY_TIME_MIN) {
                                TrainingConst.Configure.DELAY_TIME = delay;
                            } else {
                                TrainingConst.Configure.DELAY_TIME = TrainingConst.DELAY_TIME_MIN;
                            }
                            // Posted only after the shared constants are updated, so subscribers
                            // already see the new values.
                            EventBus.getDefault().post(new Event.UpgradeConfigEvent(config));
                        }
                    }
                }
            });
        }
    }


    public void checkSetting(final Context context) {
        if (!loadSetting) {
            loadSetting = true;
            TrainingApi.getInstance().upgradeSetting(new DefaultResultCallback() {
                @Override
                public void onFailure(BaseException e) {
                    loadSetting = false;
                }

                @Override
                public void onSuccess(ResultEntity result) {
                    loadSetting = false;
                    if (result.getStatus() == 0) {
                        // The same response is read twice, as UpgradeSetting and as HotFixInfo;
                        // the hot-fix check runs even when no setting was parsed.
                        setting = result.getEntity(UpgradeSetting.class);
                        if (setting != null) {
                            EventBus.getDefault().post(new Event.UpgradeSettingEvent(setting));
                        }
                        HotFixInfo info = result.getEntity(HotFixInfo.class);
                        if (info != null) {
                            PatchDownloader.initPatchDownloader(context).checkIfDownload(info);
                        }
                    }
                }
            });
        }
    }
}
