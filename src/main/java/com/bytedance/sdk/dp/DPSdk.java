/*
 * Static entry point of the SDK: each init overload forwards the context and config to
 * SdkInitializer, factory hands back whatever widget factory WidgetFactoryHolder holds at call
 * time, and getVersion reports a fixed string. The public constructor throws, so callers only use
 * the static methods.
 */
package com.bytedance.sdk.dp;

import android.content.Context;

import androidx.annotation.NonNull;

import dpsdk.internal.shared.core.impl.utils.SdkUtils;
import dpsdk.internal.shared.core.impl.setup.SdkInitializer;
import dpsdk.internal.shared.core.impl.setup.WidgetFactoryHolder;

public final class DPSdk {

    public DPSdk() {
        // fail() always throws, so this class can never be instantiated
        SdkUtils.fail("DPSdk can not access");
        throw null;
    }

    public static IDPWidgetFactory factory() {
        return WidgetFactoryHolder.factory;
    }

    /**
     * Takes no config file name and routes to the legacy initializer instead of the path used by
     * the three-argument init.
     */
    @Deprecated
    public static void init(@NonNull Context context, @NonNull DPSdkConfig config) {
        SdkInitializer.initLegacy(context, config);
    }

    public static void init(@NonNull Context context, @NonNull String configFileName, @NonNull DPSdkConfig config) {
        SdkInitializer.init(context, configFileName, config);
    }

    public static String getVersion() {
        return "3.0.1.0";
    }

}
