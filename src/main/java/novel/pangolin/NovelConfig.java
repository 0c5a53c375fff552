/*
 * Carries the host app's settings into the SDK. NovelConfigBuilder collects them, build copies
 * every field into a new NovelConfig, and PangolinDocker.createConfig reads them back through the
 * getters when the components are created. All fields are public and mutable, but values changed
 * after that point do not reach the already created config.
 */
package novel.pangolin;

/**
 * pangolin-novel 配置实体
 *
 */
public class NovelConfig {
    /**
     * Filled by build or the setters; the getters are what PangolinDocker.createConfig reads.
     */
    public String appId;
    public String appName;
    public int versionCode;
    public String appVersionName;
    public String channel;
    public boolean preloadEnabled;
    public boolean innerAppLogEnabled;

    public String siteId;

    /**
     * Ad slot ids, each copied unchanged into PangolinSdkConfig, so an unset id arrives there as
     * whatever the builder left: null or an empty string.
     */
    public String preAdCodeId;
    public String midAdCodeId;
    public String endAdCodeId;
    public String excitingAdCodeId;
    public String interstitialAdCodeId;
    public String bannerAdCodeId;

    /**
     * Passed through unchanged as the last AppConfig argument.
     */
    public String jsonFileName;

    /**
     * Fields left unset here keep Java defaults: null strings, false flags and a versionCode of 0,
     * unlike the builder's empty-string defaults.
     */
    public NovelConfig() {
    }

    public String getPreAdCodeId() {
        return preAdCodeId;
    }

    public String getSiteId() {
        return siteId;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public boolean isInnerAppLogEnabled() {
        return innerAppLogEnabled;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBannerAdCodeId(String bannerAdCodeId) {
        this.bannerAdCodeId = bannerAdCodeId;
    }

    public void setEndAdCodeId(String endAdCodeId) {
        this.endAdCodeId = endAdCodeId;
    }

    public void setExcitingAdCodeId(String excitingAdCodeId) {
        this.excitingAdCodeId = excitingAdCodeId;
    }

    public void setInterstitialAdCodeId(String interstitialAdCodeId) {
        this.interstitialAdCodeId = interstitialAdCodeId;
    }

    public void setMidAdCodeId(String midAdCodeId) {
        this.midAdCodeId = midAdCodeId;
    }

    public void setPreAdCodeId(String preAdCodeId) {
        this.preAdCodeId = preAdCodeId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getBannerAdCodeId() {
        return bannerAdCodeId;
    }

    public String getChannel() {
        return channel;
    }

    public String getEndAdCodeId() {
        return endAdCodeId;
    }

    public String getExcitingAdCodeId() {
        return excitingAdCodeId;
    }

    public String getInterstitialAdCodeId() {
        return interstitialAdCodeId;
    }

    public String getJsonFileName() {
        return jsonFileName;
    }

    public String getMidAdCodeId() {
        return midAdCodeId;
    }

    /**
     * Only the app name, version code, version name, channel, the two flags and the JSON file name
     * have with* methods; appId, siteId and the ad ids are set by assigning these public fields
     * before build.
     */
    public static class NovelConfigBuilder {
        public String appId;
        public String appName;
        public int versionCode;
        public String appVersionName;
        public String channel;
        public boolean preloadEnabled = false;
        public boolean innerAppLogEnabled = false;

        /**
         * siteId and the end, interstitial and banner ids default to "", while appId, preAdCodeId,
         * midAdCodeId and excitingAdCodeId stay null unless assigned.
         */
        public String siteId = "";

        public String preAdCodeId;
        public String midAdCodeId;
        public String endAdCodeId = "";
        public String excitingAdCodeId;
        public String interstitialAdCodeId = "";
        public String bannerAdCodeId = "";

        public String jsonFileName;

        public NovelConfigBuilder() {
        }

        public NovelConfigBuilder withAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public NovelConfigBuilder withVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public NovelConfigBuilder withAppVersionName(String versionName) {
            this.appVersionName = versionName;
            return this;
        }

        public NovelConfigBuilder withChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public NovelConfigBuilder withPreloadEnabled(boolean preloadEnabled) {
            this.preloadEnabled = preloadEnabled;
            return this;
        }

        public NovelConfigBuilder withInnerAppLogEnabled(boolean enabled) {
            this.innerAppLogEnabled = enabled;
            return this;
        }

        public NovelConfigBuilder withJsonFileName(String jsonFileNameV) {
            this.jsonFileName = jsonFileNameV;
            return this;
        }

        /**
         * Each call returns a new config, so one builder can produce several. The setter calls and
         * the direct assignments have the same effect, a plain field copy.
         */
        public NovelConfig build() {
            NovelConfig config = new NovelConfig();
            config.setAppId(this.appId);
            config.appName = this.appName;
            config.versionCode = this.versionCode;
            config.appVersionName = this.appVersionName;
            config.channel = this.channel;
            config.preloadEnabled = this.preloadEnabled;
            config.innerAppLogEnabled = this.innerAppLogEnabled;
            config.siteId = this.siteId;
            config.setPreAdCodeId(this.preAdCodeId);
            config.setMidAdCodeId(this.midAdCodeId);
            config.setEndAdCodeId(this.endAdCodeId);
            config.setExcitingAdCodeId(this.excitingAdCodeId);
            config.setInterstitialAdCodeId(this.interstitialAdCodeId);
            config.setBannerAdCodeId(this.bannerAdCodeId);
            config.jsonFileName = this.jsonFileName;
            return config;
        }
    }

}
