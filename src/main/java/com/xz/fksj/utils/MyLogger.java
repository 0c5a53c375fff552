/*
 * Thin wrappers over android.util.Log that default to the tag MyLogger. d(String) and log make the
 * same debug call.
 */
package com.xz.fksj.utils;

import android.util.Log;

public final class MyLogger {
    public static final MyLogger INSTANCE = new MyLogger();
    public static final String TAG = "MyLogger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void logStackTrace() {
        // A new Throwable captures the current call stack, which is logged at debug level without
        // being thrown.
        Log.d(TAG, Log.getStackTraceString(new Throwable()));
    }
}
