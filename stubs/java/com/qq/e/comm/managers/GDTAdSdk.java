/*
 * Stand-in for the GDT / 优量汇 (Tencent ads) SDK entry point com.qq.e.comm.managers.GDTAdSdk
 * (com.qq.e.union:union, not served on Maven Central). Init succeeds; the ad stand-ins need no network.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    private static volatile String appId;
    private static volatile Context appContext;

    private GDTAdSdk() {
    }

    public static void init(Context context, String gdtAppId) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appId = gdtAppId;
    }

    public static String getAppId() {
        return appId;
    }

    public static Context getContext() {
        return appContext;
    }
}
