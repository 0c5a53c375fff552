// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.WebDownloadListener; not published): a
// download started by a landing web page goes to the SDK's APK download.
package com.lansalix.ad.replacelib.ofs;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

public class WebDownloadListener implements DownloadListener {
    private final Activity activity;

    public WebDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DownloadFileInfo info = new DownloadFileInfo();
        info.name = URLUtil.guessFileName(url, contentDisposition, mimetype).replaceFirst("\\.apk$", "");
        info.url = url;
        DownloadHelper.instance.start(activity, info, 0);
    }
}
