/*
 * Builds and sends the app's HTTP requests to its backend, one static method per endpoint. Most
 * request methods start from getBaseArgs, which returns a new list of common fields: app type,
 * version, device model, a device-derived UUID, a debuggable flag, a device info JSON snapshot,
 * and the signed-in user's id and token when there is a user. Each method then appends its own
 * fields and hands the list and a path to okPost. okPost queues an asynchronous form or
 * file-upload POST through OkHttpClientManager and empties the list. A few methods use okGet
 * instead. Results reach the caller only through the callback, and the static initializer needs
 * YoungApplication to exist before the class is first touched.
 */
package com.net;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.net.OkHttpClientManager.ResultCallback;
import com.elvetec.camera.utils.AnalysisHelper;
import com.elvetec.camera.utils.AppsHelper;
import com.elvetec.camera.utils.InfoItem;
import com.elvetec.camera.utils.InfoItemThin;
import com.elvetec.camera.utils.InfoItemThinner;
import com.elvetec.camera.utils.MD5;
import com.elvetec.camera.utils.Utils;
import com.elvetec.log.Logggz;
import com.belsaren.app.YoungApplication;
import com.belsaren.app.db.UserDaoManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * All members are static and the class keeps no per-call state beyond the cached version code and
 * channel and the JSON strings built once at class load.
 */
public class RequestHelper {

	static String tag = RequestHelper.class.getName();
	/**
	 * Sent in every base list as the text "1" under the apptype key.
	 */
	private static final int APP_TYPE_ID = 1;
	private static final boolean sIsEnabled = false;

	/**
	 * Base address for nearly all endpoints. A JVM system property named newapi.url replaces the
	 * built-in default when it is set; it is read once, when the class loads.
	 */
	protected static final String URL = System.getProperty("newapi.url", "https://newapi.app.example");

	/**
	 * Cached version code, where 0 means not yet read. A lookup that itself returns 0 is therefore
	 * repeated on every call.
	 */
	private static int sAppVerCode;
	/**
	 * Cached channel number, where null means not yet read.
	 */
	private static String sUmengChannel;
	private static Charset sUTF8;
	/**
	 * Thin view of the device snapshot. postStart reads its device id and MAC address from here.
	 */
	private static InfoItemThin sInfothin;
	/**
	 * JSON of the full InfoItem snapshot; only postStart sends it.
	 */
	private static String sInfoStr;
	/**
	 * JSON of the thin view, sent under info when getBaseArgs is called with hasInfo true.
	 */
	private static String sInfoThinStr;
	/**
	 * Alternate host, used only by requestAd.
	 */
	private static final String testURL = "https://ceshi.app.example";
	/**
	 * JSON of the thinnest view, sent under info when getBaseArgs is called with hasInfo false.
	 */
	private static String sInfoItemThinnerStr;

	static {
		// Runs once, on first use of the class, and fails if the application instance is not yet
		// available. The three JSON strings built here stay fixed for the life of the process, so
		// later changes on the device do not reach them.
		Context context = YoungApplication.getInstance()
				.getApplicationContext();
		sUTF8 = Charset.forName("UTF-8");
		// The thin and thinner views are both built from this one InfoItem, so all three strings
		// describe the same snapshot.
		InfoItem info = new InfoItem(context);
		sInfothin = new InfoItemThin(info);
		InfoItemThinner infothinner = new InfoItemThinner(info);
		sInfoStr = YoungApplication.getGson().toJson(info);
		sInfoThinStr = YoungApplication.getGson().toJson(sInfothin);
		sInfoItemThinnerStr = YoungApplication.getGson().toJson(infothinner);
	}

	/**
	 * Returns the version code from AppsHelper and keeps it after the first nonzero result, so
	 * later calls skip the lookup.
	 */
	private static int getAppVersionCode(Context context) {
		if (sAppVerCode == 0) {
			sAppVerCode = AppsHelper.getVersionCode(context);
		}
		return sAppVerCode;
	}

	/**
	 * Returns the channel number from Utils and keeps it after the first non-null result.
	 */
	private static String getChannel(Context context) {
		if (sUmengChannel == null) {
			sUmengChannel = Utils.getChannelNo(context);
		}
		return sUmengChannel;
	}

	/**
	 * Every method that sends a password passes it through here first, so the server receives the
	 * MD5 result rather than the typed text.
	 */
	private static String encryptPassword(String opwd) {
		return MD5.get(opwd);
	}

	/**
	 * Returns its argument unchanged, so the login name is sent exactly as given.
	 */
	private static String urlEncodeSafe(String text) {
		return text;
	}

	/**
	 * Shorthand for the usual case, in which the info field carries the thin snapshot JSON.
	 */
	public static List<KeyVal> getBaseArgs(Context context) {
		return getBaseArgs(context, true);
	}

	/**
	 * Reads the telephony device id and returns an empty string instead of null, so callers can
	 * use the result without a null check.
	 */
	public static String getIMEI() {
		TelephonyManager tm = (TelephonyManager) YoungApplication
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

		String imei = tm.getDeviceId();
		if (imei == null)
			imei = "";
		return imei;
	}

	/**
	 * Builds a per-device identifier from three device strings without storing it. The same three
	 * inputs always give the same UUID, and getBaseArgs calls this afresh for each request.
	 */
	public static String getMyUUID() {
		TelephonyManager tm = (TelephonyManager) YoungApplication
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Prefixing with an empty string turns a null into the four-letter text null, so a missing
		// value still hashes instead of throwing. For example, a device with no SIM serial hashes
		// that text.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(YoungApplication
						.getInstance().getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// The Android id hash becomes the high 64 bits. The low 64 bits are the device id hash
		// shifted into the upper half, ORed with the SIM serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uniqueId = deviceUuid.toString();
		return uniqueId;
	}

	/**
	 * Each call returns a new list, so callers can append to it freely. okPost clears it once the
	 * request is queued.
	 */
	protected static List<KeyVal> getBaseArgs(Context context,
			boolean hasInfo) {
		List<KeyVal> lstKeyVal = new ArrayList<KeyVal>();
		lstKeyVal.add(new KeyVal("apptype", "" + APP_TYPE_ID));
		// The version comes from the cache in getAppVersionCode and goes out as decimal text.
		lstKeyVal.add(new KeyVal("appVersion", ""
				+ getAppVersionCode(context)));
		// The channel field carries a fixed literal value.
		lstKeyVal.add(new KeyVal("channel", "demochannel"));
		lstKeyVal.add(new KeyVal("devicetype", "" + Build.MODEL));
		// Recomputed on every call from telephony and settings values.
		lstKeyVal.add(new KeyVal("uuid", "" + getMyUUID()));
		// Sends "1" for a debuggable build as reported by AnalysisHelper, and "0" otherwise.
		if (AnalysisHelper.isDebuggable(context))
			lstKeyVal.add(new KeyVal("debuggable", "" + 1));
		else
			lstKeyVal.add(new KeyVal("debuggable", "" + 0));

		// true selects the thin snapshot JSON and false the thinner one. Both strings were built
		// in the static block, so choosing between them costs nothing.
		if (hasInfo)

			lstKeyVal.add(new KeyVal("info", "" + sInfoThinStr));
		else
			lstKeyVal.add(new KeyVal("info", "" + sInfoItemThinnerStr));

		// the dating part's signed-in user when there is one, else the riddle part's
		com.zenroro.dao.User dating = com.zenroro.db.UserDaoManager.getInstance().getCurrentUser();
		// When a dating-part user exists, its id and token are sent and the other user store is
		// not asked for either field.
		if (dating != null) {
			lstKeyVal.add(new KeyVal("user_id", "" + dating.getUser_id()));
			lstKeyVal.add(new KeyVal("logintoken", "" + dating.getToken()));
		} else if (UserDaoManager.getInstance().getCurrentUser() != null)
			lstKeyVal.add(new KeyVal("user_id", ""
					+ UserDaoManager.getInstance().getCurrentUser()
							.getUser_id()));
		// Repeats the fallback condition so that the token comes from the same store as the
		// user_id. With no user in either store, neither field is sent.
		if (dating == null && UserDaoManager.getInstance().getCurrentUser() != null)
			lstKeyVal.add(new KeyVal("logintoken", ""
					+ UserDaoManager.getInstance().getCurrentUser()
							.getToken()));
		return lstKeyVal;
	}

