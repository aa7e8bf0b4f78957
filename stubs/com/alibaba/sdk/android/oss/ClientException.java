/* Stand-in for the Aliyun OSS SDK: a failure on this side. See README, "stubs/". */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }
}
