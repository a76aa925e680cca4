/*
 * Hosts a WebView that opens a URL passed in intent extras, under a title bar with a back button,
 * a progress bar and a tap-to-retry error panel. WebViewClient callbacks pass page start, finish
 * and back-navigation events to a JavaScriptObject hook. The hook is either a default instance or
 * one that a static toWebActivity call stores in a static field before launch, and it is also
 * exposed to page scripts as "javatojs". A Setting object lets the hook change the title and the
 * back behaviour until onDestroy clears it. initData relies on the views that initView assigns,
 * and the back button only steps through WebView history when the page is neither the root page
 * nor in direct-return mode.
 */
package com.talrilia.training.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.training.R;
import com.talrilia.training.bean.Authentication;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.LoginManager;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.HeAlertDialog;
import com.fensanix.manager.FensaNix;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class WebActivity extends BaseTrainingActivity implements View.OnClickListener{

    /**
     * Intent extra keys shared by the static launchers and initData.
     */
    private static final String H5_URL = "h5_url";
    private static final String H5_TITLE = "h5_title";
    private static final String H5_IS_DIRECT_RETURN = "isDirectReturn";
    private WebView webView;
    private ProgressBar webProgressBar;
    private TextView topTitle;
    private String mTitle;
    /**
     * True when the page being started is a prefix of toUrl; back then leaves the activity instead
     * of going back in history.
     */
    private boolean isRootPage;
    private LinearLayout timeOutError;
    private boolean isDirectReturn;
    private boolean fromPush;
    /**
     * Hook for this instance: assigned in initData, nulled in onDestroy.
     */
    private JavaScriptObject jsObject;
    private String toUrl;
    private Setting setting;

    @Override
    protected void initView() {
        getViewById(R.id.top_bar);
        topTitle = getViewById(R.id.top_title);
        topTitle.setText("");
        RelativeLayout back = getViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        webProgressBar = getViewById(R.id.webProgressBar);
        timeOutError = getViewById(R.id.llt_error);
        timeOutError.setOnClickListener(this);
        this.webView = getViewById(R.id.my_webview);
        // JavaScript and DOM storage are on, caching is off and form data is not saved, so every
        // load goes to the network.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(false);
        // The token cookie is set here, before initData issues the first loadUrl.
        Authentication authentication = LoginManager.getInstance().getAuthentication();
        if (authentication != null) {
            HeContext.getInstance().setWebViewCookie(authentication.getToken());
        }
        webView.setWebViewClient(new WebViewClient() {

            // Failing URL of the current load, so onPageFinished can skip onPageLoaded for a page
            // that errored; cleared at each page start.
            private String errorUrl;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                errorUrl = null;
                webProgressBar.setVisibility(View.VISIBLE);
                isRootPage = toUrl.startsWith(url);
                FensaNix.setURL(url);
                jsObject.onPageStart(setting, webView.getUrl(), url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also fires after onReceivedError, so the errorUrl match keeps
                // failed loads from reaching the hook.
                if (!url.equals(errorUrl)) {
                    jsObject.onPageLoaded(setting, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                errorUrl = failingUrl;
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Swaps the page for the error panel; tapping llt_error in onClick reloads and
                // swaps back.
                timeOutError.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Cancelling while finishing answers the JsResult without a dialog; otherwise
                // HeAlertDialog receives it. Returning true tells the WebView the alert is handled
                // here.
                if (isFinishing()) {
                    result.cancel();
                } else {
                    HeAlertDialog.newInstance(WebActivity.this, message, null, result).setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
                        @Override
                        public void onDialogPositiveClick(HeAlertDialog dialog) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onDialogNegativeClick(HeAlertDialog dialog) {
                        }
                    }).show();
                }
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; a later navigation starting above 0 makes it visible again
                // before its progress is set.
                if (newProgress == 100) {
                    webProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == webProgressBar.getVisibility()&&newProgress>0) {
                        webProgressBar.setVisibility(View.VISIBLE);
                    }
                    webProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is shown only while mTitle is empty, so an intent title or
                // Setting.setTitle takes precedence.
                if (TextUtils.isEmpty(mTitle) && topTitle != null) {
                    topTitle.setText(title);
                }
            }
        });
        isRootPage = true;
    }

    /**
     * JavascriptInterface calls arrive on a WebView background thread, so the work is posted to
     * the main handler with a 300 ms delay; it clears all WebView cookies and then finishes.
     */
    @JavascriptInterface
    public void LoginSuccessV3(String uName,String nickname,String userId,String token,String snapCookie,String stateCookie,String photo, String state){
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(WebActivity.this, "id_register");
                Toast.makeText(WebActivity.this,"注册成功",Toast.LENGTH_SHORT).show();
                CookieSyncManager.createInstance(HeContext.getInstance());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
                finish();
            }
        }, 300);
    }

    @Override
    protected void initData() {
        // isDirectReturn defaults to true, so in-page back navigation needs the four-argument
        // launcher or Setting.setBackMode(false).
        toUrl = getIntent().getStringExtra(H5_URL);
        mTitle = getIntent().getStringExtra(H5_TITLE);
        isDirectReturn = getIntent().getBooleanExtra(H5_IS_DIRECT_RETURN, true);
        fromPush = getIntent().getBooleanExtra("from_push",false);
        if (fromPush) {
            String type = getIntent().getStringExtra("push_type");
            if (("PUBLIC_OPINION_MSG".equals(type) || "PRIVACY_OPINION_MSG".equals(type))) {
                HashMap<String, String> dataOpinionMsg = new HashMap<>();
                dataOpinionMsg.put("TYPE", "orderarticle");
                MobclickAgent.onEvent(WebActivity.this, "id_push_click", dataOpinionMsg);
            }else if("PUBLIC_OPINION_MSG".equals(type)){
                HashMap<String,String> dataSysMsg = new HashMap<>();
                dataSysMsg.put("TYPE", "system");
                MobclickAgent.onEvent(WebActivity.this, "id_push_click", dataSysMsg);
            }
        }
        if (!TextUtils.isEmpty(mTitle)) {
            topTitle.setText(mTitle);
        }
        setting = new Setting(this);
        // The stored hook is used only if its URL equals this launch's URL, set by toWebActivity;
        // the static slot is then cleared so no later launch picks it up.
        if(JSObject!=null&&JSObject.getOriginalUrl().equals(toUrl)){
            jsObject = JSObject;
        }else{
            jsObject = createDefaultJS();
        }
        JSObject = null;
        // URL and context are set before onJSLoaded so the hook can already reach the activity
        // through getWebActivity.
        jsObject.setUrl(toUrl);
        jsObject.setContext(this);
        jsObject.onJSLoaded(setting, toUrl);
        // Registered before loadUrl so the first page load can already call "javatojs".
        webView.addJavascriptInterface(jsObject, "javatojs");
        if (!TextUtils.isEmpty(toUrl)) {
            webView.loadUrl(toUrl);
        }
        // Registers for Event.LoginSuccessEvent, handled in onEventMainThread.
        EventBus.getDefault().register(this);
    }

    /**
     * Subclasses can override this to supply a different default hook.
     */
    protected JavaScriptObject createDefaultJS() {
        return new JavaScriptObject();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed first; the hook and Setting then drop their activity
        // references, so delayed hook work sees null and returns.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        webView.destroy();
        jsObject.destroy();
        setting.destroy();
        jsObject = null;
        setting = null;
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                // Same rule as onKeyDown. onPageBack receives the current URL and the URL of the
                // last entry in the copied history list.
                if (!isRootPage&&!isDirectReturn && webView != null && webView.canGoBack()) {
                    WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                    if(webBackForwardList!=null&&webBackForwardList.getSize()>0){
                        this.jsObject.onPageBack(setting, webView.getUrl(), webBackForwardList.getItemAtIndex(webBackForwardList.getSize() - 1).getUrl());
                    }
                    webView.goBack();
                }else{
                    onBackPressed();
                }
                break;
            case R.id.llt_error:
                // Retry from the error panel: reload and show the WebView again.
                webView.reload();
                timeOutError.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @JavascriptInterface
    public void bindMobileFinished() {
        this.onBackPressed();
    }

    @JavascriptInterface
    public void goToLocalLogin() {
        this.finish();
    }

    @JavascriptInterface
    public void login() {
        Log.e("WebActivity", "login");
        Intent intent = new Intent(WebActivity.this, LocalLoginActivity.class);
        startActivity(intent);
    }

    /**
     * EventBus delivers this on the main thread after a login; reloading lets the page pick up the
     * new login state.
     */
    public void onEventMainThread(Event.LoginSuccessEvent event) {
        if (!isFinishing()) {
            webView.reload();
        }
    }


    /**
     * Launchers: each builds an intent with the URL and optional title extras; the four-argument
     * form also sets direct-return mode.
     */
    public static void toWebActivity(Activity mActivity, String title, String url) {
        Intent intent = new Intent();
        intent.putExtra(H5_URL, url);
        intent.putExtra(H5_TITLE, title);
        intent.setClass(mActivity, WebActivity.class);
        mActivity.startActivity(intent);
    }
    public static Intent getStartIntent(Context context, String title, String url){
        Intent intent = new Intent();
        intent.putExtra(H5_URL, url);
        intent.putExtra(H5_TITLE, title);
        intent.setClass(context, WebActivity.class);
        return intent;
    }


    public static void toWebActivity(Activity mActivity,String title,String url,boolean isDirectReturn){
        Intent intent = new Intent();
        intent.putExtra(H5_URL,url);
        intent.putExtra(H5_TITLE,title);
        intent.putExtra(H5_IS_DIRECT_RETURN,isDirectReturn);
        intent.setClass(mActivity, WebActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * One-slot handoff from toWebActivity to initData; a second call before the first activity
     * reaches initData replaces the stored hook.
     */
    private static JavaScriptObject JSObject;
    /**
     * The hook's URL is set here so initData's equality check matches; no title extra is sent, so
     * the title comes from the page or Setting.
     */
    public static void toWebActivity(Activity activity,String url,JavaScriptObject jsObject){
        JSObject = jsObject;
        if(JSObject!=null){
            JSObject.setUrl(url);
        }
        Intent intent = new Intent();
        intent.putExtra(H5_URL, url);
        intent.setClass(activity, WebActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back key: a history step is consumed (returns true) only when not root, not
        // direct-return and the WebView can go back; otherwise default handling.
        if (!isRootPage&&!isDirectReturn && keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            if(webBackForwardList!=null&&webBackForwardList.getSize()>0){
                this.jsObject.onPageBack(setting, webView.getUrl(), webBackForwardList.getItemAtIndex(webBackForwardList.getSize() - 1).getUrl());
            }
            webView.goBack();
            result = true;
        }else{
            result = super.onKeyDown(keyCode,event);
        }
        return  result;
    }

    @Override
    public void onBackPressed() {
        // When opened from a push as the task's only activity, MainActivity is started first so
        // back lands in the app.
        if(fromPush&&isTaskRoot()){
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    /**
     * Handed to every hook callback. After destroy both title setters return early, and
     * setBackMode does nothing once the activity is null.
     */
    public static class Setting{

        private WebActivity activity;

        private Setting(WebActivity activity){
            this.activity = activity;
        }

        private void destroy(){
            this.activity = null;
        }

        /**
         * Changes only the view, not mTitle, so a later page title from onReceivedTitle can still
         * replace it.
         */
        public void setDefaultTitle(String title){//设置标题
            if(activity==null||activity.isFinishing()){
                return;
            }
            if(!TextUtils.isEmpty(title)&&this.activity.topTitle!=null){
                activity.topTitle.setText(title);
            }
        }
        /**
         * Also stores mTitle, which stops onReceivedTitle from overwriting it.
         */
        public void setTitle(String title){//设置标题
            if(activity==null||activity.isFinishing()){
                return;
            }
            if(!TextUtils.isEmpty(title)&&this.activity.topTitle!=null){
                this.activity.mTitle = title;
                activity.topTitle.setText(title);
            }
        }

        /**
         * false lets back step through WebView history; true makes back leave the activity.
         */
        public void setBackMode(boolean isReturn) { //设置是否点击返回直接返回
            if(activity != null) {
                activity.isDirectReturn = isReturn;
            }
        }

    }


    /**
     * Extension point for per-page behaviour: the empty callbacks are meant to be overridden, and
     * public annotated methods are callable from page script as "javatojs".
     */
    public static class JavaScriptObject{

        /**
         * Called once in initData before the first loadUrl.
         */
        public void onJSLoaded(Setting setting, String url) {

        }

        private WebActivity activity;
        private String url;
        final void setContext(WebActivity context){
            activity = context;
        }

        public void destroy(){
            this.url = null;
            this.activity = null;
        }

        /**
         * Returns null after destroy or while finishing, so subclasses must check before using the
         * activity.
         */
        protected WebActivity getWebActivity(){
            if(activity==null||activity.isFinishing()){
                return null;
            }
            return this.activity;
        }

        public void onPageStart(Setting setting, String fromUrl, String toUrl) {

        }

        public void onPageLoaded(Setting setting, String url) {

        }

        public void onPageBack(Setting setting, String fromUrl, String toUrl) {

        }

        /**
         * Compared against the launch URL in initData.
         */
        final String getOriginalUrl(){
            return this.url;
        }

        final void setUrl(String url){
            this.url = url;
        }

        @JavascriptInterface
        public void login() {
            Log.e("WebActivity", "login");
            // Returns early if already logged in or the activity is gone; otherwise opens
            // LocalLoginActivity.
            if(HeContext.getInstance().isLogin()||activity==null||activity.isFinishing()){
                return;
            }
            Intent intent = new Intent(activity, LocalLoginActivity.class);
            activity.startActivity(intent);
        }

        @JavascriptInterface
        public void LoginSuccessV3(String uName,String nickname,String userId,String token,String snapCookie,String stateCookie,String photo, String state){
            // Checked on the bridge thread before posting; the runnable checks again because
            // onDestroy may run during the 300 ms delay.
            if(activity==null||activity.isFinishing()){
                return;
            }
            this.activity.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(JavaScriptObject.this.activity==null){
                        return;
                    }
                    MobclickAgent.onEvent(JavaScriptObject.this.activity, "id_register");
                    Toast.makeText(JavaScriptObject.this.activity,"注册成功",Toast.LENGTH_SHORT).show();
                    CookieSyncManager.createInstance(HeContext.getInstance());
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                    JavaScriptObject.this.activity.finish();
                }
            }, 300);
        }


        @JavascriptInterface
        public void goToLocalLogin() {
            // Closes the hosting activity if it is still alive.
            if(activity==null||activity.isFinishing()){
                return;
            }
            activity.finish();
        }


        @JavascriptInterface
        public void bindMobileFinished() {
            // Does nothing once the activity is gone or finishing.
            if(activity==null||activity.isFinishing()){
                return;
            }
            this.activity.onBackPressedFromBridge();
        }
    }
}