	/**
	 * Queues one asynchronous POST for the list and then empties it. When an entry of type 2, a
	 * file entry, is met, it is removed and sent as the upload part, with the rest as fields.
	 * Otherwise the request goes out when the loop reaches the last entry. For [a, b], the post
	 * happens at x equal to 1. For [a, f, b] with f a file, f is removed at x equal to 1 and [a,
	 * b] is posted along with f. A null or empty list sends nothing and only logs the path.
	 */
	static void okPost(final Context context, String reqpath,
			List<KeyVal> lstKeyVal, ResultCallback callback) {

		// Collects the entry names for the log line, each preceded by an ampersand.
		String value = "";
		if (lstKeyVal != null && lstKeyVal.size() > 0) {

			for (int x = 0; x < lstKeyVal.size(); x++) {
				KeyVal keyval = lstKeyVal.get(x);
				// 遇到文件参数时改为带文件上传，其余参数一并提交
				if (keyval.getType() == 2) {
					// The file entry is removed before copying so that it does not also appear
					// among the plain fields. The loop then breaks, so the index shift caused by
					// the removal never reaches a later iteration.
					try {
						lstKeyVal.remove(x);
						KeyVal[] mKeyVal = new KeyVal[lstKeyVal.size()];
						lstKeyVal.toArray(mKeyVal);
						OkHttpClientManager.postAsyn(reqpath, callback,
								keyval.getFile(), keyval.getKey(), mKeyVal);
					} catch (IOException e) {
						// On IOException the stack trace is printed and no request is queued; the
						// callback is not invoked from here.
						e.printStackTrace();
					}
					// Stops after the first file entry. Any entries after it were already copied
					// into mKeyVal and travel in the same request.
					break;
				}
			
				// Reached at the last index only when no file entry came earlier, so the request
				// is sent once, after the whole list has been checked.
				if (x == lstKeyVal.size() - 1) {
					// toArray copies the references into a new array, so the clear below does not
					// affect what was handed to the client.
					KeyVal[] mKeyVal = new KeyVal[lstKeyVal.size()];
					lstKeyVal.toArray(mKeyVal);
					OkHttpClientManager.postAsyn(reqpath, callback, mKeyVal);
				}
				// only the names: the values carry the login token, password and personal data
				value = value + "&" + keyval.getKey();
			}
			// Empties the caller's list after the request is queued, so a list passed here cannot
			// be reused for a second call.
			lstKeyVal.clear();
		}
		// The same text goes to the Android log and to Logggz: the path, followed by the names
		// seen before any file entry.
		Log.w("dev_two", "post请求参数:" + reqpath + value);
		Logggz.d("dev_one", "post请求参数:" + reqpath + value);
	}

	/**
	 * Queues a GET with no body. Any exception thrown while queuing is printed and swallowed, and
	 * the callback is not called for it.
	 */
	static void okGet(Context context, String reqpath, ResultCallback callback) {
		try {
			OkHttpClientManager.getAsyn(reqpath, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Launch report that sends the device id and MAC address from the thin snapshot. It also adds
	 * a second info field holding the full InfoItem JSON, so the request carries two fields named
	 * info: the thin one from getBaseArgs and the full one here.
	 */
	public static void postStart(Context context, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("deviceId", "" + sInfothin.getDeviceId()));
		lstKeyVal.add(new KeyVal("macAddress", ""
				+ sInfothin.getMacAddress()));
		lstKeyVal.add(new KeyVal("info", "" + sInfoStr));
		okPost(context, URL + "/user_launch", lstKeyVal, callback);
	}

	/**
	 * Update check that sends only the base fields; the server gets the current version from
	 * appVersion.
	 */
	public static void reqUpdateApk(Context context, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/sys_app_update", lstKeyVal, callback);
	}

	/**
	 * Posts the log file to a separate host rather than the URL base. The file entry makes okPost
	 * choose the upload path.
	 */
	public static void uploadBugFile(Context context, File file,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("log", file));
		okPost(context, "https://api.app.example" + "/sys_app_log",
				lstKeyVal, callback);
	}

	/**
	 * Returns a fixed agreement address and sends no request.
	 */
	public static String getAgreement() {
		return "http://mb.app.example/agreement.html";
	}

	/**
	 * Login request. The account is sent as given through urlEncodeSafe, and the password is sent
	 * as its MD5 hash.
	 */
	public static void getUserLoginNew(Context context, String login,
			String opwd, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("account", "" + urlEncodeSafe(login)));
		lstKeyVal.add(new KeyVal("passwd", "" + encryptPassword(opwd)));
		okPost(context, URL + "/user_login", lstKeyVal, callback);
	}

	/**
	 * Requests one page of the discover list, sending the page as decimal text, so page 3 goes out
	 * as "3".
	 */
	public static void getDiscover(Context context, int page,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/discover", lstKeyVal, callback);
	}

	/**
	 * Same fields as getDiscover, posted to the v2 path.
	 */
	public static void getDiscover_v2(Context context, int page,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/discover_v2", lstKeyVal, callback);
	}

