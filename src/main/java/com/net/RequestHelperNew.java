/*
 * Each static method posts to one backend endpoint: it takes the list from getBaseArgs(context),
 * appends its own fields as KeyVal pairs, and passes that list to okPost with URL_NEW plus a path
 * and the caller's callback, both methods being inherited from RequestHelper. No method keeps
 * state or returns anything, so a result reaches the caller only through the
 * ResultCallback<String>. Values are turned into text with "" + value, so an int page of 2 is sent
 * as "2" and a null String as the text "null". Some paths are shared, such as /user/modify for the
 * avatar, the nickname and the full profile.
 */
package com.net;

import android.content.Context;

import java.io.File;
import java.util.List;

public class RequestHelperNew extends RequestHelper {
    /**
     * Read once when the class loads: the backend.url system property if set, otherwise the
     * default, so setting the property after that has no effect on these URLs.
     */
    private static final String URL_NEW = System.getProperty("backend.url", "https://backend.example");
    /**
     * Posts phone_num and sum to /user_login, which, unlike the other account calls, has no /user/
     * prefix; the int overload further down goes to /user/login instead.
     */
    public static void login(Context context, String phone, String sum, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("phone_num", "" + phone));
        lstKeyVal.add(new KeyVal("sum", "" + sum));
        okPost(context, URL_NEW + "/user_login", lstKeyVal, callback);
    }
    /**
     * Parameter order is cate_id then page, the reverse of getRiddle; both are ints, so swapping
     * them at a call site still compiles and silently sends the wrong values.
     */
    public static void home(Context context, int cate_id, int page, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("cate_id", "" + cate_id));
        lstKeyVal.add(new KeyVal("page", "" + page));
        okPost(context, URL_NEW + "/index/home_v2", lstKeyVal, callback);
    }
    /**
     * feed_id is the only key added; getComments and getShare send the same single key to their
     * own paths.
     */
    public static void getDetails(Context context,String feed_id,OkHttpClientManager.ResultCallback<String>callback){
        List<KeyVal>lstKeyVal=getBaseArgs(context);
        lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
        okPost(context,URL_NEW+"/index/feed",lstKeyVal,callback);
    }
    public static void getComments(Context context, String feed_id, OkHttpClientManager.ResultCallback<String>callback){
        List<KeyVal>lstKeyVal=getBaseArgs(context);
        lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
        okPost(context,URL_NEW+"/index/comment_list",lstKeyVal,callback);
    }
    /**
     * cancelCommentPrise sends the same comment_id to comment_del_like, so the like and unlike
     * pair differ only in the path.
     */
    public static void reqCommentPrise(Context context,String comment_id,OkHttpClientManager.ResultCallback<String>callback){
        List<KeyVal>lstKeyVal=getBaseArgs(context);
        lstKeyVal.add(new KeyVal("comment_id", "" + comment_id));
        okPost(context, URL_NEW + "/index/comment_add_like", lstKeyVal, callback);
    }
    public static void cancelCommentPrise(Context context,String comment_id,OkHttpClientManager.ResultCallback<String>callback){
        List<KeyVal>lstKeyVal=getBaseArgs(context);
        lstKeyVal.add(new KeyVal("comment_id", "" + comment_id));
        okPost(context, URL_NEW + "/index/comment_del_like", lstKeyVal, callback);
    }
    /**
     * Takes page before cate_id, the opposite of home, although both post the same two keys.
     */
    public static void getRiddle(Context context, int page, int cate_id, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("page", "" + page));
        lstKeyVal.add(new KeyVal("cate_id", "" + cate_id));
        okPost(context, URL_NEW + "/index/riddle_v2", lstKeyVal, callback);
    }
    /**
     * Adds nothing beyond the base arguments, as do logout, getUserRich, getRecommendUser,
     * getAlbum, getCreditinfo and getStarNext.
     */
    public static void getCategory(Context context, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        okPost(context, URL_NEW + "/index/category", lstKeyVal, callback);
    }
    /**
     * The overload is picked by the two int parameters; it posts gender and age to /user/login, a
     * different path from the phone login above.
     */
    public static void login(Context context, int gender, int age, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("gender", "" + gender));
        lstKeyVal.add(new KeyVal("age", "" + age));
        okPost(context, URL_NEW + "/user/login", lstKeyVal, callback);
    }
    /**
     * The only call that adds a File rather than a String as a value; how that value is sent is
     * left to okPost.
     */
    public static void uploadHead(Context context, File file, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("file", file));
        okPost(context, URL_NEW + "/user/modify", lstKeyVal, callback);
    }
    /**
     * Same /user/modify path as uploadHead and modifyInfo, but with nick as the only added field.
     */
    public static void changeName(Context context, String nick, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("nick", "" + nick));
        okPost(context, URL_NEW + "/user/modify", lstKeyVal, callback);
    }

    /**
     * The text goes under the key comment next to feed_id; a null comment is sent as "null", not
     * left out.
     */
    public static void addComment(Context context,String feed_id,String comment,OkHttpClientManager.ResultCallback<String>callback){
        List<KeyVal>lstKeyVal=getBaseArgs(context);
        lstKeyVal.add(new KeyVal("feed_id","" + feed_id));
        lstKeyVal.add(new KeyVal("comment","" + comment));
        okPost(context, URL_NEW + "/index/add_comment", lstKeyVal, callback);
    }
