/*
 * Opens a given H5 page, whose URL and optional title come from the intent built by toWebActivity
 * or toLessonWebActivity, with JavaScript, DOM storage and the javatojs bridge enabled. initView
 * finds the views and sets the WebView clients; initData then reads the extras, seeds urlStack
 * with the start URL and loads it, so it depends on the views initView found. Link navigations
 * push onto urlStack, and both the back button and the back key go through doBackAction, which
 * closes the screen if the history contains a payment page. On destroy it posts a list-refresh
 * event chosen by the isFromLesson extra.
 */
package com.talrilia.training.activity;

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

public class OpinionSubscribeWebActivity extends BaseTrainingActivity implements View.OnClickListener{

    private static final String H5_URL = "h5_url";
    private static final String H5_TITLE = "h5_title";
    private static final String H5_IS_DIRECT_RETURN = "isDirectReturn";
    private static final String INTENT_IS_FORM_LESSON = "isFromLesson";
    private TextView topTitle;
    private WebView webView;
    private Stack<String> urlStack;
    private String toUrl;

    private String firstPage;//第一个页面
    private String currentPage;//当前显示页面

    /**
     * Markers that doBackAction tests against history URLs: the UnionPay tag must be a prefix, the
     * other three may appear anywhere in the URL.
     */
    private String unionPayUrlTag = "https://mcashier.95516.com/mobile";
    private String alipayPayUrlTag = "alipay.com";
    private String talriliaPaySuccessUrlTag = "/payment/h5/PaymentSuccess.aspx";
    private String talriliaPayUrlTag = "epay.portal.example";
    private ProgressBar webProgressBar;
    private LinearLayout timeOutError;
    /**
     * The title from the intent; while it is empty, onReceivedTitle shows the page's own title
     * instead.
     */
    private String mTitle;
    /**
     * Set only by toLessonWebActivity; it decides which refresh event onDestroy posts.
     */
    private boolean isFromLesson = false;
    private boolean fromPush;
    @Override
    protected void initView() {
        getViewById(R.id.top_bar);
        topTitle = (TextView) getViewById(R.id.top_title);
        topTitle.setText(R.string.opinionWebTitle);
        RelativeLayout backBtn = (RelativeLayout) getViewById(R.id.back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        webProgressBar= (ProgressBar) getViewById(R.id.webProgressBar);
        timeOutError = (LinearLayout) getViewById(R.id.llt_error);
        timeOutError.setOnClickListener(this);
        webView = (WebView) getViewById(R.id.my_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        // Form data is not saved, so typed entries such as payment details are not offered again
        // later.
        webView.getSettings().setSaveFormData(false);

        //把当前Activity以javatojs的名字提供给JS调用
        webView.addJavascriptInterface(this, "javatojs");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //记录跳转的url
                currentPage = url;
                urlStack.push(currentPage);
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                FensaNix.setURL(url);
                webProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error hides the WebView behind the error layout; tapping it triggers the
                // reload in onClick.
                timeOutError.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                //用自定义对话框显示window alert
                HeAlertDialog.newInstance(OpinionSubscribeWebActivity.this, null, message, result).setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
                    @Override
                    public void onDialogPositiveClick(HeAlertDialog baseActivityDialog) {
                        if (baseActivityDialog != null) {
                            baseActivityDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDialogNegativeClick(HeAlertDialog baseActivityDialog) {

                    }
                }).show();

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    webProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    // Unlike the article screen, a progress of 0 does not bring back a hidden bar;
                    // it shows again only once loading has actually advanced.
                    if (View.GONE == webProgressBar.getVisibility() && newProgress > 0) {
                        webProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    webProgressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // The page title is used only when no title extra was given, so an explicit title
                // from the caller is never overwritten.
                if(TextUtils.isEmpty(mTitle) && null != topTitle) {
                    topTitle.setText(title);
                }
            }
        });
    }

