package com.telnedex.library.log;

import android.util.Log;

/**
 * Log lines of the app; a null message is logged as "null".
 */
public class TLog {

    public static void e(String tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tag == null ? "" : tag, String.valueOf(msg), (Throwable) msg);
        } else {
            Log.e(tag == null ? "" : tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag == null ? "" : tag, String.valueOf(msg));
    }
}
