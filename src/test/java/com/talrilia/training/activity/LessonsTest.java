/*
 * Drives the lesson screens against the rule's server: the discover tabs, paging, the class web
 * page with its pay and play-rights flow, search and my lessons. Tests first edit the server's
 * seeded store, then open screens through AppTestBase. They wait with waitUntil for answers to
 * land and read each click's outcome from nextStarted. The helpers rows and list find a fragment's
 * pull list and count its data rows.
 */
package com.talrilia.training.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.bean.LessonSearchBean;
import com.talrilia.training.bean.LessonStudentClass;
import com.talrilia.training.fragment.OrderLessonFreeFragment;
import com.talrilia.training.fragment.OrderLessonNewFragment;
import com.talrilia.training.fragment.OrderLessonPopularFragment;
import com.talrilia.training.fragment.livelesson.LiveLessonTodayListFragment;
import com.talrilia.training.fragment.livelesson.LiveLessonTomorrowListFragment;
import com.talrilia.training.widget.LoadingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LessonsTest extends AppTestBase {

    /** Rows of a pull list, less its header and footer. */
    static int rows(ListView list) {
        // getCount includes the header and footer views of the wrapping adapter, so both are
        // subtracted; for example, 3 lessons with one header and one footer count 5 and give 3. No
        // adapter yet counts as 0, so a wait keeps polling instead of failing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * The first fragment of the type wins. Its view must already be created, or getView gives
     * null.
     */
    static ListView list(FragmentManager fm, Class<? extends Fragment> type, int id) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (ListView) f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no " + type);
    }

    /** Puts a live lesson of the seed data on the given day from today (noon, the server's day). */
    private void liveOn(long classId, int days) {
        // Changes the stored lesson object in place, so every later server answer carries the new
        // times; it must run before the screen asks for them.
        for (JsonObject c : standIn.server.store.list("lessons")) {
            if (c.get("classId").getAsLong() == classId) {
                // Noon at UTC+8 on today plus days, in epoch milliseconds; for example days=1 is
                // tomorrow at 12:00 +08:00. The end is 3600000 ms, one hour, later.
                long noon = LocalDate.now().plusDays(days).atTime(12, 0).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
                c.addProperty("classBeginTime", noon);
                c.addProperty("classEndTime", noon + 3600000L);
            }
        }
    }

    @Test
    public void discoverLessonsShowOnDemandTabsAndEachDaysLiveLessons() {
        // One live lesson today and one tomorrow, which is why each day's list below waits for
        // exactly one row.
        liveOn(404, 0);
        liveOn(405, 1);
        DiscoverLessonActivity activity = open(DiscoverLessonActivity.class);
        // The on-demand tabs are child fragments of the fragment held in my_teacher_fragment, not
        // of the activity.
        FragmentManager order = activity.getSupportFragmentManager().findFragmentById(R.id.my_teacher_fragment).getChildFragmentManager();
        final ListView popular = list(order, OrderLessonPopularFragment.class, R.id.message_list);
        final ListView free = list(order, OrderLessonFreeFragment.class, R.id.message_list);
        waitUntil(() -> rows(popular) == 3 && rows(free) == 1);
        // The first child after the header views is the first lesson row.
        View first = popular.getChildAt(popular.getHeaderViewsCount());
        assertEquals("短线入门十讲", ((TextView) first.findViewById(R.id.tv_item_order_lesson_name)).getText().toString());
        assertEquals("1280", ((TextView) first.findViewById(R.id.tv_item_order_lesson_playnum)).getText().toString());

        // Positions count header views too, so getHeaderViewsCount() is the first lesson's
        // position.
        popular.performItemClick(first, popular.getHeaderViewsCount(), 0);
        assertEquals("401", nextStarted().getStringExtra("classId"));

        activity.findViewById(R.id.tab_recommend_teacher).performClick();
        // Idling runs the fragment transaction the tab click posted, so the live lists exist
        // before list looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager live = activity.getSupportFragmentManager().findFragmentById(R.id.recommend_teacher_fragment).getChildFragmentManager();
        final ListView today = list(live, LiveLessonTodayListFragment.class, R.id.message_list);
        final ListView tomorrow = list(live, LiveLessonTomorrowListFragment.class, R.id.message_list);
        waitUntil(() -> rows(today) == 1 && rows(tomorrow) == 1);
        // Child 1 and position 1 are taken as the first lesson row, with the header at index 0.
        assertEquals("周三盘中直播课", ((TextView) today.getChildAt(1).findViewById(R.id.tv_item_live_lesson_name)).getText().toString());
        today.performItemClick(today.getChildAt(1), 1, 0);
        assertEquals("404", nextStarted().getStringExtra("classId"));
    }

    @Test
    public void onDemandTabsPageThroughTheServersLessons() {
        // Adds 22 lessons of type 2; with the 3 seeded rows the popular tab shows, that makes 25.
        // The first page shows 20 and the next page the remaining 5.
        for (int i = 0; i < 22; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("classId", 500 + i);
            c.addProperty("className", "加课" + i);
            c.addProperty("classType", 2);
            c.addProperty("teacherId", 101);
            c.addProperty("likeNum", i);
            c.addProperty("classBeginTime", 1790000000000L + i);
            c.addProperty("orderNum", i);
            standIn.server.store.add("lessons", c);
        }
        DiscoverLessonActivity activity = open(DiscoverLessonActivity.class);
        FragmentManager order = activity.getSupportFragmentManager().findFragmentById(R.id.my_teacher_fragment).getChildFragmentManager();
        for (Class<? extends Fragment> tab : Arrays.asList(OrderLessonPopularFragment.class, OrderLessonNewFragment.class)) {
            final ListView list = list(order, tab, R.id.message_list);
            // The loading view sits beside the list in its parent; once it stops loading, the
            // first page is in.
            final LoadingView loading = (LoadingView) ((View) list.getParent()).findViewById(R.id.loading_view);
            waitUntil(() -> !loading.isLoading());
            assertEquals(tab.getSimpleName(), 20, rows(list));
            // The adapter's last position is the footer; building its view and clicking the footer
            // content asks for the next page.
            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
            waitUntil(() -> rows(list) == 25);
            // 25 distinct classIds over positions 1 to 25 prove the second page repeated no row of
            // the first.
            Set<Integer> ids = new HashSet<>();
            for (int i = 1; i <= 25; i++) {
                ids.add(((LessonSearchBean) list.getAdapter().getItem(i)).getClassId());
            }
            assertEquals(tab.getSimpleName(), 25, ids.size());
        }
    }

    /** Pays on the pay page the bridge opens, as the page reports success, and comes back to the class page. */
    private static void payAndReturn(ClassDetailWebActivity activity, ActivityController<ClassDetailWebActivity> page) {
        // The pay page is reported as succeeded by calling its client's page-finished callback
        // with the success address. Pausing and resuming the class page is the return to it, which
        // must show a dialog. Idling 2 s lets the page's delayed work run.
        activity.toPay("http://vip.training.example/payment/h5/paymentorder.aspx?productid=8401&priceid=8402");
        WebView payWeb = (WebView) open(WebActivity.class, nextStarted()).findViewById(R.id.my_webview);
        shadowOf(payWeb).getWebViewClient().onPageFinished(payWeb, "http://vip.training.example/payment/h5/PaymentSuccess.aspx");
        page.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void classPageLoadsTheLessonAndAsksForPlayRightsAfterPaying() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailWebActivity.class).putExtra("classId", "402");
        ActivityController<ClassDetailWebActivity> page = Robolectric.buildActivity(ClassDetailWebActivity.class, intent).setup();
        ClassDetailWebActivity activity = page.get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.fl_webView)).getChildAt(0);
        assertEquals("http://static.training.example/caidao/desc_video/video.html?classId=402", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView only records the URL, so the client's start callback is fired by hand
        // as a real load would.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);

        // Without a signed-in user, login hands over to LocalLoginActivity.
        activity.login();
        assertEquals(LocalLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        payAndReturn(activity, page);
        // After the pay return, the page asks its script for play rights. A true answer closes the
        // dialog and shows no toast.
        assertEquals("javascript:window.cback.getAuth()", shadowOf(web).getLastLoadedUrl());
        activity.onReceivedPlayRights(true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // 三次都没有权限: 提示失败
        payAndReturn(activity, page);
        // Three false answers in a row end in the failure toast with the dialog closed. Each
        // answer is followed by 2 s of idling so the retry posted to the main looper runs.
        for (int i = 0; i < 3; i++) {
            // as the page's script calls it, on the bridge's own thread
            Thread bridge = new Thread(() -> activity.onReceivedPlayRights(false));
            bridge.start();
            bridge.join();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("课程信息获取失败, 请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchPageOpensFromTheLessonsBarAndOpensAClass() {
        DiscoverLessonActivity lessons = open(DiscoverLessonActivity.class);
        // The lessons bar's right button opens the search page.
        lessons.findViewById(R.id.right_button).performClick();
        SearchWebActivity search = open(SearchWebActivity.class, nextStarted());
        WebView web = (WebView) search.findViewById(R.id.my_webview);
        assertEquals("http://static.training.example/special_project/cdsearch_syb/index.html", shadowOf(web).getLastLoadedUrl());
        // Stands for the search page's script opening a class; the class id arrives as a string.
        search.openClassDetailForJS("403");
        assertEquals("403", nextStarted().getStringExtra("classId"));
    }

    @Test
    public void myLessonsOpenTheRoomOrTheClassAndRenewOpensThePayPage() {
        // Grants the signed-in user id 90001 products 8201 and 8401, so my lessons lists exactly 2
        // rows.
        login("zhangsan", "abc123");
        standIn.server.grantPurchase("90001", 8201);
        standIn.server.grantPurchase("90001", 8401);
        MyLessonActivity activity = open(MyLessonActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.product_list);
        waitUntil(() -> rows(list) == 2);
        // Positions 1 and 2 are the two rows after the header. A type-0 lesson opens the live room
        // 202 as type 1; any other type opens its class page, and its renew button opens the pay
        // page.
        for (int i = 1; i <= 2; i++) {
            LessonStudentClass lesson = (LessonStudentClass) list.getAdapter().getItem(i);
            list.performItemClick(list.getChildAt(i), i, 0);
            Intent next = nextStarted();
            if (lesson.getClassType() == 0) {
                assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(202, next.getIntExtra("roomId", 0));
                assertEquals(1, next.getIntExtra("roomType", 0));
            } else {
                assertEquals("402", next.getStringExtra("classId"));
                list.getChildAt(i).findViewById(R.id.btn_item_my_lesson_renew).performClick();
                Intent renew = nextStarted();
                assertEquals("https://vip.training.example/payment/h5/paymentorder.aspx?productid=8401&priceid=8402&paaccountid=",
                        renew.getStringExtra("h5_url"));
                // Opening the renew intent checks that the pay screen starts with it.
                open(OpinionSubscribeWebActivity.class, renew);
            }
        }
    }
}
