/*
 * Shows the chat messages of a live room as a web page inside a WebView. initView wires up the
 * WebView, a progress bar and an error layout. initData then loads the chat page for the room id
 * read from the hosting LiveRoomActivity, with isTeach set to false. http links open in
 * WebActivity, and the bar tracks load progress until 100. Load errors swap in the error layout, a
 * tap on it reloads the page, and onDestroy stops and destroys the WebView.
 */
package com.talrilia.training.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talrilia.base.BaseActivity;
import com.talrilia.training.R;
import com.talrilia.training.activity.LiveRoomActivity;
import com.talrilia.training.activity.WebActivity;

/**
 * 直播间所有聊天消息展示
 */
public class LiveCommunityFragment extends BaseTrainingFragment implements View.OnClickListener{

    private ProgressBar webProgressBar;
    private WebView webView;
    private LinearLayout timeOutError;// 错误提示
    /**
     * Gives the host direct access to the chat WebView; it is null until initView has run.
     */
    public WebView getWebView() {
        return webView;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflates fragment_live_area, so every id looked up in initWebView must exist in that
        // layout.
        view = inflater.inflate(R.layout.fragment_live_area,null);
        return view;
    }

    /**
     * 页面件初始化
     *
     * @param view
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initWebView();
    }

    /**
     * 页面数据初始化
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The cast requires the host to be a LiveRoomActivity; its roomId fills the %d, and
        // isTeach is always sent as false.
        webView.loadUrl(String.format("http://m.live.example/online_chat.html?roomId=%d&isTeach=false",
                Integer.valueOf(((LiveRoomActivity)context).roomId)));
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView(){
        webProgressBar = (ProgressBar) getViewById(R.id.webProgressBar);
        timeOutError = (LinearLayout) getViewById(R.id.llt_error);
        timeOutError.setOnClickListener(this);

        webView = (WebView) getViewById(R.id.my_webview);

        // Scripts run with JavaScript and DOM storage enabled, no page caching is used, and the
        // host context is reachable from the page as javatojs.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(context, "javatojs");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //判断拦截条件
                if(!TextUtils.isEmpty(url) && url.startsWith("http://")){
                    WebActivity.toWebActivity((BaseActivity)context,"",url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                webProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error hides the WebView behind the tappable error layout, and onClick
                // reverses this swap.
                timeOutError.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; below that it is made visible if it was gone, and its
                // value is updated.
                if (newProgress == 100) {
                    webProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == webProgressBar.getVisibility()) {
                        webProgressBar.setVisibility(View.VISIBLE);
                    }
                    webProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llt_error:
                // Reload starts first and the views are then swapped back, so a failing retry
                // shows the error layout again.
                webView.reload();
                timeOutError.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Skipped when no WebView was created; the load is stopped before the WebView is
        // destroyed, and super runs last.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
