/*
 * Stand-in for the MSA OAID SDK entry point com.bun.miitmdid.core.MdidSdkHelper (not served on Maven Central).
 * No vendor OAID service exists here, so the OAID is derived from the device's Settings.Secure.ANDROID_ID (or,
 * without one, from its build fields) and delivered synchronously, as the SDK does for result code 1008610.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class MdidSdkHelper {
    /** Version of the MSA SDK this stand-in mirrors (msa_mdid 1.0.29, 2021-12-14). */
    public static final int SDK_VERSION_CODE = 20211214;

    public static final int INIT_INFO_RESULT_OK = 1008610;
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final int INIT_ERROR_LOAD_CONFIGFILE = 1008613;
    public static final int INIT_INFO_RESULT_DELAY = 1008614;
    public static final int INIT_HELPER_CALL_ERROR = 1008615;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    private static volatile String certificate;
    private static volatile long globalTimeoutMillis = 5000L;

    private MdidSdkHelper() {
    }

    /** Keeps the app certificate; an empty one is rejected. */
    public static boolean InitCert(Context context, String cert) {
        if (context == null || TextUtils.isEmpty(cert)) {
            return false;
        }
        certificate = cert;
        return true;
    }

    public static void setGlobalTimeout(long timeoutMillis) {
        globalTimeoutMillis = timeoutMillis;
    }

    public static long getGlobalTimeout() {
        return globalTimeoutMillis;
    }

    public static boolean isCertInit() {
        return certificate != null;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (context == null || listener == null) {
            return INIT_HELPER_CALL_ERROR;
        }
        listener.onSupport(new IdSupplierImpl(true, deviceOaid(context)));
        return INIT_INFO_RESULT_OK;
    }

    private static String deviceOaid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = !TextUtils.isEmpty(androidId)
                ? androidId
                : Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(("oaid:" + seed).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
