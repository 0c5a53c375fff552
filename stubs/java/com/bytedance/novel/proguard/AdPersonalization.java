// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: whether the user allows personalised ads (kept in the SDK's preferences, on by default).
package com.bytedance.novel.proguard;

import android.content.Context;

import novel.core.NovelSdk;

public final class AdPersonalization {
    public static final AdPersonalization INSTANCE = new AdPersonalization();

    private AdPersonalization() {
    }

    public boolean isPersonalized() {
        Context context = NovelSdk.getInstance().getContext();
        return context == null || context.getSharedPreferences("novel_sdk", Context.MODE_PRIVATE)
                .getBoolean("personal_recommendation_ad", true);
    }
}
