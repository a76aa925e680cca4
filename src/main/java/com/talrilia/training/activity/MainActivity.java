package com.talrilia.training.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.R;
import com.talrilia.training.bean.PointMessage;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.broadcast.JPushReceiver;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.common.TrainingConst;
import com.talrilia.training.event.Event;
import com.talrilia.training.fragment.DiscoverFragment;
import com.talrilia.training.fragment.LiveFragment;
import com.talrilia.training.fragment.MeFragment;
import com.talrilia.training.fragment.MomentsFragment;
import com.talrilia.training.fragment.TeacherFragment;

import de.greenrobot.event.EventBus;

/**
 * 主界面：财圈、名师、直播、发现、我 五个选项卡，以 show/hide 切换；
 * 登录后每隔 TrainingConst.Configure.DELAY_TIME 查询一次未读消息数。
 */
public class MainActivity extends BaseTrainingActivity implements View.OnClickListener {

    /**
     * 选项卡按钮与页面一一对应
     */
    private static final int[] TAB_IDS = {R.id.main_tab_moments, R.id.main_tab_teacher, R.id.main_tab_live,
            R.id.main_tab_discover, R.id.main_tab_me};
    private static final String FRAGMENT_TAG = "main_tab_";

    private Fragment[] fragments;
    private RadioButton[] tabs;
    private View momentsDot;
    private int currentTab = -1;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            loadPointMessages();
            getMainHandler().postDelayed(this, TrainingConst.Configure.DELAY_TIME);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        momentsDot = getViewById(R.id.main_tab_moments_dot);
        tabs = new RadioButton[TAB_IDS.length];
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = getViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        fragments = new Fragment[]{new MomentsFragment(), new TeacherFragment(), new LiveFragment(),
                new DiscoverFragment(), new MeFragment()};
        addHiddenFragments(R.id.main_content, fragments, FRAGMENT_TAG);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        showTab(0);
        if (HeContext.getInstance().isLogin()) {
            startPolling();
        }
        readPush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readPush(intent);
    }

    /**
     * 从推送进入：说说评论消息打开消息中心的评论页，并立即查询一次未读数
     */
    private void readPush(Intent intent) {
        if (!intent.getBooleanExtra(JPushReceiver.FROM_PUSH, false)) {
            return;
        }
        if (JPushReceiver.USER_MOMENT_MSG.equals(intent.getStringExtra(JPushReceiver.PUSH_TYPE))) {
            startActivity(MessageCenterActivity.getIntent(this, 0));
        }
        if (HeContext.getInstance().isLogin()) {
            loadPointMessages();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                if (i == currentTab && i == 0) {
                    // 再次点击财圈选项卡时刷新
                    ((MomentsFragment) fragments[0]).refresh();
                } else {
                    showTab(i);
                }
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            tabs[i].setChecked(i == index);
        }
        transaction.commit();
        currentTab = index;
    }

    private void startPolling() {
        getMainHandler().removeCallbacks(pollTask);
        getMainHandler().post(pollTask);
    }

    /**
     * 查询未读数：保存各计数供“我”和消息中心读取，并通知有新消息
     */
    private void loadPointMessages() {
        TrainingApi.getInstance().getPointMessages(new DefaultResultCallback() {
            @Override
            public void onFailure(BaseException e) {
            }

            @Override
            public void onSuccess(ResultEntity result) {
                PointMessage message = result.getStatus() == 0 ? result.getEntity(PointMessage.class) : null;
                if (message == null || !HeContext.getInstance().isLogin()) {
                    return;
                }
                SharePreferenceUtils.saveValue(MainActivity.this, "article_comment", message.getArticleComment());
                SharePreferenceUtils.saveValue(MainActivity.this, "system", message.getSystem());
                SharePreferenceUtils.saveValue(MainActivity.this, "live_comment", message.getLiveComment());
                if (message.getArticleComment() > 0) {
                    EventBus.getDefault().post(new Event.CommentMassageEvent());
                }
                if (message.getSystem() > 0) {
                    EventBus.getDefault().post(new Event.SystemMassageEvent());
                }
                if (message.getLiveComment() > 0) {
                    EventBus.getDefault().post(new Event.LiveMassageEvent());
                }
                momentsDot.setVisibility(message.getMomentsArticle() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void onEventMainThread(Event.LoginSuccessEvent event) {
        startPolling();
    }

    public void onEventMainThread(Event.LogoutEvent event) {
        getMainHandler().removeCallbacks(pollTask);
        momentsDot.setVisibility(View.GONE);
    }

    public void onEventMainThread(Event.ClearMassageEvent event) {
        switch (event.getType()) {
            case Event.ClearMassageEvent.CLEAR_MOMENT_MESSAGE:
                SharePreferenceUtils.saveValue(this, "article_comment", 0);
                break;
            case Event.ClearMassageEvent.CLEAR_SYSTEM_MESSAGE:
                SharePreferenceUtils.saveValue(this, "system", 0);
                break;
            case Event.ClearMassageEvent.CLEAR_LIVE_MESSAGE:
                SharePreferenceUtils.saveValue(this, "live_comment", 0);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(Event.DelMomentMassageEvent event) {
        momentsDot.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 第三方登录的回调交给财圈页
        fragments[0].onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        getMainHandler().removeCallbacks(pollTask);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
