/*
 * dispatch returns nothing and leaves results to the WebBridgeCallback, while invoke returns an oh
 * value directly.
 */
package app.bridge.jsb;

import android.webkit.WebView;

import com.bytedance.novel.proguard.oh;

import org.json.JSONObject;

/**
 * bridge事件处理接口
 */
public interface WebBridgeHandler {

    boolean supports(WebView webView);

    boolean isAvailable();

    void dispatch(String event, JSONObject params, WebBridgeCallback callback);

    oh invoke(String event, JSONObject param, WebBridgeCallback callback);
}
