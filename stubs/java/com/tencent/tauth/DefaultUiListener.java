/*
 * Stand-in for the QQ Open SDK class com.tencent.tauth.DefaultUiListener (never on Maven Central): an IUiListener
 * whose callbacks only log, for subclasses to override the ones they need.
 */
package com.tencent.tauth;

import android.util.Log;

public class DefaultUiListener implements IUiListener {
    private static final String TAG = "DefaultUiListener";

    @Override
    public void onComplete(Object response) {
        Log.d(TAG, "onComplete: " + response);
    }

    @Override
    public void onError(UiError error) {
        Log.d(TAG, "onError: " + (error == null ? null : error.errorCode + " " + error.errorMessage));
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "onCancel");
    }

    @Override
    public void onWarning(int code) {
        Log.d(TAG, "onWarning: " + code);
    }
}
