// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the host tracker: forwards events to the installed SDK's analytics.
package com.bytedance.novel.proguard;

import org.json.JSONException;
import org.json.JSONObject;

import novel.core.NovelSdk;

public class TrackerImpl extends Tracker {
    @Override
    public void track(String key, JSONObject params) {
        Analytics analytics = NovelSdk.getInstance().getAnalytics();
        if (analytics != null) {
            analytics.trackEvent(key, params, new JSONObject());
        }
    }

    @Override
    public void track(String key, String params) {
        JSONObject json;
        try {
            json = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        track(key, json);
    }
}
