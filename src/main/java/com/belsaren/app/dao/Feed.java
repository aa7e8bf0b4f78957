/*
 * A mutable row object for the FEED table. Primitive fields map to NOT NULL columns, while the
 * boxed id and index may be null and are then stored as SQL NULL.
 */
package com.belsaren.app.dao;

/**
 * A feed item of one category (index), as the backend sends it and as it is cached.
 */
public class Feed {
    /**
     * Null for a Feed that has not been inserted. FeedDao.updateKeyAfterInsert sets it to the new
     * row id, and getKey returns it for later updates and deletes.
     */
    private Long id;
    /**
     * The category this item was cached under. It is boxed, so an unset value is stored as NULL
     * rather than 0.
     */
    private Integer index;
    /**
     * When unset, these default to 0, and 0 is what gets stored, since their columns reject NULL.
     */
    private long feed_id;
    private int feed_type;
    private int view_type;
    private String title;
    private String time;
    private String cover;
    private String url;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public long getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    public int getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(int feed_type) {
        this.feed_type = feed_type;
    }

    public int getView_type() {
        return view_type;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
