// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the SDK's small in-memory response cache.
package com.bytedance.novel.proguard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Cache {
    private final Map<String, String> entries = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 32;
        }
    };

    public synchronized String get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, String value) {
        entries.put(key, value);
    }
}
