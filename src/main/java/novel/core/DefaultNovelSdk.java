/*
 * Supplies a minimal component set for NovelSdk, with one anonymous implementation for each
 * abstract factory. NovelSdk.instance starts as an object of this class, but its component fields
 * stay null until install passes it through initComponents, which calls each factory once. Only
 * the logger does real work, and it forwards to android.util.Log. The bridge, analytics and
 * tracker methods are empty, the network returns null and an empty base URL, and the config holds
 * empty strings with fixed numbers.
 */
package novel.core;

import android.content.Context;
import android.util.Log;

import com.bytedance.novel.proguard.AppConfig;
import com.bytedance.novel.proguard.Analytics;
import com.bytedance.novel.proguard.Logger;
import com.bytedance.novel.proguard.Network;
import com.bytedance.novel.proguard.NetworkRequest;
import com.bytedance.novel.proguard.NetworkResponse;
import com.bytedance.novel.proguard.NetworkResult;
import com.bytedance.novel.proguard.Tracker;
import com.bytedance.novel.proguard.WebBridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultNovelSdk extends NovelSdk {

    @Override
    public WebBridge createWebBridge() {
        return new WebBridge() {

            // Ignores the callback, so nothing is ever delivered through this bridge.
            @Override
            public void registerCallback(Function1<? super String, Unit> callback) {

            }

        };
    }

    @Override
    public Logger createLogger() {
        return new Logger() {
            @Override
            public void debug(String tag, String content) {
                Log.d(tag, content);
            }

            @Override
            public void info(String tag, String content) {
                Log.i(tag, content);
            }

            @Override
            public void error(String tag, String content) {
                Log.e(tag, content);
            }
        };
    }

    @Override
    public Analytics createAnalytics() {
        return new Analytics() {
            @Override
            public void init(Context context) {

            }

            @Override
            public void trackEvent(String event, JSONObject eventData, JSONObject deviceInfo) {

            }
        };
    }

    @Override
    public Network createNetwork() {
        return new Network() {
            @Override
            public NetworkResponse getResponse(String url) {
                // Both request methods return null whatever the input, so any caller of this
                // network has to handle a missing response.
                return null;
            }

            @Override
            public NetworkResult execute(NetworkRequest request) {
                return null;
            }

            @Override
            public String getBaseUrl() {
                return "";
            }


        };
    }

    @Override
    public Tracker createTracker() {
        return new Tracker() {
            @Override
            public void track(String key, JSONObject params) {

            }

            @Override
            public void track(String key, String params) {

            }

        };
    }

    @Override
    public AppConfig createConfig() {

        // Arguments follow AppConfig's order as PangolinSdkConfig uses it: the version code 1 is
        // the fourth, the two false flags are preload and inner app log, and "3.0.0" lands in the
        // novel version slot.
        return new AppConfig("", "", "", 1, "", "", false, false, "",
                "", "","", "", "", "", "3.0.0","") {
            @Override
            public JSONObject getInfo() throws JSONException {
                return super.getInfo();
            }

        };

    }

}
