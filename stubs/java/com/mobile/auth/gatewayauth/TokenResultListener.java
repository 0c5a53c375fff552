/*
 * Stand-in for the Aliyun one-click login SDK interface com.mobile.auth.gatewayauth.TokenResultListener (not
 * served on Maven Central). Both callbacks receive a JSON string with at least "code" and "msg".
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
