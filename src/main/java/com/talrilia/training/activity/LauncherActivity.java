/*
 * Splash screen that waits half a second after initData, then finishes itself. It opens the guide
 * on the first launch of the current version name and the main screen otherwise. It also asks
 * AppUpgradeManager to check configuration and updates, and reports resume and pause to JPush.
 */
package com.talrilia.training.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.R;
import com.talrilia.training.common.AppUpgradeManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动界面
 */
public class LauncherActivity extends BaseTrainingActivity {

    private String versionName = "";

    @Override
    protected void initView() {
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    protected void initData() {
        // The 500 ms delay keeps the splash visible before the next screen, while the upgrade
        // checks below start right away without waiting for it.
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstLaunch()) {
                    saveFirstLaunch(false);
                    startActivity(new Intent(LauncherActivity.this, GuideActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, 500);
        // 检测配置信息
        AppUpgradeManager.getInstance().checkConfig(getApplicationContext());
        // 检测APP更新信息
        AppUpgradeManager.getInstance().checkSetting(getApplicationContext());
    }

    /**
     * The flag is stored per version name, so each new version name counts as a first launch and
     * shows the guide again. If the package lookup fails, versionName keeps its previous value and
     * the key is built from that. A missing flag reads as true.
     */
    private boolean isFirstLaunch() {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return SharePreferenceUtils.getValue(this, "first_launcher" + versionName, Boolean.class, true);
    }

    /**
     * Uses the versionName read by isFirstLaunch, so it must run after that call to write the same
     * key.
     */
    private void saveFirstLaunch(boolean flag) {
        SharePreferenceUtils.saveValue(this, "first_launcher" + versionName, flag);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);

    }
}
