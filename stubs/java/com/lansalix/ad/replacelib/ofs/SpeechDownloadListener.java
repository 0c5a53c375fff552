// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.SpeechDownloadListener; not published):
// the web landing page's name for WebDownloadListener.
package com.lansalix.ad.replacelib.ofs;

import android.app.Activity;

public class SpeechDownloadListener extends WebDownloadListener {
    public SpeechDownloadListener(Activity activity) {
        super(activity);
    }
}
