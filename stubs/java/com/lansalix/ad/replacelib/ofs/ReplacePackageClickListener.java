// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.ReplacePackageClickListener; not
// published): the more-ads page's "another batch" button: loads its next page, at most once per interval.
package com.lansalix.ad.replacelib.ofs;

import android.view.View;

import com.lansalix.ad.ui.activity.SpeechMoreAdActivity;

public class ReplacePackageClickListener implements View.OnClickListener {
    private final View view;
    private final long interval;
    private final SpeechMoreAdActivity activity;

    public ReplacePackageClickListener(View view, long interval, SpeechMoreAdActivity activity) {
        this.view = view;
        this.interval = interval;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - AppUtils.getLastClickTime(view) <= interval) return;
        AppUtils.setLastClickTime(view, now);
        activity.loadPackages();
    }
}
