/*
 * A mutable row object for the USER table. Every field is boxed, so any field may be null and is
 * then stored as SQL NULL.
 */
package com.belsaren.app.dao;

/**
 * A signed-up user of the riddle part, as the backend sends it and as it is stored.
 */
public class User {
    /**
     * Null until the object is inserted; UserDao then sets it to the new row id.
     */
    private Long id;
    private Long user_id;
    private String nick;
    private String head_image;
    private String token;
    /**
     * UserDao stores this as 1 for true, 0 for false, and NULL when unset.
     */
    private Boolean iscurrent;

    public User() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getIscurrent() {
        return iscurrent;
    }

    public void setIscurrent(Boolean iscurrent) {
        this.iscurrent = iscurrent;
    }
}
