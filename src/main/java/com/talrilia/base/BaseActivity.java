/*
 * Base activity that sets the subclass's layout, then creates a main-thread handler and a
 * background handler thread before calling the subclass's initView and initData hooks in that
 * order. The background thread is stopped in onDestroy.
 */
package com.talrilia.base;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class BaseActivity extends FragmentActivity {

    private Handler mMainHandler;
    private Handler mWorkHandler;
    HandlerThread mHandlerThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys adjust the media stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(getContentView());
        // Both handlers exist before initView and initData run, so those hooks can already post
        // work to either thread.
        mMainHandler = new Handler(getMainLooper());
        mHandlerThread = new HandlerThread("touguzhi");
        mHandlerThread.start();
        mWorkHandler = new Handler(mHandlerThread.getLooper());
        initView();
        initData();
    }

    public Handler getMainHandler(){
        return mMainHandler;
    }

    public Handler getWorkHandler(){ return mWorkHandler; }

    /**
     * onBackPressed for a page script's bridge call: the bridge calls in on its own thread, and
     * back handling needs the main thread.
     */
    public void onBackPressedFromBridge() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // quit drops messages still waiting in the queue, so background work posted but not yet
        // started does not run after destruction.
        mHandlerThread.quit();
        super.onDestroy();
    }

    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initData();

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T getFragmentById(int id) {
        return (T) getSupportFragmentManager().findFragmentById(id);
    }
}
