/*
 * Process-wide singleton that uploads stored analytics rows with Retrofit and keeps rows in the
 * local database when an upload does not succeed. Its constructor schedules four one-shot
 * device-upload alarms for 00:30, 06:30, 12:30 and 18:30 of the current day, plus a page-upload
 * alarm repeating every 30 minutes. It also registers UpdateBroadcast to receive both actions.
 * Each upload path builds a batch from stored rows and, where given, one new row, then posts it
 * asynchronously. On HTTP 200 it deletes the stored rows; otherwise it saves the new row.
 * Exceptions while building or enqueueing a request are swallowed.
 */
package com.fensanix.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fensanix.db.AppStatusInfo;
import com.fensanix.db.DeviceInfo;
import com.fensanix.db.PageActionInfo;
import com.fensanix.entity.AppStatusEntity;
import com.fensanix.entity.DeviceEntity;
import com.fensanix.entity.PageActionEntity;
import com.fensanix.net.NetApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Updater {

    public static final String UPDATE_DEVICE_ACTION = "UPDATE_DEVICE_ACTION";
    public static final String UPDATE_PAGE_ACTION = "UPDATE_PAGE_ACTION";
    /**
     * 1000 * 60 * 30 = 1,800,000 ms between page uploads.
     */
    public static final int UPLOAD_PAGE_INTERVAL = 1000 * 60 * 30; //30min

    private AlarmManager alarmManager;
    private DaoManager daoManager;
    private boolean netPermission;
    /**
     * Single shared instance, created by getUpdater.
     */
    private static Updater updater;
    private UpdateBroadcast receiver;

    private Updater(Context context) {
        daoManager = DaoManager.newInstance(context);
        // Alarm scheduling and receiver registration happen once, with the context of the first
        // getUpdater caller.
        initAlarmManager(context);
    }

    private void initAlarmManager(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Current time; it is also the first trigger of the repeating page alarm, so a page upload
        // fires right away.
        Calendar calendar = Calendar.getInstance();
        int dayOfMonth = calendar.get(Calendar.DATE);

        Calendar calendarAt0 = Calendar.getInstance();
        // Each one-shot time is set on today; a time that has already passed triggers its alarm
        // immediately under AlarmManager.set.
        calendarAt0.set(Calendar.DATE, dayOfMonth);
        calendarAt0.set(Calendar.HOUR_OF_DAY, 0);
        calendarAt0.set(Calendar.MINUTE, 30);
        calendarAt0.set(Calendar.SECOND, 0);

        Calendar calendarAt6 = Calendar.getInstance();
        calendarAt6.set(Calendar.DATE, dayOfMonth);
        calendarAt6.set(Calendar.HOUR_OF_DAY, 6);
        calendarAt6.set(Calendar.MINUTE, 30);
        calendarAt6.set(Calendar.SECOND, 0);

        Calendar calendarAt12 = Calendar.getInstance();
        calendarAt12.set(Calendar.DATE, dayOfMonth);
        calendarAt12.set(Calendar.HOUR_OF_DAY, 12);
        calendarAt12.set(Calendar.MINUTE, 30);
        calendarAt12.set(Calendar.SECOND, 0);

        Calendar calendarAt18 = Calendar.getInstance();
        calendarAt18.set(Calendar.DATE, dayOfMonth);
        calendarAt18.set(Calendar.HOUR_OF_DAY, 18);
        calendarAt18.set(Calendar.MINUTE, 30);
        calendarAt18.set(Calendar.SECOND, 0);

        Intent intent = buildIntent(UPDATE_DEVICE_ACTION);
        // Distinct request codes 1 to 4 keep these four PendingIntents separate; with one code and
        // equal intents, getBroadcast would return the same PendingIntent and each set call would
        // replace the previous alarm.
        PendingIntent pendingIntent0 = PendingIntent.getBroadcast(context, 1, intent, 0);
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 2, intent, 0);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 3, intent, 0);
        PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 4, intent, 0);

        Intent updatePageIntent = buildIntent(UPDATE_PAGE_ACTION);
        PendingIntent pendingIntent4 = PendingIntent.getBroadcast(context, 5, updatePageIntent, 0);

        // RTC alarms do not wake the device; they are delivered once it is awake.
        alarmManager.set(AlarmManager.RTC, calendarAt0.getTimeInMillis(), pendingIntent0);
        alarmManager.set(AlarmManager.RTC, calendarAt6.getTimeInMillis(), pendingIntent1);
        alarmManager.set(AlarmManager.RTC, calendarAt12.getTimeInMillis(), pendingIntent2);
        alarmManager.set(AlarmManager.RTC, calendarAt18.getTimeInMillis(), pendingIntent3);
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), UPLOAD_PAGE_INTERVAL, pendingIntent4);

        receiver = new UpdateBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_DEVICE_ACTION);
        intentFilter.addAction(UPDATE_PAGE_ACTION);
        // The receiver is registered at runtime, so alarms are handled only while this
        // registration lives in the process.
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Double-checked creation of the singleton; the context is used only on the first call.
     */
    static Updater getUpdater(Context context) {
        if (updater == null) {
            synchronized (Updater.class) {
                if (updater == null) {
                    updater = new Updater(context);
                }
            }
        }
        return updater;
    }

    /**
     * Starts one upload for each stored row whose SDK version, app version or data id differs from
     * the given row, and one upload when nothing is stored.
     */
    public void updateDeviceInfo(DeviceInfo deviceInfo) {
        //Check version of current SDK or current version of user application
        List<DeviceInfo> deviceInfos = daoManager.queryDeviceInfos();

        if (deviceInfos != null && deviceInfos.size() != 0) {
            for (DeviceInfo dbDeviceInfo : deviceInfos) {
                if (!dbDeviceInfo.getSdkVersion().equals(deviceInfo.getSdkVersion()) ||
                        !dbDeviceInfo.getAppVersion().equals(deviceInfo.getAppVersion()) ||
                        !dbDeviceInfo.getDataId().equals(deviceInfo.getDataId())) {
                    startToUpdateDeviceEntity(deviceInfo);
                }
            }
        } else {
            startToUpdateDeviceEntity(deviceInfo);
        }
    }

    /**
     * All stored status rows plus the new one are posted as one batch.
     */
    public void updateAppStatusInfo(AppStatusInfo appStatusInfo, UploadSuccessCallBack callBack) {
        List<AppStatusInfo> appStatusInfos = daoManager.queryAppStatusInfoList();
        startToUpdateAppStatusEntity(appStatusInfos, appStatusInfo, callBack);
    }

    public void updatePageActionInfo(PageActionInfo pageActionInfo) {
        // Completed page rows from the database are sent together with the just-closed row.
        List<PageActionInfo> pageActionInfos = daoManager.queryCompletePageActionInfo();
        startToUpdatePageActionEntity(pageActionInfos, pageActionInfo);
    }

    /**
     * Sends only the last unuploaded row in the returned list and deletes the rest before the
     * response arrives; for rows [a, b, c] it posts c and deletes a and b.
     */
    public void updateUnUploadDeviceInfo() {
        List<DeviceInfo> deviceInfos = daoManager.queryUnUploadedDeviceInfos();
        if (deviceInfos == null || deviceInfos.size() == 0)
            return;
        else if (deviceInfos.size() == 1) {
            startToUpdateDeviceEntity(deviceInfos.get(0));
        } else {
            startToUpdateDeviceEntity(deviceInfos.get(deviceInfos.size() - 1));

            deviceInfos.remove(deviceInfos.get(deviceInfos.size() - 1));
            daoManager.deleteDeviceInfos(deviceInfos);
        }
    }

    public void updateUnloadPageAction() {
        List<PageActionInfo> pageActionInfos = daoManager.queryCompletePageActionInfo();
        // Timer path with no new row, so nothing is posted when no completed row is stored.
        startToUpdatePageActionEntity(pageActionInfos);
    }

    /**
     * The intent carries only the action and a fixed text extra under msg, which UpdateBroadcast
     * does not read.
     */
    private Intent buildIntent(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("msg", "开始更新");

        return intent;
    }

    /**
     * Posts a single device row; on HTTP 200 the row is marked uploaded before saving, otherwise
     * it is saved with its flag unchanged.
     */
    private void startToUpdateDeviceEntity(final DeviceInfo deviceInfo) {

        try {
            final DeviceEntity deviceEntity = new DeviceEntity(deviceInfo);
            List<DeviceEntity> deviceEntities = new ArrayList<>();
            deviceEntities.add(deviceEntity);

            Call<ResponseBody> call = NetApi.getInstance().postDeviceInfo(deviceEntities);
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        deviceInfo.setIsUpload(true);
                        daoManager.insertOrReplace(deviceInfo);
                    } else
                        daoManager.insertOrReplace(deviceInfo);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    daoManager.insertOrReplace(deviceInfo);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Example: two stored rows and a new one post three entities. On HTTP 200 the stored rows are
     * deleted and onSuccess runs. On another code the new row is saved and onFail runs. A network
     * failure saves the new row without calling back.
     */
    private void startToUpdateAppStatusEntity(final List<AppStatusInfo> appStatusInfos, final AppStatusInfo appStatusInfo, final UploadSuccessCallBack callBack) {
        try {
            List<AppStatusEntity> appStatusEntities = new ArrayList<>();
            if (appStatusInfos != null && appStatusInfos.size() > 0) {
                for (AppStatusInfo appStatusInfoDb : appStatusInfos) {
                    AppStatusEntity appStatusEntity = new AppStatusEntity(appStatusInfoDb);
                    appStatusEntities.add(appStatusEntity);
                }
            }

            AppStatusEntity newAppStatusEntity = new AppStatusEntity(appStatusInfo);
            appStatusEntities.add(newAppStatusEntity);

            if (appStatusEntities.size() > 0) {
                Call<ResponseBody> call = NetApi.getInstance().postAppStatusInfo(appStatusEntities);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.code() == 200) {
                            // The new row is not in this list, so it is not deleted here.
                            daoManager.deleteAppStatusInfo(appStatusInfos);
                            callBack.onSuccess();
                        }
                        else {
                            daoManager.insertOrReplace(appStatusInfo);
                            callBack.onFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        daoManager.insertOrReplace(appStatusInfo);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * actionInfo may be null, in which case only stored rows are posted.
     */
    private void startToUpdatePageActionEntity(final List<PageActionInfo> pageActionInfos, final PageActionInfo actionInfo) {
        try {
            List<PageActionEntity> pageActionEntities = new ArrayList<>();
            if (pageActionInfos != null && pageActionInfos.size() > 0) {
                for (PageActionInfo pageActionInfoDb : pageActionInfos) {
                    PageActionEntity pageActionEntity = new PageActionEntity(pageActionInfoDb);
                    pageActionEntities.add(pageActionEntity);
                }
            }

            if (actionInfo != null) {
                PageActionEntity newPageActionEntity = new PageActionEntity(actionInfo);
                pageActionEntities.add(newPageActionEntity);
            }

            if (pageActionEntities.size() > 0) {
                Call<ResponseBody> call = NetApi.getInstance().postPageActionInfo(pageActionEntities);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.code() == 200) {
                            // Stored rows are deleted on HTTP 200; otherwise only actionInfo is
                            // saved and the stored rows stay for a later attempt.
                            if (pageActionInfos != null && pageActionInfos.size() > 0)
                                daoManager.deletePageActionInfo(pageActionInfos);
                        } else
                            daoManager.insertOrReplace(actionInfo);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        daoManager.insertOrReplace(actionInfo);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * On any failure the stored rows stay in the database for the next alarm.
     */
    private void startToUpdatePageActionEntity(final List<PageActionInfo> pageActionInfos) {
        try {
            List<PageActionEntity> pageActionEntities = new ArrayList<>();
            if (pageActionInfos != null && pageActionInfos.size() > 0) {
                for (PageActionInfo pageActionInfoDb : pageActionInfos) {
                    PageActionEntity pageActionEntity = new PageActionEntity(pageActionInfoDb);
                    pageActionEntities.add(pageActionEntity);
                }
            }

            if (pageActionEntities.size() > 0) {
                Call<ResponseBody> call = NetApi.getInstance().postPageActionInfo(pageActionEntities);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.code() == 200) {
                            if (pageActionInfos != null && pageActionInfos.size() > 0)
                                daoManager.deletePageActionInfo(pageActionInfos);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}
