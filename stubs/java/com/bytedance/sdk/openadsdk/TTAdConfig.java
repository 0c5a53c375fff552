/*
 * Stand-in for the Pangle ad SDK class com.bytedance.sdk.openadsdk.TTAdConfig (not served on Maven Central):
 * the init configuration passed to TTAdSdk.init.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Keeps only the app id, app name and debug flag; the SDK's TTAdConfig.Builder offers further
 * settings that this builder lacks.
 */
public class TTAdConfig {
    private final String appId;
    private final String appName;
    private final boolean debug;

    private TTAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.debug = builder.debug;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
