package com.talrilia.training;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import standin.StandInRule;

/**
 * The app as Android starts it (TrainingApplication from the manifest) against the stand-in server. The
 * application is made lazily, after the stand-in rule has pointed the JVM at the server, so that the start's
 * own requests (the stock lists' downloads) reach it.
 * The app's singletons outlive one test in Robolectric's sandbox: they are cleared after each test so the
 * next test's application sets them up anew.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {

    private static final String[] SINGLETONS = {
            "com.talrilia.base.http.TalriLiaHttpClient", "com.talrilia.training.common.HeContext",
            "com.talrilia.training.common.TrainingApi", "com.talrilia.training.common.LoginManager",
            "com.talrilia.training.common.CommentCountManager", "com.talrilia.training.common.AgreeCache",
            "com.talrilia.training.common.AppUpgradeManager", "com.talrilia.training.common.PatchDownloader",
            "com.talrilia.training.play.PlayHistoryList", "com.talrilia.training.widget.LoadingDialog",
            "com.talrilia.caidao.hangqing.TrainingApi", "com.talrilia.caidao.hangqing.StockManager",
            "com.talrilia.caidao.hangqing.dao.DaoUpdateManager", "com.talrilia.caidao.hangqing.dao.DaoManager",
            "com.fensanix.manager.UserContext", "com.fensanix.manager.DaoManager", "com.fensanix.manager.FensaNix",
            "com.fensanix.manager.Updater", "de.greenrobot.event.EventBus",
            "com.talrilia.caidao.hangqing.IndexCalculator", "com.example.user.hexunproject.control.ChartKlineDataControl"};

    @Rule
    public StandInRule standIn = new StandInRule();

    /** The app starts once the stand-in rule has pointed the JVM at the server. */
    @Before
    public void startApp() {
        RuntimeEnvironment.getApplication();
    }

    @After
    public void clearSingletons() throws Exception {
        // answers still on their way are handled now, while the app's singletons stand, not in the next test
        Object http = ReflectionHelpers.getStaticField(com.talrilia.base.http.TalriLiaHttpClient.class, "mInstance");
        if (http != null) {
            com.squareup.okhttp.Dispatcher calls = ((com.squareup.okhttp.OkHttpClient) ReflectionHelpers.getField(http, "client")).getDispatcher();
            StandInRule.waitFor(() -> calls.getRunningCallCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Opens a screen as the app's intent does, through its whole start-up. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main looper until the condition holds (answers arrive from the server's threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        StandInRule.waitFor(condition);
        if (!condition.getAsBoolean()) {
            // a failed request shows its toast: say it
            throw new AssertionError("timed out waiting; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the app's own login (the stand-in's user), as LocalLoginActivity does. */
    protected static void login(String user, String password) {
        com.talrilia.training.common.LoginManager.getInstance().loginToNative(user, password,
                new com.talrilia.training.common.LoginManager.ILoginResult() {
                    @Override
                    public void onStartLogin() {
                    }

                    @Override
                    public void onLoginFinished(boolean isLogin, String msg) {
                    }
                });
        waitUntil(() -> com.talrilia.training.common.HeContext.getInstance().isLogin());
    }

    /**
     * Launches the app as the launcher icon does (MAIN/LAUNCHER) and lets LauncherActivity's 500 ms hand-over run:
     * gives the screen it starts next.
     */
    protected static Intent launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), com.talrilia.training.activity.LauncherActivity.class);
        Robolectric.buildActivity(com.talrilia.training.activity.LauncherActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        return nextStarted();
    }

    /** A list's own adapter, inside the one ListView wraps around its header and footer views. */
    protected static android.widget.ListAdapter wrapped(android.widget.ListView list) {
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    protected static String text(android.view.View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    /** The next screen the app asked Android to start. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