//    评论
    public static void deleteComment(Context context,int comment_id,OkHttpClientManager.ResultCallback<String>callback){
        // comment_id is an int here, while the comment like calls take it as a String; either way
        // it reaches the server as text.
        List<KeyVal>lstKeyVal=getBaseArgs(context);
        lstKeyVal.add(new KeyVal("comment_id","" + comment_id));
        okPost(context,URL_NEW + "/index/del_comment",lstKeyVal,callback);
    }
//点赞
    public static void addPrise(Context context, String feed_id, int op, OkHttpClientManager.ResultCallback<String> callback) {
        // op is passed through unchanged as text; delPrise below sends feed_id alone, with no op.
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
        lstKeyVal.add(new KeyVal("op", "" + op));
        okPost(context, URL_NEW + "/index/add_like", lstKeyVal, callback);
    }
    public static void delPrise(Context context, String feed_id, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
        okPost(context, URL_NEW +"/index/del_like", lstKeyVal, callback);
    }
    /**
     * Same feed_id and op pair as addPrise, posted to /user/add_collection instead.
     */
    public static void addCollect(Context context, String feed_id, int op, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
        lstKeyVal.add(new KeyVal("op", "" + op));
        okPost(context, URL_NEW + "/user/add_collection", lstKeyVal, callback);
    }
    public static void getCollections(Context context, int page, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("page", "" + page));
        okPost(context, URL_NEW + "/user/get_collections", lstKeyVal, callback);
    }
    /**
     * keyword is added after page; a null keyword is sent as the text "null".
     */
    public static void searchContent(Context context, int page, String keyword, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("page", "" + page));
        lstKeyVal.add(new KeyVal("keyword", "" + keyword));
        okPost(context, URL_NEW + "/index/search", lstKeyVal, callback);
    }

    public static void getShare(Context context,String feed_id,OkHttpClientManager.ResultCallback<String>callback){
        List<KeyVal>lstKeyVal=getBaseArgs(context);
        lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
        okPost(context, URL_NEW + "/index/share", lstKeyVal, callback);
    }

    public static void logout(Context context, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        okPost(context, URL_NEW + "/user/logout", lstKeyVal, callback);
    }
    /**
     * getUserNotify, getMsgList, getFollowList and getLikeMeList share one shape, with page as the
     * only added key.
     */
    public static void getUserNotify(Context context, int page, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("page", "" + page));
        okPost(context, URL_NEW + "/user/notify", lstKeyVal, callback);
    }
    /**
     * Sends no page, only the base arguments, unlike getUserNotify.
     */
    public static void cleanUserNotify(Context context, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        okPost(context, URL_NEW + "/user/clean_notify", lstKeyVal, callback);
    }
    public static void getMsgList(Context context, int page, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("page", "" + page));
        okPost(context, URL_NEW + "/user/msg_list", lstKeyVal, callback);
    }
    public static void getFollowList(Context context, int page, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("page", "" + page));
        okPost(context, URL_NEW + "/user/follow_list", lstKeyVal, callback);
    }
    public static void getLikeMeList(Context context, int page, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("page", "" + page));
        okPost(context, URL_NEW + "/user/like_me", lstKeyVal, callback);
    }
    /**
     * starid is one user id or several joined by commas; type tells where the greeting was sent
     * from.
     */
    public static void sayHello(Context context, String starid, int type, OkHttpClientManager.ResultCallback<String> callback) {
        // The whole starid string becomes one value, so any joined ids reach the server as a
        // single field.
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("starid", "" + starid));
        lstKeyVal.add(new KeyVal("type", "" + type));
        okPost(context, URL_NEW + "/user/say_hello", lstKeyVal, callback);
    }
    /**
     * Takes page before type, while reqGoods takes type before page; all four are ints, so a
     * mix-up compiles.
     */
    public static void getVisitor(Context context, int page, int type, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("page", "" + page));
        lstKeyVal.add(new KeyVal("type", "" + type));
        okPost(context, URL_NEW + "/user/visitor", lstKeyVal, callback);
    }
    public static void getUserRich(Context context, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        okPost(context, URL_NEW + "/user/rich", lstKeyVal, callback);
    }
    /**
     * type is the only key added.
     */
    public static void getH5(Context context, int type, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("type", "" + type));
        okPost(context, URL_NEW + "/index/h5", lstKeyVal, callback);
    }
    /**
     * Users near the signed-in one, page by page (RequestHelper's getNearby asks by longitude and latitude).
     */
    public static void getNearby(Context context, int page, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("page", "" + page));
        okPost(context, URL_NEW + "/user/nearby", lstKeyVal, callback);
    }
    public static void getRecommendUser(Context context, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        okPost(context, URL_NEW + "/user/recommend", lstKeyVal, callback);
    }
    /**
     * The profile fields, to /user/modify like uploadHead and changeName. birthday is a timestamp in seconds.
     */
    public static void modifyInfo(Context context, String nick, String remark, int gender, String birthday, String province, String city, String height, String weight, String edu, String job, String income, String wedding, OkHttpClientManager.ResultCallback<String> callback) {
        // All twelve fields are added on every call, so a caller cannot leave one out here, and
        // any null one is sent as "null"; gender is the only int among them.
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("nick", "" + nick));
        lstKeyVal.add(new KeyVal("remark", "" + remark));
        lstKeyVal.add(new KeyVal("gender", "" + gender));
        lstKeyVal.add(new KeyVal("birthday", "" + birthday));
        lstKeyVal.add(new KeyVal("province", "" + province));
        lstKeyVal.add(new KeyVal("city", "" + city));
        lstKeyVal.add(new KeyVal("height", "" + height));
        lstKeyVal.add(new KeyVal("weight", "" + weight));
        lstKeyVal.add(new KeyVal("edu", "" + edu));
        lstKeyVal.add(new KeyVal("job", "" + job));
        lstKeyVal.add(new KeyVal("income", "" + income));
        lstKeyVal.add(new KeyVal("wedding", "" + wedding));
        okPost(context, URL_NEW + "/user/modify", lstKeyVal, callback);
    }
    public static void getAlbum(Context context, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        okPost(context, URL_NEW + "/user/album", lstKeyVal, callback);
    }
    public static void addAlbum(Context context, String url, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("url", "" + url));
        okPost(context, URL_NEW + "/user/add_album", lstKeyVal, callback);
    }
    /**
     * index is an int sent as text; nothing here checks its range.
     */
    public static void deleteAlbum(Context context, int index, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("index", "" + index));
        okPost(context, URL_NEW + "/user/del_album", lstKeyVal, callback);
    }
    /**
     * Uses the same phone_num and sum keys as the phone login, but posts them to
     * /user/change_phone.
     */
    public static void changePhone(Context context, String phone, String sum, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("phone_num", "" + phone));
        lstKeyVal.add(new KeyVal("sum", "" + sum));
        okPost(context, URL_NEW + "/user/change_phone", lstKeyVal, callback);
    }
    /**
     * name and id_no are sent exactly as given, with no checks in this method.
     */
    public static void creditAuth(Context context, String name, String id_no, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("name", "" + name));
        lstKeyVal.add(new KeyVal("id_no", "" + id_no));
        okPost(context, URL_NEW + "/user/credit_auth", lstKeyVal, callback);
    }
    public static void getCreditinfo(Context context, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        okPost(context, URL_NEW + "/user/credit_info", lstKeyVal, callback);
    }
    public static void reqGoods(Context context, int type, int page, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("type", "" + type));
        lstKeyVal.add(new KeyVal("page", "" + page));
        okPost(context, URL_NEW + "/goods/list", lstKeyVal, callback);
    }
    /**
     * goods_id is a String and type an int; both reach /pay/wx_order as text, and the reply
     * arrives only through callback.
     */
    public static void createWXOrder(Context context, int type, String goods_id, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        lstKeyVal.add(new KeyVal("type", "" + type));
        lstKeyVal.add(new KeyVal("goods_id", "" + goods_id));
        okPost(context, URL_NEW + "/pay/wx_order", lstKeyVal, callback);
    }
    public static void getStarNext(Context context, OkHttpClientManager.ResultCallback<String> callback) {
        List<KeyVal> lstKeyVal = getBaseArgs(context);
        okPost(context, URL_NEW + "/user/star_next", lstKeyVal, callback);
    }
}
