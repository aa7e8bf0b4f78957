/*
 * Tests the result screen that plays a finished video: playback and its progress bar, stopping the
 * progress ticks on leave, saving before a reshoot, discarding on back, the share dialog, and an
 * empty video path. Before each test a three-byte file is written at the DCIM Camera path the
 * export uses, and the screen is opened on it. The controller is kept so tests can drive the
 * lifecycle, and the video file so they can check whether it survives.
 */
package com.elvetec.camera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.elvetec.camera.R;
import com.elvetec.camera.ui.widget.VideoView;
import com.project.love.AppTest;
import com.yixia.camera.VCamera;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

public class MediaSuccessActivityTest extends AppTest {
    private File video;
    private MediaSuccessActivity success;
    /**
     * Kept so a test can step the same screen through pause, stop and destroy; open replaces it.
     */
    private ActivityController<MediaSuccessActivity> screen;

    @Before
    public void openResult() throws Exception {
        video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/elvetec1.mp4");
        // Files.write does not create missing folders, so the Camera folder is made first.
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        success = open(video.getPath());
    }

    /**
     * Reassigns screen, so after open("") the controller refers to the new screen rather than the
     * one from openResult.
     */
    private MediaSuccessActivity open(String videourl) {
        screen = Robolectric.buildActivity(MediaSuccessActivity.class, new Intent().putExtra("videourl", videourl)).setup();
        return screen.get();
    }

    @Test
    public void playsTheVideoWithItsProgress() {
        // The screen must hand the video's exact path to its VideoView.
        ShadowVideoView player = shadowOf((VideoView) success.findViewById(R.id.record_preview));
        assertEquals(video.getPath(), player.getVideoPath());
        // With a duration of 2700 ms the progress bar below must report a max of 3.
        player.setDuration(2700);
        // Firing the prepared callback by hand stands in for the player finishing its load, which
        // starts playback and the progress updates.
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        SeekBar progress = (SeekBar) success.findViewById(R.id.sb_progress);
        assertEquals(3, progress.getMax());
        // Progress advances while the main looper runs, so this polls until the first tick has
        // moved it to 1.
        waitFor(() -> progress.getProgress() == 1);
    }

    @Test
    public void leavingStopsTheProgressTicks() throws InterruptedException {
        shadowOf((VideoView) success.findViewById(R.id.record_preview)).getOnPreparedListener().onPrepared(new MediaPlayer());
        // Taking the screen through pause, stop and destroy must cancel any tick still scheduled.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Sleeps past one second so that any tick still posted would come due; isIdle then proves
        // none is left in the queue.
        Thread.sleep(1100);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void savedVideoOutlivesReshoot() {
        File cache = new File(VCamera.getVideoCachePath());
        cache.mkdirs();
        // The download button saves the video and shows the rl_tip view.
        success.findViewById(R.id.btn_download).performClick();
        assertEquals(View.VISIBLE, success.findViewById(R.id.rl_tip).getVisibility());
        // title_right reshoots: the saved video must remain, the video cache folder must be
        // removed, and the home screen opens.
        success.findViewById(R.id.title_right).performClick();
        assertTrue(video.exists());
        assertFalse(cache.exists());
        assertEquals(AppHomeActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDiscardsUnsavedVideo() {
        // title_left leaves without saving, which deletes the video and closes the screen.
        success.findViewById(R.id.title_left).performClick();
        assertFalse(video.exists());
        assertTrue(success.isFinishing());
    }

    @Test
    public void shareSaysTheAppIsMissingOrSendsTheVideo() {
        success.findViewById(R.id.btn_share).performClick();
        // The share button opens a dialog; the latest one the shadow recorded is that dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_share_wechat).performClick();
        // With the target app not installed, the choice shows a toast asking the user to install
        // it and closes the dialog.
        assertEquals("请先安装分享的app", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package with this name makes the screen treat the share target as
        // installed.
        shadowOf(success.getPackageManager()).installPackage(qq);
        success.findViewById(R.id.btn_share).performClick();
        // The test clicks through the same dialog object it fetched earlier, so the second share
        // must show that instance again.
        dialog.findViewById(R.id.btn_share_qq).performClick();
        Intent send = shadowOf(success).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", send.getComponent().getClassName());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video is shared through a content URI, not a file path.
        assertEquals("content", stream.getScheme());
    }

    @Test
    public void emptyVideoUrlClosesTheScreen() {
        // An empty path makes the screen finish at once with the record_read_object_faild toast.
        MediaSuccessActivity empty = open("");
        assertTrue(empty.isFinishing());
        assertEquals(empty.getString(R.string.record_read_object_faild), ShadowToast.getTextOfLatestToast());
    }
}
