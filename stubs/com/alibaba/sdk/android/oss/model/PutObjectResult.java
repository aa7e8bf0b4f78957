/* Stand-in for the Aliyun OSS SDK: the answer to an upload. See README, "stubs/". */
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
