package com.xz.fksj.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 *  webView加载
 *
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        WebSettings settings;
        if (view == null) {
            settings = null;
        } else {
            settings = view.getSettings();
        }
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
        }
        // The default handling cancels loads with certificate errors
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("weixin://")) {
            Uri uri = Uri.parse(url);
            if (view != null) {
                Context context = view.getContext();
                if (context != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
            return true;
        }
        if (view != null) {
            // Loading the URL explicitly and returning true keeps navigation inside this view
            // instead of leaving it to the default handling.
            view.loadUrl(url);
        }
        return true;
    }
}
