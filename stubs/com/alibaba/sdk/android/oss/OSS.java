/*
 * Stand-in for the Aliyun OSS Android SDK (its storage server can't be had here): the members the
 * app calls, storing each object's bytes in a local folder. See README, "stubs/".
 */
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {

    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;

    GetObjectResult getObject(GetObjectRequest request) throws ClientException, ServiceException;

    /** The address at which the object of the bucket loads. */
    String presignPublicObjectURL(String bucketName, String objectKey);
}
