// Stand-in for LoadSir (com.kingja.loadsir:loadsir, not served on Maven Central): core.LoadService.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

/**
 * Handle on one wrapped target: switches its LoadLayout between the content and the state pages.
 */
public class LoadService<T> {
    private final LoadLayout loadLayout;

    LoadService(LoadLayout loadLayout) {
        this.loadLayout = loadLayout;
    }

    public void showSuccess() {
        loadLayout.showSuccess();
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.showCallback(callback);
    }

    /**
     * Hands the view of that state page to the transport, e.g. to set its message text.
     */
    public LoadService<T> setCallBack(Class<? extends Callback> callback, Transport transport) {
        transport.order(loadLayout.getContext(), loadLayout.getCallback(callback).obtainRootView());
        return this;
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
