// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.ThrottledClickListener; not published):
// the refresh button of the web landing page: reloads the page, at most once per interval.
package com.lansalix.ad.replacelib.ofs;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.lansalix.ad.R;

public class ThrottledClickListener implements View.OnClickListener {
    private final View view;
    private final long interval;
    private final Activity activity;

    public ThrottledClickListener(View view, long interval, Activity activity) {
        this.view = view;
        this.interval = interval;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - AppUtils.getLastClickTime(view) <= interval) return;
        AppUtils.setLastClickTime(view, now);
        ((WebView) activity.findViewById(R.id.web_view)).reload();
    }
}
