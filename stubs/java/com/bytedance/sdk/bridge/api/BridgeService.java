/*
 * Stand-in for the ByteDance JS bridge service interface com.bytedance.sdk.bridge.api.BridgeService (shipped inside
 * the novel SDK, not served on Maven Central). A host that registers an implementation supplies the bridge
 * configuration (the app's app.bridge.BridgeConfig); null means "use the defaults".
 */
package com.bytedance.sdk.bridge.api;

import app.bridge.BridgeConfig;

public interface BridgeService {
    BridgeConfig initBridgeConfig();
}
