/*
 * Plays back a recorded video whose path comes in the "videourl" extra, looping it, while a
 * once-per-second timer moves a seek bar through a handler. The title buttons leave the screen and
 * delete the file unless it was saved. The right title button also clears the recorder folder and
 * reopens AppHomeActivity. Download only marks the file as saved and flashes a tip, and share
 * opens a dialog for the same path. Pause and resume stop and restart playback, and onDestroy
 * stops the timer and drops pending handler work.
 */
package com.elvetec.camera.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.elvetec.camera.R;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.camera.ui.dialog.ShareDialog;
import com.elvetec.camera.ui.widget.VideoView;
import com.elvetec.camera.utils.FileUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 【Describe】: 视频保存
 */
public class MediaSuccessActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener, VideoView.OnPlayStateListener {

    private VideoView mVideoView;
    private UiHandler mHandler;
    private SeekBar mSeekBar;

    /**
     * Clip length in milliseconds plus 500, set once the player is prepared.
     */
    private int mDuration;
    /**
     * Seconds counted while playing, used as the seek bar position.
     */
    private int mProgress;
    /**
     * Set in onPause only when playback was running, so onResume restarts just that case.
     */
    private boolean mNeedResume;
    private ShareDialog mShareDialog;
    private Timer mTimer;
    private static final int PROGRESS = 1;
    private RelativeLayout rl_tip;
    private String videoPath = "";
    /**
     * Stays false until download is tapped; it decides whether leaving deletes the file.
     */
    private boolean isSave = false;

    @Override
    protected void initView() {

        // 获取视频文件地址
        videoPath = getIntent().getStringExtra("videourl");

        // A missing or empty path ends the screen at once; the return skips all later setup, which
        // is why the lifecycle methods check for null fields.
        if (videoPath == null || videoPath.equals("")) {
            Toast.makeText(this, R.string.record_read_object_faild, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mShareDialog = new ShareDialog(this, videoPath);

        mHandler = new UiHandler();
        mVideoView = (VideoView) findViewById(R.id.record_preview);
        mSeekBar = (SeekBar) findViewById(R.id.sb_progress);
        rl_tip = (RelativeLayout) findViewById(R.id.rl_tip);

        mVideoView.setOnClickListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnPlayStateListener(this);

        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);

        mVideoView.setVideoPath(videoPath);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_success;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Skips starting playback and the timer if the activity is already closing when the player
        // becomes ready.
        if (!isFinishing()) {
            mVideoView.start();
            mVideoView.setLooping(true);
            // Adding 500 rounds to the nearest second in the integer division below: 4600 ms gives
            // 5100, so max 5; 4400 ms gives 4900, so max 4.
            mDuration = mVideoView.getDuration() + 500;
            mSeekBar.setMax(mDuration / 1000);
            startTimeTask();
        }
    }

    @Override
    public void onStateChanged(boolean isPlaying) {
        Log.w("devlog", "onStateChanged" + isPlaying);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // An unsaved recording is removed before leaving.
                if (!isSave) {
                    FileUtils.getInst().delete(new File(videoPath));
                }
                finish();
                break;
            case R.id.title_right:

                if (!isSave) {
                    FileUtils.getInst().delete(new File(videoPath));
                }

                // Besides the unsaved file, this also removes the whole DCIM/Camera/VCameraDemo
                // folder, the recorder's cache, before returning to the camera screen.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/VCameraDemo/");
                if (file.exists()) {
                    FileUtils.getInst().delete(file);
                }
                startActivity(new Intent(this, AppHomeActivity.class));
                finish();
                break;
            case R.id.btn_download:

                // Saving only sets the flag, so the file is kept where it is instead of being
                // deleted on leaving.
                isSave = true;
                rl_tip.setVisibility(View.VISIBLE);
                // Posted on mHandler so that onDestroy also cancels it if the screen closes within
                // the second.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_tip.setVisibility(View.GONE);
                    }
                }, 1000);
                break;
            case R.id.btn_share:

                if (null != mShareDialog) {
                    mShareDialog.show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null && mNeedResume) {
            mVideoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            mNeedResume = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mHandler != null) {
            // A null token removes every pending message and runnable, including queued progress
            // ticks and the tip runnable.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void startTimeTask() {
        // 每秒发送一次进度更新消息
        mTimer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = mHandler.obtainMessage();
                message.what = PROGRESS;
                mHandler.sendMessage(message);
            }
        };
        // First tick at once, then one every 1000 ms.
        mTimer.schedule(task, 0, 1000);
    }

    /**
     * Created with no looper argument, so it handles messages on the thread that built it in
     * initView.
     */
    private class UiHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PROGRESS:
                    // Counts only while playing. Example: with mDuration 5100 the max is 5, ticks
                    // one to five set progress 1 to 5, and the sixth resets to 0, matching the
                    // loop restart.
                    if (mVideoView.isPlaying()) {
                        mProgress++;
                        if (mProgress <= mDuration / 1000) {
                            mSeekBar.setProgress(mProgress);
                        } else {
                            mProgress = 0;
                            mSeekBar.setProgress(0);
                        }
                    }
                    break;
            }
        }
    }

}
