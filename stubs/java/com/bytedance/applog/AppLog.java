/*
 * Stand-in for the ByteDance AppLog (DataRangers) SDK entry point com.bytedance.applog.AppLog (not served on
 * Maven Central). init keeps the configuration and, with auto start, marks the log as started; nothing is
 * reported anywhere.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public final class AppLog {
    private static volatile InitConfig config;
    private static volatile boolean started;

    private AppLog() {
    }

    public static synchronized void init(Context context, InitConfig initConfig) {
        if (config != null) {
            Log.w("AppLog", "init called again, ignored");
            return;
        }
        config = initConfig;
        started = initConfig.isAutoStart();
    }

    public static boolean hasStarted() {
        return started;
    }

    public static String getAid() {
        return config == null ? null : config.getAid();
    }
}
