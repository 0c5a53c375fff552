// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.VoiceConfig (SDK init settings; not published).
package com.meltara.speech.voicereadsdk.bean;

public class VoiceConfig {
    private final String appId;
    private final String appSecret;
    private final boolean showToast;
    private final boolean showLoadingView;

    private VoiceConfig(Builder builder) {
        appId = builder.appId;
        appSecret = builder.appSecret;
        showToast = builder.showToast;
        showLoadingView = builder.showLoadingView;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public boolean isShowLoadingView() {
        return showLoadingView;
    }

    public static class Builder {
        private String appId = "";
        private String appSecret = "";
        private boolean showToast;
        private boolean showLoadingView;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder showToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        public Builder showLoadingView(boolean showLoadingView) {
            this.showLoadingView = showLoadingView;
            return this;
        }

        public VoiceConfig build() {
            return new VoiceConfig(this);
        }
    }
}
