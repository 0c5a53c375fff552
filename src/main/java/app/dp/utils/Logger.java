package app.dp.utils;

import android.util.Log;

/**
 * Log of the DP bridges; debug lines are written only while the DP SDK runs in debug mode.
 */
public final class Logger {
    public static boolean debugEnabled;

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
