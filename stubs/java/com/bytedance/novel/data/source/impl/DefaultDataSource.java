// Stand-in for com.bytedance.novel.data.source.impl.DefaultDataSource of the ByteDance novel SDK
// (Pangle repository, not served): the books come from the installed SDK's network, under its base URL.
package com.bytedance.novel.data.source.impl;

import android.content.Context;

import com.bytedance.novel.proguard.Network;
import com.bytedance.novel.proguard.NetworkResponse;

import novel.core.NovelSdk;

public class DefaultDataSource {
    private final Context context;

    public DefaultDataSource(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    /** The text at path under the SDK's base URL, or null when it can't be had. */
    public String fetch(String path) {
        Network network = NovelSdk.getInstance().getNetwork();
        if (network == null) {
            return null;
        }
        NetworkResponse r = network.getResponse(network.getBaseUrl() + path);
        return r != null && r.isSuccessful() ? r.body : null;
    }
}
