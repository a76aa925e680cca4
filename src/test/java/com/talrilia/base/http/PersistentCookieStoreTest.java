/*
 * Verifies that cookies written by one PersistentCookieStore are seen by a new store on the same
 * Application, are scoped by host, and are gone once clearCookie runs. Building a new store acts
 * as an app restart, so the checks cover persisted data rather than one object's memory.
 */
package com.talrilia.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersistentCookieStoreTest {

    @Test
    public void loginCookiesOutliveTheStoreUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        // The header check only tests containment, so the order the two cookies are put in is not
        // asserted.
        Map<String, String> login = new LinkedHashMap<>();
        login.put("SnapCookie", "s1");
        login.put("userToken", "t1");
        new PersistentCookieStore(app).setCookie(app, URI.create("http://api.cd.example"), login);

        PersistentCookieStore restarted = new PersistentCookieStore(app);
        assertTrue(restarted.hasCookie());
        String header = restarted.getCookie("api.cd.example");
        assertTrue(header.contains("SnapCookie=s1") && header.contains("userToken=t1"));
        // A host with nothing stored must give an empty string, not null.
        assertEquals("", restarted.getCookie("api.chat.example"));

        restarted.clearCookie(app);
        // Checked on yet another new store, so the clear must reach the persisted data and not
        // only the store it was called on.
        assertFalse(new PersistentCookieStore(app).hasCookie());
    }
}
