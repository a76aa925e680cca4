package com.talrilia.training.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talrilia.base.http.TalriLiaHttpClient;
import com.talrilia.base.utils.SharePreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The upgrade check hands the answer's hot-fix to PatchDownloader. The upgrade host is a local server reached through
 * the JVM's HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotFixPatchTest {
    private static final byte[] PATCH = "patch-3".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private final AtomicInteger patchRequests = new AtomicInteger();
    private volatile String patchName;
    private volatile int patchVersion;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        app = RuntimeEnvironment.getApplication();
        Field instance = TalriLiaHttpClient.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        TalriLiaHttpClient.init(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        if (path.equals("/upgrade/setting")) {
            body = ("{\"status\":0,\"appInfo\":{},\"hotfix\":{\"version\":" + patchVersion
                    + ",\"url\":\"http://appversion.example/patch/" + patchName + "\"}}").getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/patch/")) {
            patchRequests.incrementAndGet();
            if (path.equals("/patch/p3.apatch")) {
                body = PATCH;
            }
        }
        exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Runs the upgrade check, waits until done holds (if given), then lets late answers settle. */
    private void checkSetting(int version, String patch, BooleanSupplier done) throws InterruptedException {
        patchVersion = version;
        patchName = patch;
        AppUpgradeManager.getInstance().checkSetting(app);
        long end = System.currentTimeMillis() + 5000;
        while (done != null && !done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private long savedVersion() {
        return SharePreferenceUtils.getValue(app, TrainingConst.SharedPreferences.HOTFIX_VERSION, Long.class);
    }

    @Test
    public void upgradeCheckDownloadsOnlyANewerPatchAndKeepsItsVersionOnlyWhenItArrived() throws Exception {
        checkSetting(3, "p3.apatch", () -> savedVersion() == 3L);
        assertArrayEquals(PATCH, Files.readAllBytes(new File(app.getFilesDir(), "patch/p3.apatch").toPath()));

        checkSetting(3, "p3.apatch", null);
        assertEquals(1, patchRequests.get());

        checkSetting(4, "missing.apatch", () -> patchRequests.get() == 2);
        assertEquals(3L, savedVersion());
        assertFalse(new File(app.getFilesDir(), "patch/missing.apatch").exists());
    }
}
