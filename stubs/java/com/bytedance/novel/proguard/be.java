// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the channel's open counter: counts channel pages opened and when the last opened.
package com.bytedance.novel.proguard;

public final class be {
    public static final be a = new be();
    private int opened;
    private long lastOpenedAt;

    private be() {
    }

    public synchronized void a() {
        opened++;
        lastOpenedAt = System.currentTimeMillis();
        LogUtils.INSTANCE.log("NovelSdk.Channel", "channel opened #" + opened + " at " + lastOpenedAt);
    }
}
