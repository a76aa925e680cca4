/*
 * Sends JPush message broadcasts to the app's receiver and reads the notification each one posts,
 * checking that the registration id was stored and which screen each message type opens. The push
 * helper clears all notifications first, so after every broadcast exactly one notification exists
 * and its content intent is the one under test. Types seen here: a public opinion opens
 * WebActivity with its URL, a URL with its own scheme becomes an ACTION_VIEW, a system message
 * opens the message center on its system tab, and any other type opens MainActivity with the type
 * attached.
 */
package com.talrilia.training.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.activity.MainActivity;
import com.talrilia.training.activity.MessageCenterActivity;
import com.talrilia.training.activity.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class JPushReceiverTest extends AppTestBase {

    /** Sends the push as the SDK does and returns the intent of the notification it posts. */
    private static Intent push(String json) {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first keeps earlier pushes out of the list, which the one-notification
        // assertion relies on.
        manager.cancelAll();
        Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        message.setPackage(app.getPackageName());
        // Package and category both name the app, so the broadcast reaches only the app's own
        // receiver filter.
        message.addCategory(app.getPackageName());
        message.putExtra(JPushInterface.EXTRA_MESSAGE, json);
        app.sendBroadcast(message);
        // The receiver runs on the main looper, so it is idled before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        Notification last = all.get(0);
        assertEquals("新消息", last.tickerText.toString());
        // The shadow gives back the intent saved inside the notification's PendingIntent.
        return shadowOf(last.contentIntent).getSavedIntent();
    }

    @Test
    public void theRegistrationIdIsStoredAndEachPushOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // the start's registration reached the manifest's receiver
        shadowOf(Looper.getMainLooper()).idle();
        // A non-empty JPUSH_ID in the preferences shows the registration was stored.
        assertTrue(SharePreferenceUtils.getValue(app, "JPUSH_ID", String.class).length() > 0);

        Intent web = push("{\"type\":\"PUBLIC_OPINION_MSG\",\"message\":\"%E6%96%B0%E6%B6%88%E6%81%AF\",\"url\":\"http://m.tg.example/a.html\"}");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(app.getString(R.string.title_moment_detail), web.getStringExtra("h5_title"));
        assertEquals("http://m.tg.example/a.html", web.getStringExtra("h5_url"));
        // FROM_PUSH tells the web screen it was opened from a notification.
        assertTrue(web.getBooleanExtra(JPushReceiver.FROM_PUSH, false));

        Intent link = push("{\"type\":\"USER_MOMENT_MSG\",\"message\":\"%E6%96%B0%E6%B6%88%E6%81%AF\",\"url\":\"caidao://moment?articleId=1003\"}");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // A URL with its own scheme is handed over as data of an ACTION_VIEW instead of to
        // WebActivity.
        assertEquals("caidao://moment?articleId=1003", link.getDataString());

        Intent system = push("{\"type\":\"USER_SYS_MSG\",\"message\":\"%E6%96%B0%E6%B6%88%E6%81%AF\"}");
        // The system-message intent is opened to check that it selects the system tab.
        MessageCenterActivity center = open(MessageCenterActivity.class, system);
        assertTrue(center.findViewById(R.id.message_tab_system).isSelected());

        Intent other = push("{\"type\":\"USER_A_PLAN\",\"message\":\"%E6%96%B0%E6%B6%88%E6%81%AF\"}");
        assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());
        // An unknown type falls back to MainActivity with the type passed in PUSH_TYPE.
        assertEquals("USER_A_PLAN", other.getStringExtra(JPushReceiver.PUSH_TYPE));
    }
}
