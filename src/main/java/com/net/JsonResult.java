/*
 * Wraps a server reply shaped as an object with "errcode", "errmsg" and "data", reading the first
 * two at construction and toasting errmsg whenever errcode is nonzero. Either constructor funnels
 * a parse failure into ERRCODE_INVALID_JSON_FORMAT. The getters then read values from "data". Each
 * getter that fails logs the exception, overwrites errcode and errmsg, and returns null, -1 or
 * false, so errcode after a getter call reflects the latest failure, not only the server's code.
 * PageInfo is an inner holder of paging counters whose hasNext compares total pages with the
 * current page.
 */
package com.net;

import android.widget.Toast;

import com.elvetec.log.Logggz;
import com.belsaren.app.YoungApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResult {

    // [请求成功]
    public static final int ERRCODE_SUCCESS = 0x00;
    // [数据解析错误]
    /** <p>[描 述]：解析错误 </p>*/
    public static final int ERRCODE_INVALID_JSON_FORMAT = -10000;
    public static final String ERRMSG_INVALID_JSON_FORMAT = "Invalid json format!";
    /** <p>[描 述]：请求的 data 数据错误   </p>*/
    public static final int ERRCODE_INVALID_JSON_FORMAT_DATA = -9999;
    public static final int ERRCODE_COUSE_EEEOR = 999999999;
    /** <p>[描 述]：未登录    </p>*/
    public static final int ERRCODE_NOT_LOGGED_IN = 516;
    /** <p>[描 述]：登录超时    </p>*/
    public static final int ERRCODE_SESSION_EXPIRED = 509;
    public static final int ERRCODE_GOODS_NO_ENOUGH = 514;

    /**
     * Mutable after construction: any failing getter below replaces the server's code.
     */
    private int errcode;

    private String errmsg;

    /**
     * Null only when the String constructor got an empty or unparsable body; the getters other
     * than hasDataContent dereference it directly and catch only JSONException.
     */
    private JSONObject mJSONObject;

    public JsonResult(JSONObject json) {
        init(json);
    }

    public JsonResult(String json) {
        // A null or empty body shows a toast and counts as a format error, like a body that is
        // not JSON; mJSONObject stays null, so callers check isOnlySuccess() before the getters.
        if (json == null || json.equals("")) {
            Toast.makeText(YoungApplication.getInstance(), "网络错误", Toast.LENGTH_SHORT).show();
            errcode = ERRCODE_INVALID_JSON_FORMAT;
            errmsg = "网络错误";
            return;
        }
        try {
            JSONObject o = new JSONObject(json);
            init(o);
        } catch (JSONException e) {
            errcode = ERRCODE_INVALID_JSON_FORMAT;
            errmsg = "网络错误";
            Logggz.printStackTrace(e);
        }
    }

    /**
     * The object is stored before reading the codes, so the getters still work on a reply lacking
     * "errcode". If "errcode" is missing, "errmsg" is not read, errmsg becomes the exception text
     * and no toast is shown.
     */
    private void init(JSONObject json) {
        try {
            mJSONObject = json;
            errcode = mJSONObject.getInt("errcode");
            errmsg = mJSONObject.getString("errmsg");
            // Any nonzero code toasts, including ERRCODE_NOT_LOGGED_IN and
            // ERRCODE_SESSION_EXPIRED; a reply with errcode 516 shows its own errmsg text.
            if (!isOnlySuccess()) {
                Toast.makeText(YoungApplication.getInstance(), errmsg + "", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (JSONException e) {
            errcode = ERRCODE_INVALID_JSON_FORMAT;
            errmsg = e.getMessage();
            Logggz.printStackTrace(e);
        }
    }

    public boolean hasDataContent() {
        // Compares the raw "data" text, so only an empty array, a missing "data" or an unread body
        // counts as no content; an empty object "{}" does not.
        String data = mJSONObject != null ? getItemJson() : null;
        return data != null && !data.equals("[]");
    }

    public boolean isOnlySuccess() {
        return errcode == ERRCODE_SUCCESS;
    }

    public int getErrcode() {
        return errcode;
    }

    /**
     * Fails when "data" is missing or is not an object (for example an array), giving null and
     * errcode -9999.
     */
    public JSONObject getDataJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = mJSONObject.getJSONObject("data");
        } catch (JSONException e) {
            errcode = ERRCODE_INVALID_JSON_FORMAT_DATA;
            errmsg = e.getMessage();
            Logggz.printStackTrace(e);
        }
        return jsonObject;
    }

    /**
     * Returns "data" as text whatever its JSON type, so an array comes back like "[1,2]".
     */
    public String getItemJson() {
        String json = null;
        try {
            json = mJSONObject.getString("data");
        } catch (JSONException e) {
            errcode = ERRCODE_INVALID_JSON_FORMAT_DATA;
            errmsg = e.getMessage();
            Logggz.printStackTrace(e);
        }
        return json;
    }

    /**
     * Whether "data" or the key is missing, failure here sets ERRCODE_INVALID_JSON_FORMAT
     * (-10000), not the -9999 data code.
     */
    public String getListJson(String key) {
        String json = null;
        try {
            json = mJSONObject.getJSONObject("data").getString(key);
        } catch (JSONException e) {
            errcode = ERRCODE_INVALID_JSON_FORMAT;
            errmsg = e.getMessage();
            Logggz.printStackTrace(e);
        }
        return json;
    }

    /**
     * -1 on failure cannot be told apart from a stored -1; check errcode afterwards.
     */
    public int getIntListJson(String key) {
        int json = -1;
        try {
            json = mJSONObject.getJSONObject("data").getInt(key);
        } catch (JSONException e) {
            errcode = ERRCODE_INVALID_JSON_FORMAT;
            errmsg = e.getMessage();
            Logggz.printStackTrace(e);
        }
        return json;
    }

    /**
     * Same -1 convention as getIntListJson.
     */
    public long getLongListJson(String key) {
        long json = -1;
        try {
            json = mJSONObject.getJSONObject("data").getLong(key);
        } catch (JSONException e) {
            errcode = ERRCODE_INVALID_JSON_FORMAT;
            errmsg = e.getMessage();
            Logggz.printStackTrace(e);
        }
        return json;
    }

    /**
     * A missing key yields false, the same as a stored false.
     */
    public boolean getBooleanJson(String key) {
        boolean json = false;
        try {
            json = mJSONObject.getJSONObject("data").getBoolean(key);
        } catch (JSONException e) {
            errcode = ERRCODE_INVALID_JSON_FORMAT;
            errmsg = e.getMessage();
            Logggz.printStackTrace(e);
        }
        return json;
    }

    public JSONArray getArrayJson(String key) {
        JSONArray json = null;
        try {
            json = mJSONObject.getJSONObject("data").getJSONArray(key);
        } catch (JSONException e) {
            errcode = ERRCODE_INVALID_JSON_FORMAT;
            errmsg = e.getMessage();
            Logggz.printStackTrace(e);
        }
        return json;
    }

    /**
     * Shorthand for the "itemlist" entry inside "data", failing the same way.
     */
    public String getListJson() {
        return getListJson("itemlist");
    }

    /**
     * Non-static, so creating one needs an enclosing JsonResult instance.
     */
    public class PageInfo {
        private String name;
        private String details;
        private long timestamp;
        private int bannerchanged;
        private int curpage;
        /**
         * The only field with a setter.
         */
        private int oldTotalnum;
        private int totalnum;
        private int totalpage;
        private long svrtimestamp;

        public String getName() {
            return name;
        }

        public String getDetails() {
            return details;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getBannerchanged() {
            return bannerchanged;
        }

        public long getServerTimestamp() {
            return svrtimestamp;
        }

        public int getOldTotalnum() {
            return oldTotalnum;
        }

        public void setOldTotalnum(int oldTotalnum) {
            this.oldTotalnum = oldTotalnum;
        }

        public int pageNumber() {
            return curpage;
        }

        public int pageCount() {
            return totalpage;
        }

        public int itemCount() {
            return totalnum;
        }

        /**
         * Example: curpage 2 of totalpage 5 gives true, 5 of 5 gives false; with both fields at
         * their default 0 it gives false.
         */
        public boolean hasNext() {
            return pageCount() > pageNumber();
        }
    }
}
