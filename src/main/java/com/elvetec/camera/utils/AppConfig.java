/*
 * Resolves an app folder on external storage and a subfolder inside it, both named from string
 * resources, and creates them at construction if they are absent. The root must be created before
 * the subfolder because mkdir builds only one level.
 */
package com.elvetec.camera.utils;

import android.content.Context;
import android.os.Environment;

import com.project.love.R;
import com.elvetec.log.Logggz;

import java.io.File;
import java.io.IOException;

public class AppConfig {
    private File mRootDirectory;
    private File mCacheDirectory;

    public AppConfig(Context context) {
        File sdcard = Environment.getExternalStorageDirectory();
        mRootDirectory = new File(sdcard, context.getString(R.string.folder_image_count));
        mCacheDirectory = new File(mRootDirectory, context.getString(R.string.hint));

        existsOrCreate(mRootDirectory);
        existsOrCreate(mCacheDirectory);
    }

    /**
     * An existing path is left untouched. A directory this call creates gets an empty .nomedia
     * file so media scanners skip it. A failed mkdir is silent, and the getters still return the
     * path.
     */
    private void existsOrCreate(File f) {
        try {

            if (f.exists()) {
                return;
            }

            if (f.mkdir()) {
                new File(f, ".nomedia").createNewFile();
            }
        } catch (IOException e) {
            Logggz.printStackTrace(e);
        }
    }

    public File getRootDirectory() {
        return mRootDirectory;
    }

    public File getCacheDirectory() {
        return mCacheDirectory;
    }

}
