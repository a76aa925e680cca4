/*
 * Exercises the app's WebView screens through Robolectric's ShadowWebView: the wallet, order,
 * payment, search and subscription pages. Each test checks how the back button treats the page
 * history (step back inside it, reload the first page, or close), whether the title stays fixed or
 * follows the page, and what the JavaScript bridge methods start or close. follow imitates a link
 * taken inside the page by calling the WebViewClient hooks directly and marking the view as able
 * to go back.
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
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrilia.training.AppTestBase;
import com.talrilia.training.R;
import com.talrilia.training.common.LoginManager;
import com.talrilia.training.fragment.TeacherFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WebContainersTest extends AppTestBase {

    private static MainActivity meTab() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_tab_me).performClick();
        return main;
    }

    /**
     * Shadow of the screen's my_webview, through which loaded URLs, clients and back calls are
     * read.
     */
    private static ShadowWebView web(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.my_webview));
    }

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.top_title)).getText().toString();
    }

    /** The page moves on to url, as a link followed inside the WebView does. */
    private static void follow(android.app.Activity activity, String url) {
        WebView view = activity.findViewById(R.id.my_webview);
        // shouldOverrideUrlLoading and then onPageStarted are called in the order a WebView uses
        // for a followed link.
        web(activity).getWebViewClient().shouldOverrideUrlLoading(view, url);
        web(activity).getWebViewClient().onPageStarted(view, url, null);
        // The shadow does not build history from these calls, so canGoBack is set by hand for the
        // back handling to see a page to return to.
        web(activity).setCanGoBack(true);
    }

    @Test
    public void theWalletPageLoadsWithTheLoginCookieKeepsItsTitleAndGoesBackInsideTheSite() {
        login("zhangsan", "abc123");
        MainActivity main = meTab();
        main.findViewById(R.id.item_wallet).performClick();
        WebActivity wallet = open(WebActivity.class, nextStarted());

        // The wallet loads its home page with the APP channel parameter.
        assertEquals("https://mepay.training.example/my/home.htm?channel=APP", web(wallet).getLastLoadedUrl());
        String token = LoginManager.getInstance().getAuthentication().getToken();
        // The login token must be in the cookie set for ".portal.example" before the page loads.
        assertTrue(CookieManager.getInstance().getCookie(".portal.example").contains("userToken=" + token));
        web(wallet).getWebChromeClient().onReceivedTitle(null, "页面标题");
        // A page title from onReceivedTitle does not replace the wallet's own title.
        assertEquals(wallet.getString(R.string.item_my_wallet), title(wallet));

        follow(wallet, "https://mepay.training.example/my/bill.htm");
        wallet.findViewById(R.id.back).performClick();
        // Back stepped once inside the WebView and left the activity open.
        assertEquals(1, web(wallet).getGoBackInvocations());
        assertFalse(wallet.isFinishing());
    }

    @Test
    public void aDirectReturnPageClosesOnBackAPaymentPageTakesThePagesTitleAndTheBridgeAsksForLogin() {
        MainActivity main = meTab();
        main.findViewById(R.id.item_order).performClick();
        WebActivity order = open(WebActivity.class, nextStarted());
        ((WebActivity.JavaScriptObject) web(order).getJavascriptInterface("javatojs")).login();
        assertEquals(LocalLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        follow(order, "http://m.cd.training.example/orderDetail.html");
        order.findViewById(R.id.back).performClick();
        // Although the history can go back, this page closes on back without calling goBack.
        assertEquals(0, web(order).getGoBackInvocations());
        assertTrue(order.isFinishing());

        // The JavaScriptObject's onJSLoaded sets the default title the payment screen shows until
        // the page sends its own.
        WebActivity.toWebActivity(main, "https://vip.training.example/payment/h5/paymentorder.aspx?productid=1", new WebActivity.JavaScriptObject() {
            @Override
            public void onJSLoaded(WebActivity.Setting setting, String url) {
                setting.setDefaultTitle("支付");
            }
        });
        WebActivity pay = open(WebActivity.class, nextStarted());
        assertEquals("支付", title(pay));
        web(pay).getWebChromeClient().onReceivedTitle(null, "收银台");
        assertEquals("收银台", title(pay));
    }

    @Test
    public void theSearchPageHidesItsBarAndItsBridgeOpensProfilesAndCloses() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_tab_teacher).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeacherFragment) {
                f.getView().findViewById(R.id.right_button).performClick();
            }
        }
        SearchWebActivity search = open(SearchWebActivity.class, nextStarted());
        assertEquals("http://m.teacher-search.example/search.html", web(search).getLastLoadedUrl());
        // The search page hides its top bar.
        assertEquals(View.GONE, search.findViewById(R.id.top_bar).getVisibility());

        // Teacher id "0" starts no screen, so nextStarted is null.
        search.openTeacherProfileForJS("0");
        assertNull(nextStarted());
        search.openTeacherProfileForJS("101");
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The bridge's cancel closes the search screen.
        search.cancelSearchForJS();
        assertTrue(search.isFinishing());
    }

    @Test
    public void subscribePagesStepBackOverTheirOwnStackAndLeaveAfterAPayment() throws InterruptedException {
        // as the adviser's private opinions page opens its order
        OpinionSubscribeWebActivity.toWebActivity(open(PrivateOpinionListActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), PrivateOpinionListActivity.class).putExtra("teacherId", "101")), "订阅",
                "https://vip.training-pay.example/payment/h5/paymentorder.aspx?productid=1&priceid=2", false);
        OpinionSubscribeWebActivity opinion = open(OpinionSubscribeWebActivity.class, nextStarted());
        // After a pay page and then the success page, back closes the screen instead of stepping
        // back.
        follow(opinion, "https://mcashier.95516.com/mobile/pay.htm");
        follow(opinion, "https://vip.training-pay.example/payment/h5/PaymentSuccess.aspx");
        opinion.findViewById(R.id.back).performClick();
        assertTrue(opinion.isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribePrivateWebActivity.class)
                .putExtra("h5_url", "http://m.tg.example/article.aspx?id=5").putExtra("h5_title", "示例内参");
        SubscribePrivateWebActivity article = open(SubscribePrivateWebActivity.class, intent);
        assertEquals("示例内参", title(article));
        follow(article, "http://m.tg.example/list.aspx");
        article.findViewById(R.id.back).performClick();
        // Back after one followed link reloads the first URL and keeps the screen open; a second
        // back closes it.
        assertEquals("http://m.tg.example/article.aspx?id=5", web(article).getLastLoadedUrl());
        assertFalse(article.isFinishing());
        article.findViewById(R.id.back).performClick();
        assertTrue(article.isFinishing());

        article = open(SubscribePrivateWebActivity.class, intent);
        // login() starts the login screen for a result rather than with startActivity.
        article.login();
        assertEquals(LocalLoginActivity.class.getName(), shadowOf(article).getNextStartedActivityForResult().intent.getComponent().getClassName());
        follow(article, "http://m.tg.example/list.aspx");
        login("zhangsan", "abc123");
        de.greenrobot.event.EventBus.getDefault().post(com.talrilia.training.event.Event.LoginSuccessEvent.obtain(1));
        assertEquals("http://m.tg.example/article.aspx?id=5", web(article).getLastLoadedUrl());
        article.findViewById(R.id.back).performClick();
        assertTrue(article.isFinishing());

        // the bind-mobile page's script says it is done, on the bridge's own thread
        SubscribePrivateWebActivity bound = open(SubscribePrivateWebActivity.class, intent);
        // bindMobileFinished is called off the main thread as a bridge call would be; join and
        // then idle let the finish it posts run on the main looper.
        Thread bridge = new Thread(bound::bindMobileFinished);
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bound.isFinishing());
    }
}
