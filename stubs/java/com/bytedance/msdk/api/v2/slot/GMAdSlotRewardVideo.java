/*
 * Stand-in for the GroMore SDK rewarded-video slot com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo (not
 * served on Maven Central).
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {
    private final boolean muted;
    private final float volume;
    private final GMAdSlotGDTOption gdtOption;
    private final int orientation;

    private GMAdSlotRewardVideo(Builder builder) {
        this.muted = builder.muted;
        this.volume = builder.volume;
        this.gdtOption = builder.gdtOption;
        this.orientation = builder.orientation;
    }

    public boolean isMuted() {
        return muted;
    }

    public float getVolume() {
        return volume;
    }

    public GMAdSlotGDTOption getGMAdSlotGDTOption() {
        return gdtOption;
    }

    public int getOrientation() {
        return orientation;
    }

    public static class Builder {
        private boolean muted;
        private float volume = 1f;
        private GMAdSlotGDTOption gdtOption;
        private int orientation = 1;

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            this.gdtOption = option;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo(this);
        }
    }
}
