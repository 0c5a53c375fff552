// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.AdViewClick; not published): a download
// click on the web landing page, carried out by AdRouter.
package com.lansalix.ad.replacelib.ofs;

import android.app.Activity;

public final class AdViewClick {
    public static void onClick(Activity activity, AdClickParams params, boolean fromWeb) {
        AdRouter.route(activity, params, fromWeb);
    }
}
