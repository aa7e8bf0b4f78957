/*
 * Stand-in for Vitamio's VideoView (io.vov.vitamio.widget), a surface that plays a video with the
 * native player. Decoding and drawing frames are a device's work and are not rebuilt: this view
 * draws nothing. It plays a clip of a nominal size and length on the main thread's clock: opening
 * a path prepares it and starts playing, the position runs while playing, pauses, seeks, and at
 * the end playback stops and the completion listener hears it. See README, "stubs/".
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {
    /** The nominal clip: 640x360, one minute. */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 360;
    private static final long DURATION = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private boolean playing;
    /** The position when playback last started or stopped, and the clock time it started. */
    private long position;
    private long startedAt;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = player.getDuration();
            playing = false;
            if (onCompletion != null) {
                onCompletion.onCompletion(player);
            }
        }
    };

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the video: it is prepared on the main thread's next turn, then plays. */
    public void setVideoPath(String path) {
        stopPlayback();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The path is never read: any path, even a missing file, gives the nominal clip,
                // where Vitamio would fail to prepare.
                player = new MediaPlayer(WIDTH, HEIGHT, DURATION);
                if (onPrepared != null) {
                    onPrepared.onPrepared(player);
                }
                start();
            }
        });
    }

    public void start() {
        if (player == null || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, player.getDuration() - position);
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(complete);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long msec) {
        if (player == null) {
            return;
        }
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(msec, player.getDuration()));
        if (wasPlaying) {
            start();
        }
    }

    public long getCurrentPosition() {
        if (playing) {
            return Math.min(player.getDuration(), position + SystemClock.uptimeMillis() - startedAt);
        }
        return position;
    }

    /** The clip's length in milliseconds, or -1 before it is prepared. */
    public long getDuration() {
        return player == null ? -1 : player.getDuration();
    }

    /** Sets how frames fit the view; this stand-in draws no frames. */
    public void setVideoLayout(int layout, float aspectRatio) {
    }

    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        player = null;
        playing = false;
        position = 0;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    /** Subtitles come with no clip here, so there is nothing for this listener to hear. */
    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener listener) {
    }
}
