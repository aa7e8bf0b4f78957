/*
 * Holds the full profile that the list items leave out (remark, astro, weight, city, edu, job,
 * income, wedding and y_id), together with the album list and two relation flags. Every field but
 * has_chat is read-only once built. The class is not Serializable, even though Album is.
 */
package com.zenroro.bean;

import java.util.ArrayList;

/**
 * A user's profile page: the profile, the album and how the signed-in user stands to them.
 */
public class Staritem {
    private long user_id;
    private String nick;
    private String head_image;
    private String remark;
    private String astro;
    private String age;
    private String height;
    private String weight;
    private String province;
    private String city;
    private String edu;
    private String job;
    private String income;
    private String wedding;
    private long y_id;
    /**
     * getAlbum hands out this same list, not a copy, so a caller that sorts or edits it changes
     * this profile. It is null if nothing filled it.
     */
    private ArrayList<Album> album;
    /**
     * is_follow and has_chat are ints, while is_vip is a boolean, so these fields are compared as
     * numbers, not tested as true or false.
     */
    private int is_follow;
    private int has_chat;
    private boolean is_vip;

    public long getUser_id() {
        return user_id;
    }

    public String getNick() {
        return nick;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getRemark() {
        return remark;
    }

    public String getAstro() {
        return astro;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getEdu() {
        return edu;
    }

    public String getJob() {
        return job;
    }

    public String getIncome() {
        return income;
    }

    public String getWedding() {
        return wedding;
    }

    public long getY_id() {
        return y_id;
    }

    public ArrayList<Album> getAlbum() {
        return album;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public int getHas_chat() {
        return has_chat;
    }

    /**
     * This is the one setter here, so has_chat is the only part of a loaded profile that a screen
     * can update in place.
     */
    public void setHas_chat(int has_chat) {
        this.has_chat = has_chat;
    }

    public boolean getIs_vip() {
        return is_vip;
    }
}
