// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.HandlerHolder; not published): the main
// thread's handler the SDK's timers post to.
package com.lansalix.ad.replacelib.ofs;

import android.os.Handler;
import android.os.Looper;

public final class HandlerHolder {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
