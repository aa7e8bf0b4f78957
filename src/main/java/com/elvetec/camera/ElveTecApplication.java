package com.elvetec.camera;

import android.os.Environment;

import com.belsaren.app.YoungApplication;
import com.yixia.camera.VCamera;

import java.io.File;

/**
 * The Application that the manifest names; the camera and dating parts reach the app through it.
 */
public class ElveTecApplication extends YoungApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // the camera's media objects are made here; MediaSuccessActivity clears this folder on a re-shoot
        VCamera.setVideoCachePath(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/VCameraDemo") + File.separator);
    }

    public static ElveTecApplication getInstance() {
        return (ElveTecApplication) YoungApplication.getInstance();
    }
}
