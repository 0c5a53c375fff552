package com.xz.fksj.utils.business;

import kotlin.Metadata;

/**
 * 登录方式的“编号”
 *
 */
@Metadata
public final class LoginHelperKt {
    /** 微信登录*/
    public static final int LOGIN_TYPE_WX = 1;
    /** QQ登录*/
    public static final int LOGIN_TYPE_QQ = 2;
    /** 手机号获取验证码登录*/
    public static final int LOGIN_TYPE_PHONE = 4;
    /** 手机号一键登录*/
    public static final int LOGIN_TYPE_PHONE_ONE_KEY = 5;
    /** 支付宝登录*/
    public static final int LOGIN_TYPE_ALIPAY = 6;
    /** 其他手机号登录*/
    public static final int LOGIN_TYPE_OHTER_PHONE = 7;
}
