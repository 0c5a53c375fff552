/*
 * Ties one bridge call's callback id and page URL to a web view provider held only through a weak
 * reference, so the callback never keeps that provider alive. Once the provider is collected,
 * getWebView and getWebViewProvider return null, and getCurrentUrl can use only the stored URL. In
 * that case d() finds no Activity and a() drops the result. d() looks for an Activity in order:
 * the provider itself, then the WebView's context, then its ancestor views.
 */
package app.bridge.jsb;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;

import com.bytedance.novel.proguard.oc;
import com.bytedance.novel.proguard.oe;
import com.bytedance.novel.proguard.of;
import com.bytedance.novel.proguard.oh;
import com.bytedance.novel.proguard.oj;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

/**
 * 提供与h5交互的callback
 */
public class WebBridgeCallback implements oj {
    public final String callbackId;
    public final String currentUrl;
    public final WeakReference<oe> webView;

    public WebBridgeCallback(oe mWebViewProvider, String callbackId, String url) {
        Intrinsics.checkParameterIsNotNull(mWebViewProvider, "webView");
        // Only the provider and url are checked for null; callbackId may be null or empty, in
        // which case a() sends nothing.
        Intrinsics.checkParameterIsNotNull(url, "currentUrl");
        this.callbackId = callbackId;
        this.currentUrl = url;
        this.webView = new WeakReference<>(mWebViewProvider);
    }

    /**
     * 当前WebView
     */
    public final WebView getWebView() {
        oe olderProvider = webView.get();
        of currentProvider = olderProvider instanceof of ? (of) olderProvider : null;
        // Returns null when the provider is gone, or when it is an oe that is not also an of.
        return currentProvider != null ? currentProvider.c() : null;
    }

    public final oe getWebViewProvider() {
        return webView.get();
    }

    public final String getCurrentUrl() {
        String url = currentUrl;
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the provider's
        // b(). That value is null once the provider is collected.
        if (TextUtils.isEmpty(url)) {
            oe olderProvider = webView.get();
            url = olderProvider != null ? olderProvider.b() : null;
        }
        return url;
    }

    /**
     * 非必定不为空
     */
    @Override
    public Activity d() {
        Activity activity = null;
        oe olderProvider = webView.get();
        if (olderProvider != null) {
            activity = olderProvider.a();
        }
        if (activity != null) {
            return activity;
        }

        //再试着从WebView的Context及其父View取一次关联的Activity
        WebView mWebView = getWebView();
        Context ctx = mWebView != null ? mWebView.getContext() : null;
        // Peel off ContextWrapper layers until an Activity appears; a non-wrapper Context or a
        // null base ends the walk without one.
        while (ctx != null && !(ctx instanceof Activity) && ctx instanceof ContextWrapper) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        if (ctx instanceof Activity) {
            return (Activity) ctx;
        } else {
            mWebView = getWebView();
            ViewParent parent = mWebView != null ? mWebView.getParent() : null;
            // Climb the ancestors until one is a View whose own context is an Activity. Reaching
            // the root leaves parent null, and the method then returns null.
            while (parent != null && !(parent instanceof View && ((View) parent).getContext() instanceof Activity)) {
                parent = parent.getParent();
            }
            View mParent = parent instanceof View ? (View) parent : null;
            ctx = mParent != null ? mParent.getContext() : null;
            while (ctx != null && !(ctx instanceof Activity) && ctx instanceof ContextWrapper) {
                ctx = ((ContextWrapper) ctx).getBaseContext();
            }
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            } else {
                return null;
            }
        }
    }

    public final String getCallbackId() {
        return callbackId;
    }

    /**
     * 发送bridge调用结果给client
     *
     * @param bridgeResult 调用结果
     */
    @Override
    public void a(oh bridgeResult) {
        Intrinsics.checkParameterIsNotNull(bridgeResult, "bridgeResult");
        oe webView = getWebViewProvider();
        // isEmpty also covers a null id, so nothing is sent without an id or once the provider has
        // been collected.
        if (!TextUtils.isEmpty(callbackId) && webView != null) {
            oc host = oc.a_5;
            String mCallbackId = callbackId;
            if (mCallbackId == null) {
                Intrinsics.throwNpe();
            }
            // The last argument is false here, while BridgeEventHelper passes true when sending
            // events.
            host.a(mCallbackId, bridgeResult.a(), webView, false);
        }
    }
}
