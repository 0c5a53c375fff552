/*
 * Gets the device's OAID through the MdidSdkHelper native SDK and passes it to an AppIdsUpdater
 * callback. The constructor loads the native library and stores the callback. getDeviceIds then
 * sets up the certificate from a PEM asset, starts the SDK with this object as its listener, and
 * acts on the result code. For the asynchronous and synchronous success codes it waits for the SDK
 * to call onSupport. For most failure codes it calls onSupport itself with an empty
 * IdSupplierImpl. onSupport forwards the OAID only when the supplier exists, reports support and
 * has a non-empty id.
 */
package com.xz.fksj.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class OaidHelper implements IIdentifierListener {
  /**
   * Compared with MdidSdkHelper.SDK_VERSION_CODE in the constructor; a mismatch is only logged and
   * construction goes on.
   */
  public static final int HELPER_VERSION_CODE = 20211214;

    public static final String ASSET_FILE_NAME_CERT = "com.xz.fksj.cert.pem";

    public static final Companion Companion = new Companion();

    public final AppIdsUpdater appIdsUpdater;
    /**
     * Set to true after the first successful InitCert, so later getDeviceIds calls skip reading
     * the asset again; a failure leaves it false and the next call retries.
     */
    public boolean isCertInit = false;
    /**
     * Passed as the log flag to InitSdk; nothing in this class changes it from false.
     */
    public boolean isSDKLogOn = false;

    public OaidHelper(AppIdsUpdater appIdsUpdater) {
        // The native library must be loaded before any MdidSdkHelper call; if it can't be found,
        // loadLibrary throws UnsatisfiedLinkError and construction fails.
        System.loadLibrary("msaoaidsec");
        if (MdidSdkHelper.SDK_VERSION_CODE != HELPER_VERSION_CODE) {
            MyLogger.log("SDK version not match.");
        }
        this.appIdsUpdater = appIdsUpdater;
    }

    public final void getDeviceIds(Context cxt) {
        // Short-circuit: once isCertInit is true the asset is not read; otherwise InitCert's
        // result is stored in isCertInit. A failure is only logged, and the SDK is still started
        // below.
        if (!(isCertInit) && !(isCertInit = MdidSdkHelper.InitCert(cxt, Companion.loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT)))) {
            MyLogger.log("getDeviceIds: cert init failed");
        }
        MdidSdkHelper.setGlobalTimeout(5000L);
        int resultCode = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, this);
        // The failure branches send this supplier through onSupport, so appIdsUpdater is called
        // only if it reports support and a non-empty OAID.
        IdSupplier _supplier = new IdSupplierImpl();
        switch (resultCode) {
            case 1008615: {
                MyLogger.log("sdk call error");
                onSupport(_supplier);
                break;
            }
            case 1008612: {
                MyLogger.log("device not supported");
                onSupport(_supplier);
                break;
            }
            // Nothing is delivered here; the result arrives later through the listener passed to
            // InitSdk.
            case 1008614: {
                MyLogger.log("result delay (async)");
                break;
            }
            case 1008613: {
                MyLogger.log("failed to load config file");
                onSupport(_supplier);
                break;
            }
            case 1008611: {
                MyLogger.log("manufacturer not supported");
                onSupport(_supplier);
                break;
            }
            case 1008616: {
                MyLogger.log("cert not init or check not pass");
                onSupport(_supplier);
                break;
            }
            // onSupport is not called from here for this code either; delivery relies on the
            // listener given to InitSdk.
            case 1008610: {
                MyLogger.log("result ok (sync)");
                break;
            }
            // Unknown codes are only logged, with no callback.
            default: {
                MyLogger.log("getDeviceIds: unknown code: " + resultCode);
            }
        }
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        // Each early return logs and leaves appIdsUpdater uncalled, so the caller gets no notice
        // of failure.
        if (idSupplier == null) {
            MyLogger.log("onSupport: supplier is null");
            return;
        }
        if (appIdsUpdater == null) {
            MyLogger.log("onSupport: callbackListener is null");
            return;
        }

        if (!idSupplier.isSupported()) {
            MyLogger.log("msa isSupported is false");
            return;
        }

        if (TextUtils.isEmpty(idSupplier.getOAID())) {
            MyLogger.log("oaid is empty");
            return;
        }

        // getOAID is called twice, once for the emptiness check and again for the value passed on.
        appIdsUpdater.getOaId(idSupplier.getOAID());
    }

    public interface AppIdsUpdater {
        /**
         * Called at most once per onSupport call, and only with a non-empty OAID.
         */
        void getOaId(String openId);
    }

    public static final class Companion {

        /**
         * Joins the lines with '\n', so any non-empty result ends with a newline and "\r\n"
         * endings become "\n". Try-with-resources closes both streams. On IOException it logs and
         * returns "", which is then passed to InitCert.
         */
        public final String loadPemFromAssetFile(Context context, String assetFileName) {
            try (InputStream is = context.getAssets().open(assetFileName);
                 BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
                StringBuilder builder = new StringBuilder();

                String line;
                while ((line = in.readLine()) != null) {
                    builder.append(line).append('\n');
                }

                return builder.toString();
            } catch (IOException e) {
                MyLogger.log("loadPemFromAssetFile failed");
                return "";
            }
        }
    }
}
