// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the channel page's loading callbacks.
package com.bytedance.novel.proguard;

public interface as {
    void showLoading(boolean force);

    void hideLoading(boolean force);
}
