/*
 * Shows a web page in a WebView and keeps its own back-navigation history for a subscription and
 * payment flow. initData pushes the entry URL onto urlStack and loads it. shouldOverrideUrlLoading
 * tracks currentPage and records most link-driven navigations, while onPageStarted picks a heading
 * from the URL. The back button and the hardware back key both pop the stack to find the previous
 * page, and reset to firstPage or close the activity once the flow has reached a success or wallet
 * page. Pages can call login and bindMobileFinished through a JavaScript bridge, and a login event
 * reloads the entry page with a fresh history.
 */
package com.talrilia.training.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.training.R;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.HeAlertDialog;
import com.fensanix.manager.FensaNix;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Stack;

@SuppressLint({"SetJavaScriptEnabled","JavascriptInterface"})
public class SubscribePrivateWebActivity extends BaseTrainingActivity implements View.OnClickListener{
    // Intent extra keys shared by the static starters and initData, so a caller and this activity
    // read the same values.
    private static final String H5_URL = "h5_url";
    private static final String H5_TITLE = "h5_title";
    private static final String H5_IS_DIRECT_RETURN="isDirectReturn";
    private static final String SUCCESS_URL2="http://vip.training.example/payment/h5/PaymentOrderSuccess.aspx";
    private static final String SUCCESS_URL="http://vip.training.example/payment/h5/PaymentOrderSuccess.aspx";
    private WebView webView;
    private TextView topTitle;
    private ProgressBar webProgressBar;
    // Entries are compared by prefix against currentPage when popping, so repeated loads of one
    // page collapse into a single back step.
    private Stack<String> urlStack;//记录所有的历史URL
    private String mTitle;
    private String toUrl;
    // Set once in initData and never changed; it is the target every time the history is reset.
    private String firstPage;//入口页面
    private String currentPage;//当前页面
    private LinearLayout timeOutError;
    private boolean fromPush;

