// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: an extension module registered with the SDK by name.
package com.bytedance.novel.proguard;

public interface NovelModule {
    String getName();
}
