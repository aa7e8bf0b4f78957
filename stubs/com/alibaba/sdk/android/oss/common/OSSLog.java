/* Stand-in for the Aliyun OSS SDK's log switch. See README, "stubs/". */
package com.alibaba.sdk.android.oss.common;

public class OSSLog {
    private static boolean enabled;

    /**
     * This only sets a flag that nothing reads; the Aliyun SDK turns on its own log output.
     */
    public static void enableLog() {
        enabled = true;
    }
}
