/*
 * Shows a photo or video that a shooting tab saved, and on confirm encodes it to an MP4 in the
 * public DCIM/Camera folder. BaseFragment.openPreview supplies the intent extras: the saved media
 * object's file path, the media path and a photo flag. initView restores the object and checks the
 * media file, then shows the image or loops the video. onClick either leaves or encodes and hands
 * the output path to MediaSuccessActivity. The encoding step needs the restored object, because
 * its key names the output file.
 */
package com.elvetec.camera.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvetec.camera.R;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.camera.ui.widget.VideoView;
import com.elvetec.camera.utils.Utils;
import com.yixia.camera.MediaRecorderFilter;
import com.yixia.camera.model.MediaObject;

import java.io.File;

/**
 * 预览: shows the picked, recorded or template media of a media object ("obj", "path", and "isimage"
 * for a photo); done makes the video and opens MediaSuccessActivity with it.
 */
public class MediaPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Restored from the file named by "obj"; initView finishes the activity while this is null, so
     * onClick can read its key.
     */
    private MediaObject mMediaObject;
    /**
     * The media file shown here, and the encoder's input.
     */
    private String mPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_preview;
    }

    @Override
    protected void initView() {
        mMediaObject = Utils.restoreMediaObject(getIntent().getStringExtra("obj"));
        mPath = getIntent().getStringExtra("path");
        // Any missing piece ends the screen: a null object (no path, unreadable file or bad JSON),
        // a missing "path" extra or a media file that is gone. The return keeps the views from
        // being set up for a closing activity.
        if (mMediaObject == null || mPath == null || !new File(mPath).exists()) {
            Toast.makeText(this, R.string.record_read_object_faild, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("isimage", false)) {
            ImageView image = (ImageView) findViewById(R.id.iv_preview);
            image.setImageBitmap(BitmapFactory.decodeFile(mPath));
            image.setVisibility(View.VISIBLE);
        } else {
            final VideoView video = (VideoView) findViewById(R.id.record_preview);
            video.setVisibility(View.VISIBLE);
            // Set before setVideoPath so the prepared callback goes through the widget's wrapper,
            // which stores the player that setLooping needs.
            video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    video.start();
                    video.setLooping(true);
                }
            });
            video.setVideoPath(mPath);
        }
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // 合成视频 into the camera folder, beside the video cache that a re-shoot clears
                File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + mMediaObject.getKey() + ".mp4");
                // The output path is built from the key; a key of "elvetec123" gives
                // DCIM/Camera/elvetec123.mp4. On failure the screen stays open, so the user can
                // tap again or go back.
                if (new MediaRecorderFilter().startEncoding(mPath, video.getPath())) {
                    startActivity(new Intent(this, MediaSuccessActivity.class).putExtra("videourl", video.getPath()));
                    finish();
                } else {
                    Toast.makeText(this, R.string.record_read_object_faild, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
