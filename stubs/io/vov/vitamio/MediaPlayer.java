/*
 * Stand-in for Vitamio's MediaPlayer (io.vov.vitamio), a native video player: it decodes no video.
 * It describes the clip that widget.VideoView opened, and carries the listener types the app uses.
 * See README, "stubs/".
 */
package io.vov.vitamio;

public class MediaPlayer {
    private final int videoWidth;
    private final int videoHeight;
    private final long duration;

    /**
     * Vitamio's player takes a Context; here the clip's facts are given instead.
     */
    public MediaPlayer(int videoWidth, int videoHeight, long duration) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.duration = duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** The clip's length in milliseconds. */
    public long getDuration() {
        return duration;
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnTimedTextListener {
        void onTimedText(String text);

        void onTimedTextUpdate(byte[] pixels, int width, int height);
    }
}
