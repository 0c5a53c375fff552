/*
 * Stand-in for the Aliyun one-click login SDK entry point com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
 * (local aar, not served on Maven Central). It plays the SDK's result-code protocol on the main thread without a
 * carrier: the environment check passes (600024) once SDK info is set (else 600017); getLoginToken reports the
 * page as shown (600001) and then the user's consent with a token (600000) made from the SDK info, the phone's
 * Android id (another phone, another SIM) and a counter.
 * A phone with no SIM card ready (its TelephonyManager says so) has no carrier to ask: the check fails with 600007;
 * one whose mobile data is off (setting fksj.phone.mobileDataOff=true) cannot reach it: 600008.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;

    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    public static final String CODE_ERROR_NO_SIM = "600007";
    public static final String CODE_ERROR_NO_MOBILE_NETWORK = "600008";
    public static final String CODE_ERROR_ANALYZE_SDK_INFO = "600017";
    public static final String MOBILE_DATA_OFF_PROPERTY = "fksj.phone.mobileDataOff";
    public static final String CODE_ERROR_ENV_CHECK_SUCCESS = "600024";

    private static final AtomicInteger TOKEN_COUNTER = new AtomicInteger();
    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener listener;
    private Context context;
    private String sdkInfo;
    private AuthUIConfig uiConfig;
    private boolean loginPageShown;

    private PhoneNumberAuthHelper() {
    }

    /** One helper per process, as in the SDK; each call replaces the listener. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public AuthUIConfig getAuthUIConfig() {
        return uiConfig;
    }

    public List<AuthRegisterXmlConfig> getAuthRegisterXmlConfigs() {
        return xmlConfigs;
    }

    /** Synchronous check: true once the SDK info is set, on a phone with a SIM card and mobile data. */
    public boolean checkEnvAvailable() {
        return !TextUtils.isEmpty(sdkInfo) && !noSim() && !Boolean.getBoolean(MOBILE_DATA_OFF_PROPERTY);
    }

    private boolean noSim() {
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return phone.getSimState() != TelephonyManager.SIM_STATE_READY;
    }

    /** Asynchronous check: the answer arrives through the listener. */
    public void checkEnvAvailable(int serviceType) {
        if (checkEnvAvailable()) {
            deliver(true, result(CODE_ERROR_ENV_CHECK_SUCCESS, "终端支持认证", null));
        } else if (noSim()) {
            deliver(false, result(CODE_ERROR_NO_SIM, "未检测到sim卡", null));
        } else if (Boolean.getBoolean(MOBILE_DATA_OFF_PROPERTY)) {
            deliver(false, result(CODE_ERROR_NO_MOBILE_NETWORK, "移动网络未开启", null));
        } else {
            deliver(false, result(CODE_ERROR_ANALYZE_SDK_INFO, "AppID、Appkey解析失败", null));
        }
    }

    public void getLoginToken(Context context, int timeoutMillis) {
        if (!checkEnvAvailable()) {
            checkEnvAvailable(SERVICE_TYPE_LOGIN);
            return;
        }
        loginPageShown = true;
        deliver(true, result(CODE_START_AUTHPAGE_SUCCESS, "唤起授权页成功", null));
        String seed = sdkInfo + ":" + context.getPackageName() + ":"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + ":" + TOKEN_COUNTER.incrementAndGet();
        String token = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        deliver(true, result(CODE_SUCCESS, "获取token成功", token));
    }

    public void quitLoginPage() {
        loginPageShown = false;
    }

    public boolean isLoginPageShown() {
        return loginPageShown;
    }

    private static String result(String code, String msg, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            if (token != null) {
                json.put("token", token);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    private void deliver(final boolean success, final String result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener l = listener;
                if (l == null) {
                    return;
                }
                if (success) {
                    l.onTokenSuccess(result);
                } else {
                    l.onTokenFailed(result);
                }
            }
        });
    }
}
