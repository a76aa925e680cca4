/*
 * Shows a playing icon only while the shared play history holds an entry, and passes clicks to an
 * optional listener. While attached it is subscribed to the default event bus, so each play
 * history event re-checks visibility. On attach it also checks once straight away, since events
 * sent while it was detached never reach it.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.talrilia.training.R;
import com.talrilia.training.event.Event;
import com.talrilia.training.play.PlayHistoryList;

import de.greenrobot.event.EventBus;

public class PlayFlagView extends ImageView implements OnClickListener {

    private OnPlayFlagClickListener mListener;

    public PlayFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setImageResource(R.mipmap.playing_icon);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        checkVisibility();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onPlayFlagClick();
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so an empty history also frees the icon's space in the
     * layout.
     */
    private void checkVisibility() {
        if (PlayHistoryList.getInstance().hasHistory()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * The event bus calls this on the main thread for each play history change, so the visibility
     * update touches the view from the UI thread.
     */
    public void onEventMainThread(Event.PlayHistoryEvent event) {
        checkVisibility();
        postInvalidate();
    }

    public void setOnPlayFlagClickListener(OnPlayFlagClickListener listener) {
        mListener = listener;
    }

    public interface OnPlayFlagClickListener {
        public void onPlayFlagClick();
    }

}
