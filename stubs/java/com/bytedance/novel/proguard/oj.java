// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the callback of one JS bridge call: the calling page's activity (d) and the answer (a).
package com.bytedance.novel.proguard;

import android.app.Activity;

public interface oj {
    Activity d();

    void a(oh result);
}
