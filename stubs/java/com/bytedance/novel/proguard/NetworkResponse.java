// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: a plain GET answer (status and text).
package com.bytedance.novel.proguard;

public class NetworkResponse {
    public final int code;
    public final String body;

    public NetworkResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
