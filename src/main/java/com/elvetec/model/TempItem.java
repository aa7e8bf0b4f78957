package com.elvetec.model;

/**
 * A video template of the template list: its id names its video, video/<id>.mp4.
 */
public class TempItem {
    /**
     * With no setters or constructor, id stays 0 and name and cover stay null unless filled from
     * outside.
     */
    private int id;
    private String name;
    private String cover;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
