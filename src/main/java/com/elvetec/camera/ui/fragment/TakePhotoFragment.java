/*
 * Keeps a camera preview running on a SurfaceView and saves each shutter press as a JPEG in a new
 * media object's folder, then opens the preview. The camera is opened in onResume and released in
 * onPause. Preview starts from onResume or surfaceCreated, whichever comes second, because both
 * the camera and a valid surface are needed. The picture callback runs this object's
 * onPictureTaken, which writes the bytes and calls openPreview.
 */
package com.elvetec.camera.ui.fragment;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvetec.camera.R;
import com.elvetec.camera.ui.base.BaseFragment;
import com.elvetec.log.Logggz;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照: shows the camera's preview; the shutter takes a JPEG into a new media object and opens its
 * preview.
 */
public class TakePhotoFragment extends BaseFragment implements SurfaceHolder.Callback, Camera.PictureCallback, View.OnClickListener {
    /**
     * Open only between onResume and onPause; null otherwise, or when opening failed, and the
     * shutter then does nothing.
     */
    private Camera mCamera;
    private SurfaceHolder mHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_take_photo, container, false);
        mHolder = ((SurfaceView) view.findViewById(R.id.sv_camera)).getHolder();
        mHolder.addCallback(this);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
            startPreview();
        } catch (RuntimeException e) {
            Toast.makeText(getActivity(), R.string.record_camera_init_faild, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCamera != null) {
            // Released here so the camera is free while the screen is hidden; the next onResume
            // opens it again.
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        // Either call can come first. In onResume the surface may not exist yet, and in
        // surfaceCreated the camera may not be open, so each call starts the preview only once
        // both are ready.
        if (mCamera != null && mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
            try {
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();
            } catch (IOException e) {
                Logggz.printStackTrace(e);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onClick(View v) {
        if (mCamera != null) {
            // Without shutter or raw callbacks, only the JPEG data arrives, in onPictureTaken.
            mCamera.takePicture(null, null, this);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // A new media object per photo; the file is <its output directory>/<its key>.jpg.
        initMediaRecorder();
        if (mMediaObject == null) {
            return;
        }
        File photo = new File(mMediaObject.getOutputDirectory(), mMediaObject.getKey() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(data);
            // Reached only when the write did not throw, so a failed write shows the toast and
            // opens no preview.
            openPreview(photo.getPath(), true);
        } catch (IOException e) {
            Toast.makeText(getActivity(), R.string.record_camera_init_faild, Toast.LENGTH_SHORT).show();
        }
    }
}
