package com.xz.fksj.utils;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.xz.fksj.R;

/**
 *  状态页（超时/无网络）
 *
 */
public final class TimeoutCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.layout_timeout;
    }

    /**
     * Returning false lets a tap on this page trigger the page's reload listener.
     */
    @Override
    public boolean onReloadEvent(Context context, View view) {
        return false;
    }
}
