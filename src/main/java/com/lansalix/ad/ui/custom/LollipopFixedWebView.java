/*
 * Extends WebView with two behaviours. Every constructor passes its context through
 * createCompatContext, which below API 23 substitutes a context made from a blank Configuration.
 * onScrollChanged sorts each scroll into bottom, top or in between and reports it to the listener
 * set by setOnScrollChangeListener. When no listener is set, scroll changes only reach the base
 * WebView.
 */
package com.lansalix.ad.ui.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(createCompatContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(createCompatContext(context), attrs, defStyle);
    }

    @TargetApi(21)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(createCompatContext(context), attrs, defStyle, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(createCompatContext(context), attrs, defStyle, privateBrowsing);
    }

    // Below API 23 the WebView gets a context built from a fresh configuration
    public static Context createCompatContext(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        } else {
            return context;
        }
    }

    public OnScrollChangeListener scrollListener;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) {
            return;
        }
        // Content height is in CSS pixels, so multiplying it by the scale gives on-screen pixels.
        // The viewport's lower edge is height plus scrollY: content 2000, height 800 and scrollY
        // 1200 meet exactly and report onBottom.
        float webcontent = getContentHeight() * getScale();
        float webnow = getHeight() + getScrollY();
        // Bottom is tested first, so a page whose scaled height is within 1 px of the view height
        // reports onBottom even at scrollY 0.
        if (Math.abs(webcontent - webnow) < 1 ) {
            scrollListener.onBottom(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            scrollListener.onTop(l, t, oldl, oldt);
        } else {
            scrollListener.onMiddle(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.scrollListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener {
        void onTop(int l, int t, int oldl, int oldt);

        void onMiddle(int l, int t, int oldl, int oldt);

        void onBottom(int l, int t, int oldl, int oldt);
    }
}
