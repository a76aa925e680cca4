/*
 * Shows one adviser opinion article in a WebView, picked by the opinionId intent extra, and lets
 * page script call back into the activity through the javatojs bridge. initView builds the article
 * URL, wires the top bar, WebView clients and error view, and initData seeds urlStack with that
 * URL; because initData reads nowUrl, initView must run first. Link navigations push onto urlStack
 * and back presses unwind it in doBackAction, which jumps to the article when the history holds a
 * payment page. Bridge calls post follow changes on EventBus or fill mAdviserOpinionData, which
 * the share button later hands to SharedManager.
 */
package com.talrilia.training.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.base.BaseActivity;
import com.talrilia.training.R;
import com.talrilia.training.bean.AdviserOpinionData;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.SharedManager;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.CustomShareBoard;
import com.talrilia.training.widget.HeAlertDialog;
import com.talrilia.training.widget.TopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.Stack;

public class OpinionDetailActivity extends BaseActivity {

    @Bind(R.id.opiniondetail_top_bar)
    TopBar opiniondetailTopBar;
    @Bind(R.id.opiniondetail_webview)
    WebView opiniondetailWebview;
    @Bind(R.id.opiniondetail_webProgressBar)
    ProgressBar opiniondetailWebProgressBar;
    @Bind(R.id.opiniondetail_error)
    LinearLayout opiniondetailError;
    @Bind(R.id.opiniondetail_error_image)
    ImageView opiniondetailErrorImage;

    /**
     * Read from the intent extra written by toDetailIntent; it goes into the page URL with
     * apptype=0 and the shared URL with apptype=2.
     */
    String opinionId;
    /**
     * Set to the current user's id, or to an empty string when no user is signed in.
     */
    private String UserId;
    boolean fromPush;
    /**
     * Filled by shareLink from page script and read, after trimming, by the share button;
     * shareLink's summary becomes title and its title becomes consultant_name.
     */
    AdviserOpinionData mAdviserOpinionData = new AdviserOpinionData();
    /**
     * Stays null until the share button is first tapped; onActivityResult only forwards results to
     * the social login handler once it is set.
     */
    SharedManager mSharedManager;
    /**
     * Navigation history: the bottom entry is the article URL pushed in initData, each link pushed
     * by shouldOverrideUrlLoading goes on top, and doBackAction pops it.
     */
    private Stack<String> urlStack;
    private String firstPage;//第一个页面
    private String currentPage;//当前显示页面
    private String WebViewTitie;
    /**
     * The article URL; isArticlePage compares its host with the calling page, and doBackAction
     * returns here after a payment flow.
     */
    private String firstUrl;
    private String nowUrl;
    // The page that the bridge's caller runs in, as recorded in onPageStarted.
    private volatile String pageUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * True for NUL, tab, LF, CR and every code point from 32 through 0xFFFD except 0xE000 is
     * joined on, so values above 0xFFFF, which codePointAt returns for a full surrogate pair, give
     * false.
     */
    private boolean isNotHalfEmoji(int codePos) {
        return codePos == 0 || codePos == 9 || codePos == 10 || codePos == 13
                || (codePos >= 32 && codePos <= 0xDFFF)
                || (codePos >= 0xE000 && codePos <= 0xFFFD);
    }

