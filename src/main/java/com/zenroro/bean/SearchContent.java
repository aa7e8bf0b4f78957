/*
 * Plain data holder for one user in search results, with each field exposed by a getter and setter
 * that store and return values unchanged, without checks.
 */
package com.zenroro.bean;

public class SearchContent {

    private long user_id;
    private String nick;
    /**
     * Age and height are kept as strings, so no numeric format or range is enforced here.
     */
    private String age;
    private String head_image;
    private String province;
    private String city;
    private String height;
    private boolean is_vip;
    /**
     * An int rather than a boolean, so any integer is kept as is, and this class gives its values
     * no meaning.
     */
    private int is_follow;
    /**
     * This is a separate long from user_id, and both stay 0 until set.
     */
    private long y_id;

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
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

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Returns false until setIs_vip is called, because a boolean field starts false.
     */
    public boolean is_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public long getY_id() {
        return y_id;
    }

    public void setY_id(long y_id) {
        this.y_id = y_id;
    }

    /**
     * City is held apart from province, and either may be null when unset, since String fields
     * start null.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
