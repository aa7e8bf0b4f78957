/*
 * Uploads local files to Alibaba Cloud OSS using temporary STS credentials, pictures under the
 * pic/ prefix and videos under video/. The constructor builds one client that every later upload
 * on the instance shares, so it must finish before any upload call. Each upload call forms the
 * object key, copies it to a local, then starts a new thread that passes the key and file path to
 * PutObjectHelper's asyncPutObjectFromLocalFile.
 */
package com.net;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.belsaren.app.YoungApplication;

public class UpLoadHelper {
    private static final String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
    private static final String bucket = "elvetec";
    private static final String picPath="pic/";
    private static final String videoPath="video/";
    private String uploadObject = "";
    private String downloadObject = "sampleObject";
    private OSS oss;
    /**
     * The three arguments feed the STS credential provider; the Context comes from
     * YoungApplication.getInstance(), not from a parameter.
     */
    public UpLoadHelper(String sampleAK,String sampleSK,String sampleToken){
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(sampleAK, sampleSK, sampleToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒。
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒。
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个。
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次。

// endpoint是一个OSS区域地址
        OSSLog.enableLog();
        oss = new OSSClient(YoungApplication.getInstance(), endpoint, credentialProvider,conf);
    }
    public void upLoadPic(String fileName,final String uploadFilePath){
        // The worker thread takes this upload's own key: the shared field may already hold the key
        // of a second upload started before that thread runs.
        uploadObject=picPath+fileName;
        final String objectKey = uploadObject;
        //创建asyncPut线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                PutObjectHelper helper = new PutObjectHelper(oss,  bucket, objectKey, uploadFilePath);
                helper.asyncPutObjectFromLocalFile();
            }
        }).start();
    }
    /**
     * Same flow as upLoadPic under the video/ prefix; the key is copied to a local for the same
     * reason given there.
     */
    public void upLoadVideo(String fileName,final String filePath){
        uploadObject=videoPath+fileName;
        final String objectKey = uploadObject;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PutObjectHelper helper = new PutObjectHelper(oss, bucket, objectKey, filePath);
                helper.asyncPutObjectFromLocalFile();
            }
        }).start();
    }
}
