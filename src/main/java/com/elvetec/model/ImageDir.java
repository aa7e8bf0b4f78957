package com.elvetec.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the gallery: its files, its cover (the first file) and the files checked in it.
 */
public class ImageDir {
    public String dirPath;
    public String dirName;
    public String firstImagePath;
    /**
     * addFile only appends, keeping duplicates; it does not set firstImagePath or type.
     */
    public List<String> files = new ArrayList<String>();
    /**
     * Paths are matched by equals, as the adapter's contains check does.
     */
    public List<String> selectedFiles = new ArrayList<String>();
    public Type type;

    public enum Type {
        VEDIO, IMAGE
    }

    public ImageDir(String dirPath) {
        this.dirPath = dirPath;
    }

    public void addFile(String path) {
        files.add(path);
    }

    public void setType(Type type) {
        this.type = type;
    }
}
