// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the SDK's runtime environment (online content host).
package com.bytedance.novel.proguard;

public class DefaultEnvironment {
    public String getHost() {
        return "https://novel.pangolin-sdk-toutiao.com";
    }

    public boolean allowOnlineRequest() {
        return true;
    }
}
