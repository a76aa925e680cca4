/*
 * Receives the alarm broadcasts that Updater schedules and dispatches them. The device action
 * re-sends unuploaded device rows, the page action uploads completed page rows, and any other
 * action is ignored.
 */
package com.fensanix.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Updater updater = Updater.getUpdater(context);
        if (Updater.UPDATE_DEVICE_ACTION.equals(action)) {
            updater.updateUnUploadDeviceInfo();
        } else if (Updater.UPDATE_PAGE_ACTION.equals(action)) {
            updater.updateUnloadPageAction();
        }
    }
}
