/*
 * Drives the opinion, private-opinion, adviser-message and newsletter screens end to end under
 * Robolectric, against the server data held by the test base. Most tests open an activity, wait
 * for its list adapter to fill past its header and footer rows, then click rows, tabs, dialogs or
 * footer buttons. They then check the intent started next, or the text and visibility that result.
 * Adapter counts include one header and one footer (two headers on the private-opinion list), so
 * each expected count is the data rows plus those extras. Tests that need a user call login first,
 * and purchases are granted on standIn.server before the screen that reads them opens.
 */
package com.talrilia.training.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.bean.PrivateAdvice;
import com.talrilia.training.fragment.opinion.OpinionAllFragment;
import com.talrilia.training.fragment.opinion.OpinionMarketplaceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adviser opinions, private opinions, adviser messages and newsletters, on the stand-in's data. */
public class OpinionJobsTest extends AppTestBase {

    /**
     * Finds the list inside the first attached fragment whose class is exactly type (a subclass
     * does not match), by looking up the shared list id in that fragment's view. It assumes the
     * fragment already has a view, since getView() is dereferenced directly. When no such fragment
     * is attached it throws an AssertionError naming the class, so a missing tab fails the test
     * with a readable message.
     */
    private static ListView list(OpinionActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return (ListView) f.getView().findViewById(R.id.adviser_fragment_tabhost_views_list);
            }
        }
        throw new AssertionError("no " + type);
    }

    /**
     * Covers the opinion tabs for teacher 101, then the detail page of its newest opinion: the
     * loaded URL, following, sharing, error recovery and closing from the script bridge.
     */
    @Test
    public void opinionTabsListTheTeachersOpinionsAndARowOpensItsDetail() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpinionActivity.class).putExtra("consultantId", "101");
        OpinionActivity activity = open(OpinionActivity.class, intent);
        final ListView all = list(activity, OpinionAllFragment.class);
        // More than two rows means at least one data row beyond header and footer, so the wait
        // only guards the asynchronous load; the exact count of 4 is checked right after.
        waitUntil(() -> all.getAdapter().getCount() > 2);
        assertEquals(4, all.getAdapter().getCount()); // header, 6003, 6001, footer
        // The marketplace tab has no opinions for this teacher, so its empty layout, a sibling of
        // the list found through the list's parent, must become shown.
        final View noMarketOpinion = ((View) list(activity, OpinionMarketplaceFragment.class).getParent()).findViewById(R.id.empty_layout);
        waitUntil(() -> noMarketOpinion.isShown());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_FindFragment_title);
        assertEquals("热点", tabs.getTabAt(3).getText());
        // Selecting tab index 3 must move the pager to the same index, which shows that tabs and
        // pages stay in step.
        tabs.getTabAt(3).select();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.opinion_viewpager)).getCurrentItem());
        // Child 0 is the header, so child 1 is the first data row, the newest opinion, 6003.
        View row = all.getChildAt(1);
        assertEquals("内参：明日重点", ((TextView) row.findViewById(R.id.tabhost_views_item_viewtitle)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tabhost_views_item_isprivete).getVisibility());
        // post_time 1796901000 s is 19:10:00 in Beijing, to the minute
        assertEquals("12-10 19:10", ((TextView) row.findViewById(R.id.tabhost_views_item_time)).getText().toString());

        // Clicking position 1 starts the detail activity; Robolectric records the started intent
        // without launching it, so the test opens that intent itself.
        all.performItemClick(row, 1, 1);
        Intent detail = nextStarted();
        assertEquals(OpinionDetailActivity.class.getName(), detail.getComponent().getClassName());
        OpinionDetailActivity page = open(OpinionDetailActivity.class, detail);
        WebView web = (WebView) page.findViewById(R.id.opiniondetail_webview);
        assertEquals("http://m.tg.portal.example/narticle.aspx?id=6003&apptype=0", shadowOf(web).getLastLoadedUrl());
        // The shadow WebView loads nothing and so never calls its client; onPageStarted is fired
        // by hand with the last loaded URL.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);

        // A profile for the same teacher is opened first, so that the follow made through the
        // detail page's attentionAction can be seen reaching that already open screen's follow
        // button.
        ProfileActivity profile = open(ProfileActivity.class, new Intent(activity, ProfileActivity.class).putExtra("teacherId", "101"));
        page.attentionAction(1, "101");
        assertEquals(page.getString(R.string.followed), text(profile, R.id.btn_follow));

        // shareLink hands over the name, title and image before the right title-bar button shows
        // the share board, which is read back as the application's latest popup window.
        page.shareLink("王明远", "内参：明日重点", "http://img.cd.example/t/101.png");
        page.findViewById(R.id.right_button).performClick();
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        board.getContentView().findViewById(R.id.customshareboard_weixin).performClick();
        // Runs the tasks queued on the main looper, so the share result's toast has been shown
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.customshareboard_success), ShadowToast.getTextOfLatestToast());

        // a failed load shows the error view, and a tap on it shows the page loading again
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.opiniondetail_error).performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.opiniondetail_error).getVisibility());

        // the bind-mobile page's script says it is done, on the bridge's own thread
        Thread bridge = new Thread(page::bindMobileFinished);
        // join waits for the bridge thread, and idle then runs whatever that call posted to the
        // main looper; finishing is asserted only after both, since the call was made off the main
        // thread.
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /**
     * Teacher 103 has more than a page of opinions: the first load fills ten rows, and the footer
     * fetches the next page after the last id.
     */
    @Test
    public void opinionsPageByTheLastIdUntilAShortPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpinionActivity.class).putExtra("consultantId", "103");
        final ListView all = list(open(OpinionActivity.class, intent), OpinionAllFragment.class);
        waitUntil(() -> all.getAdapter().getCount() > 2);
        assertEquals(12, all.getAdapter().getCount()); // a full page of 10
        // Clicking the footer content asks for the next page; 13 rows means one more opinion,
        // fewer than a full page, which the footer then reports as the end of the data.
        all.findViewById(R.id.xlistview_footer_content).performClick();
        waitUntil(() -> all.getAdapter().getCount() > 12);
        assertEquals(13, all.getAdapter().getCount());
        assertEquals(all.getContext().getString(R.string.no_more_data),
                ((TextView) all.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());
    }

    /**
     * Private opinions of teacher 101: the header figures, the purchase dialog's prices, the login
     * redirect while logged out, the payment URL for the yearly price, and the button's switch to
     * renew once the purchase exists.
     */
    @Test
    public void privateOpinionsShowTheTeachersFiguresAndOrderingALoggedInUserOpensTheSubscribePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateOpinionListActivity.class).putExtra("teacherId", "101");
        PrivateOpinionListActivity activity = open(PrivateOpinionListActivity.class, intent);
        final ListView list = (ListView) activity.findViewById(R.id.private_opinion_list);
        waitUntil(() -> list.getAdapter().getCount() > 3);
        assertEquals(5, list.getAdapter().getCount()); // two headers, 9102, 9101, footer
        assertEquals("王明远", text(activity, R.id.tv_head_opinion_list_adviser_name));
        // The figure shown is 2, matching the two opinion rows 9102 and 9101.
        assertEquals("2", text(activity, R.id.tv_head_opinion_list_message_num));

        activity.findViewById(R.id.btn_head_opinion_list_purchase).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("99元/一个月", text(dialog, R.id.tv_purchase_month));
        assertEquals("999元/一年", text(dialog, R.id.tv_purchase_year));
        // Ordering while logged out starts the local login page instead of the payment page.
        dialog.findViewById(R.id.btn_dialog_opinion_purchase_order).performClick();
        assertEquals(LocalLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("zhangsan", "abc123");
        activity.findViewById(R.id.btn_head_opinion_list_purchase).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Tapping the yearly price picks it before ordering, so the order carries price id 8504
        // for product 8501, as the loaded payment URL shows.
        dialog.findViewById(R.id.tv_purchase_year).performClick();
        dialog.findViewById(R.id.btn_dialog_opinion_purchase_order).performClick();
        Intent order = nextStarted();
        assertEquals(OpinionSubscribeWebActivity.class.getName(), order.getComponent().getClassName());
        // Built through an ActivityController rather than open, so the test can later drive the
        // payment page through pause, stop and destroy.
        ActivityController<OpinionSubscribeWebActivity> pay = Robolectric.buildActivity(OpinionSubscribeWebActivity.class, order).setup();
        WebView web = (WebView) pay.get().findViewById(R.id.my_webview);
        assertEquals("https://vip.training-pay.example/payment/h5/paymentorder.aspx?productid=8501&priceid=8504",
                shadowOf(web).getLastLoadedUrl());

        // paid: leaving the payment page reloads the list, whose button turns to renew
        standIn.server.grantPurchase("90001", 8501);
        // The purchase is granted on the server before the payment page is torn down, so the
        // reload the list runs when that page is left finds it.
        pay.pause().stop().destroy();
        final View buy = activity.findViewById(R.id.btn_head_opinion_list_purchase);
        // The renew state is read from the resource the button's background drawable was created
        // from, through its shadow, and polled until the reload has finished.
        waitUntil(() -> shadowOf(buy.getBackground()).getCreatedFromResId() == R.mipmap.icon_item_my_lesson_renew);
    }

    /**
     * Granting product 8501 to user 90001 before login gives one bought opinion, 6003; clicking
     * its row passes that id as the opinionId extra.
     */
    @Test
    public void myPrivateOpinionsListWhatTheUserBoughtAndOpenTheirDetail() {
        standIn.server.grantPurchase("90001", 8501);
        login("zhangsan", "abc123");
        MyPrivateOpinionActivity activity = open(MyPrivateOpinionActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.list_adviser_message);
        waitUntil(() -> list.getAdapter().getCount() > 2);
        assertEquals(3, list.getAdapter().getCount()); // header, 6003, footer
        assertEquals("内参：明日重点", ((TextView) list.getChildAt(1).findViewById(R.id.tv_adviser_message)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("6003", nextStarted().getStringExtra("opinionId"));
    }

    /**
     * For the logged-in user, a plan row opens the radar detail with stock_ype 2, and an opinion
     * row opens the opinion detail with its id, 6001.
     */
    @Test
    public void myAdviserMessagesComeFromFollowedAdvisersAndEachTypeOpensItsScreen() {
        login("zhangsan", "abc123");
        MyAdviserMessageActivity activity = open(MyAdviserMessageActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.list_adviser_message);
        waitUntil(() -> list.getAdapter().getCount() > 2);
        assertEquals(4, list.getAdapter().getCount()); // header, plan 301, opinion 6001, footer
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent plan = nextStarted();
        assertEquals(RadarDetailActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("2", plan.getStringExtra("stock_ype"));
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent opinion = nextStarted();
        assertEquals(OpinionDetailActivity.class.getName(), opinion.getComponent().getClassName());
        assertEquals("6001", opinion.getStringExtra("opinionId"));
    }

    /**
     * With no login the message list gets no rows, so its empty layout must be shown with the
     * empty-message text.
     */
    @Test
    public void withoutLoginMyAdviserMessagesShowTheEmptyView() {
        MyAdviserMessageActivity activity = open(MyAdviserMessageActivity.class);
        final View empty = activity.findViewById(R.id.empty_layout);
        waitUntil(() -> empty.isShown());
        assertEquals("暂无消息", text(activity, R.id.empty_text));
    }

    /**
     * Newsletters reached from the discover tab: ten products per page, a footer load for the two
     * older ones, subscribing that asks for login first, and a product's sample rows opening their
     * articles.
     */
    @Test
    public void newslettersListTheProductsSubscribeAfterLoginAndASampleOpensItsArticle() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_tab_discover).performClick();
        main.findViewById(R.id.discover_private_layout).performClick();
        PrivateListActivity all = open(PrivateListActivity.class, nextStarted());
        final ListView list = (ListView) all.findViewById(R.id.private_list);
        waitUntil(() -> list.getAdapter().getCount() > 2);
        assertEquals(12, list.getAdapter().getCount()); // header, the ten newest (8501, 8511, ...), footer
        // 查看更多: the page older than the last row, only the two not shown yet
        all.findViewById(R.id.xlistview_footer_content).performClick();
        waitUntil(() -> list.getAdapter().getCount() > 12);
        assertEquals(14, list.getAdapter().getCount());
        // Item 0 is the header, so item 12 is the last data row, the second product of the older
        // page.
        assertEquals("陈若溪长线精选", ((PrivateAdvice) list.getAdapter().getItem(12)).getProductName());
        View row = list.getChildAt(1);
        assertEquals("99元/月", ((TextView) row.findViewById(R.id.money_cost)).getText().toString());
        row.findViewById(R.id.text_subscribe).performClick();
        assertEquals(LocalLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        login("zhangsan", "abc123");
        // After login the same row's subscribe button starts the subscribe web page, whose h5_url
        // names product 8501 with price 8502.
        row.findViewById(R.id.text_subscribe).performClick();
        Intent subscribe = nextStarted();
        assertEquals(SubscribePrivateWebActivity.class.getName(), subscribe.getComponent().getClassName());
        assertTrue(subscribe.getStringExtra("h5_url").contains("productid=8501&priceid=8502"));

        // Tapping the row body rather than its subscribe text opens the product detail, whose list
        // holds samples 9102 and 9101 between header and footer.
        row.findViewById(R.id.total_item_layout).performClick();
        PrivateDetailActivity detail = open(PrivateDetailActivity.class, nextStarted());
        final ListView samples = (ListView) detail.findViewById(R.id.private_detail_list);
        waitUntil(() -> samples.getAdapter().getCount() > 2);
        assertEquals(4, samples.getAdapter().getCount()); // header, 9102, 9101, footer
        samples.performItemClick(samples.getChildAt(1), 1, 0);
        // The sample's article loads in the subscribe web activity; only the URL prefix up to its
        // id is checked, since further query parameters follow.
        WebView web = (WebView) open(SubscribePrivateWebActivity.class, nextStarted()).findViewById(R.id.my_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://m.tg.example/article.aspx?id=9102&"));
    }

    /**
     * Bought newsletters reached from the me tab: with product 8511 granted before login, the same
     * list activity shows that one product between header and footer.
     */
    @Test
    public void myNewslettersAreTheBoughtProducts() {
        standIn.server.grantPurchase("90001", 8511);
        login("zhangsan", "abc123");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.item_value_added).performClick();
        PrivateListActivity mine = open(PrivateListActivity.class, nextStarted());
        final ListView list = (ListView) mine.findViewById(R.id.private_list);
        waitUntil(() -> list.getAdapter().getCount() > 2);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("陈若溪价值笔记", ((TextView) list.getChildAt(1).findViewById(R.id.item_title)).getText().toString());
    }

    /**
     * Reads a view's text as a String; Activity and Dialog share no common type for findViewById,
     * hence two overloads.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
