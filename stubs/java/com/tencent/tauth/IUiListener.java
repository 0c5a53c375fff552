/*
 * Stand-in for the QQ Open SDK interface com.tencent.tauth.IUiListener (never on Maven Central).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
