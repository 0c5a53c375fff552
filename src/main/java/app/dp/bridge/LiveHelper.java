/*
 * Wraps live-streaming features that are reached through reflection on a bridge class, and returns
 * null or does nothing when they cannot be used. Every method except isLiveBridgeAvailable and
 * isLiveInitialized first requires SdkConfigHolder.liveConfig to be set. Each reflective call sits
 * in a try block that catches Throwable, so a missing class, a wrong signature or a failing bridge
 * call yields null or a silent no-op instead of an exception. View arguments are passed to the
 * bridge unchanged.
 */
package app.dp.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.dp.config.SdkConfigHolder;
import app.dp.utils.AppUtils;
import app.dp.utils.Logger;
import app.dp.utils.Reflector;

public class LiveHelper {
    public static boolean isLiveBridgeAvailable() {
        try {
            // This only checks that the class can be loaded; it does not check that any bridge
            // method exists.
            Class.forName("com.bytedance.sdk.dp.DPLiveBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isLiveInitialized() {
        boolean initialized = false;
        try {
            // Initialization is judged solely by a non-null result from getLiveService; any
            // failure during lookup or invoke leaves the result false.
            Object liveService = Reflector.forClass("com.bytedance.android.livesdkapi.TTLiveService").method("getLiveService").invoke();
            if (liveService != null) {
                initialized = true;
            }
        } catch (Throwable e) {

        }
        Logger.debug("RLiveHelper", "isLiveInitialized: " + initialized);
        return initialized;
    }

    public static void initEnv() {
        if (SdkConfigHolder.liveConfig == null) {
            return;
        }
        try {
            String name = SdkConfigHolder.liveConfig.mAppName;
            String id = SdkConfigHolder.liveConfig.mAppId;
            // Blank config values fall back to defaults: a null or empty app name becomes
            // AppUtils.getAppName(), and a null or empty id becomes SdkConfigHolder.appId.
            if (TextUtils.isEmpty(name)) {
                name = AppUtils.getAppName();
            }
            if (TextUtils.isEmpty(id)) {
                id = SdkConfigHolder.appId;
            }
            // The license name is passed as it is, with no fallback; the argument order (license,
            // id, name) must match the three String parameters of setEnv.
            Reflector.forClass("com.bytedance.sdk.dp.DPLiveBridge").method("setEnv",
                    String.class,
                    String.class,
                    String.class).invoke(SdkConfigHolder.liveConfig.mLicenseName, id, name);
        } catch (Throwable e) {

        }
    }

    /**
     * The result is null both when no live config exists and when the bridge call fails or returns
     * something that is not a View.
     */
    public static View getLiveCardView(Context context, int width, int height) {
        if (SdkConfigHolder.liveConfig == null) {
            return null;
        }
        try {
            View v = (View) Reflector.forClass("com.bytedance.sdk.dp.DPLiveBridge").method("getLiveCardView",
                    Context.class,
                    int.class,
                    int.class).invoke(context, width, height);
            return v;
        } catch (Throwable e) {
            return null;
        }
    }

    public static View getFollowListView(Context context, String notificationEntrance, int notificationIcon, int errorIcon, int emptyIcon) {
        if (SdkConfigHolder.liveConfig == null) {
            return null;
        }
        try {
            View v = (View) Reflector.forClass("com.bytedance.sdk.dp.DPLiveBridge").method("getFollowListView",
                    Context.class,
                    String.class,
                    int.class,
                    int.class,
                    int.class).invoke(context, notificationEntrance, notificationIcon, errorIcon, emptyIcon);
            return v;
        } catch (Throwable e) {
            return null;
        }
    }

    public static LiveData<Boolean> getFollowListEmpty(View v) {
        if (SdkConfigHolder.liveConfig == null) {
            return null;
        }
        try {
            // This cast is unchecked: at runtime only the raw LiveData type is checked, so a wrong
            // element type would only show up later when the value is observed.
            LiveData<Boolean> data = (LiveData<Boolean>) Reflector.forClass("com.bytedance.sdk.dp.DPLiveBridge").method("getFollowListEmpty",
                    View.class).invoke(v);
            return data;
        } catch (Throwable e) {
            return null;
        }
    }

    public static LiveData<Boolean> getFollowListError(View v) {
        if (SdkConfigHolder.liveConfig == null) {
            return null;
        }
        try {
            LiveData<Boolean> data = (LiveData<Boolean>) Reflector.forClass("com.bytedance.sdk.dp.DPLiveBridge").method("getFollowListError",
                    View.class).invoke(v);
            return data;
        } catch (Throwable e) {
            return null;
        }
    }

    public static void refreshFollowListView(View v) {
        if (SdkConfigHolder.liveConfig == null) {
            return;
        }
        try {
            Reflector.forClass("com.bytedance.sdk.dp.DPLiveBridge").method("refreshFollowListView",
                    View.class).invoke(v);
        } catch (Throwable e) {

        }
    }

    /**
     * All eight arguments are forwarded in declaration order, and that order must match the
     * parameter-type list given to the lookup.
     */
    public static void bindRoom(View liveCardView, String roomId, String fromMethod, String enterFromMerge, String enterMethod, boolean portrait, boolean light, boolean autoSwipe) {
        if (SdkConfigHolder.liveConfig == null) {
            return;
        }
        try {
            Reflector.forClass("com.bytedance.sdk.dp.DPLiveBridge").method("bindRoom",
                    View.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    boolean.class,
                    boolean.class,
                    boolean.class).invoke(liveCardView, roomId, fromMethod, enterFromMerge, enterMethod, portrait, light, autoSwipe);
        } catch (Throwable e) {

        }
    }

    public static void startPreview(View liveCardView) {
        if (SdkConfigHolder.liveConfig == null) {
            return;
        }
        try {
            Reflector.forClass("com.bytedance.sdk.dp.DPLiveBridge").method("startPreview",
                    View.class).invoke(liveCardView);
        } catch (Throwable e) {

        }
    }

    /**
     * Failures are swallowed, so callers get no sign that the preview did not stop.
     */
    public static void stopPreview(View liveCardView, boolean stopPlay) {
        if (SdkConfigHolder.liveConfig == null) {
            return;
        }
        try {
            Reflector.forClass("com.bytedance.sdk.dp.DPLiveBridge").method("stopPreview",
                    View.class, boolean.class).invoke(liveCardView, stopPlay);
        } catch (Throwable e) {

        }
    }

}
