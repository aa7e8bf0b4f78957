/*
 * Apart from has_chat, no field has a setter, so after the item is built only that flag can change
 * in place. Age and height are held as text rather than numbers. Being Serializable, a whole item
 * can be written out with Java serialization.
 */
package com.zenroro.bean;

import java.io.Serializable;

/**
 * A user in the follow, fans and visitor lists.
 */
public class FollowItem implements Serializable {
    private long user_id;
    private String nick;
    private String head_image;
    private String age;
    private String height;
    private String province;
    private boolean is_vip;
    private int has_chat;

    public long getUser_id() {
        return user_id;
    }

    public String getNick() {
        return nick;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getProvince() {
        return province;
    }

    /**
     * The getter keeps the field's own name, so it is is_vip(), not isIs_vip.
     */
    public boolean is_vip() {
        return is_vip;
    }

    public int getHas_chat() {
        return has_chat;
    }

    public void setHas_chat(int has_chat) {
        this.has_chat = has_chat;
    }
}
