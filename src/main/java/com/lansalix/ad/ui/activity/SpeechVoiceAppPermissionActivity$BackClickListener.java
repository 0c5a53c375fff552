/*
 * Click handler for the permission screen's back button. It finishes the activity only when this
 * click comes more than the interval after the last accepted click on the same view; Checkable
 * views skip that time check and are accepted every time.
 */
package com.lansalix.ad.ui.activity;

import android.view.View;
import android.widget.Checkable;

import com.lansalix.ad.replacelib.ofs.AppUtils;

public final class SpeechVoiceAppPermissionActivity$BackClickListener implements View.OnClickListener {
    public final SpeechVoiceAppPermissionActivity act;
    public final long interval;
    public final View    it;

    public SpeechVoiceAppPermissionActivity$BackClickListener(View view, long interval, SpeechVoiceAppPermissionActivity speechVoiceAppPermissionActivity) {
        this.it                                                                 = view;
        this.interval                                                               = interval;
        this.act                                                                = speechVoiceAppPermissionActivity;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis                                                  = System.currentTimeMillis();
        // Ignores repeated clicks within the interval.
        if (currentTimeMillis - AppUtils.getLastClickTime(this.it)
            > this.interval || (this.it instanceof Checkable)) {
            // Only accepted clicks store their time, so rejected taps don't extend the window:
            // with 800 ms, an accepted tap at 0 ms followed by taps at 500 and 900 ms rejects 500
            // (not over 800) and accepts 900.
            AppUtils.setLastClickTime(this.it, currentTimeMillis);

                    this.act.finish();
        }
    }
}
