/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (not available here): only the members the
 * app calls. It sends nothing anywhere; events and page times are only logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static boolean activityDurationTrack = true;

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "event " + eventId + " " + map);
    }

    public static void onResume(Context context) {
        if (activityDurationTrack) {
            Log.d(TAG, "resume " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (activityDurationTrack) {
            Log.d(TAG, "pause " + context.getClass().getSimpleName());
        }
    }

    /**
     * false: the app counts its pages itself, so onResume/onPause stop logging activity times.
     */
    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }
}
