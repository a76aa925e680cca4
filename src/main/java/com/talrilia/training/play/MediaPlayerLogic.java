/*
 * Wraps one Android MediaPlayer as a small state machine (idle, preparing, playing, paused,
 * complete, error) that plays one URL at a time and reports each state change, with the URL, to a
 * single listener. Callers drive it through playAudio, pauseAudio, seekTo and stopAudio, and the
 * player's prepared, seek, completion and error callbacks move it on from there. Every transition
 * goes through setCurrentState. An inner audio-focus helper requests focus before each play and
 * stops playback on the focus changes it handles, except a gain.
 */
package com.talrilia.training.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.talrilia.base.utils.HLog;
import com.talrilia.training.common.TrainingConst;

import java.io.IOException;

public class MediaPlayerLogic implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener{
    /**
     * These values stay inside the package; PlayController maps them to its own public constants.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_PAUSED = 3;
    static final int STATE_COMPLETE = 4;
    static final int STATE_ERROR = -1;

    public static final String TAG = "MediaPlayerLogic";
    /**
     * Duration in milliseconds, read in onPrepared and kept until the next source is prepared.
     */
    private int mDuration;
    private int mCurrentState = STATE_IDLE;
    /**
     * Holds the URL as the caller passed it, before any host prefix, so resume checks and
     * listeners see the caller's string.
     */
    private String mURL;

    private MediaPlayer mMediaPlayer;
    private MediaPlayerStateChangedListener mListener;
    private Context mContext;

    MediaPlayerLogic(Context context) {
        mContext = context;
        mAudioStatus = new AudioStatus(context);
        initMediaPlayer();
    }

