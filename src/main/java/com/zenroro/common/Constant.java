/*
 * Holds values shared across the app as static fields: a few mutable session values, storage paths
 * built when the class loads, messaging error and sub-type codes, group names and limits,
 * broadcast action strings, server endpoints and analytics event ids. Nothing here is computed
 * after class initialization. The non-final fields can be reassigned by any class without
 * synchronization, so readers see whatever value was stored last.
 */
package com.zenroro.common;

import android.os.Environment;

public class Constant {
    /**
     * Empty or default until other code sets them. As plain static fields they are lost when the
     * process restarts.
     */
    public static String mIdentify = "";
    public static String userName = "";
    public static boolean bHostRelaytionShip = true;
    public static String sig = "";
    public static boolean bThirdIdLogin = false;
    public static final int ACCOUNT_TYPE = 1234;
    // 即时通信 SDK 的 AppID
    public static final int SDK_APPID = 0;
    /**
     * Each name starts and ends with a slash, so appending it to a base directory path that has no
     * trailing slash, then adding a file name, gives a valid path.
     */
    public static String TH_IMG_CACHE_DIR = "/TH_IMG/";
    public static String ORG_IMG_CACHE_DIR = "/ORG_IMG/";
    /**
     * Computed once at class initialization from the external storage root. The trailing slash
     * lets a file name be appended directly. The field is not final, so a caller can point it
     * elsewhere.
     */
    public static String FILE_DIR = Environment.getExternalStorageDirectory() + "/tencent/IMSDK_DEMO/FILE/";
    public static String IMAG_DIR = Environment.getExternalStorageDirectory() + "/tencent/IMSDK_DEMO/IMG/";
    public static String VEDIO_DIR = Environment.getExternalStorageDirectory() + "/tencent/IMSDK_DEMO/VEDIO/";

    /* 禁言错误码 */
    public static final int SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN = 6011;
    public static final int TEXT_MSG_FAILED_FOR_TOO_LOGNG = 85;
    /**
     * Two different codes both mean the message held sensitive words, so a check for that case has
     * to compare against both.
     */
    public static final int ERRCODE_212 = 212;//消息中有敏感字符
    public static final int HAVE_SENSITIVE_WORD = 80001;//消息中有敏感字符
    /* 群组相关 */
    public static final String PUBLIC_GROUP_USERNAME = "system_public_group_container";
    public static final String PUBLIC_GROUP_NICK = "公开群";
    public static final String CHAT_ROOM_USERNAME = "system_chat_room_container";
    public static final String CHAT_ROOM_NICK = "聊天室";
    public static final String PRIVATE_GROUP_USERNAME = "system_private_group_container";
    public static final String PRIVATE_GROUP_NICK = "讨论组";
    /**
     * Case-sensitive group type strings, kept separate from the container user names above.
     */
    public static final String TYPE_PUBLIC_GROUP = "Public";
    public static final String TYPE_CHAT_ROOM = "ChatRoom";
    public static final String TYPE_PRIVATE_GROUP = "Private";
    public static final int MAX_GROUP_INTRODUCE_LENGTH = 300;
    public static final int MAX_GROUP_NAME_LENGTH = 30;
    public static final int MAX_GROUP_MEMBER_NUM = 2000;
    public static final String INVITE_FRIEND_TO_GROUP = "system_invite_friend_to_group";
    public static final String DELETE_GROUP_MEMBER = "system_delete_group_member";
    public static final String NEW_FRIENDS_USERNAME = "system_new_friends";
    public static final String NEW_FRIENDS_NICK = "新的朋友";
    public static final int MAX_USER_NICK_NAME = 64;
    public static final int MAX_TEXT_MSG_LENGTH = 1024;
    /**
     * 28 * 1024 * 1024 = 29,360,128, which fits in an int with plenty of room.
     */
    public static final int MAX_SEND_FILE_LEN = 28 * 1024 * 1024;//消息最大28M
    //缩略图最大长宽，单位像素
    public static final int THUMB_IMG_MAX_WIDTH = 66;
    public static final int THUMB_IMG_MAX_HEIGHT = 198;
    public static final int RECENT_MSG_NUM = 500;
    public static final int MIN_VOICE_RECORD_TIME = 1000;
    public static final String SYSTEM_TIPS_USERNAME = "system_system_tips";
    public static final String SYSTEM_TIPS_NICK = "系统消息";
    //广播
    public static final String BROAD_NEW_MESSAGE = "NEW_MESSAGE";
    /**
     * Receivers match on the string value, not on the field name, so senders and receivers must
     * both use this constant.
     */
    public static final String BROAD_NO_NEW_MESSAGE = "BORAD_NO_NEW_MESSAGE";
    public static final String BROAD_NEW_FRIEND_MESSAGE = "NEW_FRIEND_MESSAGE";
    public static final String BROAD_HAVE_NEW_MESSAGE = "BROAD_HAVE_NEW_MESSAGE";
    public static final String BROAD_TO_FEED_DETAIL = "TO_FEED_DETAIL";
    public static final String BROAD_TO_STAR_HOME = "TO_STAR_HOME";
    public static final String BROAD_NEW_CHAT = "NEWCHAT";

    //子消息类型
    public static final int SUB_MSG_TYPE_BLOCK_MSG = 0x5002;
    public static final int SUB_MSG_TYPE_CANCEL_BLOCK_MSG = 0x5003;
    public static final int SUB_MSG_TYPE_BLACK_MSG = 0x5005;
    public static final int SUB_MSG_TYPE_REMOVE_BLACK_MSG = 0x5006;
    public static final int SUB_MSG_TYPE_BLOCK_GAME = 0x5007;
    public static final int SUB_MSG_TYPE_CANCEL_BLOCK_GAME = 0x5008;
    public static final int SUB_MSG_TYPE_SWITCH_PULL_URL = 0x5009;