	/**
	 * Here keyword is an int, unlike getRankList where it is a String. All three ints are sent as
	 * decimal text.
	 */
	public static void getRankList_v2(Context context, int keyword, int type,
			int page, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("keyword", "" + keyword));
		lstKeyVal.add(new KeyVal("type", "" + type));
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/discover_ranklist_v2", lstKeyVal, callback);
	}

	// 请求新手福利
	public static void getNewUsers(Context context, ResultCallback callback) {
		// Sends only the base fields; the signed-in user, if any, is already part of them.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/user_new_activity", lstKeyVal, callback);
	}

	// 调接口，分享成功后通知后台
	public static void shareSuccess(Context context, long starid,
			String feed_id, String totype, String type, String live_id,
			ResultCallback callback) {
		// The string parameters are prefixed with an empty string, so a null feed_id, totype, type
		// or live_id is sent as the text null rather than being left out.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
		lstKeyVal.add(new KeyVal("totype", "" + totype));
		lstKeyVal.add(new KeyVal("type", "" + type));
		lstKeyVal.add(new KeyVal("live_id", "" + live_id));
		okPost(context, URL + "/share_success", lstKeyVal, callback);
	}

	/**
	 * Coordinates use Java's default double-to-text form, so a longitude of 116.4 is sent as
	 * "116.4" and 1.0E-5 stays in that notation.
	 */
	public static void getNewChat(Context context, double lon, double lat,
			int page, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("lon", "" + lon));
		lstKeyVal.add(new KeyVal("lat", "" + lat));
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/dynamic_live", lstKeyVal, callback);
	}

	/**
	 * Sends the same coordinate pair as getNewChat, without a page.
	 */
	public static void getNearby(Context context, double lon, double lat,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("lon", "" + lon));
		lstKeyVal.add(new KeyVal("lat", "" + lat));
		okPost(context, URL + "/user_nearby", lstKeyVal, callback);
	}

	/**
	 * Same coordinate fields as getNearby, posted to the encounter path.
	 */
	public static void getEncounter(Context context, double lon, double lat,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("lon", "" + lon));
		lstKeyVal.add(new KeyVal("lat", "" + lat));
		okPost(context, URL + "/user_encounter", lstKeyVal, callback);
	}

	/**
	 * Pages through followed users, sending the page as decimal text.
	 */
	public static void getFeedLive(Context context, int page,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/user_my_follow", lstKeyVal, callback);
	}

	// 请求关注界面的直播列表
	public static void getFeedList(Context context, int page,
			ResultCallback callback) {
		// Same page field as getFeedLive, posted to the v2 followed-feeds path.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/user_my_follow_feeds_v2", lstKeyVal, callback);
	}

	/**
	 * Detail lookup for one feed id, sent as decimal text.
	 */
	public static void getFeedDetail(Context context, int feed_id,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
		okPost(context, URL + "/user_feed_detail", lstKeyVal, callback);
	}

	/**
	 * Sends only the feed id; the acting user comes from the base fields.
	 */
	public static void requestSetTop(Context context, int feed_id,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
		okPost(context, URL + "/star_set_top_feed", lstKeyVal, callback);
	}
	
	/**
	 * The callback is not the last parameter here. feedid, a long, goes out under feed_id, and the
	 * int id goes out under id.
	 */
	public static void requestReport(Context context, String rep_user,
			String vio_user, String violate, int id, ResultCallback callback,long feedid) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("rep_user", "" + rep_user));
		lstKeyVal.add(new KeyVal("vio_user", "" + vio_user));
		lstKeyVal.add(new KeyVal("violate", "" + violate));
		lstKeyVal.add(new KeyVal("id", "" + id));
		lstKeyVal.add(new KeyVal("feed_id", "" + feedid));
		okPost(context, URL + "/user_violate", lstKeyVal, callback);
	}

	/**
	 * Both ids are longs and are sent as decimal text.
	 */
	public static void requestDeleteFeed(Context context, long starid,
			long feed_id, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
		okPost(context, URL + "/star_del_feed", lstKeyVal, callback);
	}

	// 请求礼物的列表
	public static void getPresentList(Context context, ResultCallback callback) {
		// Sends only the base fields.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/res_prop", lstKeyVal, callback);
	}

	// 请求动态标签
	public static void getDynamicInfo(Context context, ResultCallback callback) {
		// Sends only the base fields.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/info_dynamic", lstKeyVal, callback);
	}

	// 下载点赞图标接口
	public static void getStartIcon(Context context, ResultCallback callback) {
		// Posts to the same path as getPriseIconUpdata but without icon_version.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/res_icon_update", lstKeyVal, callback);
	}

	// 点赞图标升级接口
	public static void getPriseIconUpdata(Context context,
			ResultCallback callback, int version) {
		// The caller's current icon version goes under icon_version so the server can decide what
		// is newer.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("icon_version", "" + version));
		okPost(context, URL + "/res_icon_update", lstKeyVal, callback);
	}

	// 礼物动画升级接口
	public static void getPresentAnimUpdata(Context context,
			ResultCallback callback, int version) {
		// The caller's current animation version goes under prop_version.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("prop_version", "" + version));
		okPost(context, URL + "/res_prop_update", lstKeyVal, callback);
	}

	// 开屏接口
	public static void getInitOpen(Context context, ResultCallback callback) {
		// Sends only the base fields.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/init_open", lstKeyVal, callback);
	}

	/**
	 * The int type is sent as decimal text under type.
	 */
	public static void getDayLogin(Context context, int type,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("type", "" + type));
		okPost(context, URL + "/dailycoin", lstKeyVal, callback);
	}

	/**
	 * page is passed as given, without the empty-string prefix, so a null page reaches KeyVal as
	 * null. feed_id and starid, by contrast, become the text null.
	 */
	public static void getNowFlowerRank(Context context, String starid,
			String feed_id, String page, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		lstKeyVal.add(new KeyVal("page", page));
		okPost(context, URL + "/feed_flower_rank", lstKeyVal, callback);
	}

	/**
	 * Both int ids are sent as decimal text. starid is a String and becomes the text null when
	 * null.
	 */
	public static void getNamingStatus(Context context, String starid,
			int live_id, int feed_id, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		lstKeyVal.add(new KeyVal("live_id", "" + live_id));
		lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
		okPost(context, URL + "/feed_title_status", lstKeyVal, callback);
	}

	/**
	 * Sends all six naming fields together. roomName, when null, becomes the text null, and price
	 * goes out as decimal text.
	 */
	public static void reqNamingChange(Context context, String starid,
			int live_id, int feed_id, int titleType, String roomName,
			int price, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		lstKeyVal.add(new KeyVal("live_id", "" + live_id));
		lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
		lstKeyVal.add(new KeyVal("titleType", "" + titleType));
		lstKeyVal.add(new KeyVal("roomName", "" + roomName));
		lstKeyVal.add(new KeyVal("price", "" + price));
		okPost(context, URL + "/feed_title_modify", lstKeyVal, callback);
	}

	// 根据关键字搜索明星接口
	public static void getSearchStar(Context context, String keyword,
			String page, ResultCallback callback) {
		// keyword is prefixed with an empty string, while page is passed as given.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("keyword", "" + keyword));
		lstKeyVal.add(new KeyVal("page", page));
		okPost(context, URL + "/discover_star", lstKeyVal, callback);
	}

	//修改密码
	public static void getUserMdfPwd(Context context, String opwd,
			String npwd, ResultCallback callback) {
		// oldpwd is left out when opwd is null, so a caller with no old password can set one. A
		// given old password is hashed, as the new one always is.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		if (opwd != null) {
			lstKeyVal.add(new KeyVal("oldpwd", "" + encryptPassword(opwd)));
		}
		lstKeyVal.add(new KeyVal("newpwd", "" + encryptPassword(npwd)));
		okPost(context, URL + "/user_modify_pass", lstKeyVal, callback);
	}

	/**
	 * The new password is hashed, and the verification code goes under the key string.
	 */
	public static void findPwd(Context context, String phone, String npwd,
			String verifyCode, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("phonenum", "" + phone));
		lstKeyVal.add(new KeyVal("passwd", "" + encryptPassword(npwd)));
		lstKeyVal.add(new KeyVal("string", "" + verifyCode));
		okPost(context, URL + "/user_change_passwd", lstKeyVal, callback);
	}

	/**
	 * All four values are prefixed with an empty string, so nulls are sent as the text null.
	 */
	public static void getEditUserInfo(Context context, String starId,
			String remark, String left_nick, String right_nick,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starId));
		lstKeyVal.add(new KeyVal("remark", "" + remark));
		lstKeyVal.add(new KeyVal("left_nick", "" + left_nick));
		lstKeyVal.add(new KeyVal("right_nick", "" + right_nick));
		okPost(context, URL + "/star_edit_info", lstKeyVal, callback);
	}

	// 请求VIP信息卡
	public static void getUserIntroInfo(Context context, String starid,
			BaseResultCallback callback) {
		// The callback type must be assignable to ResultCallback, since it is passed straight to
		// okPost.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		okPost(context, URL + "/user_info_card", lstKeyVal, callback);
	}

	// 在当前房间请求VIP信息卡
	public static void getUserIntroInfo(Context context, String starid,
			int liveId, BaseResultCallback callback) {
		// Same path as the two-argument form, adding live_id so the card is scoped to a room.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		lstKeyVal.add(new KeyVal("live_id", "" + liveId));
		okPost(context, URL + "/user_info_card", lstKeyVal, callback);
	}

	/**
	 * page is passed as given, and starId becomes text.
	 */
	public static void reqFansList(Context context, String starId, String page,
			BaseResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starId));
		lstKeyVal.add(new KeyVal("page", page));
		okPost(context, URL + "/star_fans", lstKeyVal, callback);
	}

	/**
	 * Both nick halves become the text null when null.
	 */
	public static void setVipNick(Context context, String left_nick,
			String right_nick, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("left_nick", "" + left_nick));
		lstKeyVal.add(new KeyVal("right_nick", "" + right_nick));
		okPost(context, URL + "/user_live_nick", lstKeyVal, callback);
	}

	/**
	 * page is passed as given.
	 */
	public static void reqFlowersTop(Context context, String starId,
			String page, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starId));
		lstKeyVal.add(new KeyVal("page", page));
		okPost(context, URL + "/star_flower_rank", lstKeyVal, callback);
	}

	/**
	 * The int page is sent as decimal text.
	 */
	public static void reqRecommendAttention(Context context, int page,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/star_recommend", lstKeyVal, callback);
	}

	/**
	 * Uses the same starid and page shape as reqFlowersTop, posted to the follow-list path.
	 */
	public static void reqMyAttention(Context context, String starId,
			String page, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starId));
		lstKeyVal.add(new KeyVal("page", page));
		okPost(context, URL + "/star_star_follow", lstKeyVal, callback);
	}

	/**
	 * op is sent as decimal text next to the star id.
	 */
	public static void reqFollowAll(Context context, String starId, int op,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starId));
		lstKeyVal.add(new KeyVal("op", "" + op));
		okPost(context, URL + "/star_follow_multiple", lstKeyVal, callback);
	}

	/**
	 * nick is passed as given, without the empty-string prefix.
	 */
	public static void setUserNick(Context context, String nick,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("nick", nick));
		okPost(context, URL + "/user_modify", lstKeyVal, callback);
	}

	/**
	 * The account is sent as given, and the password is sent as its MD5 hash, as in
	 * getUserLoginNew.
	 */
	public static void setAccount(Context context, String account,
			String passwd, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("account", account));
		lstKeyVal.add(new KeyVal("passwd", encryptPassword(passwd)));
		okPost(context, URL + "/user_set_account", lstKeyVal, callback);
	}

	/**
	 * The key here is liveid, without an underscore, and isadvance is always the text "1".
	 */
	public static void liveGoodsListPre(Context context, int live_id,
			int programmeid, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("liveid", "" + live_id));
		lstKeyVal.add(new KeyVal("programmeid", "" + programmeid));
		lstKeyVal.add(new KeyVal("isadvance", "1"));

		okPost(context, URL + "/live_goods_list", lstKeyVal, callback);
	}

	/**
	 * The three ints are sent as decimal text in the order type, page, feed_id.
	 */
	public static void getCommentList(Context context, int feedId, int type,
			int page, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("type", "" + type));
		lstKeyVal.add(new KeyVal("page", "" + page));
		lstKeyVal.add(new KeyVal("feed_id", "" + feedId));
		okPost(context, URL + "/feed_comments", lstKeyVal, callback);
	}

	/**
	 * Same fields as the four-int form, plus comment_id, for replies under one comment.
	 */
	public static void getCommentList(Context context, int feedId,
			int comment_id, int type, int page, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("type", "" + type));
		lstKeyVal.add(new KeyVal("page", "" + page));
		lstKeyVal.add(new KeyVal("feed_id", "" + feedId));
		lstKeyVal.add(new KeyVal("comment_id", "" + comment_id));

		okPost(context, URL + "/feed_comments", lstKeyVal, callback);
	}

	/**
	 * Sends the comment text as given, or as the text null when null, together with the at value,
	 * which is also written to the Logggz error log.
	 */
	public static void addFeedComment(Context context, int feed_id,
			int comment_id, int at, String comment, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
		lstKeyVal.add(new KeyVal("comment_id", "" + comment_id));
		lstKeyVal.add(new KeyVal("comment", "" + comment));
		lstKeyVal.add(new KeyVal("at", "" + at));
		Logggz.e("dev_two", "at" + at);
		okPost(context, URL + "/feed_add_comment", lstKeyVal, callback);
	}

	/**
	 * op is sent as decimal text next to the feed id.
	 */
	public static void reqFeedLike(Context context, int feed_id, int op,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
		lstKeyVal.add(new KeyVal("op", "" + op));
		okPost(context, URL + "/feed_like", lstKeyVal, callback);
	}

	/**
	 * The phone number goes under phonenum, as in the other phone requests.
	 */
	public static void checkPhone(Context context, String phonenumber,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("phonenum", "" + phonenumber));
		okPost(context, URL + "/user_check_phone", lstKeyVal, callback);
	}

	/**
	 * Shares the phonenum key with checkPhone and posts to the send path.
	 */
	public static void requestCode(Context context, String phonenumber,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("phonenum", "" + phonenumber));
		okPost(context, URL + "/user_send_sum", lstKeyVal, callback);
	}

	/**
	 * The entered code goes under the key sum.
	 */
	public static void checkCode(Context context, String phonenumber,
			String sum, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("phonenum", "" + phonenumber));
		lstKeyVal.add(new KeyVal("sum", "" + sum));
		okPost(context, URL + "/user_check_sum", lstKeyVal, callback);
	}

	/**
	 * The verification code goes under the key string, as in findPwd, and the password is sent as
	 * its MD5 hash.
	 */
	public static void register(Context context, String phonenumber,
			String verifyCode, String username, String passwd,
			String invitecode, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("phonenum", "" + phonenumber));
		lstKeyVal.add(new KeyVal("string", "" + verifyCode));
		lstKeyVal.add(new KeyVal("username", "" + username));
		lstKeyVal.add(new KeyVal("passwd", "" + encryptPassword(passwd)));
		lstKeyVal.add(new KeyVal("invitecode", "" + invitecode));
		okPost(context, URL + "/user_register", lstKeyVal, callback);
	}

	/**
	 * userid becomes text, and the text null when null.
	 */
	public static void findLive(Context context, String userid,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("userid", "" + userid));
		okPost(context, URL + "/live_query", lstKeyVal, callback);
	}

	/**
	 * Same path as the userid form, with only the base fields.
	 */
	public static void findLive(Context context, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/live_query", lstKeyVal, callback);
	}

	/**
	 * Both page and starId are passed as given, without the empty-string prefix, and go to the
	 * feeds path.
	 */
	public static void getFeedList(Context context, String page,
			String starId, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("page", page));
		lstKeyVal.add(new KeyVal("starid", starId));
		okPost(context, URL + "/feeds", lstKeyVal, callback);
	}

	/**
	 * type is always the text "watch", and mill is sent under value.
	 */
	public static void reqFeedInfo(Context context, int feed_id, int mill,
			int status, ResultCallback callback) {

		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
		lstKeyVal.add(new KeyVal("type", "" + "watch"));
		lstKeyVal.add(new KeyVal("value", "" + mill));
		lstKeyVal.add(new KeyVal("status", "" + status));
		okPost(context, URL + "/feed_info_count", lstKeyVal, callback);
	}

	/**
	 * Posts to the same path as closePreview, taking feed_id as a String.
	 */
	public static void leaveLive(Context context, String feed_id,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
		okPost(context, URL + "/live_over", lstKeyVal, callback);
	}

	/**
	 * The live id goes under liveid, without an underscore.
	 */
	public static void requestLive(Context context, String live_id,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("liveid", "" + live_id));
		okPost(context, URL + "/user_enter_live", lstKeyVal, callback);
	}

	/** 圈子中搜索 */
	public static void getSearchContent(Context context, String keyword,
			String page, ResultCallback callback) {
		// Both keyword and page are prefixed with an empty string.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("keyword", "" + keyword));
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/feed_search", lstKeyVal, callback);
	}

	/** 搜索推荐 */
	public static void getSearchRecommend(Context context,
			ResultCallback callback) {
		// Sends only the base fields.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/discover_keyword", lstKeyVal, callback);
	}

	/**
	 * Sends only the base fields.
	 */
	public static void getSpeedUrl(Context context, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/test_speed", lstKeyVal, callback);
	}

	/**
	 * The three longs are sent as decimal text under max, min and arg.
	 */
	public static void postTestSpeed(Context context, long max, long min,
			long arg, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("max", "" + max));
		lstKeyVal.add(new KeyVal("min", "" + min));
		lstKeyVal.add(new KeyVal("arg", "" + arg));
		okPost(context, URL + "/test_speed_result", lstKeyVal, callback);
	}

	/**
	 * keyword is a String here, unlike the int keyword of getRankList_v2.
	 */
	public static void getRankList(Context context, String keyword,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("keyword", "" + keyword));
		okPost(context, URL + "/discover_ranklist", lstKeyVal, callback);
	}

	/**
	 * Sends only the base fields.
	 */
	public static void starLive(Context context, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/live_start", lstKeyVal, callback);
	}

	/**
	 * Same path as leaveLive, taking feed_id as an int.
	 */
	public static void closePreview(Context context, int feedId,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("feed_id", "" + feedId));
		okPost(context, URL + "/live_over", lstKeyVal, callback);
	}

	/**
	 * Sends only the base fields.
	 */
	public static void getBannerList(Context context, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/banner", lstKeyVal, callback);
	}

	/**
	 * Same path as the two-argument form, adding category.
	 */
	public static void getBannerList(Context context, int categoryId,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("category", "" + categoryId));
		okPost(context, URL + "/banner", lstKeyVal, callback);
	}

	/**
	 * Posts to the banner path with a focus field.
	 */
	public static void getAllAttentionList(Context context, int focus,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("focus", "" + focus));
		okPost(context, URL + "/banner", lstKeyVal, callback);
	}

	/**
	 * The long userID is sent as decimal text under userid.
	 */
	public static void loginQQIM(Context context, long userID,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("userid", "" + userID));
		okPost(context, URL + "/tls_gen_sig", lstKeyVal, callback);
	}

	/**
	 * The file entry sends this as a multipart upload under the part name file, with the base
	 * fields alongside.
	 */
	public static void getSetUserHead(Context context, File headFile,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("file", headFile));
		okPost(context, URL + "/user_upload_face", lstKeyVal, callback);

	}

	/**
	 * Sends only the base fields.
	 */
	public static void getDiscoverTopic(Context context,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/discover_topic", lstKeyVal, callback);
	}

	/**
	 * Sends only the base fields.
	 */
	public static void getLiveTopic(Context context, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/live_topic", lstKeyVal, callback);
	}

	/**
	 * banner_id is sent as decimal text.
	 */
	public static void applyStar(Context context, int banner_id,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("banner_id", "" + banner_id));
		okPost(context, URL + "/bannerclick", lstKeyVal, callback);
	}

	/**
	 * Same path as the category form of requestRecommendPage, without category.
	 */
	public static void requestRecommendPage(Context context, int page,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/home_v4", lstKeyVal, callback);
	}

	/** 显示分类标签 */
	public static void requestRecommendPage(Context context, int categoryId,
			int page, ResultCallback callback) {
		// Adds category before page, otherwise the same as the page-only form.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("category", "" + categoryId));
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/home_v4", lstKeyVal, callback);
	}

	/**
	 * type is sent as decimal text.
	 */
	public static void requestFeedCategory(Context context, int type,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("type", "" + type));
		okPost(context, URL + "/feed_category_v2", lstKeyVal, callback);
	}

	/** 圈子界面的明星精选根据标签分类 */
	public static void requestRecommendCategory(Context context,
			int categoryId, int page, ResultCallback callback) {
		// Posts to the v2 dynamic list, with category and page only.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("category", "" + categoryId));
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/dynamic_list_v2", lstKeyVal, callback);
	}

	/**
	 * Adds feed_type and posts to the non-v2 dynamic list path.
	 */
	public static void requestRecommendCategory(Context context,
			int categoryId, int feed_type, int page, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("category", "" + categoryId));
		lstKeyVal.add(new KeyVal("feed_type", "" + feed_type));
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/dynamic_list", lstKeyVal, callback);
	}

	/**
	 * Same path as requestSendPresentFeed, without feed_id.
	 */
	public static void requestSendPresent(Context context, String starid,
			int props_id, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		lstKeyVal.add(new KeyVal("props_id", "" + props_id));
		okPost(context, URL + "/star_flower_send", lstKeyVal, callback);
	}

	// 向动态中的用户或者直播间赠送礼物请求信息
	public static void requestSendPresentFeed(Context context, String starid,
			int props_id, int feed_id, ResultCallback callback) {
		// Same path as requestSendPresent, adding feed_id.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		lstKeyVal.add(new KeyVal("props_id", "" + props_id));
		lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
		okPost(context, URL + "/star_flower_send", lstKeyVal, callback);
	}

	/** 广场-- 分类标签 */
	public static void requestPlazaPage(Context context, int page, int sort,
			ResultCallback callback) {
		// page and sort are sent as decimal text.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("page", "" + page));
		lstKeyVal.add(new KeyVal("sort", "" + sort));
		okPost(context, URL + "/dynamic", lstKeyVal, callback);
	}

	/** 请求用户信息 */
	public static void requestUserInfoPage(Context context, String starid,
			int from, ResultCallback callback) {
		// from is left out when it is 0, so 0 acts as no source given. Any other value is logged
		// and sent.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		if (from != 0) {
			Logggz.e("dev_two", "from++++++++");
			lstKeyVal.add(new KeyVal("from", "" + from));
		}
		okPost(context, URL + "/user_info", lstKeyVal, callback);
	}

	/**
	 * Same path as the three-argument form, never sending from.
	 */
	public static void requestUserInfoPage(Context context, String starid,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		okPost(context, URL + "/user_info", lstKeyVal, callback);
	}

	// 向我的标签里添加内容
	public static void requestUserCategory(Context context, int category,
			ResultCallback callback) {
		// Shares the modify path with the other profile setters; only category is added here.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("category", "" + category));
		okPost(context, URL + "/user_modify", lstKeyVal, callback);
	}

	// 修改用户信息接口
	public static void requestUserInfo(Context context, int gender,
			String birthday, ResultCallback callback) {
		// birthday is a String here, unlike the long birthday of richUserInfo.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("gender", "" + gender));
		lstKeyVal.add(new KeyVal("birthday", "" + birthday));

		okPost(context, URL + "/user_modify", lstKeyVal, callback);
	}

	/**
	 * Both values are prefixed with an empty string.
	 */
	public static void requestUserPlace(Context context, String city,
			String province, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("city", "" + city));
		lstKeyVal.add(new KeyVal("province", "" + province));
		okPost(context, URL + "/user_modify", lstKeyVal, callback);
	}

	/**
	 * Sends city, province, birthday and gender in one request to the same modify path. birthday
	 * is a long sent as decimal text.
	 */
	public static void richUserInfo(Context context, int gender, long birthday,
			String city, String province, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("city", "" + city));
		lstKeyVal.add(new KeyVal("province", "" + province));
		lstKeyVal.add(new KeyVal("birthday", "" + birthday));
		lstKeyVal.add(new KeyVal("gender", "" + gender));

		okPost(context, URL + "/user_modify", lstKeyVal, callback);

	}

	/**
	 * city is passed as given, while province is prefixed with an empty string.
	 */
	public static void requestUserLocation(Context context, double lon,
			double lat, String city, String province, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("lon", "" + lon));
		lstKeyVal.add(new KeyVal("lat", "" + lat));
		lstKeyVal.add(new KeyVal("city", city));
		lstKeyVal.add(new KeyVal("province", "" + province));
		okPost(context, URL + "/user_location", lstKeyVal, callback);
	}

	/**
	 * Same log upload as uploadBugFile, but sent to the URL base.
	 */
	public static void uploadCrashFile(Context context, File file,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("log", file));
		okPost(context, URL + "/sys_app_log", lstKeyVal, callback);
	}

	/**
	 * Sends only the base fields.
	 */
	public static void requestClearPlace(Context context,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/user_location_clear", lstKeyVal, callback);
	}

	/**
	 * starid is logged to both Logggz channels before the request is queued.
	 */
	public static void requestUserFeeds(Context context, String starid,
			int page, int sort, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		lstKeyVal.add(new KeyVal("sort", "" + sort));
		lstKeyVal.add(new KeyVal("page", "" + page));
		Logggz.d("dev_one", "starid:" + starid);
		Logggz.e("dev_two", "艺人主页" + starid);
		okPost(context, URL + "/user_feeds", lstKeyVal, callback);
	}

	/** 将帖子分享到直播房间 */
	public static void shareToChatRoom(Context context, long feedid,
			String desc, ResultCallback callback) {
		// feedid and desc are logged before the request; a null desc is sent as the text null.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("feed_id", "" + feedid));
		lstKeyVal.add(new KeyVal("desc", "" + desc));
		Logggz.d("dev_one", "分享到直播间的参数:" + feedid + "---" + desc);
		okPost(context, URL + "/im_chatroom_share", lstKeyVal, callback);
	}

	/** 返回房间内的聊天室信息 */
	public static void updateChatRoom(Context context, ResultCallback callback) {
		// Sends only the base fields.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/im_chatroom", lstKeyVal, callback);
	}

	/**
	 * Queues a GET to a fixed address through okGet, so none of the base fields are attached.
	 */
	public static void reqUcloudPush(Context context, ResultCallback callback) {
		String[] ips = { "203.0.113.1", "203.0.113.2", "203.0.113.3",
				"203.0.113.4" };

		int num = (int) (Math.random() * ips.length);
		if (num > ips.length - 1)
			num = ips.length - 1;
		// The address is fixed in code and independent of the URL base.
		okGet(context, "http://httpdns.cdndo.com/mimi.push.ulive.cdndo.com/a",
				callback);
	}

	/**
	 * Same GET shape as reqUcloudPush, to the pull address.
	 */
	public static void reqUcloudPull(Context context, ResultCallback callback) {
		String[] ips = { "203.0.113.1", "203.0.113.2", "203.0.113.3",
				"203.0.113.4" };
		int num = (int) (Math.random() * ips.length);
		if (num > ips.length - 1)
			num = ips.length - 1;
		okGet(context, "http://httpdns.cdndo.com/mimi.pull.ulive.cdndo.com/a",
				callback);
	}

	/**
	 * Sends only the base fields.
	 */
	public static void reqPopfontPrice(Context context, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/live_barrage_price", lstKeyVal, callback);
	}

	/**
	 * keyword becomes text, and page is sent as decimal text.
	 */
	public static void reqSearchGroup(Context context, String keyword,
			int page, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("keyword", "" + keyword));
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/user_groups_search", lstKeyVal, callback);
	}

	/**
	 * Sends only the base fields.
	 */
	public static void reqCreateGroupRoot(Context context,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/user_groups_create_query", lstKeyVal, callback);
	}

	/**
	 * page is sent as decimal text.
	 */
	public static void reqHotGroup(Context context, int page,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/user_groups_hot", lstKeyVal, callback);
	}

	/**
	 * group_id is sent as decimal text.
	 */
	public static void reqGroupCard(Context context, int group_id,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("group_id", "" + group_id));
		okPost(context, URL + "/user_groups_info", lstKeyVal, callback);
	}

	/**
	 * name is passed as given.
	 */
	public static void reqGroupName(Context context, String name,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("name", name));
		okPost(context, URL + "/user_groups_name_query", lstKeyVal, callback);
	}

	/**
	 * The file entry makes this a multipart upload, with name and the base fields as plain fields.
	 */
	public static void reqCreateGroup(Context context, String name, File file,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("name", name));
		lstKeyVal.add(new KeyVal("file", file));
		okPost(context, URL + "/user_groups_create", lstKeyVal, callback);
	}

	/**
	 * introduction is passed as given.
	 */
	public static void reqApplyJoinGroup(Context context, int group_id,
			String introduction, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("group_id", "" + group_id));
		lstKeyVal.add(new KeyVal("introduction", introduction));
		okPost(context, URL + "/user_groups_apply", lstKeyVal, callback);
	}

	/**
	 * The id goes under the key im_user_id.
	 */
	public static void reqMyGroup(Context context, String userid,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("im_user_id", userid));
		okPost(context, URL + "/user_groups_my_groups", lstKeyVal, callback);
	}

	/**
	 * group_id is sent as decimal text.
	 */
	public static void reqExitGroup(Context context, int group_id,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("group_id", "" + group_id));
		okPost(context, URL + "/user_groups_exit", lstKeyVal, callback);
	}

	/**
	 * group_id is sent as decimal text.
	 */
	public static void reqDeleteGroup(Context context, int group_id,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("group_id", "" + group_id));
		okPost(context, URL + "/user_groups_delete", lstKeyVal, callback);
	}

	/**
	 * group_id is sent as decimal text.
	 */
	public static void reqGroupAllPeople(Context context, int group_id,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("group_id", "" + group_id));
		okPost(context, URL + "/user_groups_members", lstKeyVal, callback);
	}

	/**
	 * content is prefixed with an empty string, so null becomes the text null.
	 */
	public static void reqChangeGroupInfo(Context context, int group_id,
			int type, String content, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("group_id", "" + group_id));
		lstKeyVal.add(new KeyVal("type", "" + type));
		lstKeyVal.add(new KeyVal("content", "" + content));
		okPost(context, URL + "/user_groups_set_base_info", lstKeyVal, callback);
	}

	/**
	 * Same path as the text-only form, but content is passed as given and the file entry makes
	 * okPost send a multipart upload.
	 */
	public static void reqChangeGroupInfo(Context context, int group_id,
			int type, String content, File file, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("group_id", "" + group_id));
		lstKeyVal.add(new KeyVal("type", "" + type));
		lstKeyVal.add(new KeyVal("content", content));
		lstKeyVal.add(new KeyVal("file", file));
		okPost(context, URL + "/user_groups_set_base_info", lstKeyVal, callback);
	}

	/**
	 * The ints are appended after the base fields, so apptype, debuggable, channel and logintoken
	 * appear twice, once from each source.
	 */
	public static void reqFeedArtInfo(Context context, int starid,
			int apptype, int version, int debuggable,
			int channel, int userid, int logintoken,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		lstKeyVal.add(new KeyVal("apptype", "" + apptype));
		lstKeyVal.add(new KeyVal("version", "" + version));
		lstKeyVal.add(new KeyVal("debuggable", "" + debuggable));
		lstKeyVal.add(new KeyVal("channel", "" + channel));
		lstKeyVal.add(new KeyVal("userid", "" + userid));
		lstKeyVal.add(new KeyVal("logintoken", "" + logintoken));

		okPost(context, URL + "/user_groups_set_base_info", lstKeyVal, callback);
	}

	/**
	 * group_id is sent as decimal text.
	 */
	public static void reqGroupApplyList(Context context, int group_id,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("group_id", "" + group_id));
		okPost(context, URL + "/user_groups_apply_list_new", lstKeyVal,
				callback);
	}

	/**
	 * accept_id is sent as decimal text.
	 */
	public static void reqAgreeApply(Context context, int group_id,
			int accept_id, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("group_id", "" + group_id));
		lstKeyVal.add(new KeyVal("accept_id", "" + accept_id));
		okPost(context, URL + "/user_groups_accept", lstKeyVal, callback);
	}

	/**
	 * delete_userid is passed as given.
	 */
	public static void reqDeletePeople(Context context, int group_id,
			String delete_userid, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("group_id", "" + group_id));
		lstKeyVal.add(new KeyVal("delete_userid", delete_userid));
		okPost(context, URL + "/user_groups_delete_member", lstKeyVal, callback);
	}

	/**
	 * group_id is sent as decimal text.
	 */
	public static void reqInvitePeople(Context context, int group_id,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("group_id", "" + group_id));
		okPost(context, URL + "/user_groups_invite_list_new", lstKeyVal,
				callback);
	}

	/**
	 * invite_userid is passed as given.
	 */
	public static void reqAddPeople(Context context, int group_id,
			String invite_userid, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("group_id", "" + group_id));
		lstKeyVal.add(new KeyVal("invite_userid", invite_userid));
		okPost(context, URL + "/user_groups_invite", lstKeyVal, callback);
	}

	/**
	 * Sends only the base fields.
	 */
	public static void reqDeleteFeedTip(Context context, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/star_del_feed_notice", lstKeyVal, callback);
	}

	/**
	 * starid becomes text.
	 */
	public static void getAccountInfo(Context context, String starid,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		okPost(context, URL + "/user_info_lite", lstKeyVal, callback);
	}

	/**
	 * new_owner is sent as decimal text.
	 */
	public static void reqAssingBossCallback(Context context, int group_id,
			int new_owner, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("group_id", "" + group_id));
		lstKeyVal.add(new KeyVal("new_owner", "" + new_owner));
		okPost(context, URL + "/user_groups_change_owner", lstKeyVal, callback);
	}

	/**
	 * The four ints are sent as decimal text.
	 */
	public static void reqUserPushCallback(Context context, int push,
			int encounter, int onlineStatus, int page, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("push", "" + push));
		lstKeyVal.add(new KeyVal("encounter", "" + encounter));
		lstKeyVal.add(new KeyVal("onlineStatus", "" + onlineStatus));
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/user_push_setting", lstKeyVal, callback);
	}

	/**
	 * The long starid is sent as decimal text.
	 */
	public static void reqSettingPushCallback(Context context, long starid,
			int push, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		lstKeyVal.add(new KeyVal("push", "" + push));
		okPost(context, URL + "/user_feed_push_setting", lstKeyVal, callback);
	}

	/**
	 * userid is prefixed with an empty string, and the long feed_id is sent as decimal text.
	 */
	public static void reqShareTextCallback(Context context, String userid,
			long feed_id, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("userid", "" + userid));
		lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
		okPost(context, URL + "/share_text", lstKeyVal, callback);
	}

	/**
	 * starid becomes text.
	 */
	public static void reqActivityIconCallback(Context context, String starid,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("starid", "" + starid));
		okPost(context, URL + "/live_floating_layer", lstKeyVal, callback);
	}

	/**
	 * Sends all eleven filter fields in one request. Coordinates use the default double text, the
	 * Strings become the text null when null, and the ints are sent as decimal text.
	 */
	public static void reqSameCityUser(Context context, int page, double lon,
			double lat, String mycity, int gender, String city, int sort,
			int minAge, int maxAge, int isLive, int online, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("page", "" + page));
		lstKeyVal.add(new KeyVal("lon", "" + lon));
		lstKeyVal.add(new KeyVal("lat", "" + lat));
		lstKeyVal.add(new KeyVal("mycity", "" + mycity));
		lstKeyVal.add(new KeyVal("gender", "" + gender));
		lstKeyVal.add(new KeyVal("city", "" + city));
		lstKeyVal.add(new KeyVal("sort", "" + sort));
		lstKeyVal.add(new KeyVal("minAge", "" + minAge ));
		lstKeyVal.add(new KeyVal("maxAge", ""+ maxAge ));
		lstKeyVal.add(new KeyVal("isLive", "" + isLive ));
		lstKeyVal.add(new KeyVal("online", ""+ online ));
		okPost(context, URL + "/user_encounter_filter", lstKeyVal, callback);
	}

	/**
	 * Posts to the same path as shareToChatRoom, sending group_id instead of desc.
	 */
	public static void shareToGroupRoom(Context context, String groupid,
			int feedid, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("group_id", "" + groupid));
		lstKeyVal.add(new KeyVal("feed_id", "" + feedid));
		okPost(context, URL + "/im_chatroom_share", lstKeyVal, callback);
	}

	/**
	 * The long group_id is sent as decimal text.
	 */
	public static void reqGroupsApplyNum(Context context, long group_id,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("group_id", "" + group_id));
		okPost(context, URL + "/user_groups_apply_num", lstKeyVal, callback);
	}

	/** app进入后台 */
	public static void reqAppStartAfter(Context context, ResultCallback callback) {
		// Sends only the base fields.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/app_start_after", lstKeyVal, callback);
	}

	/**
	 * page is sent as decimal text.
	 */
	public static void getChoicenessData(Context context, int page,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/guess_like", lstKeyVal, callback);
	}

	/**
	 * The comment id goes under id.
	 */
	public static void reqDeleteComment(Context context, int id,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("id", "" + id));
		okPost(context, URL + "/user_del_comment", lstKeyVal, callback);
	}

	/** 我订阅的话题 */
	public static void reqMySubTopic(Context context, BaseResultCallback callback) {
		// Sends only the base fields.
		List<KeyVal> keyVals = getBaseArgs(context);
		okPost(context, URL + "/user_my_sub_topic", keyVals, callback);
	}

	/** 获取某一页的热门话题 */
	public static void reqToSubTopic(Context context, int page,
			BaseResultCallback callback) {
		// Posts to the same path as reqHotTopic.
		List<KeyVal> keyVals = getBaseArgs(context);
		keyVals.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/feed_topic_list", keyVals, callback);
	}

	/** 新版发现界面请求数据 */
	public static void getDiscover_v3(Context context, int page,
			ResultCallback callback) {
		// Same page field as getDiscover, posted to the v3 path.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/discover_v3", lstKeyVal, callback);
	}

	/** 请求热门话题 */
	public static void reqHotTopic(Context context, int page,
			ResultCallback callback) {
		// Shares its path with reqToSubTopic.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/feed_topic_list", lstKeyVal, callback);
	}

	/** 请求热门专题 */
	public static void reqHotSubject(Context context, int page,
			ResultCallback callback) {
		// page is sent as decimal text.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/feed_special_list", lstKeyVal, callback);
	}

	/**
	 * id, sort and page are sent as decimal text.
	 */
	public static void reqTopicDetails(Context context, int id, int sort,
			int page, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("id", "" + id));
		lstKeyVal.add(new KeyVal("sort", "" + sort));
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/feed_topic_detail", lstKeyVal, callback);
	}

	/** 请求專題内的直播房间 */
	public static void reqSubjectLive(Context context, int id, int page,
			ResultCallback callback) {
		// The id goes under special_id.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("special_id", "" + id));
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/feed_special_live", lstKeyVal, callback);
	}

	/** 请求专题下的帖子的详情 */
	public static void reqSubjectDetails(Context context, int id,
			int feed_type, int sort, int page, ResultCallback callback) {
		// The id goes under special_id, followed by feed_type, sort and page.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("special_id", "" + id));
		lstKeyVal.add(new KeyVal("feed_type", "" + feed_type));
		lstKeyVal.add(new KeyVal("sort", "" + sort));
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/feed_special_feeds", lstKeyVal, callback);
	}

	/** 订阅话题或专题 */
	public static void reqTakeTopicOrSubject(Context context, int id,
			int type, int op, ResultCallback callback) {
		// The three ints are sent as decimal text.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("id", "" + id));
		lstKeyVal.add(new KeyVal("type", "" + type));
		lstKeyVal.add(new KeyVal("op", "" + op));
		okPost(context, URL + "/user_sub_topic", lstKeyVal, callback);
	}

	/** 朋友圈 */
	public static void reqFriendState(Context context, int page,
			ResultCallback callback) {
		// page is sent as decimal text.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/user_my_friends_dynamic", lstKeyVal, callback);
	}

	/**
	 * op is sent as decimal text next to comment_id.
	 */
	public static void reqCommentSupport(Context context, int comment_id,
			int op, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("comment_id", "" + comment_id));
		lstKeyVal.add(new KeyVal("op", "" + op));
		okPost(context, URL + "/user_like_feed_comment", lstKeyVal, callback);
	}

	/**
	 * topic_id and type are sent as decimal text.
	 */
	public static void reqTopicOrSubjectRank(Context context, int topic_id,
			int type, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("topic_id", "" + topic_id));
		lstKeyVal.add(new KeyVal("type", "" + type));
		okPost(context, URL + "/feed_topic_rank", lstKeyVal, callback);
	}
	
	/**
	 * feed_id and page are sent as decimal text.
	 */
	public static void reqFeed_fans(Context context, int feed_id,
			int page, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
		lstKeyVal.add(new KeyVal("page", "" + page));
		okPost(context, URL + "/feed_fans", lstKeyVal, callback);
	}
	
	
	/**
	 * Posts to the testURL host rather than URL, adding the local IP address from Utils next to
	 * position.
	 */
	public static void requestAd(Context context, int position,
			ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("position", "" + position));
		lstKeyVal.add(new KeyVal("ip", "" + Utils.getLocalIpAddress(context)));
		okPost(context, testURL + "/Ad", lstKeyVal, callback);
	}
	
	/**
	 * Both ids are sent as decimal text.
	 */
	public static void reqLiveStreamUpdate(Context context, int feed_id,
			int live_id, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		lstKeyVal.add(new KeyVal("feed_id", "" + feed_id));
		lstKeyVal.add(new KeyVal("live_id", "" + live_id));
		okPost(context, URL + "/live_stream_update", lstKeyVal, callback);
	}

	/**
	 * 获取配乐列表
	 */
	public static void getAudioList(Context context, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		// The request is a GET through okGet, so none of the base fields reach the server.
		okGet(context, URL + "/audio/list", callback);
	}

	/**
	 * 获取阿里短视频用户临时token
	 */
	public static void reqSecurity_tokene(Context context, String session_name, String timeout, ResultCallback callback) {
		// session_name and timeout are each left out when null, rather than being sent as the text
		// null.
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		if (session_name != null)
			lstKeyVal.add(new KeyVal("session_name", "" + session_name));
		if (timeout != null)
			lstKeyVal.add(new KeyVal("timeout", "" + timeout));
		okPost(context, URL + "/aliyun/security_token", lstKeyVal, callback);
	}

	/**
	 * Sends only the base fields.
	 */
	public static void reqTempList(Context context, ResultCallback callback) {
		List<KeyVal> lstKeyVal = getBaseArgs(context);
		okPost(context, URL + "/audio/video", lstKeyVal, callback);
	}

}
