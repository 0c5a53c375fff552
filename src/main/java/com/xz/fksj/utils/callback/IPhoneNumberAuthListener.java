package com.xz.fksj.utils.callback;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * 一键登录接口
 *
 */
@Metadata
public interface IPhoneNumberAuthListener {
    /**
     * 授权成功后的回调
     *
     * @param code
     * @param msg
     */
    void authSuccess(String code, String msg);

    /**
     * 授权失败后的回调
     *
     * @param code
     * @param msg
     */
    void authFail(String code, String msg);

    /**
     * 第三方直接登录
     *
     * @param loginType 登录方式对应的整形值,
     *                  1-微信登录,
     *                  2-QQ登录,
     *                  4-手机号加验证码登录,
     *                  5-手机号一键登录,
     *                  6-支付宝登录,
     *                  7-其他手机号登录
     */
    default void thridPartyLogin(int loginType) { DefaultImpls.thridPartyLogin(this, loginType); }

    /**
     * Only thridPartyLogin has a default body. authSuccess and authFail must be implemented by
     * every listener.
     */
    @Metadata
    final class DefaultImpls {
        /**
         * loginType matches the LoginHelperKt constants 1, 2, 4, 5, 6 and 7; 3 is not used.
         */
        public static void thridPartyLogin(IPhoneNumberAuthListener listener, int loginType) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }
    }
}
