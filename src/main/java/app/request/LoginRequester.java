/*
 * Gathers device, app and permission details, sends them in a login request and, on success,
 * caches the returned token and channel data in shared preferences before handing the result to
 * the caller. login reads the SDK's voice config and the ad slot, computes the app signing
 * certificate's SHA-1 as colon-separated hex, and reads the IMEI only when phone-state permission
 * is granted. Screen size comes from two helpers that prefer the real display size on API 17 and
 * later. The request runs asynchronously, and errors go straight to the caller's callback.
 */
package app.request;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.req.LoginParams;
import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import app.voice.sdk.http.ApiCallback;
import app.voice.sdk.http.HttpError;
import app.voice.sdk.http.RequestParams;
import app.voice.sdk.api.ApiClient;
import app.voice.sdk.util.DeviceUtils;
import app.voice.sdk.util.Logger;
import app.voice.sdk.util.PermissionChecker;
import app.voice.sdk.util.PreferenceUtils;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * 初始化并登陆
 */
public class LoginRequester {
    public void login(Context context, AdSlot adSlot, ApiCallback<LoginResult> callback) {
        VoiceConfig config = SpeechVoiceSdk.getAdManger().getVoiceConfig();

        // Each permission is sent as 1 when granted and 0 otherwise.
        int isSavePermission = PermissionChecker.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) ? 1 : 0;
        int isPhoneStatePermission = PermissionChecker.isGranted(Manifest.permission.READ_PHONE_STATE) ? 1 : 0;
        int isAudioPermission = PermissionChecker.isGranted(Manifest.permission.RECORD_AUDIO) ? 1 : 0;

        // Stays empty if the package lookup or the digest fails, so login still proceeds without a
        // signature.
        String sha1Signature = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF maps the signed byte into 0 to 255 before hex conversion; for
                // example byte -1 becomes 255, giving "FF" rather than a sign-extended string.
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Pads single-digit values so each byte takes two characters; for example 10 gives
                // "0A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon left by the loop, so the 20 digest bytes become 20 pairs
            // joined by 19 colons.
            sha1Signature = result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String packageName = context.getPackageName();

        String imei = "";
        // Any failure while reading the IMEI leaves it empty rather than aborting the login.
        if (isPhoneStatePermission == 1) {
            try {
                imei = DeviceUtils.getImei(context);
            } catch (Throwable throwable) {
                // ignore
            }
        }
        // Android id, MAC and OAID are read without any permission check.
        String androidid = Settings.System.getString(context.getContentResolver(), "android_id");
        String mac = DeviceUtils.getMac(context);
        String oaid = DeviceUtils.getOaid(context);

        String appId = config.getAppId();
        String appSecret = config.getAppSecret();
        String mediaUserId = adSlot.getMediaUserId();
        String slotId = adSlot.getResourceId();
        String phoneModel = Build.MODEL;
        String brand = Build.BRAND;
        // Either dimension is -1 when no window manager is available.
        int phoneWidthPx = getDisplayWidth(context);
        int phoneHeightPx = getDisplayHeight(context);
        String osVersionName = Build.VERSION.RELEASE;

        // The argument order must match the LoginParams constructor exactly; several neighbours
        // share the type String or int, so a swap would still compile.
        LoginParams coreParams = new LoginParams(imei, mac, appId, appSecret, mediaUserId,
                isSavePermission, isPhoneStatePermission,
                isAudioPermission, oaid, androidid, slotId, phoneModel, brand, phoneWidthPx, phoneHeightPx,
                osVersionName, packageName, sha1Signature);

        Logger.log("login:" + coreParams.toString());

        // The parameters are serialised into the request body and sent asynchronously through the
        // shared API client; the wrapping callback stores session data before the caller sees
        // success.
        ApiClient.Holder.INSTANCE.service.login(RequestParams.toBody(coreParams)).enqueue(
                new ApiCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult data) {
                        SharedPreferences sharedPreferences = PreferenceUtils.getPreferences();
                        // apply writes to disk in the background, but the new values are already
                        // visible in memory when the caller is notified.
                        sharedPreferences.edit()
                                .putString("speech_token", data.getToken())
                                .putBoolean("speech_is_new_user", data.isNewUser())
                                .putString("speech_track_id", data.getTrackId())
                                .putString("channel_app_name", data.getResourceName())
                                .putString("channel_app_logo", data.getResourceLogo())
                                .apply();
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(HttpError httpError) {
                        // Errors are passed through unchanged, and nothing is stored.
                        callback.onError(httpError);
                    }
                }
        );
    }

    /**
     * Returns the display height in pixels, or -1 when there is no window manager.
     */
    private int getDisplayHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return -1;
        } else {
            Point outPoint = new Point();
            // getRealSize, available from API 17, includes system decoration areas such as the
            // navigation bar; older versions fall back to getSize, which excludes them.
            if (Build.VERSION.SDK_INT >= 17) {
                manager.getDefaultDisplay().getRealSize(outPoint);
            } else {
                manager.getDefaultDisplay().getSize(outPoint);
            }
            return outPoint.y;
        }
    }

    /**
     * Works like getDisplayHeight but returns the x size.
     */
    private int getDisplayWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return -1;
        } else {
            Point outPoint = new Point();
            if (Build.VERSION.SDK_INT >= 17) {
                manager.getDefaultDisplay().getRealSize(outPoint);
            } else {
                manager.getDefaultDisplay().getSize(outPoint);
            }
            return outPoint.x;
        }
    }

}
