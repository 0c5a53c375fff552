/*
 * Stand-in for the Pangle (穿山甲) ad SDK class com.bytedance.sdk.openadsdk.AdSlot (com.pangle.cn:ads-sdk-pro,
 * not served on Maven Central). Holds the request parameters the app sets through AdSlot.Builder.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final boolean supportDeepLink;
    private final int imgAcceptedWidth;
    private final int imgAcceptedHeight;
    private final float expressViewAcceptedWidth;
    private final float expressViewAcceptedHeight;
    private final int adCount;
    private final int orientation;
    private final TTAdLoadType adLoadType;
    private final int splashButtonType;

    private AdSlot(Builder builder) {
        this.codeId = builder.codeId;
        this.supportDeepLink = builder.supportDeepLink;
        this.imgAcceptedWidth = builder.imgAcceptedWidth;
        this.imgAcceptedHeight = builder.imgAcceptedHeight;
        this.expressViewAcceptedWidth = builder.expressViewAcceptedWidth;
        this.expressViewAcceptedHeight = builder.expressViewAcceptedHeight;
        this.adCount = builder.adCount;
        this.orientation = builder.orientation;
        this.adLoadType = builder.adLoadType;
        this.splashButtonType = builder.splashButtonType;
    }

    public String getCodeId() {
        return codeId;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getOrientation() {
        return orientation;
    }

    public TTAdLoadType getAdLoadType() {
        return adLoadType;
    }

    public int getSplashButtonType() {
        return splashButtonType;
    }

    public static class Builder {
        private String codeId;
        private boolean supportDeepLink = true;
        private int imgAcceptedWidth = 640;
        private int imgAcceptedHeight = 320;
        private float expressViewAcceptedWidth;
        private float expressViewAcceptedHeight;
        private int adCount = 1;
        private int orientation = TTAdConstant.VERTICAL;
        private TTAdLoadType adLoadType;
        private int splashButtonType = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imgAcceptedWidth = width;
            this.imgAcceptedHeight = height;
            return this;
        }

        /** Size of the express (template) ad view, in dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressViewAcceptedWidth = width;
            this.expressViewAcceptedHeight = height;
            return this;
        }

        /** The SDK serves 1 to 3 ads per request; other values are clamped into that range. */
        public Builder setAdCount(int adCount) {
            this.adCount = Math.max(1, Math.min(3, adCount));
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            this.adLoadType = adLoadType;
            return this;
        }

        public Builder setSplashButtonType(int splashButtonType) {
            this.splashButtonType = splashButtonType;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
