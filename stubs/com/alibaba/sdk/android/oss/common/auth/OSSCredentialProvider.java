/* Stand-in for the Aliyun OSS SDK's credential type. See README, "stubs/". */
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
