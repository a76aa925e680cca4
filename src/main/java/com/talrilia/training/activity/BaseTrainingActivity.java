/*
 * Base activity that times the span from onCreate to the first onResume and logs it. It also
 * forwards onResume and onPause to MobclickAgent and FensaNix. Subclasses get a helper that adds
 * fragments hidden in a single transaction.
 */
package com.talrilia.training.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.talrilia.base.BaseActivity;
import com.talrilia.base.utils.HLog;
import com.talrilia.training.R;
import com.fensanix.manager.FensaNix;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 带有时间计算打印的基Activity
 *
 */
public abstract class BaseTrainingActivity extends BaseActivity {
    /**
     * Evaluated per instance, so the log names the concrete subclass rather than this base class.
     */
    private final String className = getClass().getSimpleName();
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // startTime doubles as a flag. It is set to 0 after the first log, so later resumes skip
        // the measurement.
        if (startTime > 0) {
            startTime = System.currentTimeMillis() - startTime;

            // Above 16 ms the time is logged as an error, otherwise as debug. For example,
            // resuming 20 ms after onCreate logs 20 as an error.
            if (startTime > 16) {
                HLog.e("UI WARN", className + getResources().getString(R.string.ui_elapsed_time_warm) + startTime);

            } else {
                HLog.d("UI WARN", className + getResources().getString(R.string.ui_elapsed_time_like) + startTime);
            }
            startTime = 0;
        }
        FensaNix.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        FensaNix.onPause(this);
       
    }

    /**
     * Adds each fragment to the container, hidden, under tagPrefix plus its index. Where the
     * manager restored a fragment under that tag (the activity was recreated), that one takes its
     * place in the array instead.
     */
    protected void addHiddenFragments(int containerId, Fragment[] fragments, String tagPrefix) {
        // All new fragments go into one transaction. It is committed once at the end, even when
        // every fragment was restored and nothing was added.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Tags are tagPrefix plus the array index, so the prefix and the array order must stay
            // the same across recreations for the lookup to match.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(tagPrefix + i);
            if (restored != null) {
                fragments[i] = restored;
            } else {
                transaction.add(containerId, fragments[i], tagPrefix + i).hide(fragments[i]);
            }
        }
        transaction.commit();
    }
}
