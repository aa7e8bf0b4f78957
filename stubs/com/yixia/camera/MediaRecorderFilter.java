/*
 * Stand-in for the Yixia camera SDK's recorder (com.yixia.camera.MediaRecorderFilter). The camera is
 * a device and the encoder a native engine, neither of which is here: this plain stand-in keeps the
 * media object's folder, makes each recording an empty part file (no camera gives frames), and
 * "encodes" by writing the source media as the video, unchanged. See README, "stubs/".
 */
package com.yixia.camera;

import android.view.SurfaceHolder;

import com.yixia.camera.model.MediaObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MediaRecorderFilter {
    private MediaObject mMediaObject;
    private int mParts;

    /**
     * The rate is ignored, since encoding here copies the source unchanged.
     */
    public void setVideoBitRate(int bitRate) {
    }

    /** Makes the object's folder; null when it can't be made. */
    public MediaObject setOutputDirectory(String key, String path) {
        File folder = new File(path);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        mMediaObject = new MediaObject(key, path);
        return mMediaObject;
    }

    /** Would show the camera's preview on the surface. */
    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    /** Would open the camera. */
    public void prepare() {
    }

    public void setCameraFilter(String filter) {
    }

    /** Starts a part of the recording; returns its file, null when it can't be made. */
    public String startRecord() {
        File part = new File(mMediaObject.getOutputDirectory(), (++mParts) + ".mp4");
        try {
            part.createNewFile();
            return part.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    public void stopRecord() {
    }

    /** Writes the video from the source media; false when it fails. */
    public boolean startEncoding(String source, String videoPath) {
        try {
            File video = new File(videoPath);
            video.getParentFile().mkdirs();
            Files.copy(new File(source).toPath(), video.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
