// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.ScrollChangeListener; not published):
// the reward tip over the web page shows while the page is at its top and hides once it is scrolled.
package com.lansalix.ad.replacelib.ofs;

import android.app.Activity;
import android.view.View;

import com.lansalix.ad.R;

public class ScrollChangeListener implements View.OnScrollChangeListener {
    private final Activity activity;

    public ScrollChangeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.findViewById(R.id.ll_top_tip_layout).setVisibility(scrollY > 0 ? View.GONE : View.VISIBLE);
    }
}
