/*
 * Receives push broadcasts: a registration broadcast stores the push ID in shared preferences
 * under "JPUSH_ID", and a custom-message broadcast is parsed as JSON and turned into a system
 * notification whose tap target depends on the message's type and url. onReceive stores the
 * context in mContext before dispatching, and receiveMessage, showNotification and the analytics
 * calls all read it, so they only work after onReceive has set it. showNotification picks an
 * intent, wraps it in a PendingIntent, builds either a plain notification below SDK 16 or a
 * custom-layout one, and posts it.
 */
package com.talrilia.training.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.base.utils.TimeUtil;
import com.talrilia.training.R;
import com.talrilia.training.activity.MainActivity;
import com.talrilia.training.activity.MessageCenterActivity;
import com.talrilia.training.activity.WebActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    /**
     * Values compared against the JSON "type" field: the two opinion types give the web page the
     * moment-detail title, USER_SYS_MSG with no url opens the message center, and USER_MOMENT_MSG
     * may count an extra analytics event.
     */
    public static final String PRIVACY_OPINION_MSG = "PRIVACY_OPINION_MSG";
    public static final String PUBLIC_OPINION_MSG = "PUBLIC_OPINION_MSG";
    public static final String USER_SYS_MSG = "USER_SYS_MSG";
    public static final String USER_MOMENT_MSG = "USER_MOMENT_MSG";
    public static final String USER_A_PLAN = "USER_A_PLAN";
    public static final String USER_A_RADAR = "USER_A_RADAR";

    /**
     * Extra keys written into the tap intent so the opened screen can tell it came from a push and
     * of which type; PUSH_URL_ARG is set only when the message carried a url.
     */
    public static final String PUSH_TYPE = "push_type";
    public static final String FROM_PUSH = "from_push";
    public static final String PUSH_URL_ARG = "PUSH_URL_ARG";
    /**
     * Replaced on every onReceive and read by the helper methods below.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must come first, because receiveMessage and showNotification use mContext.
        mContext = context;
        Log.d(TAG, "onReceive - " + intent.getAction());
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {// 注册id
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String pushID = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                // Empty IDs are skipped, so an ID already saved is not overwritten with an empty
                // one.
                if (!TextUtils.isEmpty(pushID)) {
                    SharePreferenceUtils.saveValue(context, "JPUSH_ID", pushID);
                    Log.d(TAG, "pushID:" + pushID);
                }
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {// 接受到推送的普通消息
            String customMsg = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            Log.d(TAG, "customMsg" + customMsg);
            Log.d("PushDebug", "customMsg" + customMsg.toString());
            receiveMessage(customMsg);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Expects JSON with type, message and url. The message is URL-decoded as UTF-8, so "a%20b"
     * becomes "a b"; a message that cannot be decoded is shown as sent. If parsing fails, no
     * notification is shown, but the receive event is still counted.
     */
    private void receiveMessage(String jsonMsg) {
        try {
            JSONObject jobj = new JSONObject(jsonMsg);
            // optString returns an empty string for a missing key, so a message without "url"
            // takes the no-url branch of showNotification.
            String type = jobj.optString("type");
            String message = jobj.optString("message");
            try {
                message = URLDecoder.decode(message, "UTF-8");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            String uri = jobj.optString("url");
            Log.e(TAG, jobj.toString());
            showNotification(type, message, uri);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MobclickAgent.onEvent(mContext, "id_push_receive");
    }



    /*
    type:"USER_SYS_MSG",//系统用户消息
    message:"用户系统信息",//推送内容
    url:"webview:param"//跳转地址 html地址需以http开头；原生界面以:来区分（如 webview:param ）
     */
    private void showNotification(String type, String message, String url) {

        // The same number is the PendingIntent request code and the notification tag and id, so
        // separate pushes normally get separate notifications and separate PendingIntents instead
        // of replacing each other.
        int notifyID = (int) System.nanoTime();
        int icon = R.mipmap.ic_notification;
        Notification notification;

        Intent intent;
        Log.e("showNotification", url);
        if (!TextUtils.isEmpty(url)) {
            // A url containing "http" anywhere is treated as a web page; any other value, such as
            // "webview:param", is parsed as a URI and opened with ACTION_VIEW, so whichever
            // activity handles that URI decides the screen.
            if (url.indexOf("http") == -1) {//原生界面
                Uri uriUrl = Uri.parse(url);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uriUrl);
                if (USER_MOMENT_MSG.equals(type)) {
                    // For moment messages, an extra analytics event is counted when the URI's
                    // teacherId query parameter equals this fixed value.
                    if (uriUrl != null && "25500723".equals(uriUrl.getQueryParameter("teacherId")))
                        MobclickAgent.onEvent(mContext, "id_push_secretary");
                }
            } else {//h5界面
                if (PUBLIC_OPINION_MSG.equals(type) || PRIVACY_OPINION_MSG.equals(type)) {
                    intent = WebActivity.getStartIntent(mContext, mContext.getString(R.string.title_moment_detail), url);
                } else {
                    intent = WebActivity.getStartIntent(mContext, mContext.getString(R.string.notification_H5_sys_msg), url);
                }
            }
            // The raw url is kept on the intent whichever of the two branches built it.
            intent.putExtra(PUSH_URL_ARG, url);
        } else {
            // With no url, system messages open the message center with argument 1; every other
            // type launches MainActivity with the launcher's action and category.
            if (USER_SYS_MSG.equals(type))
                intent = MessageCenterActivity.getIntent(mContext, 1);
            else {
                intent = new Intent(mContext, MainActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
        }
        intent.putExtra(FROM_PUSH, true);
        intent.putExtra(PUSH_TYPE, type);
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the new extras instead
        // of keeping old ones.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 低版
        if (android.os.Build.VERSION.SDK_INT < 16) {

            // Pre-16 path uses the old constructor and setLatestEventInfo; tapping cancels it and
            // only the default sound plays.
            notification = new Notification(icon, message, System.currentTimeMillis());
            notification.setLatestEventInfo(mContext, mContext.getString(R.string.app_name), message, contentIntent);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_SOUND;
        } else {
            // The custom layout shows icon, app name, message and formatted time; the builder also
            // sets the ticker, auto-cancel and all defaults.
            RemoteViews remoteViewBig = new RemoteViews(mContext.getPackageName(), R.layout.notification_layout_big);
            remoteViewBig.setBitmap(R.id.notification_icon, "setImageBitmap", BitmapFactory.decodeResource(mContext.getResources(), icon));
            remoteViewBig.setCharSequence(R.id.notification_title, "setText", mContext.getString(R.string.app_name));
            remoteViewBig.setCharSequence(R.id.notification_text, "setText", message);
            remoteViewBig.setCharSequence(R.id.notification_time, "setText", formatNotificationTime(System.currentTimeMillis()));
            notification = new Notification.Builder(mContext).setSmallIcon(icon)
                    .setTicker(message)
                    .setContent(remoteViewBig)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL).build();
        }
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // A posted notification is replaced only by a later one with the same tag and id.
        nm.notify(String.valueOf(notifyID), notifyID, notification);

    }

    /**
     * Prefixes TimeUtil's text with a period-of-day word chosen from the current hour, not from
     * the time argument: hours 0–7 give early morning, 8–11 morning, 12–19 afternoon and 20–23
     * evening, so at 14:00 the afternoon word is used.
     */
    private String formatNotificationTime(long time) {

        String showTime = TimeUtil.formatTime(time);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String preFix = "";
        if (hour >= 0 && hour < 8) {
            preFix = "凌晨 ";
        } else if (hour >= 8 && hour < 12) {
            preFix = "上午 ";
        } else if (hour >= 12 && hour < 20) {
            preFix = "下午 ";
        } else {
            preFix = "晚上 ";
        }
        return preFix + showTime;
    }


}