    @Override
    protected void initView() {
        opinionId = getIntent().getStringExtra("opinionId");
        if (null == HeContext.getInstance().getCurrentUserInfo()) {
            UserId = "";
        } else {
            UserId = HeContext.getInstance().getCurrentUserInfo().getUserId();
        }
        ButterKnife.bind(this);
        // The left button mirrors the back key: it steps back through urlStack and only closes the
        // screen if the stack is empty.
        opiniondetailTopBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void onLeftViewClick() {
                if (urlStack.size() > 0) {
                    doBackAction();
                }else {
                    finish();
                }
            }
            @Override
            public void onRightViewClick() {
                // Caps the shared title near 30 characters without splitting a surrogate pair. For
                // a 40-character title whose index 30 is a plain letter, the first 31 characters
                // are kept; if index 30 starts an emoji stored as a surrogate pair, codePointAt
                // returns a value above 0xFFFF, the check fails and only 30 characters are kept.
                // Titles of 30 characters or fewer are only trimmed.
                if(mAdviserOpinionData.title.trim().length()>30){
                    int CodePoint = mAdviserOpinionData.title.trim().codePointAt(30);
                    if(isNotHalfEmoji(CodePoint)){
                        mAdviserOpinionData.title = mAdviserOpinionData.title.trim().substring(0, 31);
                    }else{
                        mAdviserOpinionData.title = mAdviserOpinionData.title.trim().substring(0, 30);
                    }
                }else{
                    mAdviserOpinionData.title = mAdviserOpinionData.title.trim();
                }
                // A new SharedManager is made on each tap and stored, so onActivityResult always
                // sees the one behind the latest share.
                mSharedManager = SharedManager.newInstance(OpinionDetailActivity.this);
                mSharedManager.setShareContent(mAdviserOpinionData.consultant_name,
                        mAdviserOpinionData.consultant_head_image_url,
                                        mAdviserOpinionData.title,
                                String.format("http://m.tg.portal.example/narticle.aspx?id=%s&apptype=2", opinionId));
                CustomShareBoard customShareBoard = new CustomShareBoard(OpinionDetailActivity.this);
                customShareBoard.showAtLocation(OpinionDetailActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });

        fromPush = getIntent().getBooleanExtra("from_push", false);
        if (fromPush) {
            MobclickAgent.onEvent(this, "id_push_click");
        }
        // JavaScript must be on for the javatojs bridge and the page's own script to work.
        opiniondetailWebview.getSettings().setJavaScriptEnabled(true);
        opiniondetailWebview.getSettings().setSupportZoom(true);
        //设置WebView加载HTML5优先级别

        opiniondetailWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//强制设为高
        // Pages are always fetched from the network, so a reload after login or after an error
        // shows fresh content.
        opiniondetailWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        //使用H5中的localStorage需要设置
        opiniondetailWebview.getSettings().setDomStorageEnabled(true);

        //把当前Activity以javatojs的名字提供给JS调用
        opiniondetailWebview.addJavascriptInterface(this, "javatojs");

        // nowUrl and firstUrl start out equal; firstUrl stays fixed as the article address used by
        // the title check, the host check and the payment reset.
        nowUrl = String.format("http://m.tg.portal.example/narticle.aspx?id=%s&apptype=0",opinionId);

        firstUrl = nowUrl;
        opiniondetailWebview.loadUrl(nowUrl);
        opiniondetailWebview.setWebViewClient(new WebViewClient() {
            // Each link the user follows is recorded on urlStack before loading; returning super's
            // result lets the WebView load the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                currentPage = url;
                urlStack.push(currentPage);

                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                opiniondetailWebProgressBar.setVisibility(View.VISIBLE);
                // Recorded for isArticlePage, which bridge calls read; the field is volatile
                // because WebView calls bridge methods on a thread other than this one.
                pageUrl = url;

                // Picks the top bar title by URL: a payment order URL gets the payment title, any
                // URL containing the article URL gets the article title, and other pages keep
                // whatever title was last set.
                if (url.contains("http://vip.px.portal.example/payment/h5/paymentorder.aspx")) {
                    opiniondetailTopBar.setTitle("支付");
                } else if (url.contains(firstUrl)) {
                    opiniondetailTopBar.setTitle("观点详情");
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
                // A load error swaps the WebView for the error layout until the user taps it.
                opiniondetailError.setVisibility(View.VISIBLE);
                opiniondetailWebview.setVisibility(View.GONE);
            }
        });
        opiniondetailError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view restores the WebView and loads the article again, not the
                // URL that failed.
                opiniondetailError.setVisibility(View.GONE);
                opiniondetailWebview.setVisibility(View.VISIBLE);
                opiniondetailWebview.loadUrl(String.format("http://m.tg.portal.example/narticle.aspx?id=%s&apptype=0", opinionId));
            }
        });
        opiniondetailWebview.setWebChromeClient(new WebChromeClient() {
            // Shows the script's alert text in the app's own dialog; returning true stops the
            // WebView from also showing its default alert.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                //用自定义对话框显示window alert
                HeAlertDialog.newInstance(OpinionDetailActivity.this, message, null, result).setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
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
                // At 100 the bar is hidden; any lower value shows it again if it was hidden and
                // updates its progress, so a new load after a finished one brings the bar back.
                if (newProgress == 100) {
                    opiniondetailWebProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                }
                else {
                    if (View.GONE == opiniondetailWebProgressBar.getVisibility()) {
                        opiniondetailWebProgressBar.setVisibility(View.VISIBLE);
                    }
                    opiniondetailWebProgressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * When clicked, confirms the held JsResult so the page script resumes, then reloads the
     * article URL.
     */
    public class OpinionDetailOnAlertClickListener implements DialogInterface.OnClickListener {

        private JsResult m_result;

        public OpinionDetailOnAlertClickListener(JsResult result) {
            m_result = result;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            m_result.confirm();
            opiniondetailWebview.loadUrl(String.format("http://m.tg.portal.example/narticle.aspx?id=%s&apptype=0", opinionId));
        }
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void login() {
        // Opens the login screen for result under request code 999, which onActivityResult matches
        // to reload the article.
        Intent loginIntent = new Intent(OpinionDetailActivity.this, LocalLoginActivity.class);
        OpinionDetailActivity.this.startActivityForResult(loginIntent,999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result for request 999 reloads the article with apptype=0, whatever the
        // login outcome was.
        if(data!=null && requestCode == 999){
            data.getBooleanExtra("isLogin",false);
            opiniondetailWebview.loadUrl(String.format("http://m.tg.portal.example/narticle.aspx?id=%s&apptype=0", opinionId));//登入后刷新
        }
        // Results for other request codes, such as social logins started from the share board, go
        // to the share SDK's SSO handler when one is registered for that code.
        if (mSharedManager != null) {
            UMSsoHandler ssoHandler = mSharedManager.getmController().getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 关注
     * @param actionStatus
     * @param id
     */
    @JavascriptInterface
    public void attentionAction(int actionStatus,String id) {
        // Calls from pages outside the article's host are ignored.
        if (!isArticlePage()) {
            return;
        }
        // Status 0 posts an unfollow for the adviser id; any other value posts a follow. Each case
        // also posts a follow-list refresh carrying the same flag.
        if (actionStatus == 0) {//0 - 取消关注，其他 - 关注
            EventBus.getDefault().post(new Event.FollowEvent(id, false));
            EventBus.getDefault().post(new Event.ProfileFollowRefreshListEvent(false));
        } else {
            EventBus.getDefault().post(new Event.FollowEvent(id, true));
            EventBus.getDefault().post(new Event.ProfileFollowRefreshListEvent(true));
        }
    }

    /**
     * @param title
     * @param summary
     * @param portraitUrl
     */
    @JavascriptInterface
    public void shareLink(String title,String summary,String portraitUrl) {
        // Only the article page may set the share text; the values are stored and used the next
        // time the share button is tapped.
        if (!isArticlePage()) {
            return;
        }
        mAdviserOpinionData.consultant_name = title;
        mAdviserOpinionData.consultant_head_image_url = portraitUrl;
        mAdviserOpinionData.title = summary;
    }

    @Override
    protected void initData() {
        // Seeds the history with the article URL, so the stack holds at least one entry before any
        // back action runs.
        urlStack = new Stack<>();
        firstPage = nowUrl;
        currentPage = nowUrl;
        urlStack.push(currentPage);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_opinion_detail;
    }

    /**
     * Builds the intent that initView reads: only opinionId is set, so from_push defaults to
     * false.
     */
    public static Intent toDetailIntent(Activity mContext, String id) {
        Intent intent = new Intent(mContext, OpinionDetailActivity.class);
        intent.putExtra("opinionId", id);
        return intent;
    }

    /**
     * EventBus finds this method by its onEvent name when onCreate registers the activity; the
     * body ignores the event.
     */
    public void onEventMainThread(Event.OrderBuyPageEvent event){
    }
    //返回上一页；若经过支付页面，则回到第一个页面
    private void doBackAction() {
        // With only the article left in history, back closes the screen.
        if(urlStack.size() == 1){
            finish();
            return;
        }
        // Pops the current page, then tests it and each remaining entry except the bottom one
        // against the payment markers. Trace: with stack [A, B, C], C is popped, then C and B are
        // tested; if neither matches, B is loaded and the stack is [A, B]. If B is an Alipay page,
        // the stack is cleared to [firstUrl] and the article is loaded.
        String preUrl = urlStack.pop();
        for (int i = urlStack.size(); i >= 1; i--) {
            // UnionPay is matched by prefix, the other markers anywhere in the URL.
            if (preUrl.startsWith("https://mcashier.95516.com/mobile/") || preUrl.contains("alipay.com") || preUrl.contains("/payment/h5/PaymentSuccess.aspx") || preUrl.contains("epay.portal.example") ) {
                while (!urlStack.isEmpty()) {
                    urlStack.pop();
                }
                urlStack.push(firstUrl);
                opiniondetailWebview.loadUrl(firstUrl);
                return;
            }
            preUrl = urlStack.get(i - 1);
        }
        // The new top entry is loaded but left on the stack, so it counts as the current page.
        opiniondetailWebview.loadUrl(urlStack.peek());
    }

    /**
    * 绑定手机
    */
    @JavascriptInterface
    public void bindMobileFinished() {
        // Page script calls this once phone binding finishes; unlike attentionAction and
        // shareLink, there is no isArticlePage check.
        onBackPressedFromBridge();
    }

    /**
     * True when the page that calls the bridge is on the article's host, so a page navigated to
     * elsewhere can't follow advisers or set the share text.
     */
    private boolean isArticlePage() {
        // pageUrl is read once into a local so the null check and the host comparison use the same
        // value. A page URL without a host gives a null host, and equalsIgnoreCase(null) is false.
        String page = pageUrl;
        return page != null && Uri.parse(firstUrl).getHost().equalsIgnoreCase(Uri.parse(page).getHost());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through doBackAction whenever the history is
        // non-empty, which stays true after initData.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && opiniondetailWebview != null) {
            if(urlStack.size()>0){
                doBackAction();
                return true;
            }
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && opiniondetailWebview != null) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
