/*
 * Shows a group package page in a WebView and bridges it to native screens. initView binds the
 * views, reads groupId, groupName and teacherId from the launch extras and configures the WebView.
 * initData then builds the group detail address from those values and loads it, so it relies on
 * what initView read. The WebViewClient chooses the title and the back/close buttons by whether
 * the starting address is the group page, using backFlag. Page script calls the public
 * @JavascriptInterface methods through the javatojs object to log in, pay or open other screens.
 * Login and payment both end by reloading this page.
 */
package com.talrilia.training.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.base.exception.BaseException;
import com.talrilia.training.R;
import com.talrilia.training.bean.ProjectPackageResultEntity;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.widget.HeAlertDialog;
import com.talrilia.training.widget.LoadingView;

import java.util.List;

public class PackageDetailActivity extends BaseTrainingActivity implements View.OnClickListener {

    @Bind(R.id.back)
    RelativeLayout back;
    @Bind(R.id.top_title)
    TextView topTitle;
    @Bind(R.id.top_bar)
    LinearLayout topBar;
    @Bind(R.id.package_detail_webview)
    WebView packageDetailWebview;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.tv_back)
    TextView tvBack;//返回
    @Bind(R.id.tv_close)
    TextView tvClose;//关闭
    private String groupId;
    private String groupName;
    /**
     * Set once in initData. The close button loads it again.
     */
    private String packageDetailUrl;
    private long teacherId;
    private List<ProjectPackageResultEntity> data;
    /**
     * Only the top-bar back sets it, and the group page finishing clears it. onPageStarted reads
     * it to decide whether the close button appears.
     */
    private boolean backFlag = false;//是否点击返回按钮

    @Override
    protected int getContentView() {
        return R.layout.activity_package_detail;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        //初始化控件
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        //接受list传递过来的参数
        if (getIntent() != null && getIntent().getExtras() != null) {
            groupId = getIntent().getExtras().getString("groupId");
            groupName = getIntent().getExtras().getString("groupName");
            teacherId = getIntent().getExtras().getLong("teacherId");
        }
        //重试网络数据
        loadingView.setOnLoadingViewClickListener(new LoadingView.OnLoadingViewClickListener() {
            @Override
            public void onLoadingViewClick(int type) {
                // Type 1 is the retry tap on the error view. The WebView, which onReceivedError
                // hid, is shown again before the current page reloads.
                if (type == 1) {
                    packageDetailWebview.setVisibility(View.VISIBLE);
                    packageDetailWebview.reload();
                }
            }
        });

        // 设置是否支持js脚本
        packageDetailWebview.getSettings().setJavaScriptEnabled(true);
        // 设置是否使用缓存来加载页面(不使用缓存)
        packageDetailWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        /**js通过"javatojs"对象调用android对应的方法。*/
        packageDetailWebview.addJavascriptInterface(this, "javatojs");
        packageDetailWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for every page start, back navigation included. The group page gets
                // groupName as its title with back and close hidden. Any other page is titled 支付
                // with back visible, and close is shown only while backFlag is set. For example,
                // tapping the top-bar back from a second payment page shows close on the page it
                // returns to.
                if (loadingView != null)
                    loadingView.showProgress();
                /**根据url地址区分显示标题*/
                if (url.startsWith("http://m.cd.example/groupdetail.html?")) {
                    topTitle.setText(groupName);
                    tvBack.setVisibility(View.INVISIBLE);
                    tvClose.setVisibility(View.INVISIBLE);
                } else {
                    topTitle.setText("支付");
                    tvBack.setVisibility(View.VISIBLE);
                    if (backFlag) {
                        tvClose.setVisibility(View.VISIBLE);
                    } else {
                        tvClose.setVisibility(View.GONE);
                    }
                }
                super.onPageStarted(view, url, favicon);
            }

            // 页面加载完成的回调。
            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingView != null)
                    loadingView.dismiss();
                // Reaching the group page ends the back-navigation state. The next non-group page
                // then hides close until back is tapped again.
                if (url.startsWith("http://m.cd.example/groupdetail.html?")) {
                    backFlag = false;
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (loadingView != null)
                    loadingView.showErrorView();
                // Hidden so the error view shows in its place. The retry listener makes it visible
                // again.
                packageDetailWebview.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }

        });

		/*网页弹出alert时，
         * 通过WebChromeClient覆盖onJsAlert用对话框显示。*/
        packageDetailWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // A finishing activity cannot show a dialog, so the alert is cancelled to let the
                // page script continue.
                if (PackageDetailActivity.this.isFinishing()) {
                    result.cancel();
                } else {
                    HeAlertDialog alertDialog = HeAlertDialog.newInstance(PackageDetailActivity.this, null, message, getString(R.string.package_confirm), null)
                            .setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
                        @Override
                        public void onDialogPositiveClick(HeAlertDialog dialog) {

                        }

                        @Override
                        public void onDialogNegativeClick(HeAlertDialog dialog) {

                        }
                    });
                    // The page's alert call stays blocked until the JsResult is confirmed.
                    // Confirmation is therefore tied to dismissal, whichever way the dialog
                    // closes.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (result != null)
                                result.confirm();
                        }
                    });
                    alertDialog.show();
                }
                // Returning true tells the WebView the alert was handled here, so it shows no
                // dialog of its own.
                return true;
            }
        });


    }

    @Override
    protected void initData() {
        // With teacherId 5 and groupId 12, the query is teacherid=5&groupid=12 on the group detail
        // address. onPageStarted and onPageFinished match this same address prefix.
        packageDetailUrl = String.format("http://m.cd.example/groupdetail.html?%s", "teacherid=" + teacherId + "&groupid=" + groupId);
        packageDetailWebview.loadUrl(packageDetailUrl);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Set before navigating so the following onPageStarted sees it and shows close.
                // With no web history, the activity's own back handling runs instead.
                backFlag = true;
                if (packageDetailWebview != null && packageDetailWebview.canGoBack()) {
                    packageDetailWebview.goBack();
                } else {
                    this.onBackPressed();
                }
                break;
            case R.id.tv_close:
                // Loads the group page as a new entry. Clearing the history one second later drops
                // the pages behind it, so the earlier payment pages can no longer be reached by
                // going back.
                packageDetailWebview.loadUrl(packageDetailUrl);
                //关闭页面之后同时清空历史记录
                packageDetailWebview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        packageDetailWebview.clearHistory();
                    }
                }, 1000);
                break;
        }
    }

    /**
     * 按下返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back walks the web history first, like the top-bar back. It leaves backFlag
        // unchanged, so the close button does not appear this way.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (packageDetailWebview != null)
                && (packageDetailWebview.canGoBack())) {
            packageDetailWebview.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * js调用android登录。
     */
    @JavascriptInterface
    public void login() {
        // Request code 66 is matched in onActivityResult, which reloads the page when the login
        // screen returns data.
        Intent intent = new Intent();
        intent.setClass(this, LocalLoginActivity.class);
        startActivityForResult(intent, 66);
    }

    /**
     * js调用android支付。
     */
    @JavascriptInterface
    public void toPay(String url) {
        // These callbacks run for pages in the separate WebActivity but reload this activity's
        // WebView after 2000 ms. That happens when a loaded address contains one of the payment
        // markers, or when that page calls paySuccess.
        WebActivity.toWebActivity(PackageDetailActivity.this, url, new WebActivity.JavaScriptObject() {
            @Override
            public void onJSLoaded(WebActivity.Setting setting, String url) {
                super.onJSLoaded(setting, url);
                setting.setDefaultTitle("支付");
            }

            @Override
            public void onPageLoaded(WebActivity.Setting setting, String url) {
                //支付完成之后，刷新当前webView
                if (url != null
                        && (url.contains("paymentSubmit")
                        || url.contains("PaymentOrderSuccess") || url
                        .contains("PaymentSuccess"))) {
                    packageDetailWebview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            packageDetailWebview.reload();
                        }
                    }, 2000);
                }
                super.onPageLoaded(setting, url);
            }

            @JavascriptInterface
            public void paySuccess() {
                packageDetailWebview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        packageDetailWebview.reload();
                    }
                }, 2000);
            }
        });
    }

    /**
     * 进入直播间
     */
    @JavascriptInterface
    public void goLiveRoom(int roomId, int roomType) {
        // The arguments come straight from page script and are passed on unchanged.
        LiveRoomActivity.toLiveRoomActivity(this, roomId, roomType);
    }

    /**
     * 进入课程详情
     */
    @JavascriptInterface
    public void goClassDetailPage(String id) {
        ClassDetailWebActivity.toWebActivity(this, id);
    }

    /**
     * 聊投资详情
     */
    @JavascriptInterface
    public void goPrivateRetail(long id, String productName) {
        // The id is passed as the teacherId that PrivateDetailActivity reads from its extras.
        PrivateDetailActivity.startPrivateDetailActivity(this, id, productName);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data triggers a reload, whatever its resultCode. A login closed
        // without data leaves the page as it was.
        if (data != null && requestCode == 66) {
            packageDetailWebview.reload();
        }

    }

    /**
     * 获取套餐数据
     */
    private void getWebViewData() {
        if (loadingView != null)
            loadingView.showProgress();
        TrainingApi.getInstance().getPackageDetailSet(groupId, new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (resultEntity.getStatus() == 1) {
                    data = resultEntity.getEntityList(ProjectPackageResultEntity.class);

                    if (data != null && loadingView != null && loadingView.isShowing()) {
                    } else if (data == null && loadingView.isShowing()) { //第一次没有获取到数据
                        loadingView.showEmptyView();
                    }
                }
            }

            @Override
            public void onFailure(BaseException e) {
                if (loadingView.isShowing())
                    loadingView.showErrorView();
                e.printStackTrace();
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
