// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.MoreAdItemClickListener; not
// published): a tapped ad of the more-ads page opens its web landing page.
package com.lansalix.ad.replacelib.ofs;

import com.lansalix.ad.bean.response.HomeRedPackageBean;
import com.lansalix.ad.ui.activity.SpeechMoreAdActivity;
import com.lansalix.ad.ui.activity.SpeechWebLocationActivity;

public class MoreAdItemClickListener implements PackageAdapter.OnItemClickListener {
    private final SpeechMoreAdActivity activity;

    public MoreAdItemClickListener(SpeechMoreAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(HomeRedPackageBean.DataBean item) {
        SpeechWebLocationActivity.Companion.getLauncher().start(activity, item.landingUrl, item.iconUrl,
                item.logId, false, null, null, "", true);
    }
}
