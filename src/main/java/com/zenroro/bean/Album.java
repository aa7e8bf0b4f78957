package com.zenroro.bean;

import java.io.Serializable;

/**
 * One photo of a user's album: its address and its place in the album.
 */
public class Album implements Serializable {
    /**
     * This class has no setters. Nothing here changes url or index.
     */
    private String url;
    private int index;

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }
}
