/*
 * Checks the FensaNix analytics component end to end under Robolectric: init, a simulated page
 * visit, uploads caught by a local HttpServer, and a retry triggered through the shadow
 * AlarmManager. Requests reach that server because http.proxyHost and http.proxyPort point the
 * JVM's HTTP proxy at it, so every upload host lands there with its host and path intact. Results
 * are read straight from the component's SQLite file, and await pumps the main looper between
 * polls because completions are posted there. setUp nulls the singletons so no state carries
 * between tests, and tearDown removes the proxy settings before stopping the server.
 */
package com.fensanix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talrilia.training.common.TrainingConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

/** Analytics as the app drives it: init, a page visit, uploads to the analytics host and their retry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FensaNixTest {

    private HttpServer server;
    /**
     * Status code the handler answers with; volatile because the handler runs on a server thread
     * while the test switches it between phases.
     */
    private volatile int answer;
    /**
     * Each entry reads "host/path body"; copy-on-write because the server thread appends while the
     * test thread streams over the list.
     */
    private final List<String> posts = new CopyOnWriteArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) != -1; ) body.write(b);
            // Through a proxy the request line carries the absolute URI, so getHost gives the
            // upload host, e.g. "collect.fensanix.example/upload/device {...}".
            posts.add(exchange.getRequestURI().getHost() + exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(answer, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // the component keeps process-wide singletons; each test starts as a fresh process would
        for (Class<?> c : new Class<?>[]{FensaNix.class, DaoManager.class, Updater.class, UserContext.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                // Only static fields typed as their own class are cleared, that is the singleton
                // holders; other statics keep their values.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void pageVisitIsUploadedWithOpenAndExitTimesAndDeviceMarkedUploaded() throws Exception {
        answer = 200;
        // The third argument is the manifest key under which the channel is looked up.
        FensaNix.init(app, TrainingConst.APP_ID, "UMENG_CHANNEL");
        visitPage("http://m.example/news/1.html");

        // The device row turns to 1 only once an upload has been answered with 200.
        await(() -> query("SELECT IS_UPLOAD FROM DEVICE_INFO").equals("1"));
        String page = await(() -> posts.stream().filter(p -> p.startsWith("collect.fensanix.example/upload/pageaction"))
                .findFirst().orElse(null));
        // pageName is "Activity" because the page visit runs a plain Activity, and both timestamps
        // must be 14 digits, in the same style as the file's time strings.
        assertTrue(page, page.matches(".*\"pageName\":\"Activity\".*\"webURL\":\"http://m.example/news/1.html\".*"
                + "\"OpenTime\":\"\\d{14}\",\"exitTime\":\"\\d{14}\".*"));
        // the channel the manifest names (UMENG_CHANNEL)
        String device = await(() -> posts.stream().filter(p -> p.startsWith("collect.fensanix.example/upload/device"))
                .findFirst().orElse(null));
        assertTrue(device, device.contains("\"channel\":\"official\""));
    }

    @Test
    public void failedUploadsStayForTheNextTryWhichMarksThem() throws Exception {
        // With 500, every upload fails, so the device row and page row must stay pending for the
        // retry.
        answer = 500;
        FensaNix.init(app, TrainingConst.APP_ID, "UMENG_CHANNEL");
        visitPage(null);
        // The failed round leaves the device unmarked and exactly one page row whose exit time is
        // set.
        await(() -> query("SELECT IS_UPLOAD FROM DEVICE_INFO").equals("0")
                && query("SELECT count(*) FROM PAGE_ACTION_INFO WHERE EXIT_TIME <> ''").equals("1"));

        answer = 200;
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Firing every scheduled alarm stands in for time passing, and starts the retry, now
        // answered with 200.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        // After a successful retry the device is marked and no completed page row remains pending.
        await(() -> query("SELECT IS_UPLOAD FROM DEVICE_INFO").equals("1")
                && query("SELECT count(*) FROM PAGE_ACTION_INFO WHERE EXIT_TIME <> ''").equals("0"));
        // The retry must not insert a second device row.
        assertEquals("1", query("SELECT count(*) FROM DEVICE_INFO"));
    }

    /** What BaseTrainingActivity does on resume and pause, with a web page loaded in between. */
    private void visitPage(String url) throws Exception {
        // setup() takes the bare Activity through create, start and resume, so the calls below see
        // a live activity.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        FensaNix.onResume(controller.get());
        // Waiting for the row written on resume keeps onPause from running before that row exists.
        await(() -> query("SELECT count(*) FROM PAGE_ACTION_INFO").equals("1"));
        if (url != null) {
            FensaNix.setURL(url);
        }
        FensaNix.onPause(controller.get());
    }

    /** One value from the component's database file, read past the DAOs' cached entities. */
    private String query(String sql) {
        // A fresh read-only connection per call sees what has been committed to the file, not what
        // the DAOs hold in memory.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("FensaNix.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, null)) {
            // String.valueOf turns an SQL NULL into "null", and an empty result gives "".
            return c.moveToFirst() ? String.valueOf(c.getString(0)) : "";
        } finally {
            db.close();
        }
    }

    /** Runs the main thread (where uploads answer) until the condition holds. */
    private static <T> T await(Callable<T> condition) throws Exception {
        // At most 250 polls, 20 ms apart, so a condition gets about five seconds before the
        // AssertionError.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = condition.call();
            // A Boolean result passes only when true; any other type passes when non-null, and
            // that value is returned to the caller.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
