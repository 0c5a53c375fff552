// Stand-in for LoadSir (com.kingja.loadsir:loadsir, not served on Maven Central): callback.Callback.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * One state page (loading, error, empty ...) of a LoadLayout. Its view is inflated from
 * onCreateView() the first time it is needed; a tap on it goes to onReloadEvent() and, unless
 * that returns true, to the OnReloadListener.
 */
public abstract class Callback implements Serializable {
    private transient View rootView;
    private transient Context context;
    private transient OnReloadListener onReloadListener;

    public Callback() {
    }

    public Callback setCallback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    public View getRootView() {
        final View view = obtainRootView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadEvent(context, view)) {
                    return;
                }
                if (onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            }
        });
        return view;
    }

    /**
     * The view of this page, inflated once and then kept.
     */
    public View obtainRootView() {
        if (rootView == null) {
            rootView = View.inflate(context, onCreateView(), null);
        }
        return rootView;
    }

    /**
     * A fresh instance of the same page type, so each LoadLayout owns its views.
     */
    public Callback copy() {
        try {
            java.lang.reflect.Constructor<? extends Callback> constructor = getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Callback needs a no-argument constructor: " + getClass().getName(), e);
        }
    }

    protected abstract int onCreateView();

    /**
     * Returns true when the tap is handled here and must not reach the reload listener.
     */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public interface OnReloadListener extends Serializable {
        void onReload(View v);
    }
}
