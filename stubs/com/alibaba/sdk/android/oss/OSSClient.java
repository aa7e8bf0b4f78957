/*
 * Stand-in for the Aliyun OSS client: keeps objects under <app files>/oss/<bucket>/<key>.
 * See README, "stubs/".
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Keeps each object as a local file under the app's files folder, at oss/<bucket>/<key>. Unlike
 * the Aliyun client, which sends requests to the OSS service at the endpoint with the credentials,
 * this stub ignores the endpoint, credentials and configuration.
 */
public class OSSClient implements OSS {
    private final File root;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        root = new File(context.getFilesDir(), "oss");
    }

    /** Where an object of a bucket is kept. */
    public File objectFile(String bucket, String key) {
        return new File(new File(root, bucket), key);
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        File source = new File(request.getUploadFilePath());
        if (!source.isFile()) {
            throw new ClientException("no file " + source);
        }
        File target = objectFile(request.getBucketName(), request.getObjectKey());
        try {
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new ClientException(e.getMessage());
        }
        return new PutObjectResult();
    }

    @Override
    public GetObjectResult getObject(GetObjectRequest request) throws ClientException, ServiceException {
        File source = objectFile(request.getBucketName(), request.getObjectKey());
        if (!source.isFile()) {
            throw new ServiceException("NoSuchKey " + request.getObjectKey());
        }
        try {
            return new GetObjectResult(new FileInputStream(source));
        } catch (IOException e) {
            throw new ClientException(e.getMessage());
        }
    }

    /** The object's local copy, as a file: address. */
    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        return Uri.fromFile(objectFile(bucketName, objectKey)).toString();
    }
}
