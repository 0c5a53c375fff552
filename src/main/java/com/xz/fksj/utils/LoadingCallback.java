/*
 * LoadSir callback for the loading state, inflating R.layout.layout_loading.
 */
package com.xz.fksj.utils;

import android.content.Context;
import android.view.View;

import com.xz.fksj.R;

import com.kingja.loadsir.callback.Callback;

/**
 *  状态页
 *
 */
public final class LoadingCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_loading;
    }

    /**
     * Returning true marks the reload event as handled, so a tap on the loading page does not
     * reach the reload listener.
     */
    @Override
    public boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
