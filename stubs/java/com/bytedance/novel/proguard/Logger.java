// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the log sink the novel SDK writes to.
package com.bytedance.novel.proguard;

public interface Logger {
    void debug(String tag, String content);

    void info(String tag, String content);

    void error(String tag, String content);
}
