// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: whether the SDK runs on the Phoenix ad SDK (com.bykv TTVfSdk) instead of TTAdSdk.
package com.bytedance.novel.proguard;

public final class PhoenixSwitch {
    private static Boolean enabled;

    private PhoenixSwitch() {
    }

    public static boolean isEnabled() {
        if (enabled == null) {
            boolean found;
            try {
                Class.forName("com.bykv.vk.openvk.TTVfSdk");
                found = true;
            } catch (ClassNotFoundException e) {
                found = false;
            }
            enabled = found;
        }
        return enabled;
    }
}
