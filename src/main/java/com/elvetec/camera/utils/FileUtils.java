package com.elvetec.camera.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {
    private static final FileUtils sInstance = new FileUtils();

    public static FileUtils getInst() {
        return sInstance;
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public boolean delete(File file) {
        // Children go first, since only an empty folder can be deleted. Only the top file's result
        // is returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
