/*
 * Shows three message lists as tabs over one container. Each list's fragment is added hidden up
 * front, and showTab shows one and hides the rest. The same index i links tabs[i], fragments[i]
 * and REFRESH_TYPES[i], so the three arrays must keep the same order and length. Each time a tab
 * is shown, a refresh event is posted on EventBus after the fragment transaction.
 */
package com.talrilia.training.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.training.R;
import com.talrilia.training.event.Event;
import com.talrilia.training.fragment.LiveRoomMessageFragment;
import com.talrilia.training.fragment.MomentsMessageFragment;
import com.talrilia.training.fragment.SystemMessageFragment;

import de.greenrobot.event.EventBus;

/**
 * 消息中心：评论消息、系统消息、直播室消息三个选项卡。
 * 选项卡显示时发出 RefreshListEvent，对应列表据此刷新。
 */
public class MessageCenterActivity extends BaseTrainingActivity implements View.OnClickListener {

    private static final String EXTRA_TAB = "tab";
    private static final String FRAGMENT_TAG = "message_tab_";

    /**
     * 选项卡与刷新事件类型一一对应
     */
    private static final int[] REFRESH_TYPES = {Event.RefreshListEvent.REFRESH_MOMENT_MESSAGE,
            Event.RefreshListEvent.REFRESH_SYSTEM_MESSAGE, Event.RefreshListEvent.REFRESH_LIVE_MESSAGE};

    /**
     * Created in initView before initData runs; initData and showTab index into these arrays
     * directly.
     */
    private Fragment[] fragments;
    private TextView[] tabs;

    public static Intent getIntent(Context context, int tab) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        return intent;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initView() {
        RelativeLayout back = getViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        ((TextView) getViewById(R.id.top_title)).setText(R.string.message_center_title);
        tabs = new TextView[]{(TextView) getViewById(R.id.message_tab_moments),
                (TextView) getViewById(R.id.message_tab_system), (TextView) getViewById(R.id.message_tab_live)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        fragments = new Fragment[]{new MomentsMessageFragment(), new SystemMessageFragment(), new LiveRoomMessageFragment()};
        addHiddenFragments(R.id.message_content, fragments, FRAGMENT_TAG);
    }

    @Override
    protected void initData() {
        int tab = getIntent().getIntExtra(EXTRA_TAB, 0);
        // An out-of-range extra falls back to the first tab, so a tab value of 5 or -1 shows tab
        // 0. A missing extra also gives 0.
        showTab(tab >= 0 && tab < fragments.length ? tab : 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
            return;
        }
        // Matches the clicked view by reference against each tab; a view that is neither the back
        // button nor a tab does nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                showTab(i);
            }
        }
    }

    private void showTab(final int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            // Marks only the shown tab as selected, so the tab highlight stays in step with the
            // visible fragment.
            tabs[i].setSelected(i == index);
        }
        // commit only schedules the transaction; the show and hide take effect later on the main
        // thread.
        transaction.commit();
        // 列表在 onActivityCreated 中注册事件，等界面建好后再通知刷新
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The index is final so the Runnable can capture it, and it picks the matching
                // refresh type, for example 1 gives REFRESH_SYSTEM_MESSAGE.
                EventBus.getDefault().post(new Event.RefreshListEvent(REFRESH_TYPES[index]));
            }
        });
    }
}
