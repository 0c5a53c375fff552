// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the content hosts the channel page's bridge is named after.
package com.bytedance.novel.proguard;

import java.util.ArrayList;
import java.util.List;

public final class PhoenixHostProvider {
    public static final PhoenixHostProvider INSTANCE = new PhoenixHostProvider();
    private final List<String> hosts = new ArrayList<>();

    private PhoenixHostProvider() {
    }

    public synchronized void setHosts(List<String> list) {
        hosts.clear();
        if (list != null) {
            hosts.addAll(list);
        }
    }

    public synchronized String getHost() {
        return hosts.isEmpty() ? "" : hosts.get(0);
    }
}
