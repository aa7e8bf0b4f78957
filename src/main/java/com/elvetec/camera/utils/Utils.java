package com.elvetec.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.elvetec.camera.ElveTecApplication;
import com.yixia.camera.model.MediaObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * The channel named by the manifest's UMENG_CHANNEL meta-data; null when there is none.
     */
    public static String getChannelNo(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled; getString also gives null when
            // the value is not a string.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * This device's IPv4 address on Wi-Fi, in dotted form ("0.0.0.0" when not connected).
     */
    public static String getLocalIpAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi.getConnectionInfo().getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /**
     * Writes the media object to its getObjectFilePath(); false for a null object or a failed write.
     */
    public static boolean saveMediaObject(MediaObject mediaObject) {
        if (mediaObject == null) {
            return false;
        }
        // Any earlier file at that path is overwritten.
        try (Writer out = new FileWriter(mediaObject.getObjectFilePath())) {
            ElveTecApplication.getGson().toJson(mediaObject, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads back a media object that saveMediaObject wrote; null when there is none.
     */
    public static MediaObject restoreMediaObject(String objectFilePath) {
        if (objectFilePath == null) {
            return null;
        }
        try (Reader in = new FileReader(objectFilePath)) {
            return ElveTecApplication.getGson().fromJson(in, MediaObject.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether the soft keyboard is up: it then covers more than a third of the activity's window.
     */
    public static boolean isSoftShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        // The height is multiplied before it is divided: a 1920-pixel decor gives 1280, so a
        // visible bottom of 1000 counts as showing.
        decor.getWindowVisibleDisplayFrame(visible);
        return visible.bottom < decor.getHeight() * 2 / 3;
    }

    /**
     * A time in seconds since 1970, as text, shown as yyyy-MM-dd; "" when the text is no number.
     */
    public static String timeStamp2Date(String time) {
        try {
            // Seconds times 1000 make the milliseconds that Date takes; the day shown is the one
            // in the default time zone.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(time) * 1000L));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The date, written in the format, as seconds since 1970; "" when it does not parse.
     */
    public static String date2TimeStamp(String date, String format) {
        try {
            // The division drops the milliseconds; the text is read in the default time zone.
            return String.valueOf(new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    /** Tells the media store that the file has changed. */
    public static void refreshMediaData(Context context, String path) {
        // This lets the gallery see a new or changed file without waiting for a rescan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static String getMD5Text(String text) {
        return MD5.get(text);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Whether a network is connected. */
    public static boolean GetNetWorkStatus(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Any connected network counts, whatever its type.
        return info != null && info.isConnected();
    }
}
