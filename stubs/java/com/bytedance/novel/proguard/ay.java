// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: a channel page that knows whether its tab is selected.
package com.bytedance.novel.proguard;

public interface ay {
    void onSelectChange(boolean selected);

    boolean getSelectState();
}
