/*
 * Click handler for the web screen's close icon. It finishes SpeechWebViewActivity only when the
 * click comes more than the interval after the last accepted click on the same view; Checkable
 * views are accepted every time.
 */
package com.lansalix.ad.ui.activity;

import android.view.View;
import android.widget.Checkable;

import com.lansalix.ad.replacelib.ofs.AppUtils;

public final class SpeechWebViewActivity$CloseClickListener implements View.OnClickListener {
    public final SpeechWebViewActivity act;
    public final long interval;
    public final View    it;

    public SpeechWebViewActivity$CloseClickListener(View view, long interval, SpeechWebViewActivity speechWebViewActivity) {
        this.it                                                                 = view;
        this.interval                                                               = interval;
        this.act                                                                = speechWebViewActivity;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis                                                  = System.currentTimeMillis();
        // Ignores repeated clicks within the interval.
        if (currentTimeMillis - AppUtils.getLastClickTime(this.it)
            > this.interval || (this.it instanceof Checkable)) {
            // Only accepted clicks store their time: with 800 ms, after an accepted click at 0 ms
            // a click at 700 ms is dropped and one at 850 ms closes the screen.
            AppUtils.setLastClickTime(this.it, currentTimeMillis);

                    // Runs the activity's finish override, which adds the slide-out animation.
                    this.act.finish();
        }
    }
}
