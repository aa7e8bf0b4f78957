/*
 * Captures a one-time snapshot in the constructor: telephony identifiers and SIM and network
 * state, time since boot, Build release, model and display strings, the Wi-Fi MAC, and the first
 * line of the kernel version file. Only deviceId, simSerialNumber and macAddress are public. The
 * telephony calls are not caught, so a permission failure propagates out of the constructor.
 */
package com.elvetec.camera.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class InfoItem {
    public String deviceId;
    private String deviceSoftwareVersion;
    private String line1Number;
    private String networkCountryIso;
    private String networkOperator;
    private String networkOperatorName;
    private int networkType;
    private int phoneType;
    private String simCountryIso;
    private String simOperator;
    private String simOperatorName;
    public String simSerialNumber;
    private int simState;
    private String subscriberId;
    private String voiceMailNumber;

    /**
     * Milliseconds since boot, including deep sleep, taken at construction.
     */
    private long elapsedRealtime;

    private String buidVersionRelease = Build.VERSION.RELEASE;
    private String buidModel = Build.MODEL;
    private String buidDisplay = Build.DISPLAY;

    public String macAddress;

    private String version;

    public InfoItem(Context context) {

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        deviceId = tm.getDeviceId();

        deviceSoftwareVersion = tm.getDeviceSoftwareVersion();
        line1Number = tm.getLine1Number();
        networkCountryIso = tm.getNetworkCountryIso();
        networkOperator = tm.getNetworkOperator();
        networkOperatorName = tm.getNetworkOperatorName();
        networkType = tm.getNetworkType();
        phoneType = tm.getPhoneType();
        simCountryIso = tm.getSimCountryIso();
        simOperator = tm.getSimOperator();
        simOperatorName = tm.getSimOperatorName();
        simSerialNumber = tm.getSimSerialNumber();
        simState = tm.getSimState();
        subscriberId = tm.getSubscriberId();
        voiceMailNumber = tm.getVoiceMailNumber();

        elapsedRealtime = SystemClock.elapsedRealtime();

        macAddress = getMacAddress(context);

        version = getVersion();
    }

    /**
     * Returns the MAC reported by the current Wi-Fi connection info, or null when it reports none.
     */
    public String getMacAddress(Context context) {

        String macAddress = null;
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

        if (wifiInfo.getMacAddress() != null) {
            macAddress = wifiInfo.getMacAddress();
        } else {
            macAddress = null;
        }

        return macAddress;

    }

    /**
     * Reads only the first line of /proc/version through an 8 KiB buffer. Returns null if the file
     * cannot be opened or read.
     */
    public String getVersion() {

        String str = null;
        String kernelVersionPath = "/proc/version";

        try {
            FileReader fr = new FileReader(kernelVersionPath);
            BufferedReader localBufferedReader = new BufferedReader(fr, 8 * 1024);
            str = localBufferedReader.readLine();
            localBufferedReader.close();
        } catch (IOException e) {
            // 读取失败时返回null
        }

        return str;
    }
}
