/*
 * Checks that the upgrade check downloads a hot-fix patch into files/patch, records its version
 * only once the file arrived, skips a version already recorded, and keeps the old version when a
 * download fails. setUp resets the TalriLiaHttpClient singleton by reflection and binds a new one
 * to this test's application. The await helper waits on a condition and then always gives late
 * answers extra looper time, so checks that something did not happen get a chance to fail.
 */
package com.talrilia.training.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.talrilia.base.http.TalriLiaHttpClient;
import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.bean.HotFixInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInRule;

/**
 * The upgrade check hands the answer's hot-fix (patch-2.jar, version 2, of the stand-in's upgrade data) to
 * PatchDownloader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotFixPatchTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private Application app;
    private File patch;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The static mInstance is cleared so init builds a client for this application instead of
        // keeping one from an earlier test.
        Field instance = TalriLiaHttpClient.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        TalriLiaHttpClient.init(app);
        patch = new File(app.getFilesDir(), "patch/patch-2.jar");
    }

    /** Waits until done holds (if given), then lets late answers settle. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // After 5 s the loop simply ends without failing; the assertions that follow report the
        // problem.
        long end = System.currentTimeMillis() + 5000;
        while (done != null && !done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // About 30 rounds of 10 ms run even after done holds or when done is null, so downloads
        // still in flight can finish.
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
        AppUpgradeManager.getInstance().checkSetting(app);
        await(() -> savedVersion() == 2L);
        assertEquals("standin-patch-2", new String(Files.readAllBytes(patch.toPath()), StandardCharsets.UTF_8));

        // 同一版本不再下载
        assertTrue(patch.delete());
        AppUpgradeManager.getInstance().checkSetting(app);
        await(null);
        // With version 2 already saved, the second check leaves the file absent.
        assertFalse(patch.exists());

        // 下载失败(服务器没有这个文件)不记版本
        HotFixInfo missing = new Gson().fromJson("{'version':3,'url':'http://appversion.example/upgrade/patch/patch-3.jar'}",
                HotFixInfo.class);
        // The downloader is called directly with version 3, whose file the server lacks.
        PatchDownloader.initPatchDownloader(app).checkIfDownload(missing);
        await(null);
        // The saved version stays 2 and no patch-3 file is left behind.
        assertEquals(2L, savedVersion());
        assertFalse(new File(app.getFilesDir(), "patch/patch-3.jar").exists());
    }
}
