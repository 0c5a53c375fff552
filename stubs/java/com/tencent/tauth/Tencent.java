/*
 * Stand-in for the QQ Open SDK entry point com.tencent.tauth.Tencent (local jar, never on Maven Central). There
 * is no QQ app to hand over to, so the stand-in acts as an installed QQ that the user authorises at once: login
 * answers on the main thread with an openid made from the app id and the device, and an access token made from
 * the app id and a login counter. Share completes at once.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Tencent {
    /** Lifetime QQ gives an access token, in seconds (90 days). */
    private static final long TOKEN_LIFETIME_SECONDS = 90L * 24 * 60 * 60;
    private static final int ERROR_BAD_ARGUMENT = -6;
    private static final AtomicInteger LOGIN_COUNTER = new AtomicInteger();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String appId;
    private final Context context;
    private final String authorities;

    private Tencent(String appId, Context context, String authorities) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.authorities = authorities;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        if (TextUtils.isEmpty(appId) || context == null) {
            return null;
        }
        return new Tencent(appId, context, authorities);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isQQInstalled(Context context) {
        return true;
    }

    /** Returns 0 when the login was started; the result reaches the listener on the main thread. */
    public int login(Activity activity, final IUiListener listener, Map<String, Object> params) {
        if (activity == null || listener == null) {
            return ERROR_BAD_ARGUMENT;
        }
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId());
            response.put("access_token", accessToken(params));
            response.put("expires_in", TOKEN_LIFETIME_SECONDS);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final boolean valid = params != null && !TextUtils.isEmpty(params.getString("targetUrl"));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    listener.onError(new UiError(ERROR_BAD_ARGUMENT, "targetUrl is empty", null));
                    return;
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("ret", 0);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(result);
            }
        });
    }

    /**
     * Delivers a login/share result that came back through onActivityResult. Returns false when the
     * request code is not one of the SDK's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN && requestCode != Constants.REQUEST_QQ_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        String raw = data == null ? null : data.getStringExtra(Constants.KEY_RESPONSE);
        if (resultCode == Activity.RESULT_CANCELED || raw == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(raw));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "malformed response", raw));
        }
        return true;
    }

    private String openId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = appId + ":" + context.getPackageName() + ":" + androidId;
        return hex(seed).toUpperCase();
    }

    private String accessToken(Map<String, Object> params) {
        Object scope = params == null ? null : params.get(Constants.KEY_SCOPE);
        String seed = appId + ":" + authorities + ":" + scope + ":" + LOGIN_COUNTER.incrementAndGet();
        return hex(seed).toUpperCase();
    }

    private static String hex(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
