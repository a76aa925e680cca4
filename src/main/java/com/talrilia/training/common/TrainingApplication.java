/*
 * Starts app-wide services and handles login and logout events. onCreate sets up HTTP, patching,
 * HeContext and FensaNix only in the main process, and the rest in every process. It then
 * registers on the default event bus so the onEventMainThread handlers receive login and logout
 * events.
 */
package com.talrilia.training.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.talrilia.base.http.TalriLiaHttpClient;
import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.caidao.hangqing.dao.DaoManager;
import com.talrilia.training.event.Event;
import com.fensanix.manager.FensaNix;

import de.greenrobot.event.EventBus;

public class TrainingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // The main process is the one whose name equals the package name; a null name makes this
        // false and skips the block.
        if (getPackageName().equals(getCurProcessName(this))) {
            TalriLiaHttpClient.init(this);
            PatchDownloader.initPatchDownloader(this);

            HeContext.init(this);
            FensaNix.init(this, TrainingConst.APP_ID, "UMENG_CHANNEL");
        }
        // Everything from here runs in every process of the app, including those excluded above.
        CrashHandler.getInstance().init(this);
        //初始化数据库
        DaoManager.getInstance(this).initDataBase();
        com.talrilia.caidao.hangqing.TrainingApi.getInstance().init(this);
        // isLogin reads HeContext's state whenever it is called, not a value captured now.
        StockManager.getInstance().init(this, new StockManager.LoginState() {
            @Override
            public boolean isLogin() {
                return HeContext.getInstance().isLogin();
            }
        });

        // The guard avoids a second registration of the same subscriber on the bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 获取当前进程名
     */
    public static String getCurProcessName(Context context) {
        // Returns the name of the running process entry whose pid matches this one, or null if
        // none does.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }

        }

        return null;
    }

    /**
     * 登陆成功事件
     */
    public void onEventMainThread(Event.LoginSuccessEvent event) {
        // After login, repeats the stock manager init from onCreate with an identical login check.
        StockManager.getInstance().init(this, new StockManager.LoginState() {
            @Override
            public boolean isLogin() {
                return HeContext.getInstance().isLogin();
            }
        });
    }

    /**
     * 登出事件
     */
    public void onEventMainThread(Event.LogoutEvent event) {
        // Only the stock manager's stocks are reset; the other services set up in onCreate are
        // left as they are.
        StockManager.getInstance().resetMyStocks();
    }

}
