/*
 * Closes the bill detail screen when the bound view is clicked, and drops any click that comes too
 * soon after the last accepted one on the same view.
 */
package com.xz.fksj.ui.activity.user;

import android.view.View;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

public final class BackClickListener implements View.OnClickListener {
    public final View view;
    public final long interval;
    public final BillDetailActivity activity;

    @Override
    public final void onClick(View clicked) {
        // The gap must be strictly greater than interval. With 800, a click exactly 800 ms after
        // the last accepted one is still dropped.
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated clicks within the interval, except on checkable views
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(view) > interval || view instanceof Checkable) {
            OnSingleClickListenerKt.setLastClickTime(view, currentTimeMillis);
            activity.finish();
        }
    }

    public BackClickListener(View view, long interval, BillDetailActivity activity) {
        this.view = view;
        this.interval = interval;
        this.activity = activity;
    }
}
