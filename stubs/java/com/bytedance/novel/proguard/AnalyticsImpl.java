// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the host analytics: events go to the SDK log with their data.
package com.bytedance.novel.proguard;

import android.content.Context;

import org.json.JSONObject;

public class AnalyticsImpl implements Analytics {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void trackEvent(String event, JSONObject eventData, JSONObject deviceInfo) {
        String line = event + " " + (eventData != null ? eventData : "{}");
        LogUtils.INSTANCE.log("NovelSdk.Analytics", line);
    }
}
