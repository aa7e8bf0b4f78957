package com.net;

import java.io.File;

/**
 * One request field: a text value (type 1) or a file to upload (type 2).
 */
public class KeyVal {
    private final String key;
    private String val;
    private File file;
    /**
     * Type 1 leaves file null and type 2 leaves val null. Both postAsyn overloads read only the
     * key and the val.
     */
    private final int type;

    public KeyVal(String key, String val) {
        this.key = key;
        this.val = val;
        this.type = 1;
    }

    public KeyVal(String key, File file) {
        this.key = key;
        this.file = file;
        this.type = 2;
    }

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }

    public File getFile() {
        return file;
    }

    public int getType() {
        return type;
    }
}
