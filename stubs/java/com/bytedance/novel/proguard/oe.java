// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: a JS bridge page's host: its activity (a) and URL (b).
package com.bytedance.novel.proguard;

import android.app.Activity;

public interface oe {
    Activity a();

    String b();
}
