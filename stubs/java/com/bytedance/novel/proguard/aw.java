// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the channel page's load-error callback.
package com.bytedance.novel.proguard;

public interface aw {
    void onError(int code, String msg);
}
