package com.net;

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

    public void asyncPutObjectFromLocalFile() {
        try {
            oss.putObject(new PutObjectRequest(bucket, objectKey, uploadFilePath));
            long size = new File(uploadFilePath).length();
            if (listener != null) {
                listener.progress(size, size);
                listener.success(objectKey);
            }
        } catch (ClientException | ServiceException e) {
            Logggz.e("PutObject", objectKey + ": " + e.getMessage());
            if (listener != null) {
                listener.failed(e.getMessage());
            }
        }
    }

    public interface UploadListener {
        void success(String filePath);

        void progress(long currentSize, long totalSize);

        void failed(String msg);
    }
}
