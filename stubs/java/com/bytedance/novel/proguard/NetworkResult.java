// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the answer to a NetworkRequest, with its headers.
package com.bytedance.novel.proguard;

import java.util.List;

public class NetworkResult extends NetworkResponse {
    public final List<bx> headers;

    public NetworkResult(int code, String body, List<bx> headers) {
        super(code, body);
        this.headers = headers;
    }
}
