package com.xz.fksj.utils;

import android.util.Log;

public final class MyLogger {
    public static final MyLogger INSTANCE = new MyLogger();
    public static final String TAG = "MyLogger";

    public final void d(String msg) {
        Log.d(TAG, msg);
    }

    public final void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public final void logStackTrace() {
        Log.d(TAG, Log.getStackTraceString(new Throwable()));
    }
}
