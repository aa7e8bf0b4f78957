/*
 * Stand-in for the Yixia camera SDK's VCamera (com.yixia.camera): only the video cache folder that
 * the app sets and reads. See README, "stubs/".
 */
package com.yixia.camera;

public class VCamera {
    private static String sVideoCachePath;

    /** The folder that holds the media objects being made, with a trailing separator. */
    public static String getVideoCachePath() {
        return sVideoCachePath;
    }

    public static void setVideoCachePath(String path) {
        sVideoCachePath = path;
    }
}
