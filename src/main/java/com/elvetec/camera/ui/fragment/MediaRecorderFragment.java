/*
 * Records short videos: the first tap makes a new media object and starts recording, and a second
 * tap or the time limit stops it. mRecording holds the path that startRecord returned, and it also
 * marks whether a recording is running. A stopped recording goes to the preview. Leaving the
 * screen mid-recording stops it without a preview.
 */
package com.elvetec.camera.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvetec.camera.R;
import com.elvetec.camera.ui.base.BaseFragment;
import com.project.love.Constant.Constant;

/**
 * 拍小视频: the button starts recording into a new media object and stops it, at the latest after
 * Constant.RECORD_TIME_MAX; the recording then opens in the preview.
 */
public class MediaRecorderFragment extends BaseFragment implements View.OnClickListener {
    private SurfaceView mSurfaceView;
    private Button mBtnRecord;
    /**
     * Non-null only while recording; onClick, stopRecord and onPause use it as the state flag.
     */
    private String mRecording;
    private final Handler mHandler = new Handler();
    /**
     * Posted when a recording starts and removed on every stop, so the limit only ends the
     * recording it was set for.
     */
    private final Runnable mStopRecord = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_recorder, container, false);
        mSurfaceView = (SurfaceView) view.findViewById(R.id.sv_camera);
        mBtnRecord = (Button) view.findViewById(R.id.btn_record);
        mBtnRecord.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (mRecording != null) {
            stopRecord();
            return;
        }
        // Each recording gets its own recorder and media object, so one recording never reuses
        // another's folder.
        initMediaRecorder();
        if (mMediaObject != null) {
            mMediaRecorder.setSurfaceHolder(mSurfaceView.getHolder());
            mRecording = mMediaRecorder.startRecord();
            mBtnRecord.setText(R.string.record_stop);
            // postDelayed counts in milliseconds from this start.
            mHandler.postDelayed(mStopRecord, Constant.RECORD_TIME_MAX);
        }
    }

    private void stopRecord() {
        // Removing the timer first keeps a manual stop from being followed by a second stop when
        // the limit passes.
        mHandler.removeCallbacks(mStopRecord);
        mMediaRecorder.stopRecord();
        mBtnRecord.setText(R.string.record_start);
        // mRecording is cleared before the preview opens, so the next tap starts a new recording
        // rather than stopping again.
        String recording = mRecording;
        mRecording = null;
        openPreview(recording, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRecording != null) {
            mHandler.removeCallbacks(mStopRecord);
            mMediaRecorder.stopRecord();
            mRecording = null;
            mBtnRecord.setText(R.string.record_start);
        }
    }
}