    /**
     * BASE_URL and BASE_URL_LIST end with a slash, so an action name can be appended directly.
     * MIMIURL and MB_MIMIURL do not, so callers must add their own leading slash.
     */
    public static final String BASE_URL = "https://203.0.113.1/index.php/Home/User/";
    public static final String BASE_URL_LIST = "https://203.0.113.1/index.php/Home/List/";
    public static final String MIMIURL = "https://newapi.demoapp.example";
    public static final String MB_MIMIURL = "https://mb.demoapp.example";

    public static final String BIGPHOTOURL = "http://api.demoapp.example/uploads/files/images/background/android/list";
    public static final String SMALLPHOTOURL = "http://api.demoapp.example/uploads/files/images/background/icon";
	//红包头像地址
    public static final String REDPACKETHEAD = "http://img.demoapp.example/";
    public static final String AUTO_UPDATE = "auto_update";
    //搜索
    public static final int SEARCH_CLICK = 12;

    //互推联动点击统计
    public static final int TOPPAGE_CLICK = 5;
    /**
     * Every statistics id from SEARCH_CLICK through REC_CITY is distinct, and 38 is not used. A
     * new id must avoid the taken values; for example, 49 to 53 already belong to REC_ALLIN
     * through REC_CITY.
     */
    public static final int RECOM_CLICK = 2;
    public static final int YOURPAGE_CLICK = 17;
    public static final int TOPPAGE_LIVE_CLICK = 15;
    public static final int TOPPAGE_MORE_CLICK = 16;
    public static final int FOLLOW_LIVE_CLICK = 18;
    public static final int FOLLOW_YOURPAGE_CLICK = 19;
    public static final int FOLLOW_PIC_CLICK = 20;
    public static final int FOLLOW_VIDEO_CLICK = 21;
    public static final int MY_MYPAGE_CLICK = 27;
    public static final int MY_MYBEANS_CLICK = 22;
    public static final int MY_MYDIAMONDS_CLICK = 23;
    public static final int MY_MYLEVEL_CLICK = 24;
    public static final int MY_MYTASKS_CLICK = 25;
    public static final int MY_INVITE_CLICK = 26;
    public static final int MY_LOGOUT_CLICK = 28;
    public static final int INFO_FLIRT_CLICK = 29;
    public static final int INFO_FRIENDS_CLICK = 30;
    public static final int INFO_SYS_CLICK = 31;
    public static final int POST_PIC_CLICK = 32;
    public static final int POST_LIVE_CLICK = 33;
    public static final int POST_VIDEO_CLICK = 34;
    public static final int GROUP_CREATE_CLICK = 35;
    public static final int GROUP_SEARCH_CLICK = 36;
    public static final int LIVE_INFO_CLICK = 37;
    public static final int YOURPAGE_LIVE_CLICK = 39;
    public static final int NEAYBY_CLICK = 40;
    public static final int NEARBY_LIVE_CLICK = 41;
    public static final int NEARBY_YOURPAGE_CLICK = 42;
    public static final int NEARBY_PICVIDEORECORD_CLICK = 43;
    public static final int RECOM_PICVIDEO_DETAIL_CLICK = 44;
    public static final int LIVE_FACETIME_CLICK = 45;
    public static final int LIVE_YOURCARD_CLICK = 46;
    public static final int LIVE_YOURCARD_YOURPAGE_CLICK = 47;
    public static final int LIVE_BEANSRANKING_SLIDE = 48;
    //发现页统计
    public static final int RANKING_CLICK = 9;
    /**
     * Discovery-page ids run from 54 to 62 without gaps, while RANKING_CLICK stands apart at 9.
     */
    public static final int FIND_FOLLOW = 54;
    public static final int FIND_YOURPAGE = 55;
    public static final int FIND_RANKING = 56;
    public static final int FIND_TOPIC = 57;
    public static final int FIND_THEME = 58;
    public static final int FIND_TOPICLIST = 59;
    public static final int FIND_THEMELIST = 60;
    public static final int FIND_THEMEFEED = 61;
    public static final int RANKING_RANKINGDETAIL = 62;
    //发布页统计
    public static final int POST_TEXT_CLICK = 63;
    public static final int LIVE_MORE_CLICK = 64;
    public static final int LIVE_NEW_LIVE_CLICK = 65;
    //直播间推荐统计
    public static final int REC_ALLIN = 49;
    /**
     * Recommendation ids 49 to 53 fill the gap between the click ids ending at 48 and the
     * discovery ids starting at 54.
     */
    public static final int REC_HOT = 50;
    public static final int REC_NEW = 51;
    public static final int REC_CATEGORY = 52;
    public static final int REC_CITY = 53;

    /**
     * Three display states, numbered 1 to 3. They share numbers with RECOM_CLICK and the task
     * types, so they must not be mixed into the same value space as those ids.
     */
    public static final int SHOW_SUBJECT = 1;
    public static final int SHOW_STATISTICS = 2;
    public static final int SHOW_RESULT = 3;
    public static final int TOPICRESULTCODE = 10001;

    public static final int TASK_TYPE_SELECT = 1;//单选
    public static final int TASK_TYPE_VOTE = 2;//投票

    /* line 显示为2行 */
    public static final int DOUBLE_ROW = 3;
    public static final String server_url = "https://msp.alipay.com/x.htm";//支付宝支付地址
    /**
     * The statistics event endpoint is stored as a separate host and port, so code that uses it
     * has to combine the two itself.
     */
    public static final String STATISTICS_EVENT_ADDRESS = "203.0.113.2";//统计事件地址
    public static final int STATISTICS_EVENT_PORT = 18808;//统计事件端口
}
