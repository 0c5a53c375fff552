// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the host network the SDK loads its content through.
package com.bytedance.novel.proguard;

import android.content.Context;

public abstract class Network {
    public void init(Context context) {
    }

    public abstract NetworkResponse getResponse(String url);

    public abstract NetworkResult execute(NetworkRequest request);

    public abstract String getBaseUrl();
}
