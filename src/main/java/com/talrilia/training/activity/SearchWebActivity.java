/*
 * Hosts a full-screen WebView for a search page whose URL and title come from the launch intent.
 * JavaScript, DOM storage and no-cache loading are enabled. The activity itself is exposed to page
 * scripts as javatojs, so the page drives navigation through the @JavascriptInterface methods:
 * opening a teacher profile or class detail, closing the screen, or asking for a network check.
 * The WebView clients switch between the progress bar, the page and an error layout that reloads
 * when tapped.
 */
package com.talrilia.training.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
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

import com.talrilia.base.utils.HToast;
import com.talrilia.base.utils.HUtils;
import com.talrilia.training.R;
import com.fensanix.manager.FensaNix;

public class SearchWebActivity extends BaseTrainingActivity implements View.OnClickListener {
	private ProgressBar webProgressBar;
	private LinearLayout timeOutError;
	private String toUrl;
	private TextView topTitle;
	private WebView webView;
	private String title;
	private long toastTime = 0;


	@Override
	@JavascriptInterface
	protected void initView() {
		View topBar = getViewById(R.id.top_bar);
		// The top bar and the back area are both hidden, so leaving the screen relies on system
		// back or on the page calling a close method.
		topBar.setVisibility(View.GONE);
		topTitle = (TextView) getViewById(R.id.top_title);
		topTitle.setText(R.string.search);
		RelativeLayout back = (RelativeLayout) getViewById(R.id.back);
		back.setVisibility(View.GONE);
		back.setOnClickListener(this);
		webProgressBar = (ProgressBar) getViewById(R.id.webProgressBar);
		timeOutError = (LinearLayout) getViewById(R.id.llt_error);
		timeOutError.setOnClickListener(this);
		webView = (WebView) getViewById(R.id.my_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDomStorageEnabled(true);
		//interface name is "javatojs" for js call
		webView.addJavascriptInterface(this, "javatojs");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				webProgressBar.setVisibility(View.VISIBLE);
				timeOutError.setVisibility(View.GONE);
				FensaNix.setURL(url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The page is revealed only if no error arrived during the load; onReceivedError
				// hides it and shows the error layout instead.
				if (timeOutError.getVisibility() != View.VISIBLE) {
					webView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				timeOutError.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden. Any lower value re-shows the bar if it was hidden and
				// sets its progress, so 40 shows the bar at 40.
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
	protected void initData() {
		// A page loads only when toUrl is non-empty, and a non-empty title replaces the default
		// search title.
		toUrl = getIntent().getStringExtra("toUrl");
		title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(toUrl)) {
			webView.loadUrl(toUrl);
		}
		if (!TextUtils.isEmpty(title)) {
			topTitle.setText(title);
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
				finish();
				break;
			case R.id.llt_error:
				webView.reload();
				break;
			default:
				break;
		}
	}

	@JavascriptInterface
	public void netWorkAbleForJS() {
		// Bridge methods are called off the main thread, so the check and the toast run on the
		// main handler. Calls within 60 seconds of the last check are dropped: a check at 100000
		// ms blocks one at 130000 ms but not one at 161000 ms. toastTime is updated whether or not
		// the device is online.
		getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if(toastTime != 0 && System.currentTimeMillis() - toastTime < 60000)
					return;
				toastTime = System.currentTimeMillis();
				if (!HUtils.isNetworkOnline(SearchWebActivity.this)) {
					HToast.shortToast(SearchWebActivity.this, getString(R.string.error_internal_abnormal));
				}
			}
		});

	}
	@JavascriptInterface
	public void openTeacherProfileForJS(String teacherID) {
		// An empty ID or the value 0 is treated as no teacher and ignored.
		if (TextUtils.isEmpty(teacherID) || teacherID.equals("0")) {
			return;
		}
		ProfileActivity.toProfileActivity(this, teacherID);
	}

	@JavascriptInterface
	public void openClassDetailForJS(String classId){
		if(TextUtils.isEmpty(classId) || classId.equals("0")){
			return;
		}
		ClassDetailWebActivity.toWebActivity(this, classId);
	}

	/**
	 * js 调用，关闭搜索页
	 */
	@JavascriptInterface
	public void cancelSearchForJS() {
		finish();
	}

	@JavascriptInterface
	public void bindMobileFinished(){
		finish();
	}


	/**
	 * Starts this screen with the title and URL extras that initData reads.
	 */
	public static void toWebActivity(Activity context, String title, String toUrl) {
		Intent intent = new Intent();
		intent.putExtra("toUrl", toUrl);
		intent.putExtra("title", title);
		intent.setClass(context, SearchWebActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
