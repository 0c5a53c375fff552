// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.InstallResultRunnable; not published):
// tells the landing web page that a package was installed.
package com.lansalix.ad.replacelib.ofs;

import android.app.Activity;

public class InstallResultRunnable extends JsCallRunnable {
    public InstallResultRunnable(Activity activity, String function, String packageName) {
        super(activity, function, packageName);
    }
}
