// Stand-in for an internal class of the Pangle DP content SDK (renamed dpsdk.internal.shared.* in the
// tree): DPSdk.init's worker. It keeps the context and config (also in the app's SdkConfigHolder), then tells the host's init listener
// that the SDK is ready.
package dpsdk.internal.shared.core.impl.setup;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdkConfig;

import app.dp.config.SdkConfigHolder;

public final class SdkInitializer {
    private static DPSdkConfig config;
    private static String configFileName;
    private static boolean initialized;

    private SdkInitializer() {
    }

    public static void init(Context context, String fileName, DPSdkConfig cfg) {
        configFileName = fileName;
        start(context, cfg);
    }

    public static void initLegacy(Context context, DPSdkConfig cfg) {
        start(context, cfg);
    }

    private static void start(Context context, DPSdkConfig cfg) {
        if (context == null || cfg == null) {
            throw new IllegalArgumentException("DPSdk init needs a context and a config");
        }
        AppContextHolder.setContext(context);
        config = cfg;
        SdkConfigHolder.update(AppContextHolder.getContext(), configFileName, cfg);
        initialized = true;
        if (cfg.mInitListener != null) {
            cfg.mInitListener.onInitComplete(true);
        }
    }

    public static DPSdkConfig getConfig() {
        return config;
    }

    public static String getConfigFileName() {
        return configFileName;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
