/*
 * Stand-in for the Yixia camera SDK's MediaObject (com.yixia.camera.model): one video in the making,
 * kept in its own folder under VCamera.getVideoCachePath(). See README, "stubs/".
 */
package com.yixia.camera.model;

import java.io.File;

public class MediaObject {
    private String key;
    private String outputDirectory;

    public MediaObject(String key, String outputDirectory) {
        this.key = key;
        this.outputDirectory = outputDirectory;
    }

    public String getKey() {
        return key;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    /** Where the app saves this object. */
    public String getObjectFilePath() {
        return outputDirectory + File.separator + key + ".obj";
    }
}
