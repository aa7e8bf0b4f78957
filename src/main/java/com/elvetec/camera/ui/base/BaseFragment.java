package com.elvetec.camera.ui.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.elvetec.camera.R;
import com.elvetec.camera.ui.activity.MediaPreviewActivity;
import com.elvetec.camera.utils.NetworkUtils;
import com.elvetec.camera.utils.Utils;
import com.yixia.camera.MediaRecorderFilter;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;

/**
 * Base of the shooting tabs: each makes its media in a new media object, then opens the preview.
 */
public abstract class BaseFragment extends Fragment {
    protected MediaRecorderFilter mMediaRecorder;
    protected MediaObject mMediaObject;

    /**
     * 初始化录制对象, as the gallery pick does: a new recorder whose media object has its own folder
     * under the video cache; the media object stays null when that fails.
     */
    protected void initMediaRecorder() {
        // Each call replaces both the recorder and the media object.
        mMediaRecorder = new MediaRecorderFilter();
        // The bit rate is 800 on a connected Wi-Fi and 600 otherwise.
        mMediaRecorder.setVideoBitRate(NetworkUtils.isWifiAvailable(getActivity()) ? 800 : 600);
        // The key names both the media object and its cache folder. Because it is taken from the
        // clock in milliseconds, it differs on each call.
        String key = "elvetec" + System.currentTimeMillis();
        mMediaObject = mMediaRecorder.setOutputDirectory(key, VCamera.getVideoCachePath() + key);
        if (mMediaObject != null) {
            mMediaRecorder.prepare();
            mMediaRecorder.setCameraFilter("");
        } else {
            Toast.makeText(getActivity(), R.string.record_camera_init_faild, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the media object and opens the preview of the media file; isImage tells a photo.
     */
    protected void openPreview(String path, boolean isImage) {
        // The preview restores the object from its file, so it is saved first. A null path or a
        // failed save opens nothing, with no message.
        if (path != null && Utils.saveMediaObject(mMediaObject)) {
            startActivity(new Intent(getActivity(), MediaPreviewActivity.class)
                    .putExtra("obj", mMediaObject.getObjectFilePath())
                    .putExtra("path", path)
                    .putExtra("isimage", isImage));
        }
    }
}
