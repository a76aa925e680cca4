/*
 * Checks that the discover tab's scan entry, when signed out, first opens LocalLoginActivity and,
 * once lisi signs in there, starts CaptureActivity with its camera field set up; a second tap
 * while signed in goes straight to the scanner.
 */
package com.talrilia.training.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class ScanTest extends AppTestBase {

    @Test
    public void scanningFromDiscoverAsksForLoginFirstThenOpensTheCamera() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_tab_discover).performClick();
        main.findViewById(R.id.discover_scan_layout).performClick();
        // The login screen is opened from the intent the scan tap started.
        LocalLoginActivity login = open(LocalLoginActivity.class, nextStarted());
        ((EditText) login.findViewById(R.id.et_user_name)).setText("lisi");
        ((EditText) login.findViewById(R.id.et_user_password)).setText("pass456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> HeContext.getInstance().isLogin());
        // The scanner is started by main-looper work that runs after the login, so 300 ms of
        // looper time are let pass before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Intent scan = nextStarted();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The private field "camera" is read by reflection; non-null means the camera was set up
        // while the activity opened.
        assertNotNull(ReflectionHelpers.getField(open(CaptureActivity.class, scan), "camera"));

        main.findViewById(R.id.discover_scan_layout).performClick();
        assertEquals(CaptureActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
