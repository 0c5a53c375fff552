// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the SDK's short logger (a = error, b = info, c = debug).
package com.bytedance.novel.proguard;

import android.util.Log;

import novel.core.NovelSdk;

public final class cm {
    public static final cm a = new cm();

    private cm() {
    }

    private static Logger logger() {
        NovelSdk sdk = NovelSdk.getInstance();
        return sdk != null ? sdk.getLogger() : null;
    }

    public void a(String tag, String msg) {
        Logger l = logger();
        if (l != null) l.error(tag, msg); else Log.e(tag, msg);
    }

    public void b(String tag, String msg) {
        Logger l = logger();
        if (l != null) l.info(tag, msg); else Log.i(tag, msg);
    }

    public void c(String tag, String msg) {
        Logger l = logger();
        if (l != null) l.debug(tag, msg); else Log.d(tag, msg);
    }
}
