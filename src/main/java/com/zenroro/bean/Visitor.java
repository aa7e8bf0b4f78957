/*
 * Plain data holder for one visitor, with fields stored and returned unchanged; until set, the
 * strings are null, the numbers 0 and is_vip false.
 */
package com.zenroro.bean;

public class Visitor {

    private long user_id;
    private String nick;
    private String head_image;
    private String province;
    private String height;
    /**
     * Kept as an int that this class does not interpret, so any value passes through setHas_chat
     * unchanged.
     */
    private int has_chat;
    private boolean is_vip;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getHas_chat() {
        return has_chat;
    }

    public void setHas_chat(int has_chat) {
        this.has_chat = has_chat;
    }

    public boolean is_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }
}
