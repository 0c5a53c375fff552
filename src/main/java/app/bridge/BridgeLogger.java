/*
 * Writes Android log lines under the tag "bridge", formatted as "className - message", at debug,
 * warn or error level. Each method first rejects null arguments. It prints only when the current
 * BridgeConfig exists and its logEnabled getter returns true, so the default config logs nothing.
 * The first use also triggers BridgeConfigHolder's one-time config lookup.
 */
package app.bridge;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class BridgeLogger {

    public static final BridgeLogger INSTANCE = new BridgeLogger();

    public BridgeLogger() {
    }

    public final void logDebug(String className, String message) {
        Intrinsics.checkParameterIsNotNull(className, "className");
        Intrinsics.checkParameterIsNotNull(message, "message");
        // A null config maps to null, which areEqual treats as unequal to true, so a missing
        // config suppresses the line instead of throwing.
        if (Intrinsics.areEqual(
                BridgeConfigHolder.INSTANCE.getBridgeConfig() != null
                        ? BridgeConfigHolder.INSTANCE.getBridgeConfig().getLogEnabled()
                        : null, true)) {
            Log.d("bridge", className + " - " + message);
        }
    }

    public final void logWarn(String className, String message) {
        Intrinsics.checkParameterIsNotNull(className, "className");
        Intrinsics.checkParameterIsNotNull(message, "message");
        if (Intrinsics.areEqual(
                BridgeConfigHolder.INSTANCE.getBridgeConfig() != null
                        ? BridgeConfigHolder.INSTANCE.getBridgeConfig().getLogEnabled()
                        : null, true)) {
            Log.w("bridge", className + " - " + message);
        }
    }

    public final void logError(String className, String message) {
        Intrinsics.checkParameterIsNotNull(className, "className");
        Intrinsics.checkParameterIsNotNull(message, "message");
        if (Intrinsics.areEqual(
                BridgeConfigHolder.INSTANCE.getBridgeConfig() != null
                        ? BridgeConfigHolder.INSTANCE.getBridgeConfig().getLogEnabled()
                        : null, true)) {
            Log.e("bridge", className + " - " + message);
        }
    }
}
