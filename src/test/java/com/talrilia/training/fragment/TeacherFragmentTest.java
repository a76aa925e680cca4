/*
 * Exercises the teacher tab of MainActivity: its nested fragments for my teachers and recommended
 * teachers, the banner with its notice strip, and the search button. teacherTab opens the main
 * screen, taps the teacher tab, drains the main looper so the fragment switch has run, and returns
 * the TeacherFragment. child then reaches a nested fragment's view by its container id. Expected
 * row counts are read from the standIn server's store, and the logged-in tests check the list on
 * screen as well as what the store and the push tag preferences hold afterwards.
 */
package com.talrilia.training.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.activity.MainActivity;
import com.talrilia.training.activity.RadarDetailActivity;
import com.talrilia.training.activity.SearchWebActivity;
import com.talrilia.training.activity.WebActivity;
import com.talrilia.training.bean.StockKing;
import com.talrilia.training.bean.Teacher;
import com.talrilia.training.common.StateResultCallback;
import com.talrilia.training.common.TrainingApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/** The teacher tab of the main screen: my teachers, the recommended tabs with their banner, the search page. */
public class TeacherFragmentTest extends AppTestBase {

    private static TeacherFragment teacherTab() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_tab_teacher).performClick();
        // Idling the main looper runs the fragment work queued by the tap. Without it, the
        // TeacherFragment may not be in the manager yet.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeacherFragment) {
                return (TeacherFragment) f;
            }
        }
        throw new AssertionError("no teacher tab");
    }

    private static View child(TeacherFragment tab, int id) {
        // An unknown id makes findFragmentById return null, and the test then fails with a
        // NullPointerException here.
        return tab.getChildFragmentManager().findFragmentById(id).getView();
    }

    private static ListView list(View root) {
        return (ListView) root.findViewById(R.id.profile_listView);
    }

    /**
     * Counts data rows only. For example, 5 adapter rows with 1 header and 1 footer give 3 items.
     */
    private static int items(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Logged out, the my-teachers pane shows its login prompt, which opens LocalLoginActivity.
     * Each recommended tab must then list as many rows as the store holds of its kind, and the
     * stock-king tab, left active last, opens a plan's detail.
     */
    @Test
    public void loggedOutTheRecommendedTabsListTheServersItems() {
        TeacherFragment tab = teacherTab();
        View mine = child(tab, R.id.my_teacher_fragment);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.unlogin_rlt).getVisibility());
        mine.findViewById(R.id.btn_user_login).performClick();
        assertEquals(LocalLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        View root = child(tab, R.id.recommend_teacher_fragment);
        ListView list = list(root);
        int[] tabs = {R.id.tab_popular_teacher, R.id.tab_hot_teacher, R.id.tab_new_teacher, R.id.tab_stock_king};
        // The counts are read from the store. The rooms list supplies both of the first two tabs,
        // the teachers list the third and the radars list the fourth.
        int[] counts = {standIn.server.store.list("rooms").size(), standIn.server.store.list("rooms").size(),
                standIn.server.store.list("teachers").size(), standIn.server.store.list("radars").size()};
        for (int i = 0; i < tabs.length; i++) {
            root.findViewById(tabs[i]).performClick();
            // Copied to a local because the lambda cannot capture i, which the loop changes.
            int count = counts[i];
            waitUntil(() -> items(list) == count);
        }

        // The stock-king tab was tapped last, so the first row after the headers is a StockKing,
        // and its plan id must reach RadarDetailActivity.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        StockKing king = (StockKing) list.getAdapter().getItem(list.getHeaderViewsCount());
        Intent plan = nextStarted();
        assertEquals(RadarDetailActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(king.getAplanId(), plan.getLongExtra(RadarDetailActivity.RADAR_ID, 0));

        tab.getView().findViewById(R.id.right_button).performClick();
        assertEquals(SearchWebActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Waits until the notice strip shows one of the three banner titles, then clicks every banner
     * page. One banner must open WebActivity with its h5_url. Another gives an implicit intent
     * whose radar_detail host must resolve to RadarDetailActivity.
     */
    @Test
    public void bannerShowsTheServersBannersAndOpensTheirLinks() {
        View recommend = child(teacherTab(), R.id.recommend_teacher_fragment);
        ViewGroup flow = (ViewGroup) recommend.findViewById(R.id.viewflow);
        // the notice strip rolls through the banners' titles
        ViewGroup notices = (ViewGroup) recommend.findViewById(R.id.homepage_notice_vf);
        List<String> titles = Arrays.asList("组合套餐限时优惠", "稳健成长二号最新跟踪", "王明远直播间今日开播");
        // Only the strip's last child is checked, and it may not carry a notice_tv yet, hence the
        // null test.
        waitUntil(() -> {
            View shown = notices.getChildAt(notices.getChildCount() - 1).findViewById(R.id.notice_tv);
            return shown != null && titles.contains(((TextView) shown).getText().toString());
        });
        List<Intent> opened = new ArrayList<>();
        // Clicks every banner page and collects the intents they start. It repeats until one of
        // them has no component, and clears the list on each try so that rounds do not mix.
        waitUntil(() -> {
            opened.clear();
            for (int i = 0; i < flow.getChildCount(); i++) {
                flow.getChildAt(i).performClick();
                opened.add(nextStarted());
            }
            return opened.stream().anyMatch(o -> o.getComponent() == null);
        });
        assertTrue(opened.stream().anyMatch(o -> WebActivity.class.getName().equals(o.getComponent() == null ? null
                : o.getComponent().getClassName()) && "http://m.cd.example/groupdetail.html?601".equals(o.getStringExtra("h5_url"))));
        Intent radar = opened.stream().filter(o -> "radar_detail".equals(o.getData() == null ? null : o.getData().getHost()))
                .findFirst().get();
        // The intent has no component, so the package manager resolves it by its data to prove
        // that an activity filter maps it to RadarDetailActivity.
        assertEquals(RadarDetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(radar, 0).activityInfo.name);
    }

    /**
     * zhangsan follows 102 through the API first, which gives three teachers and none with type 1
     * (chief). A confirmed long press on 王明远 puts him first with type 1, records 101 as chief for
     * user 90001 in the store, and saves tag caidao_101. A second long press reverses all three.
     */
    @Test
    public void myTeachersPutTheChiefFirstAndALongPressSetsOrCancelsIt() {
        login("zhangsan", "abc123");
        TrainingApi.getInstance().followTeacher("102", false, standIn.callback(StateResultCallback.class));
        // Reading the answer makes sure the follow has completed before the screen loads its list.
        standIn.answer();
        ListView list = list(child(teacherTab(), R.id.my_teacher_fragment));
        waitUntil(() -> list.getAdapter().getCount() > 0 && items(list) == 3);
        assertEquals(-1, teacher(list, 0).getType());

        longPress(list, "王明远");
        waitUntil(() -> teacher(list, 0).getType() == 1);
        assertEquals("王明远", teacher(list, 0).getTeacherName());
        // The store's chief map goes from a user id to an array whose first element is the chief
        // teacher's id.
        assertEquals(101L, (long) standIn.server.store.chief.get("90001")[0]);
        assertTrue(tags().contains("caidao_101"));

        longPress(list, "王明远");
        waitUntil(() -> teacher(list, 0).getType() == -1);
        assertTrue(standIn.server.store.chief.isEmpty());
        assertTrue(!tags().contains("caidao_101"));
    }

    /**
     * lisi follows nobody. The follow button on the first recommended row on screen must record a
     * follow of teacher 101 for user 90002 in the store.
     */
    @Test
    public void followingFromARecommendedRowFollowsOnTheServer() {
        login("lisi", "pass456");
        TeacherFragment tab = teacherTab();
        tab.getView().findViewById(R.id.tab_recommend_teacher).performClick();
        ListView list = list(child(tab, R.id.recommend_teacher_fragment));
        // The button is found on a laid-out child view, so the wait also requires a child row past
        // the headers, not just adapter data.
        waitUntil(() -> items(list) > 0 && list.getChildCount() > list.getHeaderViewsCount());
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.exhibit_adviser_concern).performClick();
        waitUntil(() -> standIn.server.store.follows("90002", 101L));
    }

    /**
     * Adds the header count so that row 0 is the first teacher.
     */
    private static Teacher teacher(ListView list, int row) {
        return (Teacher) list.getAdapter().getItem(list.getHeaderViewsCount() + row);
    }

    /**
     * Calls the long-click listener directly on the named teacher's row and confirms the dialog it
     * opens with its positive button. Fails if no row has that name.
     */
    private static void longPress(ListView list, String name) {
        for (int row = 0; row < items(list); row++) {
            if (name.equals(teacher(list, row).getTeacherName())) {
                list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount() + row, 0);
                ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static Set<String> tags() {
        // Returns the tags stored in the jpush_stand_in preferences, or an empty set when none are
        // saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getStringSet("tags", Set.of());
    }
}
