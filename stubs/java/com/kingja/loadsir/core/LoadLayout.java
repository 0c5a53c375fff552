// Stand-in for LoadSir (com.kingja.loadsir:loadsir, not served on Maven Central): core.LoadLayout.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the original content (the success view) at index 0 and at most one state page above it.
 * Showing a state page hides the content; showing success removes the page and shows the content.
 */
public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks = new LinkedHashMap<>();
    private final Callback.OnReloadListener onReloadListener;
    private View successView;
    private View shownPage;
    private Class<? extends Callback> currentCallback;

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.onReloadListener = onReloadListener;
    }

    void setupSuccessLayout(View content) {
        successView = content;
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentCallback = null;
    }

    void addCallback(Callback template) {
        Callback callback = template.copy();
        callback.setCallback(null, getContext(), onReloadListener);
        callbacks.put(callback.getClass(), callback);
    }

    Callback getCallback(Class<? extends Callback> type) {
        Callback callback = callbacks.get(type);
        if (callback == null) {
            throw new IllegalArgumentException("The Callback (" + type.getName() + ") is not registered with LoadSir");
        }
        return callback;
    }

    void showSuccess() {
        if (shownPage != null) {
            removeView(shownPage);
            shownPage = null;
        }
        if (successView != null) {
            successView.setVisibility(View.VISIBLE);
        }
        currentCallback = null;
    }

    /**
     * Runs on the calling thread, so a call from a background thread changes views directly,
     * whereas LoadSir posts such a call to the main thread.
     */
    void showCallback(Class<? extends Callback> type) {
        if (type == currentCallback) {
            return;
        }
        Callback callback = getCallback(type);
        if (shownPage != null) {
            removeView(shownPage);
        }
        if (successView != null) {
            successView.setVisibility(View.INVISIBLE);
        }
        shownPage = callback.getRootView();
        addView(shownPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentCallback = type;
    }
}
