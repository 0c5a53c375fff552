/*
 * Carries the bridge switches for logging, sync, debug and cache, plus a namespace. The builder
 * collects values and build() passes them unchanged to the constructor. The Boolean fields are
 * public and may be null; only the getters turn null into false, and getNamespace returns null as
 * it is.
 */
package app.bridge;

public class BridgeConfig {

    public Boolean logEnabled;
    public String namespace;
    //是否同步，默认开启
    public Boolean syncEnabled;
    public Boolean debugEnabled;

    //缓存开关
    public Boolean cacheEnabled;

    /**
     * Logging counts as on only when it was set to true; both null and false read as false.
     */
    public Boolean getLogEnabled() {
        return logEnabled == null ? false : logEnabled;
    }

    public String getNamespace() {
        return namespace;
    }

    public Boolean getSyncEnabled() {
        return syncEnabled == null ? false : syncEnabled;
    }

    public Boolean getDebugEnabled() {
        return debugEnabled == null ? false : debugEnabled;
    }

    public Boolean getCacheEnabled() {
        return this.cacheEnabled == null ? false : this.cacheEnabled;
    }

    public BridgeConfig(
            Boolean logEnabled,
            String namespace,
            Boolean syncEnabled,
            Boolean debugEnabled,
            Boolean cacheEnabled) {
        this.logEnabled = logEnabled;
        this.namespace = namespace;
        this.syncEnabled = syncEnabled;
        this.debugEnabled = debugEnabled;
        this.cacheEnabled = cacheEnabled;
    }

    public static class BridgeConfigBuilder {

        public String namespace;
        public Boolean logEnabled;
        /**
         * This is the only builder field with a default. A builder used with no setters yields
         * sync true, a null namespace, and the other switches reading false.
         */
        public Boolean syncEnabled = true;
        public Boolean cacheEnabled;
        public Boolean debugEnabled;

        public BridgeConfigBuilder setLogEnabled(Boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        @Deprecated
        public BridgeConfigBuilder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public BridgeConfigBuilder setSyncEnabled(Boolean syncEnabled) {
            this.syncEnabled = syncEnabled;
            return this;
        }

        public BridgeConfigBuilder setDebugEnabled(Boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public BridgeConfigBuilder setCacheEnabled(Boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        /**
         * Each call builds a new BridgeConfig from the current field values, so one builder can
         * produce several configs.
         */
        public BridgeConfig build() {
            return new BridgeConfig(logEnabled, namespace, syncEnabled, debugEnabled, cacheEnabled);
        }
    }
}
