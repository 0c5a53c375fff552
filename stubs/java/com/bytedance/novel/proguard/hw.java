// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the channel lifecycle dispatcher: tells the installed SDK's tracker that a channel page was created.
package com.bytedance.novel.proguard;

import android.app.Activity;

import novel.core.NovelSdk;

public final class hw {
    private static final hw INSTANCE = new hw();

    private hw() {
    }

    public static hw getInstance() {
        return INSTANCE;
    }

    public void onNovelChannelCreate(Activity activity) {
        Tracker tracker = NovelSdk.getInstance().getTracker();
        if (tracker != null) {
            tracker.track("novel_channel_create", "{\"page\":\"" + (activity != null ? activity.getClass().getSimpleName() : "") + "\"}");
        }
    }
}
