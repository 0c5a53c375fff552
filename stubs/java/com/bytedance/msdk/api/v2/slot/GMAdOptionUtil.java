/*
 * Stand-in for the GroMore SDK helper com.bytedance.msdk.api.v2.slot.GMAdOptionUtil (not served on Maven Central).
 */
package com.bytedance.msdk.api.v2.slot;

public final class GMAdOptionUtil {
    private GMAdOptionUtil() {
    }

    public static GMAdSlotGDTOption.Builder getGMAdSlotGDTOption() {
        return new GMAdSlotGDTOption.Builder();
    }
}
