/*
 * Resolves the process-wide bridge configuration once, when the class is first initialized. It
 * asks ServiceManager for a BridgeService and uses its initBridgeConfig result. If the service or
 * its result is null, it falls back to built-in defaults. getBridgeConfig then hands every caller
 * that same static value.
 */
package app.bridge;

import com.bytedance.sdk.bridge.api.BridgeService;

import app.sdk.service.manager.api.impl.ServiceManager;

public final class BridgeConfigHolder {

    public static final BridgeConfigHolder INSTANCE = new BridgeConfigHolder();

    public static BridgeService bridgeService;

    public static final boolean DEFAULT_LOG_ENABLED = false;

    public BridgeConfigHolder() {
    }

    public static BridgeConfig bridgeConfig;

    public static final String DEFAULT_NAMESPACE = "nativeapp";

    public static final boolean DEFAULT_SYNC_ENABLED = true;

    static {
        bridgeService = ServiceManager.getService(BridgeService.class);
        BridgeConfig config = null;
        if (bridgeService != null) {
            config = bridgeService.initBridgeConfig();
        }
        // Reached both when no BridgeService is registered and when the service returns a null
        // config.
        if (config == null) {
            BridgeConfig.BridgeConfigBuilder builder = new BridgeConfig.BridgeConfigBuilder();
            builder.setLogEnabled(DEFAULT_LOG_ENABLED);
            builder.setNamespace(DEFAULT_NAMESPACE);
            builder.setSyncEnabled(DEFAULT_SYNC_ENABLED);
            builder.setDebugEnabled(false);
            builder.setCacheEnabled(false);
            config = builder.build();
        }
        bridgeConfig = config;
    }

    public final BridgeConfig getBridgeConfig() {
        return bridgeConfig;
    }
}
