/*
 * A slimmer profile than FollowItem, with no height or province. has_chat is the one field that
 * can change after construction. Unlike FollowItem, this class is not Serializable.
 */
package com.zenroro.bean;

/**
 * A user in the recommended grid.
 */
public class RecommendItem {
    private long user_id;
    private String nick;
    private String head_image;
    private String age;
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

    public boolean is_vip() {
        return is_vip;
    }

    /**
     * has_chat is an int flag, while is_vip is a boolean.
     */
    public int getHas_chat() {
        return has_chat;
    }

    public void setHas_chat(int has_chat) {
        this.has_chat = has_chat;
    }
}
