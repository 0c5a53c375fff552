// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: installs the host's SDK instance and finishes set-up once the hosts are known.
package com.bytedance.novel.proguard;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import novel.core.NovelSdk;

public final class NovelInstaller {
    public static final NovelInstaller INSTANCE = new NovelInstaller();
    private boolean ready;

    private NovelInstaller() {
    }

    public <T extends NovelSdk> T create(Context context, T sdk) {
        NovelSdk.install(sdk, context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return sdk;
    }

    public void init(Context context) {
        AbTestManager.INSTANCE.fetchPreloadConfig(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ready = true;
                LogUtils.INSTANCE.log("NovelSdk.Installer", "ready, preload " + AbTestManager.INSTANCE.getPreloadConfig());
                return Unit.INSTANCE;
            }
        });
    }

    public boolean isReady() {
        return ready;
    }
}
