/*
 * Stand-in for the QQ Open SDK entry point com.tencent.tauth.Tencent (local jar, never on Maven Central). Login
 * hands over to the installed QQ app as the SDK does: it starts QQ's auth screen for a result (request code
 * Constants.REQUEST_LOGIN), and QQ's answer (its JSON response with openid and access token) reaches the listener
 * through the app's onActivityResult and onActivityResultData. Share hands the link to QQ's share screen (as the SDK
 * does, whether or not a listener is given) and completes at once.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int ERROR_BAD_ARGUMENT = -6;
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
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Returns 0 when the login was handed to QQ; its answer comes back through onActivityResultData. */
    public int login(Activity activity, final IUiListener listener, Map<String, Object> params) {
        if (activity == null || listener == null) {
            return ERROR_BAD_ARGUMENT;
        }
        Object scope = params == null ? null : params.get(Constants.KEY_SCOPE);
        activity.startActivityForResult(new Intent().setClassName(QQ_PACKAGE, "com.tencent.open.agent.AgentActivity")
                .putExtra("client_id", appId).putExtra(Constants.KEY_SCOPE, String.valueOf(scope)), Constants.REQUEST_LOGIN);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final boolean valid = params != null && !TextUtils.isEmpty(params.getString("targetUrl"));
        if (valid && activity != null) {
            Uri share = Uri.parse("mqqapi://share/to_fri?src_type=app&version=1&file_type=news").buildUpon()
                    .appendQueryParameter("title", params.getString("title"))
                    .appendQueryParameter("description", params.getString("summary"))
                    .appendQueryParameter("url", params.getString("targetUrl")).build();
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, share).setPackage(QQ_PACKAGE), Constants.REQUEST_QQ_SHARE);
        }
        if (listener == null) {
            return;
        }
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
}