    /**
     * If construction or listener setup throws, the player stays null and readyToPlay tries again
     * on the next play request.
     */
    private void initMediaPlayer() {
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
        } catch (Exception e) {
            mMediaPlayer = null;
            HLog.e(TAG, e);
        }
    }

    /**
     * Setting the same state twice is silent. The URL reported is whatever mURL holds at that
     * moment.
     */
    private void setCurrentState(int state) {
        if (mCurrentState != state) {
            int lastState = mCurrentState;
            mCurrentState = state;
            if (mListener != null) {
                mListener.onStateChanged(lastState, mCurrentState, mURL);
            }
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Returns true when a paused track resumed or preparation started, and false when no player
     * exists or the source was rejected; playback itself begins later in onPrepared.
     */
    public boolean playAudio(String url) {
        boolean playing = false;
        if (readyToPlay()) {
            if (pauseToPlay(url)) {
                playing = true;
            } else {
                String httpUrl = url;
                // A URL not starting with "http" (so "https" also passes) is taken as relative to
                // the audio host; "x.mp3" becomes AUDIO_HOST followed by "x.mp3".
                if(!url.startsWith("http")) {
                    httpUrl = TrainingConst.Configure.AUDIO_HOST + url;
                }
                // Stopping here reports IDLE under the old mURL, so the previous track's listeners
                // hear that it ended before mURL switches.
                stopPlayer();
                try {
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(httpUrl);
                    mMediaPlayer.prepareAsync();
                    // Set only after prepareAsync succeeds, so a rejected source leaves the
                    // previous URL in place.
                    mURL = url;
                    setCurrentState(STATE_PREPARING);
                    playing = true;
                } catch (IllegalArgumentException e) {
                    HLog.e(TAG, e);
                } catch (IllegalStateException e) {
                    HLog.e(TAG, e);
                } catch (IOException e) {
                    HLog.e(TAG, e);
                }
            }
        }
        return playing;
    }

    private boolean pauseToPlay(String url) {
        boolean done = false;
        // Resuming needs the same URL and the PAUSED state; a completed or stopped track with that
        // URL is prepared again.
        if (url.equals(mURL) && mCurrentState == STATE_PAUSED) {
            mMediaPlayer.start();
            setCurrentState(STATE_PLAYING);
            done = true;
        }
        return done;
    }

    /**
     * Stops the player only in PREPARING, PLAYING or PAUSED, reporting IDLE before the player is
     * stopped, and gives up audio focus.
     */
    public void stopAudio() {
        stopPlayer();
        mAudioStatus.abandon();
    }

    private void stopPlayer() {
        if (inPlaying()) {
            // Reporting IDLE before stop lets the controller cancel progress polling first, and
            // from here on getCurrentPosition returns 0 instead of querying the stopped player.
            setCurrentState(STATE_IDLE);
            mMediaPlayer.stop();
        }
    }

    private boolean inPlaying() {
        return mMediaPlayer != null && (mCurrentState == STATE_PREPARING
                || mCurrentState == STATE_PLAYING
                || mCurrentState == STATE_PAUSED);
    }

    public void pauseAudio() {
        // Both the player and the tracked state must say playing, so a pause during preparation or
        // a seek does nothing.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying() &&
                mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setCurrentState(STATE_PAUSED);
        }
    }

    private boolean readyToPlay() {
        if (mMediaPlayer == null) {
            initMediaPlayer();
        }
        // Focus is requested even when no player could be made.
        mAudioStatus.requestAudioFocus();
        return mMediaPlayer != null;
    }

    public void seekTo(int seek) {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            // While a seek runs the state reads PREPARING, so the controller shows loading;
            // onSeekComplete returns it to PLAYING.
            mMediaPlayer.seekTo(seek);
            setCurrentState(STATE_PREPARING);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mDuration = mp.getDuration();
        mp.start();
        setCurrentState(STATE_PLAYING);
        HLog.d(TAG,"onPrepared duration=" + mDuration);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        HLog.d(TAG,"onBufferingUpdate percent=" + percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        HLog.d(TAG,"onCompletion");
        setCurrentState(STATE_COMPLETE);
        mAudioStatus.abandon();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        HLog.d(TAG,"onError what=" + what);
        HLog.d(TAG,"onError extra=" + extra);

        setCurrentState(STATE_ERROR);
        // Returning false makes MediaPlayer go on to call onCompletion, so ERROR is followed by
        // COMPLETE; PlayController checks the stored ERROR to tell the two apart.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        HLog.d(TAG,"onSeekComplete");
        setCurrentState(STATE_PLAYING);
    }

    public String getURL() {
        return mURL;
    }

    public int getDuration() {
        return mMediaPlayer != null ? mDuration : 0;
    }

    public int getCurrentPosition() {
        // Only a PLAYING player is queried; any other state gives 0.
        return mCurrentState == STATE_PLAYING ?
                mMediaPlayer.getCurrentPosition() : 0;
    }

    private AudioStatus mAudioStatus;
    private class  AudioStatus implements AudioManager.OnAudioFocusChangeListener {
        /**
         * Changes only through the callback and abandon, because the return value of the request
         * is not read.
         */
        private int focus_status = AudioManager.AUDIOFOCUS_NONE;
        private boolean isRequestFocus;
        private Runnable runnable;
        private AudioManager mAudioManager;

        AudioStatus(Context context) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        public void requestAudioFocus() {
            // Until a GAIN callback arrives, every play request asks again for transient focus.
            if (focus_status != AudioManager.AUDIOFOCUS_GAIN) {
                isRequestFocus = true;
                mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }

        public void abandon() {
            mAudioManager.abandonAudioFocus(this);
            focus_status = AudioManager.AUDIOFOCUS_NONE;
            isRequestFocus = false;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            focus_status = focusChange;
            isRequestFocus = false;
            // stopAudio also abandons focus, so focus_status falls back to NONE right after being
            // set here.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                stopAudio();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {

            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
               stopAudio();
            } else if (focusChange == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
               stopAudio();
            } else if (focusChange == AudioManager.AUDIOFOCUS_NONE) {
                stopAudio();
            }
        }
    }


    public void setMediaPlayerStateChangedListener(MediaPlayerStateChangedListener listener) {
        mListener = listener;
    }

    /**
     * Receives MediaPlayerLogic state constants, not PlayController's.
     */
    public interface MediaPlayerStateChangedListener {
        void onStateChanged(int lastState, int currentState, String url);
    }
}
