/*
 * Thin wrapper over android.util.Log: log writes at debug level, warn at warning level, and e and
 * error both at error level.
 */
package com.vallavan.lib.leto.log;

import android.util.Log;

/**
 * The runtime's logger.
 */
public final class LetoLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
