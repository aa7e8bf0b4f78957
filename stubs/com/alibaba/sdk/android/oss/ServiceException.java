/* Stand-in for the Aliyun OSS SDK: a failure reported by the storage server. See README, "stubs/". */
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }
}
