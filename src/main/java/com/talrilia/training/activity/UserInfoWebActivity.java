/*
 * Hosts an H5 page in a WebView with a top title, a progress bar and a tap-to-retry error panel.
 * toUserInfoWebActivity passes the url and title as extras; initData loads the url and uses the
 * given title, or else onReceivedTitle shows the page's own title. The page's script can call
 * updateNickname through the javatojs bridge. That call stores a new user token with the existing
 * cookies, renames the current user, saves both, posts UpdateNickNameEvent and confirms with a
 * dialog. The back button first walks back through the WebView history; once there is none, it
 * posts RadarDetailEvent and finishes.
 */
package com.talrilia.training.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.R;
import com.talrilia.training.bean.Authentication;
import com.talrilia.training.bean.UserInfo;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.HeAlertDialog;
import com.fensanix.manager.FensaNix;

import de.greenrobot.event.EventBus;

/**
 * h5昵称页面
 * 
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface" })
public class UserInfoWebActivity extends BaseTrainingActivity implements View.OnClickListener {

	private TextView topTitle;
	private WebView webView;
	private LinearLayout timeOutError;
	private ProgressBar webProgressBar;
	// Set only from a non-empty title extra; while it is empty, page titles are used instead.
	private String mTitle;
	// Extra keys shared by toUserInfoWebActivity, which writes them, and initData, which reads
	// them.
	private static final String H5_URL = "h5_url";
	private static final String H5_TITLE = "h5_title";
	private String toUrl;
	private String title;

	@Override
	protected void initView() {
		topTitle = (TextView) getViewById(R.id.top_title);
		RelativeLayout back = (RelativeLayout) getViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
		timeOutError = (LinearLayout) findViewById(R.id.llt_error);
		timeOutError.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.my_webview);
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean hasConsumedEvent = false;
				// A hardware back press steps back in the page history when it can; otherwise it
				// returns false so the activity handles it.
				if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
					webView.goBack();
					hasConsumedEvent = true;
				}
				return hasConsumedEvent;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView webView, String url, String message,
					JsResult result) {
				// When the activity is finishing, the alert is cancelled so the script's call
				// completes; otherwise the dialog receives the JsResult.
				if (isFinishing()) {
					result.cancel();
				} else {
					HeAlertDialog.newInstance(
							UserInfoWebActivity.this, "", message, result)
							.setOnAlterDialogBtnListener(
									new HeAlertDialog.AlterDialogBtnListener() {
										@Override
										public void onDialogPositiveClick(HeAlertDialog dialog) {
											dialog.dismiss();
										}

										@Override
										public void onDialogNegativeClick(HeAlertDialog dialog) {
										}
									}).show();
				}
				// Returning true means the app has handled the alert, so the WebView shows no
				// dialog of its own.
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// At 100 the bar is hidden; any lower value shows it again if it was hidden.
				if (progress == 100) {
					webProgressBar.setVisibility(View.GONE);
				} else {
					if (View.GONE == webProgressBar.getVisibility()) {
						webProgressBar.setVisibility(View.VISIBLE);
					}
					webProgressBar.setProgress(progress);
				}
				super.onProgressChanged(view, progress);
			}

			@Override
			public void onReceivedTitle(WebView view, String titles) {
				super.onReceivedTitle(view, titles);

				if (TextUtils.isEmpty(mTitle) && topTitle != null) {
					topTitle.setText(titles);
				}
			}
		});
		
		webView.getSettings().setJavaScriptEnabled(true);
		// Every load goes to the network and ignores the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Exposes this activity's @JavascriptInterface methods, here updateNickname, to page
		// script as javatojs.
		webView.addJavascriptInterface(this, "javatojs");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error, the WebView is swapped for the error panel; tapping that panel
				// reloads the page and swaps them back.
				timeOutError.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void initData() {
		toUrl = getIntent().getStringExtra(H5_URL);
		title = getIntent().getStringExtra(H5_TITLE);
		if (!TextUtils.isEmpty(title)) {
			mTitle = title;
			topTitle.setText(title);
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
		case R.id.back:
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				// Posted only when there is no page history left, just before the activity closes.
				EventBus.getDefault().post(new Event.RadarDetailEvent());
				finish();
			}
			break;
		case R.id.llt_error:
			webView.reload();
			timeOutError.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 昵称修改，刷新usertoken
	 * 
	 * @param usertoken
	 */
	@JavascriptInterface
	public void updateNickname(String nickname, String usertoken) {
		// Only the token changes; the snap cookie, state cookie and state are read back from the
		// stored Authentication and written again unchanged.
		Authentication authentication = SharePreferenceUtils
				.getObjetct(UserInfoWebActivity.this,
						"autherntication_info",
						Authentication.class);
		String snapCookie = authentication.getSnapCookie();
		String stateCookie = authentication.getStateCookie();
		String state = authentication.getState();
		HeContext.getInstance().setCookie("http://api.example", snapCookie,
				stateCookie, usertoken);
		SharePreferenceUtils.saveObject(UserInfoWebActivity.this,
				"autherntication_info", new Authentication(
						usertoken, snapCookie, stateCookie, state));
		UserInfo userInfo = HeContext.getInstance()
				.getCurrentUserInfo();
		// The shared user object is renamed before it is set and saved, so the event listeners and
		// the stored copy both see the new nickname.
		userInfo.setName(nickname);

		HeContext.getInstance().setCurrentUserInfo(userInfo);

		EventBus.getDefault().post(
				new Event.UpdateNickNameEvent(nickname));
		SharePreferenceUtils.saveObject(UserInfoWebActivity.this,
				"user_info", HeContext.getInstance()
						.getCurrentUserInfo());

		HeAlertDialog.newInstance(UserInfoWebActivity.this, "", "昵称修改成功", "",
				"确定").setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {

			@Override
			public void onDialogPositiveClick(HeAlertDialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onDialogNegativeClick(HeAlertDialog dialog) {

			}
		}).show();
	}


	// Starts this activity, passing the url and title under the keys that initData reads.
	public static void toUserInfoWebActivity(Activity mActivity,
			String title, String url) {
		Intent intent = new Intent();
		intent.putExtra(UserInfoWebActivity.H5_URL, url);
		intent.putExtra(UserInfoWebActivity.H5_TITLE, title);
		intent.setClass(mActivity, UserInfoWebActivity.class);
		mActivity.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
