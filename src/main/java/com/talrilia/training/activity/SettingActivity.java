/*
 * Settings screen for push notifications, feedback, about and logout. The push checkbox state is
 * kept in shared preferences under is_open_push, defaulting to on, and each change stops or
 * resumes JPush to match. Logout asks for confirmation and clears the JPush tags. The tag callback
 * then clears the push preference and the HeContext cache, tells FensaNix, posts a LogoutEvent on
 * the EventBus and finishes. The logout button is hidden when no user is logged in.
 */
package com.talrilia.training.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.R;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.HeAlertDialog;
import com.talrilia.training.widget.MineItemView;
import com.talrilia.training.widget.TopBar;
import com.fensanix.manager.FensaNix;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SettingActivity extends BaseTrainingActivity{
	private CheckBox mPushSettingCheckBox;
	private static final String IS_OPEN_PUSH = "is_open_push";
	private MineItemView itemPushNotification;
	private MineItemView mAbout;
	private MineItemView feedbackView;
	private TopBar mTopbar;
	private Button logout;
	private View loadingView;

	@Override
	protected void initView() {
		feedbackView = (MineItemView) getViewById(R.id.item_feedback);
		itemPushNotification = (MineItemView) getViewById(R.id.item_push_notification);
		mTopbar = (TopBar) getViewById(R.id.top_bar);
		logout = (Button) getViewById(R.id.btn_logout);
		mAbout = (MineItemView) getViewById(R.id.item_about);
		loadingView = getViewById(R.id.loading_view);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initData() {
		feedbackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new FeedbackAgent(SettingActivity.this).startFeedbackActivity();
			}
		});
		mTopbar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
			@Override
			public void onLeftViewClick() {
				finish();
			}

			@Override
			public void onRightViewClick() {

			}
		});

		// The empty click listener makes the loading overlay clickable, so while it is shown
		// during logout, taps do not reach the views beneath it.
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		mPushSettingCheckBox = itemPushNotification.getCheckBox();
		boolean isOpenPush = SharePreferenceUtils.getValue(this, IS_OPEN_PUSH, Boolean.class, true);
		mPushSettingCheckBox.setChecked(isOpenPush);
		mPushSettingCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String,String> dataPushSetting = new HashMap<>();
				// By the time this runs the checkbox already shows its new state, so isChecked is
				// the user's choice. Push is resumed only if it was stopped, and the choice is
				// saved after the JPush call.
				dataPushSetting.put("ON_OF",mPushSettingCheckBox.isChecked() ? "on" : "off" );
				MobclickAgent.onEvent(SettingActivity.this, "id_push_setting", dataPushSetting);
				if (mPushSettingCheckBox.isChecked()) {
					if(JPushInterface.isPushStopped(SettingActivity.this)){
						JPushInterface.resumePush(SettingActivity.this);
					}
				} else {
					JPushInterface.stopPush(SettingActivity.this);
				}
				SharePreferenceUtils.saveValue(SettingActivity.this, IS_OPEN_PUSH, mPushSettingCheckBox.isChecked());
			}
		});
		mAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this , AboutActivity.class));
			}
		});

		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeAlertDialog.newInstance(SettingActivity.this,
						R.string.setting_logout, 0, R.string.button_cancel, R.string.button_ok).setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
					@Override
					public void onDialogPositiveClick(final HeAlertDialog dialog) {
						// Push is resumed, if stopped, before the tags are replaced with an empty
						// set. The rest of logout waits for the setTags callback, with the loading
						// overlay shown meanwhile.
						if(JPushInterface.isPushStopped(SettingActivity.this)){
							JPushInterface.resumePush(SettingActivity.this);
						}
						Log.d("time_begin",""+ System.currentTimeMillis()/1000);
						JPushInterface.setTags(SettingActivity.this, new HashSet<String>(), new TagAliasCallback() {
							@Override
							public void gotResult(int i, String s, Set<String> set) {
								// The callback runs whatever its result code. Clearing the stored
								// push choice makes it fall back to the default of on.
								SharePreferenceUtils.clearSharedPreferences(SettingActivity.this, IS_OPEN_PUSH);
								HeContext.getInstance().clearCache();
								FensaNix.logoutComplete();
								// The LogoutEvent is posted 100 ms later on the main handler,
								// after the finish below. The dialog is dismissed both now and
								// then if it is still showing.
								getMainHandler().postDelayed(new Runnable() {
									@Override
									public void run() {
										EventBus.getDefault().post(new Event.LogoutEvent());
										if(dialog != null && dialog.isShowing()){
											dialog.dismiss();
										}
										finish();
									}
								},100);
								if(dialog != null && dialog.isShowing()){
									dialog.dismiss();
								}
								Log.d("time_end",""+ System.currentTimeMillis()/1000);
								finish();
							}
						});
						loadingView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onDialogNegativeClick(HeAlertDialog dialog) {
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
					}
				}).show();
			}
		});

		if (!HeContext.getInstance().isLogin()){
			logout.setVisibility(View.GONE);
		}
	}


}