    @Override
    protected void initView() {
        getViewById(R.id.top_bar);
        topTitle = (TextView) getViewById(R.id.top_title);
        topTitle.setText("财经内参");

       // Registered here and unregistered in onDestroy; while the activity is alive, events such
       // as LoginSuccessEvent reach onEventMainThread.
       EventBus.getDefault().register(this);

        RelativeLayout backBtn = (RelativeLayout) getViewById(R.id.back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);

        webProgressBar = (ProgressBar) getViewById(R.id.webProgressBar);
        timeOutError = (LinearLayout) getViewById(R.id.llt_error);
        timeOutError.setOnClickListener(this);
        webView = (WebView) getViewById(R.id.my_webview);
        // With LOAD_NO_CACHE each load goes to the network instead of the WebView cache;
        // JavaScript and DOM storage are enabled for the hosted pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不缓存
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(false);
        //为webview添加暴露对象
        webView.addJavascriptInterface(this, "javatojs");
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // currentPage is updated before the load begins, so back handling compares against
                // the page being navigated to.
                currentPage=url;

                boolean flag;
                // Payment-order pages are never pushed, so a back step cannot return to an order
                // page through the stack; both branches return super's result, which is false, so
                // the WebView loads the URL itself.
                if(url.startsWith("http://vip.training.example/app/pay/PaymentOrder.aspx")
                        ||url.startsWith("http://vip.training.example/payment/h5/paymentorder.aspx")) {
                    flag = super.shouldOverrideUrlLoading(view, url);
                }else {
                    urlStack.push(currentPage);
                    flag = super.shouldOverrideUrlLoading(view, url);
                }
                return flag;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                FensaNix.setURL(url);
                webProgressBar.setVisibility(View.VISIBLE);
                // The heading is chosen by URL: article pages get an article heading, the wallet
                // host gets a wallet heading, and every other URL, payment or not, falls through
                // to the payment heading.
                if (url.startsWith("http://m.articles.example/article.aspx")) {
                    topTitle.setText("观点详情");
                }else if (url.contains("http://vip.training.example/payment/h5/paymentorder.aspx")) {
                    topTitle.setText("支付");
                }
                else if (url.contains("mcashier.95516.com/mobile/")
                        ||url.contains("alipay.com")||url.contains("epay.payments.example")){
                    topTitle.setText("支付");
                }else if (url.contains("mepay.payments.example")){
                    topTitle.setText("我的钱包");
                }else
                {
                    topTitle.setText("支付");
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the page is hidden behind the error layout; tapping that layout
                // in onClick reloads and swaps the two back.
                timeOutError.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(
                new WebChromeClient() {

                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                        // 接管alert
                        if (isFinishing()) {
                            result.cancel();
                        } else {
                            // The JsResult is handed to the dialog along with the message; the
                            // positive button only dismisses it.
                            HeAlertDialog dialog = HeAlertDialog.newInstance(
                                    SubscribePrivateWebActivity.this, message, null, result).setOnAlterDialogBtnListener(
                                    new HeAlertDialog.AlterDialogBtnListener() {
                                        @Override
                                        public void onDialogPositiveClick(HeAlertDialog dialog) {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }

                                        }

                                        @Override
                                        public void onDialogNegativeClick(HeAlertDialog dialog) {

                                        }
                                    });
                            dialog.show();
                        }
                        return true;
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Example: progress 40 shows a hidden bar and sets it to 40; progress 0 on
                        // a hidden bar leaves it hidden; 100 hides it.
                        if (newProgress == 100) {
                            webProgressBar.setVisibility(View.GONE);
                        } else {
                            if (View.GONE == webProgressBar.getVisibility() && newProgress > 0) {
                                webProgressBar.setVisibility(View.VISIBLE);
                            }
                            webProgressBar.setProgress(newProgress);
                        }
                        super.onProgressChanged(view, newProgress);
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // The page's own title replaces the URL-based heading only when no title
                        // extra was passed in; otherwise the heading set in onPageStarted stays.
                        if (TextUtils.isEmpty(mTitle) &&topTitle!=null) {
                            topTitle.setText(title);
                        }
                    }
                }
        );


    }

    // Called from page JavaScript as javatojs.login(), on a WebView background thread rather than
    // the main thread; it opens the login screen for a result with request code 999.
    @JavascriptInterface
    public void login() {
        Intent intent = new Intent(SubscribePrivateWebActivity.this, LocalLoginActivity.class);
        startActivityForResult(intent,999);
    }

    @Override
    protected void initData() {

        // Relies on initView having already created topTitle and webView. The entry URL is both
        // firstPage and currentPage and sits at the bottom of the stack; if the H5_URL extra is
        // missing, nothing is loaded and these stay null.
        urlStack=new Stack<>();
        toUrl = getIntent().getStringExtra(H5_URL);
        firstPage=toUrl;
        currentPage=toUrl;
        urlStack.push(currentPage);
        mTitle = getIntent().getStringExtra(H5_TITLE);
        // The analytics event is recorded only when the from_push extra is true.
        fromPush=getIntent().getBooleanExtra("from_push",false);
        if (fromPush){
            MobclickAgent.onEvent(this, "id_push_click");
        }
        // A title extra replaces the fixed default heading set in initView.
        if (!TextUtils.isEmpty(mTitle)) {
            topTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(toUrl)) {
            webView.loadUrl(toUrl);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llt_error:
                webView.reload();
                timeOutError.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                break;
            case R.id.back:
                if (webView != null && urlStack.size()>0){
                    // When both the entry page and the current page lie under the payment path
                    // prefixes, back closes the activity instead of walking the history.
                    if ((firstPage.contains("http://vip.training.example/payment/h5/") || firstPage.contains("http://vip.training.example/app/pay/"))&&(currentPage.contains("http://vip.training.example/payment/h5/") || currentPage.contains("http://vip.training.example/app/pay/"))){
                        finish();
                    }else {
                        // From the success page, back closes the activity if the entry was a
                        // payment-order URL with a query string; otherwise it resets the history
                        // to the entry page alone and reloads it.
                        if (currentPage.startsWith(SUCCESS_URL)){
                            if (firstPage.startsWith("http://vip.training.example/payment/h5/paymentorder.aspx?")){
                                finish();
                            }else {
                                urlStack.clear();
                                webView.loadUrl(firstPage);
                                // Right after clear the size check always holds, so firstPage
                                // becomes the only entry.
                                if (urlStack.size()==0){
                                    urlStack.push(firstPage);
                                }
                            }

                        }
                        // If any recorded URL is on the wallet host, the same close-or-reset
                        // applies; the break after clear leaves the loop before the iterator can
                        // see the changed stack, which would throw
                        // ConcurrentModificationException.
                        for (String url : urlStack) {
                            if (url.contains("mepay.payments.example")) {
                                if (firstPage.startsWith("http://vip.training.example/payment/h5/paymentorder.aspx?")) {
                                    finish();
                                } else {
                                    urlStack.clear();
                                    webView.loadUrl(firstPage);
                                    if (urlStack.size() == 0) {
                                        urlStack.push(firstPage);
                                    }
                                    break;
                                }

                            }
                        }
                        // Pops every entry that starts with currentPage, stopping at the first
                        // different one or at an empty stack. Example: stack [A, B, B] with
                        // current B pops B, B, then A; A is loaded, becomes currentPage and is
                        // pushed back, leaving [A]. With [A] and current A, nothing different
                        // remains, so the activity finishes.
                        String pop =urlStack.pop();
                        while (pop.startsWith(currentPage) && urlStack.size() > 0){
                            pop = urlStack.pop();
                        }
                        if (urlStack.size()==0 && pop.startsWith("http://vip.training.example/payment/h5/paymentorder.aspx")){
                            finish();
                        }
                        if (!pop.startsWith(currentPage)){
                            // loadUrl does not pass through shouldOverrideUrlLoading, so the page
                            // is pushed here by hand to stay the top entry.
                            webView.loadUrl(pop);
                            currentPage=pop;
                            urlStack.push(currentPage);

                        }else {
                            finish();
                        }
                    }
                }
                break;
        }
    }

        // Called from page JavaScript when mobile binding completes; it delegates to
        // onBackPressedFromBridge.
        @JavascriptInterface
        public void bindMobileFinished() {
            onBackPressedFromBridge();
        }
    // Starts this activity with the URL and title extras that initData reads; from_push is not
    // set, so no push event is logged.
    public static void toPrivateWebActivity(Activity mActivity,
                                           String title, String url){
        Intent intent = new Intent();
        intent.putExtra(H5_URL, url);
        intent.putExtra(H5_TITLE, title);
        intent.setClass(mActivity, SubscribePrivateWebActivity.class);
        mActivity.startActivity(intent);
    }
    // Builds, without starting it, an intent with the same extras aimed at WebActivity.
    public static Intent getStartIntent(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.putExtra(H5_URL, url);
        intent.putExtra(H5_TITLE, title);
        intent.setClass(context, WebActivity.class);
        return intent;
    }

    // Also passes the direct-return flag and starts WebActivity at once.
    public static void toWebActivity(Activity mActivity,
                                     String title, String url,boolean isDirectReturn){
        Intent intent = new Intent();
        intent.putExtra(H5_URL, url);
        intent.putExtra(H5_TITLE, title);
        intent.putExtra(H5_IS_DIRECT_RETURN, isDirectReturn);
        intent.setClass(mActivity, WebActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key uses the same history walk as the back button, without the
        // payment-prefix shortcut, and always consumes the key while the stack is non-empty; each
        // reset path returns at once.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView != null && urlStack.size()>0){
            if (currentPage.startsWith(SUCCESS_URL)){
                if (firstPage.startsWith("http://vip.training.example/payment/h5/paymentorder.aspx?")){
                    finish();
                }else {
                    urlStack.clear();
                    webView.loadUrl(firstPage);
                    if (urlStack.size()==0){
                        urlStack.push(firstPage);
                    }
                }
                return true;
            }
                for (String url : urlStack) {
                    if (url.contains("mepay.payments.example")) {
                        if (firstPage.startsWith("http://vip.training.example/payment/h5/paymentorder.aspx?")) {
                            finish();
                        } else {
                            urlStack.clear();
                            webView.loadUrl(firstPage);
                            if (urlStack.size() == 0) {
                                urlStack.push(firstPage);
                            }
                        }
                        // Returning from inside the for-each ends iteration before the cleared
                        // stack is read again.
                        return true;
                    }
                }

                String pop =urlStack.pop();
                while (pop.startsWith(currentPage) && urlStack.size()>0){
                    pop =urlStack.pop();
                }
                if (urlStack.size()==0 &&pop.startsWith("http://vip.training.example/payment/h5/paymentorder.aspx")){
                    finish();
                }
                if (!pop.startsWith(currentPage)){
                    webView.loadUrl(pop);
                    currentPage=pop;
                    urlStack.push(currentPage);
                }else {
                    finish();
                }
            return true;
        }


        // With an empty history the back key closes the activity and still falls through to the
        // superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView !=null){
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // greenrobot EventBus picks the main thread from this method's name; each LoginSuccessEvent
    // drops all history and reloads the entry page as a one-entry history.
    public void onEventMainThread(Event.LoginSuccessEvent event) {
        urlStack.clear();
        webView.loadUrl(firstPage);
        // loadUrl goes past shouldOverrideUrlLoading, so the first page is put back here.
        currentPage = firstPage;
        urlStack.push(firstPage);
    }

    @Override
    protected void onDestroy() {
        // The list-update event is posted before unregistering, so other subscribers learn this
        // screen is closing; this activity's own registration ends right after.
        EventBus.getDefault().post(new Event.UpdatePrivateListEvent());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
