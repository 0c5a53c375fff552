/*
 * Debounced click handler that closes a ThirdActiveActivity, ignoring repeat clicks on the same
 * view that come within delayMillis of the last accepted one.
 */
package com.xz.fksj.ui.activity.ad;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

public final class BackClickListener implements View.OnClickListener {
    public final long delayMillis;
    public final ThirdActiveActivity activity;
    public final View clickedView;

    public BackClickListener(View view, long delayMillis, ThirdActiveActivity activity) {
        this.clickedView = view;
        this.delayMillis = delayMillis;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // The last accepted time is stored against clickedView. With an 800 ms delay, a click at
        // 1500 after one at 1000 is dropped (500 is not over 800), while one at 1900 goes through.
        // Checkable views skip the wait.
        if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(this.clickedView) > this.delayMillis || (this.clickedView instanceof Checkable)) {
            OnSingleClickListenerKt.setLastClickTime(this.clickedView, currentTimeMillis);
            ImageView imageView = (ImageView) this.clickedView;
            this.activity.finish();
        }
    }
}