    @Override
    protected void initData() {

        // The start URL is pushed even when the extra is missing, so the stack always has one
        // entry and back then simply closes the screen.
        urlStack = new Stack<>();

        toUrl = getIntent().getStringExtra(H5_URL);
        firstPage = toUrl;
        currentPage = toUrl;
        urlStack.push(currentPage);

        mTitle = getIntent().getStringExtra(H5_TITLE);
        isFromLesson =  getIntent().getBooleanExtra(INTENT_IS_FORM_LESSON, false);
        fromPush = getIntent().getBooleanExtra("from_push", false);
        if (fromPush) {
            MobclickAgent.onEvent(this, "id_push_click");
        }
        if(!TextUtils.isEmpty(mTitle)) {
            topTitle.setText(mTitle);
        }
        // Nothing loads when no URL was supplied.
        if(!TextUtils.isEmpty(toUrl)) {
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
            case R.id.back:
                if(null != webView){
                    // The back button steps through history like the back key does.
                    if (urlStack.size() > 0) {
                        doBackAction();
                    }else {
                        finish();
                    }
                }
                break;
            case R.id.llt_error:
                // Reloads the WebView's current page, not the start URL, then shows the WebView
                // again.
                webView.reload();
                timeOutError.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    //返回上一页；若经过支付页面，则关闭当前页面
    private void doBackAction() {
        // Only the start page is left, so back closes the screen.
        if(urlStack.size() == 1) {
            finish();
            return;
        }
        // Pops the current page, then tests it and each remaining entry except the bottom one
        // against the payment markers. Trace: with stack [A, B, C], C is popped and C and B are
        // tested; if neither matches, B is loaded. If C contains epay.portal.example, the screen
        // closes at once rather than returning into the payment flow.
        String preUrl = urlStack.pop();
        for (int i = urlStack.size(); i >= 1; i--) {
            if (preUrl.startsWith(unionPayUrlTag) || preUrl.contains(alipayPayUrlTag) || preUrl.contains(talriliaPaySuccessUrlTag) || preUrl.contains(talriliaPayUrlTag) ) {
                finish();
                return;
            }
            preUrl = urlStack.get(i - 1);
        }
        // The new top entry is reloaded and kept on the stack as the current page.
        webView.loadUrl(urlStack.peek());
    }
    /**
     * 绑定手机
     */
    @JavascriptInterface
    public void bindMobileFinished() {
        // Page script calls this after phone binding completes.
        onBackPressedFromBridge();
    }


    /**
     * Starts this screen from any Context with the URL, the title and the direct-return flag;
     * isFromLesson stays false, so closing it posts the private-opinion refresh.
     */
    public static void toWebActivity(Context mActivity,String title, String url, boolean isDirectReturn) {
        Intent intent = new Intent();
        intent.putExtra(H5_URL, url);
        intent.putExtra(H5_TITLE, title);
        intent.putExtra(H5_IS_DIRECT_RETURN, isDirectReturn);
        intent.setClass(mActivity, OpinionSubscribeWebActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Same as toWebActivity but marks the screen as opened from a lesson, so closing it posts the
     * lesson-list refresh instead.
     */
    public static void toLessonWebActivity(Context mActivity,String title, String url, boolean isDirectReturn) {
        Intent intent = new Intent();
        intent.putExtra(H5_URL, url);
        intent.putExtra(H5_TITLE, title);
        intent.putExtra(INTENT_IS_FORM_LESSON, true);
        intent.putExtra(H5_IS_DIRECT_RETURN, isDirectReturn);
        intent.setClass(mActivity, OpinionSubscribeWebActivity.class);
        mActivity.startActivity(intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through doBackAction whenever the history is
        // non-empty, which holds from initData onward.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && null != webView) {
            if(urlStack.size()>0){
                doBackAction();
                return true;
            }
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && null != webView) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Lets the list screen that opened this page refresh after it closes, for example after a
        // purchase made in the web flow.
        if(isFromLesson) {
            EventBus.getDefault().post(new Event.UpdateMineLessonListEvent());
        } else {
            EventBus.getDefault().post(new Event.UpdatePrivateOpinionListEvent());
        }
        super.onDestroy();
    }
}
