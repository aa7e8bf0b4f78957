/*
 * A plain mutable entity that UserDao maps column by column. Each field has one column, in the
 * same order as UserDao.Properties. id is a boxed Long so that null can mean the entity has not
 * been inserted yet, and UserDao.updateKeyAfterInsert sets it to the new row id. Every field has a
 * getter and a setter with no checks.
 */
package com.zenroro.dao;

/**
 * A user of the dating part: the signed-in account and the profile the backend sends for it
 * (field names are the JSON keys). Stored in table DATING_USER; iscurrent marks the signed-in one.
 */
public class User {
    /**
     * The local row key in the _id column, separate from user_id. It is null before insert and is
     * set by readEntity or updateKeyAfterInsert.
     */
    private Long id;
    /**
     * The backend's number for the user. Because this is a primitive long, a NULL USER_ID column
     * reads back as 0.
     */
    private long user_id;
    private String nick;
    private String head_image;
    private int gender;
    /**
     * Dates such as birthday, expire_vip and last_online are kept as the text given; nothing here
     * parses or checks them.
     */
    private String birthday;
    private String province;
    private String city;
    private String height;
    private String weight;
    private String edu;
    private String job;
    private String income;
    private String wedding;
    private String remark;
    /**
     * Stored in the TOKEN column with the rest of the row, so it survives restarts for as long as
     * the row does.
     */
    private String token;
    /**
     * is_vip and vip live in separate columns (IS_VIP and VIP), and nothing here keeps the two in
     * step. UserDao writes is_vip as 1 or 0.
     */
    private boolean is_vip;
    private int vip;
    private String expire_vip;
    /**
     * coins and a_bean are ints; a NULL column reads back as 0, and the setters accept any value.
     */
    private int coins;
    private int a_bean;
    private String pnum;
    private long y_id;
    private int online;
    private String last_online;
    /**
     * Marks the signed-in row. The entity does not enforce that only one row has it set, so code
     * that switches accounts has to clear the old row itself.
     */
    private boolean iscurrent;

    /**
     * Returns null until the entity has been inserted or loaded; UserDao.getKey returns this
     * value.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getWedding() {
        return wedding;
    }

    public void setWedding(String wedding) {
        this.wedding = wedding;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getExpire_vip() {
        return expire_vip;
    }

    public void setExpire_vip(String expire_vip) {
        this.expire_vip = expire_vip;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getA_bean() {
        return a_bean;
    }

    public void setA_bean(int a_bean) {
        this.a_bean = a_bean;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    public long getY_id() {
        return y_id;
    }

    public void setY_id(long y_id) {
        this.y_id = y_id;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getLast_online() {
        return last_online;
    }

    public void setLast_online(String last_online) {
        this.last_online = last_online;
    }

    public boolean getIscurrent() {
        return iscurrent;
    }

    public void setIscurrent(boolean iscurrent) {
        this.iscurrent = iscurrent;
    }
}
