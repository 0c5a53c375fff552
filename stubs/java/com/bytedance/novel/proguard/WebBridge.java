// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the channel page's JS bridge: the SDK's listeners get each message the page posts.
package com.bytedance.novel.proguard;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface WebBridge {
    void registerCallback(Function1<? super String, Unit> callback);
}
