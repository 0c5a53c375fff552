// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the SDK's experiment settings: the experiment ids and the web preload config, made from the installed app config.
package com.bytedance.novel.proguard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import novel.core.NovelSdk;

public final class AbTestManager {
    public static final AbTestManager INSTANCE = new AbTestManager();
    private String preloadConfig = "";

    private AbTestManager() {
    }

    /** No experiment is running in the stand-in, so the id list is empty. */
    public String getAbVids() {
        return "";
    }

    public void fetchPreloadConfig(Function0<Unit> done) {
        AppConfig cfg = NovelSdk.getInstance().getConfig();
        boolean enabled = cfg != null && cfg.getPreloadEnabled();
        preloadConfig = "{\"web_preload\":{\"enable\":\"" + (enabled ? 1 : 0) + "\"}}";
        done.invoke();
    }

    public String getPreloadConfig() {
        return preloadConfig;
    }
}
