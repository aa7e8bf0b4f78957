/*
 * Extends the platform video view with looping control and a play-state listener. The override of
 * setOnPreparedListener wraps the caller's listener to keep the MediaPlayer it is handed.
 * setLooping reaches only that stored player, and start and pause report to the listener on each
 * call.
 */
package com.elvetec.camera.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * The platform's VideoView, which also loops and tells its listener when it starts and pauses.
 */
public class VideoView extends android.widget.VideoView {
    /**
     * Null until the wrapped prepared callback runs; setLooping does nothing before then.
     */
    private MediaPlayer mMediaPlayer;
    private OnPlayStateListener mOnPlayStateListener;

    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This wrapper is the only place the player is captured, so looping works only for callers
     * that set a prepared listener.
     */
    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // the player exists from here on, so setLooping can reach it
                mMediaPlayer = mp;
                listener.onPrepared(mp);
            }
        });
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        mOnPlayStateListener = listener;
    }

    /**
     * MediaPreviewActivity calls this after start inside onPrepared, when the player is already
     * stored.
     */
    public void setLooping(boolean looping) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void start() {
        super.start();
        // Reports only calls that pass through this start or pause, not playback that ends on its
        // own.
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.onStateChanged(true);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.onStateChanged(false);
        }
    }
}
