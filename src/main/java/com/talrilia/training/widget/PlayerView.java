/*
 * Audio player strip bound to one article's audio URL through the shared play controller.
 * setAudioURL registers this view as the state listener for that URL. The controller then drives
 * it through onStateChanged and onProgress, which update the play/pause icon, loading spinner,
 * seek bar and time labels. Clicking the play icon pauses or plays, and dragging the seek bar
 * holds back progress updates until release, then seeks. The progress panel can be folded away and
 * opens again when playback starts.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
import com.talrilia.training.bean.Article;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.play.PlayController;
import com.talrilia.training.play.PlayHistoryList;

import java.util.Locale;

public class PlayerView extends LinearLayout implements PlayController.PlayStateListener, OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    public static final String TAG = "PlayerView";
    private Context mContext;

    private ImageView mPlayView;

    private SeekBar mSeekBar;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private ProgressBar mProgress;
    private View mProgressLayout;

    /**
     * Last duration written to the total time label; onProgress rewrites the label only when a
     * positive duration differs from this value.
     */
    private long mDuration;
    /**
     * Position picked by the user's drag, passed to seekTo when the touch ends.
     */
    private int mSeekProgress;
    /**
     * True while the user drags the seek bar, so onProgress does not move the thumb under the
     * finger.
     */
    private boolean mHoldSeek;

    private PlayController mPlayController;

    private String mUrl;
    private Article mArticle;

    /**
     * When true, the progress panel starts hidden and can be hidden again; when false it stays
     * visible.
     */
    private boolean mFoldAble;
    private boolean mFreeSeek;
    private OnPlayBtnClickListener mListener;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPlayController = HeContext.getPlayController();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up only after inflation has finished, because the constructor
        // runs before the children exist.
        initView();
    }

    private void initView() {
        mPlayView = (ImageView) findViewById(R.id.play_view);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mCurrentTime = (TextView) findViewById(R.id.current_time);
        mTotalTime = (TextView) findViewById(R.id.total_time);
        mProgress = (ProgressBar) findViewById(R.id.play_progress);
        mProgressLayout = findViewById(R.id.progress_layout);
        mPlayView.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);

        if (mFoldAble) {
            mProgressLayout.setVisibility(View.GONE);
        } else {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置进度条是否是折叠的
     */
    public void setFoldAble(boolean able) {
        this.mFoldAble = able;
        if (mFoldAble) {
            mProgressLayout.setVisibility(View.GONE);
        } else {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置是否要展开补进度条
     */
    public void openView(boolean isOpen) {
        if (isOpen) {
            if (mProgressLayout.getVisibility() != View.VISIBLE) {
                mProgressLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Opening always shows the panel, but closing hides it only for a foldable view, so a
            // non-foldable panel stays visible.
            if (mFoldAble) {
                mProgressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 带动画打开进度面板
     */
    private void openViewWithAnim() {
        if (mProgressLayout.getVisibility() != View.VISIBLE) {
            // X moves from one full panel width to zero while Y stays fixed, so the panel slides
            // in from the right.
            TranslateAnimation inTranslate = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f
            );
            inTranslate.setDuration(200);
            mProgressLayout.startAnimation(inTranslate);
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setAudioURL(Article article) {
        // An article with no audio detaches this view from the previous URL and blanks the UI;
        // resetUI also clears mUrl and mArticle.
        if (TextUtils.isEmpty(article.getAudioUrl())) {
            mPlayController.removeListener(mUrl, this);
            resetUI();
        } else {
            // Binding is keyed by article id: the same article passed again keeps its listener and
            // current progress, while a new id first unhooks the old URL and resets the UI before
            // listening on the new one.
            if (mArticle == null || mArticle.getId() != article.getId()) {
                mPlayController.removeListener(mUrl, this);
                // resetUI clears mUrl and mArticle, so the new values are assigned only after it.
                resetUI();
                mUrl = article.getAudioUrl();
                mArticle = article;
                mPlayController.addPlayStateListener(mUrl, PlayerView.this);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the article makes the next setAudioURL rebind even for the same id, which
        // re-adds the listener removed below.
        mArticle = null;
        if (!TextUtils.isEmpty(mUrl)) {
            mPlayController.removeListener(mUrl, PlayerView.this);
        }
    }

    private void resetUI() {
        mUrl = null;
        mArticle = null;
        // A max of zero and a disabled bar keep the seek bar inert until a later progress call
        // sets a real duration.
        mSeekBar.setMax(0);
        mSeekBar.setProgress(0);
        mSeekBar.setEnabled(false);
        mPlayView.setImageResource(R.mipmap.play);
        mProgress.setVisibility(View.GONE);
        mCurrentTime.setText("00:00");
        openView(false);
    }

    @Override
    public void onClick(View v) {
        if (v == mPlayView) {
            // When the controller does not report this URL as playing, the panel slides open and
            // playback is requested with this view as state listener; the optional listener is
            // told afterwards.
            if (mPlayController.isPlaying(mUrl)) {
                mPlayController.pause();
            } else {
                openViewWithAnim();
                mPlayController.play(mUrl, PlayerView.this);
                if (mListener != null) {
                    mListener.onPlayClick(mUrl);
                }
            }
        }
    }

    @Override
    public void onProgress(int currentPosition, int duration, String url) {
        // While the thumb is held, only the time label advances; the bar stays where the user put
        // it.
        if (!mHoldSeek) {
            mSeekBar.setMax(duration);
            mSeekBar.setProgress(currentPosition);
        }
        openView(true);
        mCurrentTime.setText(formatTime(currentPosition));
        // A zero duration, as sent for the idle state, leaves the total time label unchanged.
        if (duration > 0 && mDuration != duration) {
            mDuration = duration;
            mTotalTime.setText(formatTime(duration));
        }
    }

    public void setDuration(long duration) {
        mTotalTime.setText(formatTime(duration));
    }

    /**
     * Positions are in milliseconds and shown as minutes and seconds, with hours in front from one
     * hour on; for example, 75000 is shown as "01:15".
     */
    private static String formatTime(long millis) {
        // Integer division drops partial seconds: 3725999 ms gives 3725 s, which is 1 hour, 2
        // minutes and 5 seconds, shown as "1:02:05".
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @Override
    public void onStateChanged(int state, String url) {
        // Spinner and seek bar are reset first, and only the loading and playing cases turn one of
        // them back on, so every other state leaves the bar disabled and the spinner hidden.
        mProgress.setVisibility(View.GONE);
        mSeekBar.setEnabled(false);
        switch (state) {
            case PlayController.STATE_IDLE:
                // Reports position and duration zero, which empties the bar, shows "00:00" and
                // opens the panel, but leaves the total time label as it was.
                onProgress(0, 0, mUrl);
                mPlayView.setImageResource(R.mipmap.play);
                break;
            case PlayController.STATE_PLAYING:
                mPlayView.setImageResource(R.mipmap.pause);
                mSeekBar.setEnabled(true);
                openView(true);
                // Records the article in the shared play history, whose hasHistory result decides
                // whether the playing flag view is shown.
                PlayHistoryList.getInstance().addHistory(mArticle);
                break;
            case PlayController.STATE_PAUSE:
                mPlayView.setImageResource(R.mipmap.play);
                break;
            case PlayController.STATE_LOADING:
                mProgress.setVisibility(View.VISIBLE);
                break;
            case PlayController.STATE_COMPLETE:
                mPlayView.setImageResource(R.mipmap.play);
                break;
            case PlayController.STATE_ERROR:
                mPlayView.setImageResource(R.mipmap.play);
                HToast.shortToast(mContext, "播放错误！");
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags are kept; positions set from onProgress arrive with fromUser false and are
        // ignored.
        if (fromUser) {
            mSeekProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHoldSeek = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHoldSeek = false;
        // The stored drag position is sent only while this URL is reported as playing; otherwise
        // the next progress update moves the thumb back.
        if (mPlayController.isPlaying(mUrl)) {
            mPlayController.seekTo(mSeekProgress);
        }
    }

    public void setOnPlayBtnClickListener(OnPlayBtnClickListener listener) {
        mListener = listener;
    }

    public interface OnPlayBtnClickListener {
        public void onPlayClick(String url);
    }

}
