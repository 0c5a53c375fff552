/*
 * Sends a named event with JSON params to a WebView and reports whether it went out. It logs the
 * call, then passes the page URL, event and view to oa.a.a. Only when that returns true is the
 * event handed to oc.a_5 and true returned; otherwise nothing is sent and the result is false.
 */
package app.bridge.jsb;

import android.webkit.WebView;

import com.bytedance.novel.proguard.oa;
import com.bytedance.novel.proguard.oc;
import com.bytedance.novel.proguard.oh;

import app.bridge.BridgeLogger;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeEventHelper {

    public static final String TAG = "JsbridgeEventHelper";

    public static final BridgeEventHelper INSTANCE = new BridgeEventHelper();

    public final boolean sendEvent(String event, JSONObject params, WebView webView) throws JSONException {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // params is not checked and may be null; it is passed on to oh.a.a as it is.
        Intrinsics.checkParameterIsNotNull(webView, "webView");
        BridgeLogger.INSTANCE.logDebug(TAG, "sendEvent " + event + " " + params);
        oc host = oc.a_5;
        if (oa.a.a(webView.getUrl(), event, webView)) {
            host.a(event, oh.a.a(params, null).a(), host.a(webView), true);
            return true;
        }
        return false;
    }
}
