// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the host's log sink, android.util.Log.
package com.bytedance.novel.proguard;

import android.util.Log;

public class LoggerImpl implements Logger {
    @Override
    public void debug(String tag, String content) {
        Log.d(tag, content);
    }

    @Override
    public void info(String tag, String content) {
        Log.i(tag, content);
    }

    @Override
    public void error(String tag, String content) {
        Log.e(tag, content);
    }
}
