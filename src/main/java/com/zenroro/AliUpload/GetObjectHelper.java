/*
 * Streams one object from an OSS bucket into a local file. The bucket and key are fixed when the
 * helper is built, and the target path is given on each call. The call blocks until the copy ends,
 * and try-with-resources closes both streams.
 */
package com.zenroro.AliUpload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.elvetec.log.Logggz;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads one object of a bucket into a local file. Callers run it on a worker thread.
 */
public class GetObjectHelper {
    private final OSS oss;
    private final String bucket;
    private final String objectKey;

    public GetObjectHelper(OSS oss, String bucket, String objectKey) {
        this.oss = oss;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    public void asyncGetObjectToLocal(String localPath) {
        try (InputStream in = oss.getObject(new GetObjectRequest(bucket, objectKey)).getObjectContent();
             OutputStream out = new FileOutputStream(localPath)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, so the loop stops on any count that is not
            // positive and writes just the n bytes filled in that pass.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (ClientException | ServiceException | IOException e) {
            // A client, service or I/O failure is only logged with the key, and the method returns
            // normally. If localPath was already opened, it keeps whatever bytes were written
            // before the failure.
            Logggz.e("GetObject", objectKey + ": " + e.getMessage());
        }
    }
}
