/*
 * Uploads local files to an OSS bucket and downloads objects from it through the Alibaba OSS
 * Android SDK, starting each transfer on a new thread. The constructor builds a single client from
 * temporary STS credentials, and every transfer of the instance reuses it. Each upload method
 * builds an object key from a fixed folder prefix plus the caller's file name, stores the key and
 * its PutObjectHelper in shared fields, and returns that helper. Downloads create a
 * GetObjectHelper inside the worker thread and return nothing to the caller.
 */
package com.zenroro.AliUpload;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.net.PutObjectHelper;
import com.elvetec.log.Logggz;
import com.belsaren.app.YoungApplication;

public class FTPHelper{
    private static final String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
    private static final String bucket = "youaibuck";
    /**
     * Keys are prefix plus file name: uploadPic("a.jpg", path) stores to "pic/a.jpg", and the
     * trailing slash keeps the prefix a separate folder.
     */
    private static final String picPath = "pic/";
    private static final String videoPath = "video/";

    private OSS oss;
    private String uploadObject = "";
    private String downloadObject = "sampleObject";
    private PutObjectHelper mPutObjectHelper;
    /**
     * The three STS values are passed straight to the credential provider, so the client can only
     * work while those temporary credentials stay valid.
     */
    public FTPHelper(String accessKeyId,String accessKeySecret,String securityToken) {
        // 使用STS临时凭证访问OSS
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSLog.enableLog(); // 开启SDK日志
        // The client is bound to the application-wide context from YoungApplication, not to any
        // activity, so it can outlive the screen that started an upload.
        oss = new OSSClient(YoungApplication.getInstance(), endpoint, credentialProvider, conf);
    }


    public PutObjectHelper uploadPic(String fileName, String filePath) {
        uploadObject=picPath+fileName;
        mPutObjectHelper=new PutObjectHelper(oss, bucket, uploadObject, filePath);
        // The field is copied into a final local so the thread keeps this helper even if a later
        // upload call replaces mPutObjectHelper before the thread runs.
        final PutObjectHelper helper = mPutObjectHelper;
        new Thread(new Runnable() {
            @Override
            public void run() {
                helper.asyncPutObjectFromLocalFile();
            }
        }).start();
        // The helper is returned right after start(), so its transfer may not have begun yet.
        return mPutObjectHelper;
    }
    public PutObjectHelper uploadVideo(String fileName, String filePath) {
        Logggz.w("devtag", "file"+uploadObject+ "path"+filePath);
        uploadObject=videoPath+fileName;
        mPutObjectHelper=new PutObjectHelper(oss, bucket, uploadObject, filePath);
        final PutObjectHelper helper = mPutObjectHelper;
        new Thread(new Runnable() {
            @Override
            public void run() {
                helper.asyncPutObjectFromLocalFile();
            }
        }).start();
        return mPutObjectHelper;
    }


    /**
     * 在后台线程中把OSS对象下载到本地
     * @param downloadUrl
     * @param localPath
     */
    public void downloadFile(final String downloadUrl, final String localPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // downloadUrl is used as the object key inside the fixed bucket, and localPath is
                // where the object is written.
                GetObjectHelper mGetObjectHelper = new GetObjectHelper(oss, bucket, downloadUrl);
                mGetObjectHelper.asyncGetObjectToLocal(localPath);
            }
        }).start();
    }

}
