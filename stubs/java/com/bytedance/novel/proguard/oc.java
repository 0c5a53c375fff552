// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the JS bridge's sender: posts events and call answers into the page (window.nativeapp).
package com.bytedance.novel.proguard;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class oc {
    public static final oc a_5 = new oc();

    private oc() {
    }

    public oe a(WebView webView) {
        return new of(webView);
    }

    /** Sends an event (isEvent) or the answer to call id into the page of provider. */
    public void a(String id, JSONObject data, oe provider, boolean isEvent) {
        if (!(provider instanceof of)) {
            return;
        }
        JSONObject msg = new JSONObject();
        try {
            msg.put("__msg_type", isEvent ? "event" : "callback");
            msg.put(isEvent ? "__event_id" : "__callback_id", id);
            msg.put("__params", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final WebView webView = ((of) provider).c();
        final String js = "javascript:window.nativeapp&&window.nativeapp._handleMessageFromApp(" + msg + ")";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }
}
