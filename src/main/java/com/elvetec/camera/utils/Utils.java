package com.elvetec.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.view.View;

import com.elvetec.camera.ElveTecApplication;
import com.yixia.camera.model.MediaObject;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public class Utils {

    /**
     * The channel named by the manifest's UMENG_CHANNEL meta-data; null when there is none.
     */
    public static String getChannelNo(Context context) {
        try {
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
        decor.getWindowVisibleDisplayFrame(visible);
        return visible.bottom < decor.getHeight() * 2 / 3;
    }
}
