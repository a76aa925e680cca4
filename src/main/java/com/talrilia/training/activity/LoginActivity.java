/*
 * Web-based login that loads a hosted login page in a WebView and lets that page report success by
 * calling LoginSuccessV3 through the JavaScript bridge named javatojs. initView finds the views,
 * initData configures the WebView and starts loading, and the WebView callbacks keep the progress
 * bar, error layout and cover image in step with page loading. pageUrl and loginHost are volatile
 * because bridge methods run on a WebView background thread, while pageUrl is written from the
 * page callbacks. After an accepted success call, the user and authentication data are stored in
 * shared preferences and HeContext, and after a short delay the screen posts LoginSuccessEvent and
 * finishes.
 */
package com.talrilia.training.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.base.utils.HLog;
import com.talrilia.base.utils.HUtils;
import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.R;
import com.talrilia.training.bean.Authentication;
import com.talrilia.training.bean.UserInfo;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.event.Event;
import com.talrilia.training.utils.JPushTagsUtils;
import com.talrilia.training.widget.HeAlertDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseTrainingActivity {
    private WebView webView;
    private TextView titleText; // 标题文本
    private RelativeLayout backLayout, errorLayout;
    private ProgressBar progressBar;
    private ImageView coverImage;
    /**
     * Set in onPageStarted; LoginSuccessV3 reads it to decide whether the call comes from the
     * login page.
     */
    private volatile String pageUrl;
    /**
     * Host of the login URL, set once just before loadUrl.
     */
    private volatile String loginHost;

    @Override
    protected void initView() {
        titleText = (TextView) getViewById(R.id.top_title);
        webView = (WebView) getViewById(R.id.webview);
        errorLayout = (RelativeLayout) getViewById(R.id.errorLayout);
        backLayout = (RelativeLayout) getViewById(R.id.back);
        backLayout.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) getViewById(R.id.webProgressBar);
        coverImage = (ImageView) getViewById(R.id.iv_cover);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        initWebView();
        titleText.setText(R.string.login_title);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // 重新加载网页
                // Retry hides the error layout and shows the progress bar before reloading;
                // onReceivedError shows the layout again if the reload also fails.
                if (webView != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    webView.reload();
                }
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // JavaScript must be on for the bridge to work. No cache means each load fetches the page
        // again, and neither passwords nor form data are saved.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        // Exposes this activity to page scripts as javatojs. From API 17 only methods marked
        // @JavascriptInterface, here LoginSuccessV3, can be called.
        webView.addJavascriptInterface(this, "javatojs");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation to a URL containing h5_success.aspx first copies the current page
                // into coverImage and shows it. Returning super's result lets the WebView load the
                // URL itself.
                if (!TextUtils.isEmpty(url) && url.contains("h5_success.aspx")) {
                    coverImage.setImageBitmap(captureWebView(view));
                    coverImage.setVisibility(View.VISIBLE);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded on every page start, redirects included, so pageUrl tracks the page
                // that started last.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                // The WebView is revealed only when no error layout is showing for this load.
                if (errorLayout.getVisibility() == View.GONE) {
                    webView.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                errorLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than continuing it.
                handler.cancel();
                super.onReceivedSslError(view, handler, error);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // Replaces the built-in alert with an HeAlertDialog; returning true marks the alert as
            // handled. result.confirm runs on dismiss whichever way the dialog closes, so the page
            // script can continue.
            public boolean onJsAlert(WebView view, String url,
                                     String message, final JsResult result) {
                HeAlertDialog mDialog = HeAlertDialog.newInstance(LoginActivity.this, null, message, null);
                mDialog.setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
                    @Override
                    public void onDialogPositiveClick(HeAlertDialog dialog) {

                    }

                    @Override
                    public void onDialogNegativeClick(HeAlertDialog dialog) {

                    }
                });
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (result != null) {
                            result.confirm();
                        }
                    }
                });
                mDialog.show();
                return true;
            }

            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and reset to 0, so the next load starts empty. Any
                // other value shows the bar if it was hidden and sets its progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        errorLayout.setVisibility(View.GONE);
        String deviceId = HUtils.getDeviceId(this);

        String jpushId = SharePreferenceUtils.getValue(this, "JPUSH_ID", String.class);
        // The device id and push id fill the %1$s and %2$s slots. loginHost comes from this same
        // URL, so isLoginPage compares against exactly the host that was loaded.
        String loginUrl = String.format("https://reg.vendor.example/h5/login.aspx?client=android&fromhost=YOUR_FROMHOST_ID&top=n&deviceid=%1$s&pushid=%2$s&appid=YOUR_APP_ID&regtype=5", deviceId, jpushId);
        HLog.d("loginUrl",loginUrl);
        loginHost = Uri.parse(loginUrl).getHost();
        webView.loadUrl(loginUrl);
    }

    /**
     * True only for a non-empty https URL whose host equals loginHost, ignoring case. Example: the
     * same host over http gives false, and so does any other host over https.
     */
    private boolean isLoginPage(String url) {
        String host = loginHost;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && host.equalsIgnoreCase(uri.getHost());
    }

    private Bitmap captureWebView(WebView webView) {
        // Bitmap at the WebView's current size in RGB_565, which uses two bytes per pixel and has
        // no alpha; draw paints the view's content into it.
        Bitmap bmp = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        webView.draw(canvas);
        return bmp;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @JavascriptInterface
    public void LoginSuccessV3(final String uName, String nickname, final String userId, final String token, String snapCookie, String stateCookie, String photo, String state) {
        // A call made while the last started page is not on the https login host is dropped and
        // nothing is stored.
        if (!isLoginPage(pageUrl)) {
            return;
        }
        // An empty nickname falls back to the user name.
        if (TextUtils.isEmpty(nickname)) {
            nickname = uName;
        }
        HLog.d("xx", nickname);
        final UserInfo userInfo = new UserInfo(userId, nickname, photo);
        // User and authentication data are saved under user_info and autherntication_info and also
        // kept in HeContext for the running process.
        SharePreferenceUtils.saveObject(this, "user_info", userInfo);
        HeContext.getInstance().setCurrentUserInfo(userInfo);
        Authentication authentication = new Authentication(token, snapCookie, stateCookie, state);
        SharePreferenceUtils.saveObject(this, "autherntication_info", authentication);
        //保存cookie信息
        HeContext.getInstance().setCookie("http://api.cd.vendor.example", snapCookie, stateCookie, token);
        // The token is also passed to HeContext's WebView cookie setup.
        HeContext.getInstance().setWebViewCookie(token);
        // After 300 ms the main handler updates the push tags, posts the event and finishes.
        // Unlike LocalLoginActivity, this event carries no login id.
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JPushTagsUtils.getInstance().initTags(userId); //登录后 更新JPush的标签
                EventBus.getDefault().post(new Event.LoginSuccessEvent());
                finish();
            }
        }, 300);
        // The analytics event is sent at once, before the delayed finish.
        MobclickAgent.onEvent(this,"id_loginIn");
    }
}
