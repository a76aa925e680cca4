/*
 * Login screen that takes a name and password or a tap on a QQ, Sina or WeChat entry and hands the
 * work to the LoginManager singleton, passing itself as the ILoginResult that receives
 * onStartLogin and onLoginFinished. initView binds views, gets the social service from
 * LoginManager and wires the listeners. initData reads the caller's login id, and onClick routes
 * each tap by view id. On success it sets a result, then after a short delay posts a
 * LoginSuccessEvent carrying that id and finishes; on failure it hides the loading view and shows
 * the message. onActivityResult forwards results to the social SSO handler so third-party sign-in
 * can complete.
 */
package com.talrilia.training.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.training.R;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.LoginManager;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.HeAlertDialog;
import com.talrilia.training.widget.TopBar;
import com.fensanix.manager.FensaNix;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

public class LocalLoginActivity extends BaseTrainingActivity implements View.OnClickListener, LoginManager.ILoginResult {
    /**
     * Intent extra key for the id that pairs this screen with the LoginSuccessEvent it posts
     * later.
     */
    public static final String LOGIN_ID = "login_id";
    @Bind(R.id.et_user_name)
    EditText etUserName;
    @Bind(R.id.et_user_password)
    EditText etUserPassword;
    @Bind(R.id.ll_qq)
    LinearLayout llQq;
    @Bind(R.id.ll_wb)
    LinearLayout llWb;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.ll_login)
    FrameLayout llLogin;
    @Bind(R.id.btn_name_delete)
    Button btnNameDelete;
    @Bind(R.id.btn_psd_delete)
    Button btnPsdDelete;
    @Bind(R.id.ll_wx)
    LinearLayout llWx;
    @Bind(R.id.tv_find_psd)
    TextView tvFindPsd;
    @Bind(R.id.tv_fast_register)
    TextView tvFastRegister;
    /**
     * Social service returned by LoginManager.configPlatform in initView. onClick and
     * onActivityResult both use it, so they depend on initView having run first.
     */
    private UMSocialService umSocialService;
    private LoginManager loginManager;
    @Bind(R.id.top_bar)
    TopBar topBar;
    /**
     * Read from the launching intent in initData and sent back in LoginSuccessEvent, so a caller
     * can match the event to its own startLogin call.
     */
    private int loginID;
    @Bind(R.id.ll_launcher)
    RelativeLayout llLauncher;
    /**
     * Result intent created in initData; the isLogin extra is added only on success.
     */
    private Intent data;

    /**
     * Starts this screen and returns the id its success event will carry. The current time in
     * milliseconds is cast to int, which keeps only the low 32 bits, so the id can be negative,
     * and two calls in the same millisecond get the same id.
     */
    public static int startLogin(Context context) {
        Intent intent = new Intent(context, LocalLoginActivity.class);
        int loginID = (int) System.currentTimeMillis();
        intent.putExtra(LOGIN_ID, loginID);
        context.startActivity(intent);
        return loginID;
    }


    @Override
    protected void initView() {
        // Binding must come first, because every listener below is set on a field that stays null
        // until ButterKnife fills it.
        ButterKnife.bind(this);
        loginManager = LoginManager.getInstance();

        umSocialService = loginManager.configPlatform(this);

        llQq.setOnClickListener(this);
        llWb.setOnClickListener(this);
        llWx.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvFindPsd.setOnClickListener(this);
        tvFastRegister.setOnClickListener(this);
        btnNameDelete.setOnClickListener(this);
        btnPsdDelete.setOnClickListener(this);
        llLogin.setOnClickListener(this);

        // The login button gets color_c91623 only when neither field is empty, otherwise
        // color_f59696. Example: name "ab" with an empty password gives color_f59696; typing one
        // password character switches it to color_c91623. The password watcher applies the same
        // rule.
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name's delete button is visible only while the name has text.
                if (etUserName.getText().length() == 0) {
                    btnNameDelete.setVisibility(View.INVISIBLE);
                    btnLogin.setBackgroundColor(getResources().getColor(R.color.color_f59696));
                } else {
                    btnNameDelete.setVisibility(View.VISIBLE);
                    if (etUserPassword.getText().length() == 0) {
                        btnLogin.setBackgroundColor(getResources().getColor(R.color.color_f59696));
                    } else {
                        btnLogin.setBackgroundColor(getResources().getColor(R.color.color_c91623));
                    }
                }
            }
        });

        // On focus, only the focused field's delete button can show: the password's button is
        // hidden, and this one follows the name's text. Losing focus changes nothing.
        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnPsdDelete.setVisibility(View.INVISIBLE);
                    if (etUserName.getText().length() == 0) {
                        btnNameDelete.setVisibility(View.INVISIBLE);
                    } else {
                        btnNameDelete.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Mirror of the name watcher, applying the same colour rule and driving the password's own
        // delete button.
        etUserPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etUserPassword.getText().length() == 0) {
                    btnPsdDelete.setVisibility(View.INVISIBLE);
                    btnLogin.setBackgroundColor(getResources().getColor(R.color.color_f59696));
                } else {
                    btnPsdDelete.setVisibility(View.VISIBLE);
                    if (etUserName.getText().length() == 0) {
                        btnLogin.setBackgroundColor(getResources().getColor(R.color.color_f59696));
                    } else {
                        btnLogin.setBackgroundColor(getResources().getColor(R.color.color_c91623));
                    }
                }
            }
        });

        // Same focus rule as the name field, with the roles of the two delete buttons swapped.
        etUserPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnNameDelete.setVisibility(View.INVISIBLE);
                    if (etUserPassword.getText().length() == 0) {
                        btnPsdDelete.setVisibility(View.INVISIBLE);
                    } else {
                        btnPsdDelete.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The left top-bar view acts as Back; the right view does nothing.
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }

            @Override
            public void onRightViewClick() {

            }
        });

    }

    @Override
    protected void initData() {
        // If the screen was started without LOGIN_ID, that is not through startLogin, a fresh
        // time-based id is used so the success event still carries an id.
        loginID = getIntent().getIntExtra(LOGIN_ID, (int) System.currentTimeMillis());
        data = new Intent();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_local_login;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_qq:
                loginManager.loginToThird(LocalLoginActivity.this, umSocialService, SHARE_MEDIA.QQ, this);
                break;

            case R.id.ll_wb:
                loginManager.loginToThird(LocalLoginActivity.this, umSocialService, SHARE_MEDIA.SINA, this);
                break;

            // Hides both delete buttons and the keyboard before a native login. If either field is
            // empty, nothing is sent and no message is shown.
            case R.id.btn_login:
                btnPsdDelete.setVisibility(View.INVISIBLE);
                btnNameDelete.setVisibility(View.INVISIBLE);
                hideInput(this, v);
                String userName = etUserName.getText().toString();
                String userPsd = etUserPassword.getText().toString();
                if (null != userName && !userName.isEmpty() && null != userPsd && !userPsd.isEmpty()) {
                    loginManager.loginToNative(userName, userPsd, this);
                }
                break;

            case R.id.ll_wx:
                // WeChat login runs only when the app is installed and supports the API; otherwise
                // a toast shows login_user_third_notice.
                if (isWXAppInstalledAndSupported()) {
                    loginManager.loginToThird(LocalLoginActivity.this, umSocialService, SHARE_MEDIA.WEIXIN, this);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.login_user_third_notice), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_find_psd:
                // Both text links open WebActivity with a title taken from string resources.
                WebActivity.toWebActivity(this, getResources().getString(R.string.login_user_password_find), "https://reg.vendor.example/h5/findpassword_tel.aspx?gourl=http%3a%2f%2fm.vendor.example%2f&fromhost=reg.vendor.example&client=&top=n&imei=&mac=&longitude=&latitude=&app=1");
                break;

            case R.id.tv_fast_register:
                WebActivity.toWebActivity(this, getResources().getString(R.string.user_register), "https://reg.vendor.example/h5/reg_tel.aspx?gourl=http://m.vendor.example/&fromhost=YOUR_FROMHOST_ID&client=android&top=n&regtype=1");
                break;

            // Clearing the text fires the watcher, which hides this button and resets the login
            // button to color_f59696.
            case R.id.btn_name_delete:
                etUserName.setText("");
                break;

            case R.id.btn_psd_delete:
                etUserPassword.setText("");
                break;

            // A tap on the background layout only dismisses the keyboard.
            case R.id.ll_login:
                hideInput(LocalLoginActivity.this, v);
                break;

            default:
                break;

        }
    }

    @Override
    public void onStartLogin() {
        // Shows the loading overlay. onLoginFinished hides it again only on failure, because on
        // success the screen closes.
        llLauncher.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginFinished(boolean isLogin, String msg) {
        // Results that arrive while the screen is already finishing are ignored.
        if (!isFinishing()) {
            if (isLogin) {
                // Only the event and finish wait 300 ms on the main handler. The result, analytics
                // event and user-id call below run at once, and setResult runs before finish, so
                // the caller receives result code 20 with isLogin true.
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(Event.LoginSuccessEvent.obtain(loginID));
                        finish();
                    }
                }, 300);
                data.putExtra("isLogin", true);
                setResult(20, data);
                MobclickAgent.onEvent(this, "id_loginIn");
                // The user id is passed on only when HeContext already holds a user whose id is
                // not null.
                if (null != HeContext.getInstance().getCurrentUserInfo()
                        && null != HeContext.getInstance().getCurrentUserInfo().getUserId()) {
                    FensaNix.loginComplete(HeContext.getInstance().getCurrentUserInfo().getUserId());
                }
            } else {
                // A failure hides the overlay and shows the message in a toast unless the message
                // is null or empty.
                llLauncher.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party sign-in flows return here. The service picks the SSO handler registered for
        // this request code, and results with no matching handler are ignored.
        UMSsoHandler ssoHandler = umSocialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Uses the given view's window token, so any view in this window works; flag 0 adds no
     * restriction, so the keyboard is hidden however it was opened.
     */
    private void hideInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 通知框
     */
    private void noticeDialog(String strInfo) {
        HeAlertDialog mHeAlterDialog = HeAlertDialog.newInstance(this, getString(R.string.dialog_tip), strInfo, "", "");
        mHeAlterDialog.setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
            @Override
            public void onDialogPositiveClick(HeAlertDialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onDialogNegativeClick(HeAlertDialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        mHeAlterDialog.show();
    }

    /**
     * Creates a WeChat API client, registers it, and returns true only when the app is both
     * installed and supports the API.
     */
    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("appid");

        return msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
    }
}
