/*
 * Carries the same profile fields as FollowItem, plus last_time and an unread counter. Only
 * unReadMsg has a setter, so the list can change the count in place without touching the other
 * fields. Unlike FollowItem, this class is not Serializable. last_time stays a string, so ordering
 * conversations by it requires parsing it first.
 */
package com.zenroro.bean;

/**
 * A conversation in the private message list: the other user and the time of the last message.
 */
public class MsgItem {
    private long user_id;
    private String nick;
    private String head_image;
    private String age;
    private String height;
    private String province;
    private boolean is_vip;
    private String last_time;
    /**
     * A plain int counter with no bounds check; setUnReadMsg stores any value, negative ones
     * included.
     */
    private int unReadMsg;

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

    public boolean is_vip() {
        return is_vip;
    }

    public String getLast_time() {
        return last_time;
    }

    public int getUnReadMsg() {
        return unReadMsg;
    }

    public void setUnReadMsg(int unReadMsg) {
        this.unReadMsg = unReadMsg;
    }
}
