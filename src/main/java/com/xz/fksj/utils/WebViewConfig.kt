package com.xz.fksj.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * The settings the app's pages share: JavaScript and DOM storage on, pages fit the width, mixed
 * content in compatibility mode, no zoom controls, and the app's JsInterface bound as "android" when the
 * context is an activity page.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
fun webViewConfig(webView: WebView, context: Context) {
    webView.settings.run {
        javaScriptEnabled = true
        domStorageEnabled = true
        useWideViewPort = true
        loadWithOverviewMode = true
        setSupportZoom(false)
        builtInZoomControls = false
        displayZoomControls = false
        cacheMode = WebSettings.LOAD_DEFAULT
        javaScriptCanOpenWindowsAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }
    webView.isVerticalScrollBarEnabled = false
    webView.isHorizontalScrollBarEnabled = false
    if (context is Activity) {
        webView.addJavascriptInterface(JsInterface(context), "android")
    }
}
