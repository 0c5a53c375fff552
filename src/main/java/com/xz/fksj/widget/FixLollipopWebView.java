/*
 * WebView whose constructors hand the superclass a context passed through Companion.wrapContext.
 * On API levels 21 and 22 that context is replaced with one built from an empty Configuration, and
 * on every other level it is returned unchanged.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public final class FixLollipopWebView extends WebView {
  public static final Companion companion = new Companion();

  public FixLollipopWebView(Context context) {
    // wrapContext lives on the static companion so it can run inside the super call, before this
    // instance exists.
    super(companion.wrapContext(context));
  }

  public FixLollipopWebView(Context context, AttributeSet attributeSet) {
    super(companion.wrapContext(context), attributeSet);
  }

  public static final class Companion {
    public Companion() {
    }

    // On API 21 and 22 the WebView gets a context with a fresh configuration.
    public final Context wrapContext(Context context) {
      Configuration configuration;
      if ((Build.VERSION.SDK_INT >= 21) && (Build.VERSION.SDK_INT < 23)) {
        configuration = new Configuration();
        context = context.createConfigurationContext(configuration);
      }
      return context;
    }
  }
}
