// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: a request the SDK hands to the host network.
package com.bytedance.novel.proguard;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkRequest {
    public final String url;
    public final String method;
    public final String body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public NetworkRequest(String url, String method, String body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }
}
