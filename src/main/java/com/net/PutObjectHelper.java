package com.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.elvetec.log.Logggz;

import java.io.File;

/**
 * Uploads one local file as one object of a bucket, and tells the listener how it went. Callers
 * run it on a worker thread.
 */
public class PutObjectHelper {
    private final OSS oss;
    private final String bucket;
    private final String objectKey;
    private final String uploadFilePath;
    private UploadListener listener;

    public PutObjectHelper(OSS oss, String bucket, String objectKey, String uploadFilePath) {
        this.oss = oss;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public void setOnUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    /** Uploads on the calling thread; the listener hears on the main thread, so it may be set after the start. */
    public void asyncPutObjectFromLocalFile() {
        String error = null;
        try {
            oss.putObject(new PutObjectRequest(bucket, objectKey, uploadFilePath));
        } catch (ClientException | ServiceException e) {
            Logggz.e("PutObject", objectKey + ": " + e.getMessage());
            error = e.getMessage();
        }
        // A local copy that is effectively final, because the Runnable below can only read final
        // or effectively final locals.
        final String failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The file size is read on the main thread when the result is delivered, and it is
                // reported only after a successful upload.
                long size = new File(uploadFilePath).length();
                if (listener != null && failure == null) {
                    // Progress is reported once, as a finished upload (size of size). There is no
                    // running progress.
                    listener.progress(size, size);
                    // The listener gets the object's presigned public address, not the local file
                    // path.
                    listener.success(oss.presignPublicObjectURL(bucket, objectKey));
                } else if (listener != null) {
                    listener.failed(failure);
                }
            }
        });
    }

    public interface UploadListener {
        /** The uploaded object's address. */
        void success(String filePath);

        void progress(long currentSize, long totalSize);

        void failed(String msg);
    }
}
