/*
 * Stand-in for the QQ Open SDK constants com.tencent.connect.common.Constants (local jar, never on Maven Central).
 */
package com.tencent.connect.common;

public final class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final String KEY_SCOPE = "scope";
    /** Intent extra that carries the JSON login/share response back to onActivityResultData. */
    public static final String KEY_RESPONSE = "key_response";

    private Constants() {
    }
}
