/*
 * Turns MediaPlayerLogic's state changes into per-URL notifications for any number of listeners
 * and keeps the last known state, position and duration for each URL. Each player state change is
 * posted to a Handler on the main looper, so playback callbacks reach listeners there. While audio
 * plays, the same handler polls the position every 200 ms and pushes progress. A listener added
 * for a URL that is mid-playback gets the stored state and progress at once. Listeners sit in
 * per-URL hash sets, so adding the same one twice has no effect.
 */
package com.talrilia.training.play;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PlayController implements
        MediaPlayerLogic.MediaPlayerStateChangedListener,
        Handler.Callback{

    /**
     * The numbers differ from MediaPlayerLogic's: its PLAYING is 2 but this PLAYING is 1, and its
     * ERROR is -1 but this one is 5; onStateChanged maps between them.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_COMPLETE = 4;
    public static final int STATE_ERROR = 5;

    private static final int MSG_WATCH_PROGRESS = 1;
    private static final int MSG_STATE_CHANGED = 2;

    private MediaPlayerLogic mPlayerLogic;
    /**
     * Keyed by the URL as given to play; a key is dropped when its last listener is removed.
     */
    private Map<String, Set<PlayStateListener>> mListenerMap;
    /**
     * Entries are created lazily by the handler and removed only by stop, for the current URL.
     */
    private Map<String, PlayState> mStateMap;



    private Handler mHandler;

    public PlayController(Context context) {
        mPlayerLogic = new MediaPlayerLogic(context);
        mListenerMap = new HashMap<>();
        mStateMap = new HashMap<>();
        mHandler = new Handler(context.getMainLooper(), this);
        mPlayerLogic.setMediaPlayerStateChangedListener(this);
    }


    /**
     * 播放
     * @param url 地址
     */
    public void play(String url, PlayStateListener listener) {
        // A null or empty URL is ignored entirely, listener included.
        if (!TextUtils.isEmpty(url)) {
            if(listener != null) {
                // Registered before playback starts, so the listener also receives the LOADING
                // change that is posted for this URL.
                addPlayStateListener(url, listener);
            }
            mPlayerLogic.playAudio(url);
        }
    }

     /**
     * 当前是否正在播放
     */
    public boolean isPlaying() {
        return mPlayerLogic.isPlaying();
    }

    /**
     * 便于外面判断当前正在播放的url是否跟本url是同一个
     */
    public boolean isPlaying(String url) {
        // True only for the URL last given to the player and only while audio is actually playing;
        // paused or loading give false.
        return url != null && url.equals(mPlayerLogic.getURL())
                && mPlayerLogic.isPlaying();
    }

    public void pause() {
        mPlayerLogic.pauseAudio();
    }

    /**
     * 停止播放，并清除当前url的播放状态
     */
    public void stop() {
        // Dropping the entry first keeps a stale state from being replayed; if the player was
        // active, stopAudio then posts IDLE, which recreates the entry as IDLE.
        mStateMap.remove(mPlayerLogic.getURL());
        mPlayerLogic.stopAudio();
    }

    public void seekTo(int seek) {
        mPlayerLogic.seekTo(seek);
    }

    public int getDuration() {
        return mPlayerLogic.getDuration();
    }

    public void addPlayStateListener(String url, PlayStateListener listener) {
        PlayState ps = mStateMap.get(url);

        // Replays only loading, playing, paused or error; idle, complete or unknown URLs get
        // nothing until the next change.
        if (ps != null && ps.state != STATE_IDLE && ps.state != STATE_COMPLETE) {
            listener.onStateChanged(ps.state, url);
            listener.onProgress(ps.currentPosition, ps.duration, url);
        }

        Set<PlayStateListener> set =  mListenerMap.get(url);
        if (set == null) {
            set = new HashSet<>();
            mListenerMap.put(url, set);
        }
        set.add(listener);
    }

    public void removeListener(String url,PlayStateListener listener) {
        Set<PlayStateListener> set =  mListenerMap.get(url);
        if (set != null) {
            set.remove(listener);
            if (set.isEmpty()) {
                mListenerMap.remove(url);
            }
        }
    }
    /**
     * Iterator.remove lets empty URL entries be dropped while the map is walked, without a
     * ConcurrentModificationException.
     */
    public void removeListener(PlayStateListener listener) {
        Set<Map.Entry<String, Set<PlayStateListener>>> set =  mListenerMap.entrySet();
        Iterator<Map.Entry<String, Set<PlayStateListener>>> iterator = set.iterator();
        Set<PlayStateListener> listeners;
        Map.Entry<String, Set<PlayStateListener>> entry;
        while(iterator.hasNext()) {
            entry = iterator.next();
            listeners = entry.getValue();
            listeners.remove(listener);
            if (listeners.size() == 0) {
                iterator.remove();
            }
        }

    }

    /**
     * Only listeners are cleared; stored states remain.
     */
    public void clearListener() {
        mListenerMap.clear();
    }

    private void startProgress() {
        mHandler.sendEmptyMessage(MSG_WATCH_PROGRESS);
    }

    private void stopProgress() {
        mHandler.removeMessages(MSG_WATCH_PROGRESS);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case MSG_WATCH_PROGRESS:
                // Polls whichever URL the player holds now, creating its entry so that
                // addPlayStateListener can replay progress later.
                String url = mPlayerLogic.getURL();
                int duration = mPlayerLogic.getDuration();
                int currentPosition = mPlayerLogic.getCurrentPosition();
                Set<PlayStateListener> set =  mListenerMap.get(url);
                PlayState playState = mStateMap.get(url);
                if (playState == null) {
                    playState = new PlayState(url);
                    mStateMap.put(url, playState);
                }
                playState.duration = duration;
                playState.currentPosition = currentPosition;

                if (set != null) {
                    for(PlayStateListener listener : set) {
                        listener.onProgress(currentPosition, duration, url);
                    }
                }
                // Reschedules only while the player reports playing, clearing any queued poll
                // first so at most one is pending, about five a second; once playback stops, the
                // loop ends.
                if (mPlayerLogic.isPlaying()) {
                    mHandler.removeMessages(MSG_WATCH_PROGRESS);
                    mHandler.sendEmptyMessageDelayed(MSG_WATCH_PROGRESS, 200);
                }
                break;
            case MSG_STATE_CHANGED:
                int state = msg.arg1;
                String changedURL = (String) msg.obj;
                Set<PlayStateListener> stateSet =  mListenerMap.get(changedURL);
                PlayState changedState = mStateMap.get(changedURL);
                if (changedState == null) {
                    changedState = new PlayState(changedURL);
                    mStateMap.put(changedURL, changedState);
                }
                if (stateSet != null) {
                    // On completion, unless the stored state is ERROR, listeners get a final
                    // progress of duration over duration, e.g. 180000 of 180000, so progress ends
                    // full.
                    if (state == STATE_COMPLETE && changedState.state != STATE_ERROR) {
                        duration = mPlayerLogic.getDuration();
                        currentPosition = duration;
                        changedState.duration = duration;
                        changedState.currentPosition = currentPosition;
                        for(PlayStateListener listener : stateSet) {
                            listener.onProgress(currentPosition, duration, changedURL);
                        }
                        mHandler.removeMessages(MSG_WATCH_PROGRESS);
                    }
                    for(PlayStateListener listener : stateSet) {
                        listener.onStateChanged(state, changedURL);
                    }
                }
                // Stored after notifying so the ERROR check above sees the previous state; it is
                // updated even when no listener is registered.
                changedState.state = state;
                break;
        }
        return false;
    }


    private void changeState(int state, String url) {
        // arg1 carries the controller state and obj the URL, so changes are delivered in order on
        // the main looper.
        Message msg = mHandler.obtainMessage(MSG_STATE_CHANGED, state, 0, url);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onStateChanged(int lastState, int currentState, String url) {
        switch (currentState) {
            case  MediaPlayerLogic.STATE_IDLE:
                stopProgress();
                changeState(STATE_IDLE, url);
                break;
            case  MediaPlayerLogic.STATE_PREPARING:
                stopProgress();
                changeState(STATE_LOADING, url);
                break;
            case  MediaPlayerLogic.STATE_PLAYING:
                startProgress();
                changeState(STATE_PLAYING, url);
                break;
            case  MediaPlayerLogic.STATE_PAUSED:
                stopProgress();
                changeState(STATE_PAUSE, url);
                break;
            case  MediaPlayerLogic.STATE_COMPLETE:
                stopProgress();
                changeState(STATE_COMPLETE, url);
                break;
            case MediaPlayerLogic.STATE_ERROR:
                stopProgress();
                changeState(STATE_ERROR, url);
                break;
        }

    }

    /**
     * Fields default to 0, which reads as STATE_IDLE with no progress until the handler fills
     * them.
     */
    class PlayState {
        int state;
        int currentPosition;
        int duration;
        String url;

        PlayState(String url) {
            this.url = url;
        }
    }

    public interface PlayStateListener {
        void onStateChanged(int state, String url);
        void onProgress(int progress, int duration, String url);
    }
}
