// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.AdSlot (ad request slot; not published).
package com.meltara.speech.voicereadsdk.bean;

public class AdSlot {
    private final String resourceId;
    private final String mediaUserId;

    private AdSlot(Builder builder) {
        this.resourceId = builder.resourceId;
        this.mediaUserId = builder.mediaUserId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getMediaUserId() {
        return mediaUserId;
    }

    public static class Builder {
        private String resourceId = "";
        private String mediaUserId = "";

        public Builder resourceId(String resourceId) {
            this.resourceId = resourceId == null ? "" : resourceId;
            return this;
        }

        public Builder mediaUserId(String mediaUserId) {
            this.mediaUserId = mediaUserId == null ? "" : mediaUserId;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
