/*
 * Stand-in for the ByteDance APMInsight crash monitor com.apm.insight.MonitorCrash (not served on Maven Central).
 * initSDK installs an uncaught-exception handler that logs the crash with the SDK's aid, version, channel and
 * tags, and then hands the crash on to the previous handler; nothing is uploaded.
 */
package com.apm.insight;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MonitorCrash {
    private static final String TAG = "MonitorCrash";

    private final String aid;
    private final long versionCode;
    private final String versionName;
    private final String[] packageNames;
    private final Config config = new Config();
    private final Map<String, String> tags = new LinkedHashMap<>();

    private MonitorCrash(String aid, long versionCode, String versionName, String[] packageNames) {
        this.aid = aid;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.packageNames = packageNames == null ? new String[0] : packageNames.clone();
    }

    /**
     * This stub ignores context and soList, which the APMInsight SDK takes for its own setup; it
     * only logs the crash and passes it on.
     */
    public static MonitorCrash initSDK(Context context, String aid, long versionCode, String versionName,
                                       String[] packageNames, String[] soList) {
        final MonitorCrash monitor = new MonitorCrash(aid, versionCode, versionName, packageNames);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Log.e(TAG, monitor.describe(thread), error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
        return monitor;
    }

    public Config config() {
        return config;
    }

    public MonitorCrash addTags(String key, String value) {
        synchronized (tags) {
            tags.put(key, value);
        }
        return this;
    }

    private String describe(Thread thread) {
        synchronized (tags) {
            return "crash in " + thread.getName() + " aid=" + aid + " version=" + versionName + "(" + versionCode
                    + ") channel=" + config.channel + " packages=" + Arrays.toString(packageNames) + " tags=" + tags;
        }
    }

    public static final class Config {
        private volatile String channel;

        public Config setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public String getChannel() {
            return channel;
        }
    }
}
