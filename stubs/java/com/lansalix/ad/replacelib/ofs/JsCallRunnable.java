// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.JsCallRunnable; not published): calls a
// function of the page's web view script with one argument.
package com.lansalix.ad.replacelib.ofs;

import android.app.Activity;
import android.webkit.WebView;

import com.lansalix.ad.R;

public class JsCallRunnable implements Runnable {
    private final Activity activity;
    private final String function;
    private final String argument;

    public JsCallRunnable(Activity activity, String function, String argument) {
        this.activity = activity;
        this.function = function;
        this.argument = argument;
    }

    @Override
    public void run() {
        WebView web = activity.findViewById(R.id.web_view);
        web.evaluateJavascript("javascript:" + function + "('" + argument + "')", null);
    }
}
