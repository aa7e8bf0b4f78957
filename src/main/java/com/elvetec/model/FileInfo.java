package com.elvetec.model;

/**
 * One image or video file of the device's gallery.
 */
public class FileInfo {
    public String path;
    /**
     * type stays null until setType is called; path can also be set directly.
     */
    private FileType type;

    public enum FileType {
        VEDIO, IMAGE
    }

    public void setPath(String path) {
        this.path = path;
    }

    public FileType getType() {
        return type;
    }

    public void setType(FileType type) {
        this.type = type;
    }
}
