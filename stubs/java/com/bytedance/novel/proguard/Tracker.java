// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the SDK's event tracker.
package com.bytedance.novel.proguard;

import android.content.Context;

import org.json.JSONObject;

public abstract class Tracker {
    public void init(Context context) {
    }

    public abstract void track(String key, JSONObject params);

    public abstract void track(String key, String params);
}
