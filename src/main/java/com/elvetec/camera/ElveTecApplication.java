package com.elvetec.camera;

import com.belsaren.app.YoungApplication;

/**
 * The Application that the manifest names; the camera and dating parts reach the app through it.
 */
public class ElveTecApplication extends YoungApplication {

    public static ElveTecApplication getInstance() {
        return (ElveTecApplication) YoungApplication.getInstance();
    }
}
