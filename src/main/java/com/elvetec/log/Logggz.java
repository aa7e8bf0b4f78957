package com.elvetec.log;

import android.util.Log;

/**
 * Log wrapper: debug, verbose and warning lines show only in debug mode; errors always show.
 */
public class Logggz {
    /**
     * Once set, debug mode stays on; nothing turns it off.
     */
    private static boolean debug = false;

    public static void setDebugMode() {
        debug = true;
    }

    public static void d(String tag, String msg) {
        // "" + msg logs a null message as "null".
        if (debug) Log.d(tag, "" + msg);
    }

    public static void v(String tag, String msg) {
        if (debug) Log.v(tag, "" + msg);
    }

    public static void w(String tag, String msg) {
        if (debug) Log.w(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void printStackTrace(Throwable e) {
        // This logs at error level, so it shows even outside debug mode.
        Log.e("Logggz", "", e);
    }
}
