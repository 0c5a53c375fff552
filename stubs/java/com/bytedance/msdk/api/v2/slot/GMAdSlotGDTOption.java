/*
 * Stand-in for the GroMore SDK class com.bytedance.msdk.api.v2.slot.GMAdSlotGDTOption (not served on Maven
 * Central): GDT-specific options of a GroMore slot. The app sets none of them, so it only carries the defaults.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotGDTOption {
    private GMAdSlotGDTOption() {
    }

    public static class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
