// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: a JS bridge page host backed by a WebView (c).
package com.bytedance.novel.proguard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

public class of implements oe {
    private final WebView webView;

    public of(WebView webView) {
        this.webView = webView;
    }

    @Override
    public Activity a() {
        Context ctx = webView.getContext();
        while (ctx instanceof ContextWrapper && !(ctx instanceof Activity)) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return ctx instanceof Activity ? (Activity) ctx : null;
    }

    @Override
    public String b() {
        return webView.getUrl();
    }

    public WebView c() {
        return webView;
    }
}
