/* Stand-in for the Aliyun OSS SDK's client settings; the local store needs none. See README, "stubs/". */
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {

    /**
     * Ignored in this stub; the Aliyun SDK applies these settings to its requests.
     */
    public void setConnectionTimeout(int millis) {
    }

    public void setSocketTimeout(int millis) {
    }

    public void setMaxConcurrentRequest(int count) {
    }

    public void setMaxErrorRetry(int count) {
    }
}
