package com.talrilia.training.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.bean.HotFixInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Patches are fetched through the JVM's HTTP proxy from a local server standing in for the upgrade host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatchDownloaderTest {
    private static final byte[] PATCH = "patch-3".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        boolean found = exchange.getRequestURI().getPath().equals("/patch/p3.apatch");
        exchange.sendResponseHeaders(found ? 200 : 404, found ? PATCH.length : -1);
        if (found) {
            exchange.getResponseBody().write(PATCH);
        }
        exchange.close();
    }

    private static HotFixInfo hotfix(int version, String url) {
        return new Gson().fromJson("{\"version\":" + version + ",\"url\":\"" + url + "\"}", HotFixInfo.class);
    }

    private void download(HotFixInfo info, int expectedRequests) throws InterruptedException {
        PatchDownloader.initPatchDownloader(app).checkIfDownload(info);
        long end = System.currentTimeMillis() + 10000;
        while (requests.get() < expectedRequests && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
    }

    private long savedVersion() {
        return SharePreferenceUtils.getValue(app, TrainingConst.SharedPreferences.HOTFIX_VERSION, Long.class);
    }

    @Test
    public void onlyANewerPatchIsDownloadedAndAFailedOneIsNotRecorded() throws Exception {
        download(hotfix(3, "http://appversion.example/patch/missing.apatch"), 1);
        assertEquals(0L, savedVersion());
        assertFalse(new File(app.getFilesDir(), "patch/missing.apatch").exists());

        download(hotfix(3, "http://appversion.example/patch/p3.apatch"), 2);
        File patch = new File(app.getFilesDir(), "patch/p3.apatch");
        assertArrayEquals(PATCH, Files.readAllBytes(patch.toPath()));
        assertEquals(3L, savedVersion());

        download(hotfix(3, "http://appversion.example/patch/p3.apatch"), 2);
        assertEquals(2, requests.get());
    }
}
