/*
 * Handles broadcasts with the "UPDATE_DATABASE" action, ignoring all others. It posts
 * DaoUpdateEvent(0, null) on the default EventBus once for each running process whose name equals
 * this app's package name.
 */
package com.talrilia.caidao.hangqing.dao;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UpdateBroadcast extends BroadcastReceiver{
    private ActivityManager am;
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if ("UPDATE_DATABASE".equals(action)) {
            am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfos) {
                // Only the process named exactly as the package matches; processes named with a
                // ":" suffix after the package do not.
                if (info.processName.equals(context.getPackageName())) {
                    EventBus.getDefault().post(new DaoUpdateEvent(0,null));
                }

            }
        }
    }

}
