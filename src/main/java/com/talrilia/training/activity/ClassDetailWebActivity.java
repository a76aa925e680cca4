/*
 * Shows a lesson's detail page in a WebView created at runtime and exposes the activity to the
 * page's JavaScript as "javatojs". Through that bridge the page can ask for login, start a payment
 * in WebActivity, check connectivity and report play rights; login and pay act only when the
 * calling page is on the lesson page's host. Once a payment has been seen, onResume starts a poll:
 * it shows a dialog and asks the page for rights every two seconds through reAuth. The poll stops
 * on success, when its attempts run out, or when the dialog is cancelled. A custom WebChromeClient
 * shows JavaScript alerts as app dialogs and moves fullscreen video into the WebView's container
 * in landscape.
 */
package com.talrilia.training.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.base.utils.HToast;
import com.talrilia.base.utils.HUtils;
import com.talrilia.training.R;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.HeAlertDialog;
import com.talrilia.training.widget.LoadingDialog;
import com.talrilia.training.widget.LoadingView;
import com.fensanix.manager.FensaNix;

import de.greenrobot.event.EventBus;

public class ClassDetailWebActivity extends BaseTrainingActivity implements View.OnClickListener {

    /**
     * Created in initView rather than inflated, added to the fl_webView container, and destroyed
     * and nulled in onDestroy.
     */
    private WebView mWebView;
    /**
     * Kept so that onKeyDown can ask it to leave fullscreen video.
     */
    private MyWebChromeClient mWebChromeClient;
    // Set on the bridge threads and read on the main thread.
    volatile boolean hasPay = false;
    /**
     * Rights reported by the page. It is updated only while hasPay is true, and onResume and the
     * poll read it to decide whether to keep asking.
     */
    volatile boolean hasAuth = false;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.class_detail_topbar)
    LinearLayout classDetailTopbar;
    private String classId;
    @Bind(R.id.tv_back)
    TextView tvBack;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.back)
    RelativeLayout back;
    /**
     * Shown for the whole rights poll; cancelling it removes the pending poll step.
     */
    private LoadingDialog loadAuthDialog;
    private String classDetailUrl;
    /**
     * The pending delayed poll step, kept so that a new postAuth or a dialog cancel can remove it
     * before it runs.
     */
    Runnable reAuthRunnable;
    /**
     * Poll attempts left. It is set to 3 when payment is seen and each postAuth decrements it, so
     * a page that always answers false is asked three times (3→2→1→0) before authFinished runs.
     */
    volatile int times;
    // The page that the bridge's caller runs in, as recorded in onPageStarted.
    private volatile String pageUrl;

    @SuppressWarnings("deprecation")
    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives login
        // events for the activity's lifetime.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        tvBack.setVisibility(View.INVISIBLE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        mWebView = new WebView(this);
        FrameLayout mFrameLayout = (FrameLayout) findViewById(R.id.fl_webView);
        mFrameLayout.addView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);// 设置js
        mWebView.getSettings().setLoadWithOverviewMode(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setKeepScreenOn(true);
        mWebView.getSettings().setDomStorageEnabled(true);// 是否开启本地DOM存储
        mWebView.getSettings().setSaveFormData(false);// 是否保存表单数据
        // Exposes every @JavascriptInterface method below to any page this WebView loads, which is
        // why login and toPay check isLessonPage first.
        mWebView.addJavascriptInterface(this, "javatojs");//添加交互
        mWebView.setWebViewClient(new WebViewClient() {
            // URL of the last load that failed. onPageFinished uses it to tell a failed finish
            // from a good one, and onPageStarted clears it.
            String errorUrl = null;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                FensaNix.setURL(url); //收集网页数据
                // Recorded for isLessonPage before the new page's scripts can call the bridge.
                pageUrl = url;
                if (loadingView != null) {
                    loadingView.showProgress();
                }
                // Undoes the GONE set by onReceivedError, so a retried page is visible again.
                mWebView.setVisibility(View.VISIBLE);
                errorUrl = null;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Non-http URLs leave the loading view as it is.
                if (!url.startsWith("http")) {
                    super.onPageFinished(view, url);
                    return;
                }
                // A finish for the URL that just failed keeps the error view, with a connectivity
                // message when the device is offline; any other finish hides the loading view.
                if (url != null && url.equals(errorUrl)) {
                    if (!HUtils.isNetworkOnline(getApplicationContext())) {
                        loadingView.showErrorView("\u7f51\u7edc\u4e0d\u53ef\u7528, \u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
                    } else {
                        loadingView.showErrorView();
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismiss();
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the WebView behind the error view until the next page start.
                errorUrl = failingUrl;
                loadingView.showErrorView();
                mWebView.setVisibility(View.GONE);
            }
        });
        mWebChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(mWebChromeClient);
        loadingView.setOnLoadingViewClickListener(new LoadingView.OnLoadingViewClickListener() {
            @Override
            public void onLoadingViewClick(int type) {
                // Only click type 1 reloads the page; other types are ignored.
                switch (type) {
                    case 1:
                        mWebView.reload();
                        break;
                }
            }
        });

        loadAuthDialog = new LoadingDialog(this)
                .withLoadingText("同步课程信息...");
        // Cancelling stops the pending poll step but leaves hasPay set, so the next onResume
        // starts polling again if rights are still missing.
        loadAuthDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (!isFinishing() && reAuthRunnable != null) {
                    getMainHandler().removeCallbacks(reAuthRunnable);
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        // 下面代码结构是因为，在XML创建一个布局容器，然后在Activity中动态创建WebView实例，
        // 然后将它添加到XML定义的容器中。在Activity中手动销毁当前WebView
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
        // Nulled so that the null checks in onResume and onStop skip the destroyed WebView.
        mWebView = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        HeContext.getPlayController().stop();
        classId = getIntent().getStringExtra("classId");
        // The classId extra from toWebActivity is the default source of the lesson id.
        classDetailUrl = String.format("http://static.training.example/caidao/desc_video/video.html?%s", "classId=" + classId);
        // A data URI overrides the extra: its lessonId query parameter becomes classId, so
        // ?lessonId=42 gives the query classId=42. Without lessonId the activity shows a toast and
        // finishes. An exception here keeps the URL built from the extra.
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            try {
                if (uri.getQueryParameter("lessonId") == null) {
                    HToast.longToast(this, R.string.url_error);
                    finish();
                    return;
                }
                classId = uri.getQueryParameter("lessonId");
                classDetailUrl = String.format("http://static.training.example/caidao/desc_video/video.html?%s", "classId=" + classId);
            } catch (Exception e) {
            }
        }
        Log.e("WSM", "classDetailUrl =" + classDetailUrl);
        // Relies on initView having already created mWebView.
        mWebView.loadUrl(classDetailUrl);
        topTitle.setText("课程详情");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_class_detail_web;
    }

    /**
     * Starts the activity for one lesson; initData reads the id from the classId extra.
     */
    public static void toWebActivity(Context mActivity, String classId) {
        Intent intent = new Intent();
        intent.putExtra("classId", classId);
        intent.setClass(mActivity, ClassDetailWebActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 登陆接口
     */
    @JavascriptInterface
    public void login() {
        // Ignored unless the caller is on the lesson host. A LoginSuccessEvent later reloads the
        // page through onEventMainThread.
        if (!isLessonPage()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, LocalLoginActivity.class);
        startActivity(intent);

    }

    /**
     * 支付接口
     */
    @JavascriptInterface
    public void toPay(final String url) {
        if (!isLessonPage()) {
            return;
        }
        // Resets the poll state before the pay page opens. Until the pay page reports success,
        // hasPay stays false and onResume does not poll.
        hasPay = false;
        hasAuth = false;
        times = 0;
        WebActivity.toWebActivity(this, url, new WebActivity.JavaScriptObject() {

            @Override
            public void onJSLoaded(WebActivity.Setting setting, String defaultTitle) {
                super.onJSLoaded(setting, defaultTitle);
                setting.setDefaultTitle("支付");
            }

            @Override
            public void onPageLoaded(WebActivity.Setting setting, String url) {
                // Reaching a URL that contains any of these markers counts as paid and grants
                // three poll attempts, the same as the page calling paySuccess.
                if (url != null && (url.contains("paymentSubmit")
                        || url.contains("PaymentOrderSuccess")
                        || url.contains("PaymentSuccess"))) {
                    hasPay = true;
                    times = 3;
                }
                super.onPageLoaded(setting, url);
            }

            // Called by the pay page's JavaScript; it marks the payment done so that the next
            // onResume starts the poll.
            @JavascriptInterface
            public void paySuccess() {
                hasPay = true;
                times = 3;
            }
        });
    }

    /**
     * 是否有网络
     */
    @JavascriptInterface
    public boolean isNetworkOnline() {
        // Answers the page's call synchronously with the current connectivity.
        Log.e("WSM", "网络情况：" + HUtils.isNetworkOnline(this));
        return HUtils.isNetworkOnline(this);
    }

    /****
     * 获取权限返回
     */
    @JavascriptInterface
    public void onReceivedPlayRights(final boolean hasRights) {
        // The bridge calls in on its own thread; the dialog and the toast need the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A rights answer counts only while a payment is pending.
                if (hasPay) {
                    hasAuth = hasRights;
                }
                // Continues only while the poll runs, that is while the dialog is showing. It
                // makes another attempt if rights are still missing and attempts remain, and
                // otherwise finishes.
                if (!isFinishing() && hasPay && loadAuthDialog.isShowing()) {
                    if (!hasAuth && times > 0) {
                        postAuth();
                    } else {
                        authFinished();
                    }
                }
            }
        });
    }

    /**
     * True when the page that calls the bridge is on the lesson page's host, so a page navigated
     * to elsewhere can't open the login or pay screens.
     */
    private boolean isLessonPage() {
        // The field is read once into a local because another thread can change it between reads.
        // A null page, or a URL with no host, gives false because equalsIgnoreCase(null) returns
        // false.
        String page = pageUrl;
        return page != null && Uri.parse(classDetailUrl).getHost().equalsIgnoreCase(Uri.parse(page).getHost());
    }

    /**
     * One poll step: it uses up an attempt, makes sure the dialog is showing and replaces any
     * pending step. After 2000 ms it asks the page again, or finishes if rights arrived or payment
     * was cleared in the meantime.
     */
    private void postAuth() {
        times--;
        loadAuthDialog.show();
        if (reAuthRunnable != null) {
            getMainHandler().removeCallbacks(reAuthRunnable);
        }
        reAuthRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (hasPay && !hasAuth) {
                        reAuth();
                    } else {
                        authFinished();
                    }
                }
            }
        };
        getMainHandler().postDelayed(reAuthRunnable, 2000);
    }

    private void reAuth() {
        // Calls getAuth on the page's window.cback object. The next step is posted only when the
        // page answers through onReceivedPlayRights or the activity resumes.
        mWebView.loadUrl("javascript:window.cback.getAuth()");
    }

    private void authFinished() {
        // Shows a toast only on failure, then closes the dialog. Clearing hasPay ends the poll and
        // keeps later onResume calls from restarting it.
        if (!hasAuth) {
            Toast.makeText(this, "课程信息获取失败, 请稍后重试", Toast.LENGTH_SHORT).show();
        }
        if (loadAuthDialog.isShowing()) {
            loadAuthDialog.dismiss();
        }
        hasPay = false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen video, and the key is consumed if it did.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 横屏情况下，点击返回退出全屏模式
            if (mWebChromeClient.hideCustomView()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles JavaScript alerts and fullscreen video for mWebView. The fields hold the fullscreen
     * state between onShowCustomView and onHideCustomView.
     */
    class MyWebChromeClient extends WebChromeClient {
        /**
         * 全屏显示的视频布局
         */
        private View myView = null;
        /**
         * 全屏视图的回调
         */
        private CustomViewCallback myCallback = null;
        /**
         * Video的父布局
         */
        private ViewGroup parent = null;
        /**
         * 是否全屏
         */
        private boolean isFullScreen = false;

        /**
         * 替换 js 原生的 alert 方法
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // A finishing activity cannot show a dialog, so the alert is cancelled. Otherwise both
            // buttons do nothing and the alert is confirmed when the dialog is dismissed in any
            // way, which releases the page's alert() call. Returning true marks the alert as
            // handled.
            if (isFinishing()) {
                result.cancel();
            } else {
                HeAlertDialog dialog = HeAlertDialog.newInstance(ClassDetailWebActivity.this, null, message,
                        getString(R.string.package_confirm), null).setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
                    @Override
                    public void onDialogPositiveClick(HeAlertDialog dialog) {
                    }

                    @Override
                    public void onDialogNegativeClick(HeAlertDialog dialog) {
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (result != null) {
                            result.confirm();
                        }
                    }
                });
                dialog.show();
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            isFullScreen = true;


            // Fullscreen video is forced to landscape, and onHideCustomView turns the screen back
            // to portrait.
            ClassDetailWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // If a callback from an earlier fullscreen is still held and its class name lacks
            // ".chromium.", that callback is told to hide and is dropped, and the new view is not
            // attached. Otherwise the video view takes the WebView's place in its container.
            if (myCallback != null && !myCallback.getClass().getName().contains(".chromium.")) {
                myCallback.onCustomViewHidden();
                myCallback = null;
            } else {
                //获取video的父布局 把webview隐藏 把 callback 赋值,需要使用的时候调用一下 隐藏video的方法.
                parent = (ViewGroup) mWebView.getParent();
                mWebView.setVisibility(View.GONE);
                //添加至video的父布局中
                parent.addView(view);
                // 把视频的布局赋值给 myview
                myView = view;

                myCallback = callback;
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            isFullScreen = false;

            ClassDetailWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Restores the WebView only when a view was attached; isFullScreen and the orientation
            // are reset either way.
            if (myView != null) {
                parent.removeView(myView);
                myView = null;
                mWebView.setVisibility(View.VISIBLE);
                myCallback = null;
                parent = null;
            }
        }

        /**
         * 点击返回按钮时，取消显示全屏幕
         */
        public boolean hideCustomView() {
            // Returns true when back was used to leave fullscreen, so that onKeyDown consumes the
            // key.
            if (isFullScreen && myCallback != null) {
                try {
                    myCallback.onCustomViewHidden();
                    // Checked again because the callback may already have ended fullscreen. If
                    // notifying the callback throws, the page is reloaded instead.
                    if (isFullScreen) {
                        onHideCustomView();
                    }
                } catch (Exception e) {
                    mWebView.reload();
                }
                return true;
            }
            return false;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name; it reloads
     * the lesson page after a login.
     */
    public void onEventMainThread(Event.LoginSuccessEvent event) {
        mWebView.reload();
    }

    @Override
    protected void onResume() {
        try {
            if (mWebView != null) {
                // WebView.onResume is called by reflection and any failure is only printed; onStop
                // makes the matching onPause call.
                mWebView.getClass().getMethod("onResume").invoke(mWebView, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Coming back from the pay screen with payment seen but no rights starts the poll.
        if (hasPay && !hasAuth) {
            postAuth();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        try {
            if (mWebView != null) {
                mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

}
