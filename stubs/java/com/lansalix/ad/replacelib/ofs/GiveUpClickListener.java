// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.GiveUpClickListener; not published):
// "give up": leaves the voice-ad flow, at most once per interval.
package com.lansalix.ad.replacelib.ofs;

import android.view.View;

public class GiveUpClickListener implements View.OnClickListener {
    private final View view;
    private final long interval;

    public GiveUpClickListener(View view, long interval) {
        this.view = view;
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - AppUtils.getLastClickTime(view) <= interval) return;
        AppUtils.setLastClickTime(view, now);
        ExitManager.exitFlow();
    }
}
