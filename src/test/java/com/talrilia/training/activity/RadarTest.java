/*
 * Drives the radar (plan) screens under Robolectric against the server set up through AppTestBase:
 * the discover tabs, the user's bought plans, one teacher's plan list and the plan detail screen.
 * Most checks follow one path: open an activity, wait for a fragment's list to fill, click its row
 * and read the plan id from the intent the click starts. Purchases granted on standIn.server
 * change what screens opened afterwards show, so the steps inside a test depend on their order.
 * The detail helper waits for the loading view to go away before any assertion reads the screen.
 */
package com.talrilia.training.activity;

import static com.talrilia.training.activity.LessonsTest.list;
import static com.talrilia.training.activity.LessonsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.fragment.radar.LatestReleaseRadarListFragment;
import com.talrilia.training.fragment.radar.MyLatestPurchaseRadarListFragment;
import com.talrilia.training.fragment.radar.MySuccessfulRadarListFragment;
import com.talrilia.training.fragment.radar.RunningRadarListFragment;
import com.talrilia.training.fragment.radar.SuccessfulRadarListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class RadarTest extends AppTestBase {

    /** Waits for the list's one plan and clicks it: the detail screen it asks for. */
    private static Intent clickOnlyPlan(FragmentManager fm, Class<? extends Fragment> type) {
        // list(...) from LessonsTest finds the ListView inside the fragment of the given type.
        final ListView list = list(fm, type, R.id.radar_list_listView);
        // The rows arrive from the server after the screen opens, so the count is polled rather
        // than read once.
        waitUntil(() -> rows(list) == 1);
        // Position 0 holds the list's header view (it owns the pull header's time text), so child
        // and position 1 are the first plan.
        list.performItemClick(list.getChildAt(1), 1, 0);
        // nextStarted hands over the intent the click started; checking its class proves the row
        // opened the detail screen.
        Intent detail = nextStarted();
        assertEquals(RadarDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    @Test
    public void discoverRadarTabsListLatestRunningAndSuccessfulPlans() {
        DiscoverRadarActivity activity = open(DiscoverRadarActivity.class);
        // The three labels are joined with "|" so one assertion checks both their texts and their
        // order.
        assertEquals("最新发布|运行中|已成功", text(activity, R.id.discover_radar_tab_first) + "|"
                + text(activity, R.id.discover_radar_tab_second) + "|" + text(activity, R.id.discover_radar_tab_third));
        FragmentManager fm = activity.getSupportFragmentManager();
        // The default of 0 makes a missing RADAR_ID extra fail the comparison instead of passing
        // unnoticed.
        assertEquals(301, clickOnlyPlan(fm, LatestReleaseRadarListFragment.class).getLongExtra(RadarDetailActivity.RADAR_ID, 0));
        // the pull header's "last updated" is today on the app's clock, its month counted from 1
        android.text.format.Time now = new android.text.format.Time();
        now.setToNow();
        // The trailing space makes the day end the match, so a header showing day 12 is not taken
        // for day 1.
        String today = new SimpleDateFormat("yyyy-M-d ").format(new Date(now.toMillis(false)));
        TextView updated = (TextView) list(fm, LatestReleaseRadarListFragment.class, R.id.radar_list_listView).findViewById(R.id.xlistview_header_time);
        // The header text is passed as the message, so a failure shows what was actually
        // displayed.
        assertTrue(updated.getText().toString(), updated.getText().toString().contains(today));
        assertEquals(302, clickOnlyPlan(fm, RunningRadarListFragment.class).getLongExtra(RadarDetailActivity.RADAR_ID, 0));
        Intent successful = clickOnlyPlan(fm, SuccessfulRadarListFragment.class);
        assertEquals(303, successful.getLongExtra(RadarDetailActivity.RADAR_ID, 0));
        // Only this tab's click is checked for the teacher id as well, which rides on the same
        // intent as RADAR_ID.
        assertEquals(101, successful.getLongExtra(RadarDetailActivity.RADAR_TEACHER_ID, 0));
    }

    @Test
    public void myRadarListsTheUsersBoughtPlans() {
        // 未登录: 两页都不请求, 打开即是空列表
        MyRadarActivity signedOut = open(MyRadarActivity.class);
        assertEquals("最新购买|已成功", text(signedOut, R.id.me_radar_tab_first) + "|" + text(signedOut, R.id.me_radar_tab_second));
        // Signed out, no request is made, so the row count is 0 right after opening and needs no
        // wait.
        for (Class<? extends Fragment> tab : Arrays.asList(MyLatestPurchaseRadarListFragment.class, MySuccessfulRadarListFragment.class)) {
            assertEquals(0, rows(list(signedOut.getSupportFragmentManager(), tab, R.id.radar_list_listView)));
        }

        login("zhangsan", "abc123");
        // 什么都没买: 两页都是空页 (result -15)
        FragmentManager none = open(MyRadarActivity.class).getSupportFragmentManager();
        for (Class<? extends Fragment> tab : Arrays.asList(MyLatestPurchaseRadarListFragment.class, MySuccessfulRadarListFragment.class)) {
            // empty_layout sits beside the ListView under the same parent, so it is looked up from
            // getParent rather than from the list.
            final View empty = ((View) list(none, tab, R.id.radar_list_listView).getParent()).findViewById(R.id.empty_layout);
            // The empty page shows only once the server's answer is handled, hence the polling.
            waitUntil(() -> empty.isShown());
        }

        // Both grants go to user "90001"; after them each tab holds exactly one plan, which
        // clickOnlyPlan's one-row wait depends on.
        standIn.server.grantPurchase("90001", 8303);
        standIn.server.grantPurchase("90001", 8307);
        // A new activity is opened so both tabs request again and see the grants.
        FragmentManager fm = open(MyRadarActivity.class).getSupportFragmentManager();
        assertEquals(302, clickOnlyPlan(fm, MyLatestPurchaseRadarListFragment.class).getLongExtra(RadarDetailActivity.RADAR_ID, 0));
        assertEquals(304, clickOnlyPlan(fm, MySuccessfulRadarListFragment.class).getLongExtra(RadarDetailActivity.RADAR_ID, 0));
    }

    @Test
    public void teacherRadarShowsTheTeachersPlansAndYieldFigures() {
        // The teacher id travels as the String "101", unlike the long extras the detail screen
        // takes.
        final TeacherRadarActivity activity = open(TeacherRadarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherRadarActivity.class).putExtra("teacherId", "101"));
        final ListView list = (ListView) activity.findViewById(R.id.other_radar_list_xlistview);
        waitUntil(() -> rows(list) == 2);
        // The yield is split over an integer view and a decimal view; joining them gives the whole
        // figure.
        assertEquals("4.80%", text(activity, R.id.other_radar_yield_integer) + text(activity, R.id.other_radar_yield_decimal));
        assertEquals("1", text(activity, R.id.other_radar_running_count));
        assertEquals("1", text(activity, R.id.other_radar_end_count));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the detail screen for one teacher and plan, both as long extras, and returns once the
     * loading view is no longer visible, meaning the answer has been applied.
     */
    private static RadarDetailActivity detail(long teacherId, long planId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadarDetailActivity.class)
                .putExtra(RadarDetailActivity.RADAR_TEACHER_ID, teacherId).putExtra(RadarDetailActivity.RADAR_ID, planId);
        final RadarDetailActivity activity = open(RadarDetailActivity.class, intent);
        waitUntil(() -> activity.findViewById(R.id.radar_detail_loading_view).getVisibility() != View.VISIBLE);
        return activity;
    }

    /** The track list's texts, after a click on the track tab. */
    private static String track(RadarDetailActivity activity) {
        // The track tab switches the shared detail list to track rows, so the click must come
        // before the rows are read.
        activity.findViewById(R.id.radar_detail_text_track).performClick();
        ListView list = (ListView) activity.findViewById(R.id.radar_detail_listview);
        StringBuilder texts = new StringBuilder();
        // Starting after the header views skips them; getView with a null convertView inflates
        // each row, so rows off screen are read too.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each text is followed by '|', so the result always ends with '|' and an empty track
            // yields "".
            texts.append(((TextView) row.findViewById(R.id.item_radar_detail_track_text)).getText()).append('|');
        }
        return texts.toString();
    }

    @Test
    public void radarDetailShowsTheStockAndTheWholeTrackOnlyWhenBought() {
        login("zhangsan", "abc123");
        // Signed in but without the purchase, the stock is hidden behind a prompt.
        RadarDetailActivity unbought = detail(102, 302);
        assertEquals("稳健成长二号", text(unbought, R.id.top_title));
        assertEquals("3.10%", text(unbought, R.id.item_radar_detail_stock_income_amount));
        assertEquals("订阅后可查看股票", text(unbought, R.id.item_radar_detail_stock_number_text));
        assertEquals(View.GONE, unbought.findViewById(R.id.item_radar_detail_stock_number).getVisibility());
        ListView list = (ListView) unbought.findViewById(R.id.radar_detail_listview);
        // Before the track tab is clicked, the first row after the headers is the plan's
        // instruction row.
        View instruction = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("消费龙头波段", ((TextView) instruction.findViewById(R.id.item_radar_detail_instruction_text)).getText().toString());
        final SeekBar progress = (SeekBar) unbought.findViewById(R.id.radar_detail_seekbar);
        // The bar's progress is set after the detail arrives, so it is polled before the maximum
        // is compared.
        waitUntil(() -> progress.getProgress() == 8 * 49);
        assertEquals(20 * 50, progress.getMax());
        assertEquals("计划发布|老师已介入|老师正在跟踪该股票|", track(unbought));
        // 老师已介入 at 1796510000 s, 06:33:20 in Beijing: the minute a float's 128 s steps would lose
        View intervened = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("12-06 06:33", ((TextView) intervened.findViewById(R.id.item_radar_detail_track_time)).getText().toString());

        // Granting this purchase makes the reopened plan 302 show its stock name and code and a
        // different last track entry.
        standIn.server.grantPurchase("90001", 8303);
        RadarDetailActivity bought = detail(102, 302);
        assertEquals("华东酿造", text(bought, R.id.item_radar_detail_stock_number_text));
        assertEquals("600519", text(bought, R.id.item_radar_detail_stock_number));
        assertEquals("计划发布|老师已介入|继续持有，止损位下移|", track(bought));
    }

    @Test
    public void subscribingOpensTheServersPayPageAndRiskHintOpensItsScreen() {
        // Signed out, the subscribe button starts the login screen instead of a payment.
        RadarDetailActivity loggedOut = detail(101, 301);
        loggedOut.findViewById(R.id.radar_detail_subscription_button).performClick();
        assertEquals(LocalLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("zhangsan", "abc123");
        RadarDetailActivity activity = detail(101, 301);
        // Signed in, the subscription bar is shown with the plan's price.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radar_detail_subscription_layout).getVisibility());
        assertEquals("\uffe5399", text(activity, R.id.radar_detail_subscription_price));
        activity.findViewById(R.id.radar_detail_subscription_button).performClick();
        // The pay page is started only after an answer comes back, so the queue is peeked until it
        // has an intent; nextStarted then consumes it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent pay = nextStarted();
        assertEquals(WebActivity.class.getName(), pay.getComponent().getClassName());
        // The pay URL must carry the product, price and user ids together.
        assertTrue(pay.getStringExtra("h5_url"), pay.getStringExtra("h5_url").contains("productid=8301&priceid=8302&uid=90001"));

        activity.findViewById(R.id.item_radar_detail_teacher_risk_hint).performClick();
        assertEquals(RiskHintActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Opening the started screen checks that RiskHintActivity can be created.
        open(RiskHintActivity.class);
    }
}
