// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the analytics sink (event name, event data, device data).
package com.bytedance.novel.proguard;

import android.content.Context;

import org.json.JSONObject;

public interface Analytics {
    void init(Context context);

    void trackEvent(String event, JSONObject eventData, JSONObject deviceInfo);
}
