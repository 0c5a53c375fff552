// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the JS bridge's event gate: events go only to attached pages of the novel hosts.
package com.bytedance.novel.proguard;

import android.net.Uri;
import android.webkit.WebView;

public final class oa {
    public static final oa a = new oa();

    private oa() {
    }

    public boolean a(String url, String event, WebView webView) {
        if (url == null || event == null || event.isEmpty() || webView == null || webView.getParent() == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.endsWith("pangolin-sdk-toutiao.com") || host.endsWith("snssdk.com"));
    }
}
