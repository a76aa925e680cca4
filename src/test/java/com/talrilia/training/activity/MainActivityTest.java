/*
 * Robolectric tests of the launcher's first-run routing, the guide's last page, tab switching on
 * the main screen, the unread counters and QR scanning. Each test drives real views, then waits
 * for server answers with waitUntil or by idling the main looper. It checks started intents
 * through nextStarted and counters kept in shared preferences. The unread test needs its order:
 * both lists are read, a second user posts a reply, and the first user logs back in so the next
 * poll finds exactly one new comment.
 */
package com.talrilia.training.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.common.TrainingConst;
import com.talrilia.training.fragment.BaseTrainingFragment;
import com.talrilia.training.fragment.DiscoverFragment;
import com.talrilia.training.fragment.LiveFragment;
import com.talrilia.training.fragment.MeFragment;
import com.talrilia.training.fragment.MomentsFragment;
import com.talrilia.training.fragment.TeacherFragment;
import com.talrilia.training.widget.GuideViewThree;
import com.talrilia.training.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launcherOpensTheGuideOnTheFirstStartAndTheMainScreenLater() {
        // launch is called twice in one test, so the first-run flag must persist between the
        // calls: the first start goes to the guide, the second to the main screen.
        Intent first = launch();
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());

        // the last guide page: its register/login row sits at the page's bottom
        GuideActivity guide = open(GuideActivity.class, first);
        ((ViewPager) guide.findViewById(R.id.guide)).setCurrentItem(3);
        // Idling lets the page change to item 3 lay out before positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = guide.findViewById(R.id.btn_user_register);
        // Climbs from the register button to the ancestor that is a direct child of
        // GuideViewThree; that ancestor is the row being measured.
        while (!(row.getParent() instanceof GuideViewThree)) {
            row = (View) row.getParent();
        }
        assertTrue(row.getTop() > 0);
        // A top above 0 and a bottom equal to the parent's height mean the row is pinned to the
        // bottom of the page without filling it.
        assertEquals(((View) row.getParent()).getHeight(), row.getBottom());
    }

    @Test
    public void mainScreenShowsTheServersArticlesAndSwitchesTabs() {
        MainActivity main = open(MainActivity.class);
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        final MomentsFragment moments = find(fragments, MomentsFragment.class);
        final ListView feed = (ListView) moments.getView().findViewById(R.id.list_view);
        // The feed counts as loaded only once its adapter holds more than two items.
        waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 2);
        assertTrue(moments.isShowing());

        // tabs[i] pairs with shown.get(i), so both must keep the same order; moments comes last,
        // ending on the start tab.
        int[] tabs = {R.id.main_tab_teacher, R.id.main_tab_live, R.id.main_tab_discover, R.id.main_tab_me, R.id.main_tab_moments};
        List<Class<?>> shown = Arrays.<Class<?>>asList(TeacherFragment.class, LiveFragment.class, DiscoverFragment.class,
                MeFragment.class, MomentsFragment.class);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : fragments) {
                // Only fragments of the five listed classes are checked: after tab i exactly the
                // one whose class equals shown.get(i) may report isShowing.
                if (f instanceof BaseTrainingFragment && shown.contains(f.getClass())) {
                    assertEquals(f.getClass() + " after tab " + i, f.getClass() == shown.get(i),
                            ((BaseTrainingFragment) f).isShowing());
                }
            }
        }
    }

    @Test
    public void unreadCountersFallOnceTheirListIsReadAndRiseOnANewReply() {
        login("zhangsan", "abc123");
        MainActivity main = open(MainActivity.class);
        waitUntil(() -> counter("system") > 0 && counter("article_comment") > 0);
        // Opening the message center at tab 1 and then at tab 0 marks both lists read, and the
        // test then waits for both counters to reach 0.
        open(MessageCenterActivity.class, MessageCenterActivity.getIntent(RuntimeEnvironment.getApplication(), 1));
        open(MessageCenterActivity.class, MessageCenterActivity.getIntent(RuntimeEnvironment.getApplication(), 0));
        waitUntil(() -> counter("system") == 0 && counter("article_comment") == 0);

        // lisi answers zhangsan's comment 5002 through the app's comment call
        HeContext.getInstance().clearCache();
        login("lisi", "pass456");
        TrainingApi.getInstance().postComment(1001, 5002, "同意", "", standIn.callback(DefaultResultCallback.class));
        standIn.answer();
        HeContext.getInstance().clearCache();
        login("zhangsan", "abc123");

        // the next poll counts only what is newer than the lists read, and the feed shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TrainingConst.Configure.DELAY_TIME));
        waitUntil(() -> counter("article_comment") == 1);
        assertEquals(0, counter("system"));
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_moments_dot).getVisibility());
    }

    /**
     * Reads the Integer the app keeps under key in its shared preferences.
     */
    private static int counter(String key) {
        return SharePreferenceUtils.getValue(RuntimeEnvironment.getApplication(), key, Integer.class);
    }

    @Test
    public void aScannedLinkOpensInTheWebScreen() throws Exception {
        CaptureActivity capture = open(CaptureActivity.class);
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);

        // The QR matrix is 240 by 240 to match the preview size set above, so each module maps
        // onto one pixel of the frame.
        BitMatrix qr = new QRCodeWriter().encode("http://m.cd.example/qr.html", BarcodeFormat.QR_CODE, 240, 240);
        // NV21 holds a 240*240 = 57600-byte luma plane plus half that in chroma, 86400 bytes in
        // all; 128 is neutral chroma.
        byte[] nv21 = new byte[240 * 240 * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Only the luma plane is written, row-major at y*240+x: dark modules become 0 and
                // light ones 255.
                nv21[y * 240 + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);

        // Decoding the frame must start WebActivity with the scanned URL in h5_url and finish the
        // capture screen.
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.cd.example/qr.html", web.getStringExtra("h5_url"));
        assertTrue(capture.isFinishing());
    }

    /**
     * Returns the first fragment of the given type and fails the test with an AssertionError
     * naming that type when there is none.
     */
    private static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type);
    }
}
