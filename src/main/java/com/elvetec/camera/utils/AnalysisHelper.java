/*
 * Static helpers for channel-based debug detection, event naming and a JSON string of device
 * identifiers. The channel comes from Utils.getChannelNo on first use and is cached; isDebuggable
 * caches its own result from it. Event methods build a name from the class's simple name and an
 * optional suffix, but only the three-argument onEvent logs it.
 */
package com.elvetec.camera.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elvetec.log.Logggz;

import org.json.JSONObject;

/**
 * 统计
 */
public class AnalysisHelper {

    private static String sUmengChannel = null;

    /**
     * Always returns defaultValue; context and key are not read.
     */
    public static String getOnlineParams(Context context, String key, String defaultValue) {
        return defaultValue;
    }

    private static String getUmengChannel(Context context) {
        if (sUmengChannel == null) {
            sUmengChannel = Utils.getChannelNo(context);
        }

        return sUmengChannel;
    }

    private static Boolean debuggable = null;

    /**
     * Computed on the first call and kept for the process lifetime. It is true only for the
     * channel "testing" or "debug", ignoring case; a null channel gives false.
     */
    public static boolean isDebuggable(Context context){
        if(debuggable == null) {
            String channel = getUmengChannel(context);
            debuggable = "testing".equalsIgnoreCase(channel) || "debug".equalsIgnoreCase(channel);
        }

        return debuggable;
    }

    public static void init() {
        Logggz.setDebugMode();
    }

    public static void onEventBegin(Context context, Class<?> cls) {
        String event = cls.getSimpleName();
    }

    public static void onEventBegin(Context context, Class<?> cls, String eventI) {
        String event = cls.getSimpleName() + "_" + eventI;
    }

    public static void onEventEnd(Context context, Class<?> cls) {
        String event = cls.getSimpleName();
    }

    public static void onEventEnd(Context context, Class<?> cls, String eventI) {
        String event = cls.getSimpleName() + "_" + eventI;
    }

    public static void onEventEnd(Context context, Class<?> cls, int eventL) {
    }

    public static void onEventEnd(Context context, Class<?> cls, String eventI, int eventL) {
        String event = cls.getSimpleName() + "_" + eventI;
    }

    public static void onEvent(Context context, String eventId) {
    }

    /**
     * Logs "SimpleName_eventI" with tag "devlog"; for example, MainActivity and "click" give
     * "MainActivity_click".
     */
    public static void onEvent(Context context, Class<?> cls, String eventI) {
        String event = cls.getSimpleName() + "_" + eventI;
        Logggz.e("devlog", event);
    }

    /**
     * Builds a JSON object with the keys mac and device_id. device_id falls back from the
     * telephony device id to the Wi-Fi MAC, then to ANDROID_ID when both are empty. Any exception,
     * such as a SecurityException when the phone-state permission is missing, is logged and the
     * method returns null.
     */
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();

            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            Logggz.printStackTrace(e);
        }
        return null;
    }

}
