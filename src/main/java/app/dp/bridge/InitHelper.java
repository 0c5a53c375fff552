/*
 * Forwards initialization calls to a class that is looked up by name at runtime, so this code
 * compiles without a direct reference to it. Each method builds a Reflector lookup for the same
 * class name, finds the target method by name and parameter types, and invokes it with the
 * caller's arguments. Every call is wrapped in a catch of Throwable, so a missing class, missing
 * method or failing call never reaches the caller.
 */
package app.dp.bridge;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdkConfig;

import app.dp.utils.Logger;
import app.dp.utils.Reflector;

public class InitHelper {
    public static void init(Context context, DPSdkConfig config) {
        try {
            Reflector.forClass("com.bytedance.sdk.dp.DPInitProxy").method("init",
                    Context.class, DPSdkConfig.class).invoke(context, config);
        } catch (Throwable e) {
            // Unlike the other methods, a failure here is only printed to standard error, not
            // routed through Logger.
            e.printStackTrace();
        }
    }

    public static void drawPreload() {
        try {
            Reflector.forClass("com.bytedance.sdk.dp.DPInitProxy").method("drawPreload").invoke();
        } catch (Throwable e) {
            Logger.error("RInitHelper", "drawPreload reflect error: ", e);
        }
    }

    public static void drawPreload2() {
        try {
            Reflector.forClass("com.bytedance.sdk.dp.DPInitProxy").method("drawPreload2").invoke();
        } catch (Throwable e) {
            Logger.error("RInitHelper", "drawPreload2 reflect error: ", e);
        }
    }

    public static void setTokenResult(boolean succeed) {
        try {
            Reflector.forClass("com.bytedance.sdk.dp.DPInitProxy").method("setTokenResult",
                    boolean.class).invoke(succeed);
        } catch (Throwable e) {
            Logger.error("RInitHelper", "setTokenResult reflect error: ", e);
        }
    }

    public static String getVodVersion() {
        try {
            return (String) Reflector.forClass("com.bytedance.sdk.dp.DPInitProxy")
                    .method("getVodVersion").invoke();
        } catch (Throwable e) {
            // Fallback for any failure, including a ClassCastException when the result is not a
            // String.
            return "0.0";
        }
    }
}
