// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the SDK's tagged logging, through the installed SDK's logger.
package com.bytedance.novel.proguard;

import android.util.Log;

import novel.core.NovelSdk;

public final class LogUtils {
    public static final LogUtils INSTANCE = new LogUtils();

    private LogUtils() {
    }

    public String createTag(String name) {
        return "NovelSdk." + name;
    }

    public void log(String tag, String message) {
        NovelSdk sdk = NovelSdk.getInstance();
        Logger logger = sdk != null ? sdk.getLogger() : null;
        if (logger != null) {
            logger.info(tag, message);
        } else {
            Log.i(tag, message);
        }
    }
}
