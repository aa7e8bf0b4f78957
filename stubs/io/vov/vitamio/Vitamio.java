/*
 * Stand-in for Vitamio (io.vov.vitamio), a native video player library: video decoding and
 * drawing are a device's work and are not rebuilt here. This stand-in needs no native libraries,
 * so it is always ready. See README, "stubs/".
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
