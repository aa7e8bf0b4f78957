package com.zenroro.bean;

/**
 * A notification: its text, its type (0 web page, 1 follow, 2 private message, 3 visit) and what it points at.
 */
public class HomeNotify {
    private String content;
    private int msg_type;
    private MsgParams msg_params;

    public String getContent() {
        return content;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public MsgParams getMsg_params() {
        return msg_params;
    }

    public static class MsgParams {
        /**
         * url is meant for type 0. user_id is meant for the user types.
         */
        private String url;
        /**
         * This user_id is a String, unlike the long user_id in the list items. Parse it before
         * comparing.
         */
        private String user_id;

        public String getUrl() {
            return url;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
