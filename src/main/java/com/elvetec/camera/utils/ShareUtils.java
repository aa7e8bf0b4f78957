/*
 * Sends a video file to another app with an ACTION_SEND intent. shareVideo first calls
 * checkInstall, which shows a toast when the package is missing. It then checks that the file
 * exists, wraps it in a FileProvider content Uri, and targets either an exact activity or just the
 * package. The stored Context is used for the package lookup, the toasts and starting the
 * activity.
 */
package com.elvetec.camera.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

public class ShareUtils {

    /**
     * 微信分享到朋友
     */
    public static final String WXFRIEND_CLASS_NAME = "com.tencent.mm.ui.tools.ShareImgUI";
    public static final String WX_PACKAGE_NAME = "com.tencent.mm";
    /**
     * QQ分享到朋友
     */
    public static final String QQFRIEND_CLASS_NAME = "com.tencent.mobileqq.activity.JumpActivity";
    public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    private Context context;
    private String type;

    public ShareUtils(Context context) {
        this.context = context;
    }

    /**
     * 分享一个视频
     *
     * @param packageName 包名
     * @param className   分享到制定的类
     * @param videoFile   视频文件
     */
    public void shareVideo(String packageName, String className, File videoFile) {
        //判断是否安装了这个应用
        if (!checkInstall(packageName)) {
            return;
        }

        type = "video/*";
        if (videoFile.exists()) {

            // a file: Uri may not leave the app from Android 7 on; the receiver reads it through the provider
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", videoFile);
            Intent intent = new Intent();
            // The read grant lets the receiving app open the content Uri without needing its own
            // storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType(type);

            // With both names the intent is explicit; with only a package it is limited to that
            // app; with neither it stays implicit and the system resolves it.
            if (stringCheck(packageName) && stringCheck(className)) {
                intent.setComponent(new ComponentName(packageName, className));
            } else if (stringCheck(packageName)) {
                intent.setPackage(packageName);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(intent);
        } else {

            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True for a non-null, non-empty string. TextUtils.isEmpty already counts null as empty.
     */
    public static boolean stringCheck(String string) {
        if (string != null && !TextUtils.isEmpty(string)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 查看是否安装了应用 qq 微信等
     *
     * @param packageName 包名
     * @return 返回true 则表示安装了
     */
    public boolean checkInstall(String packageName) {
        // Returns true when the package manager finds the package. On NameNotFoundException it
        // prints the trace, shows a toast asking the user to install the app, and returns false.
        boolean result = true;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            result = false;
            Toast.makeText(context, "请先安装分享的app", Toast.LENGTH_SHORT).show();
        }
        return result;
    }
}
