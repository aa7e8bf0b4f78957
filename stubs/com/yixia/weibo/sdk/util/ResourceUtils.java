/*
 * Stand-in for the Yixia SDK's ResourceUtils (com.yixia.weibo.sdk.util): copies an asset of the app
 * to a file. See README, "stubs/".
 */
package com.yixia.weibo.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ResourceUtils {

    /** Copies the asset to the file, making its folder; false when the asset or the file fails. */
    public static boolean copyToSdcard(Context context, String assetPath, String destPath) {
        File dest = new File(destPath);
        dest.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetPath)) {
            Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
