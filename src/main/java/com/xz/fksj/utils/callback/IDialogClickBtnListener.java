/*
 * Shared callback set for dialog buttons, text taps, phone-code requests and data-carrying dialog
 * results. Every method has a default that forwards to a static body in DefaultImpls, which only
 * null-checks its reference arguments and otherwise does nothing. A dialog can therefore call any
 * method, and only those the implementer overrides have an effect. Many names are overloaded, and
 * Java picks the form by the argument list.
 */
package com.xz.fksj.utils.callback;

import com.xz.fksj.bean.response.RedPacketTaskData;
import com.xz.fksj.bean.response.ReportCardOutTimeResponse;
import com.xz.fksj.bean.response.RespConfirmCashOutData;
import com.xz.fksj.bean.response.RespSignRedPacketData;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog按钮点击事件统一接口
 *
 */
@Metadata
public interface IDialogClickBtnListener {
    /**
     * Top and bottom variants; like every default here, calling one has no effect unless it is
     * overridden.
     */
    default void onTopButtonClick() { DefaultImpls.onTopButtonClick(this); }

    default void onBottomButtonClick() { DefaultImpls.onBottomButtonClick(this); }

    default void onCloseClick() { DefaultImpls.onCloseClick(this); }

    /**
     * onButtonClick has three forms (no arguments, int sex, int type with String nickname);
     * overriding one leaves the other two as no-op defaults.
     */
    default void onButtonClick() { DefaultImpls.onButtonClick(this); }

    default void onTextClick() { DefaultImpls.onTextClick(this); }

    /**
     * This String form's default throws if msg is null; the no-argument form has nothing to check.
     */
    default void onTextClick(String msg) { DefaultImpls.onTextClick(this, msg); }

    default void onLeftButtonClick() { DefaultImpls.onLeftButtonClick(this); }

    /**
     * onLeftButtonClick has no-argument, int page and String msg forms; only the String form
     * null-checks its argument.
     */
    default void onLeftButtonClick(int page) { DefaultImpls.onLeftButtonClick(this, page); }

    default void onLeftButtonClick(String msg) { DefaultImpls.onLeftButtonClick(this, msg); }

    default void onRightButtonClick() { DefaultImpls.onRightButtonClick(this); }

    /**
     * The right-side forms mirror the left: no argument, an int, or a String that must not be
     * null.
     */
    default void onRightButtonClick(int i) { DefaultImpls.onRightButtonClick(this, i); }

    default void onRightButtonClick(String msg) { DefaultImpls.onRightButtonClick(this, msg); }

    default void onButtonClick(int sex) { DefaultImpls.onButtonClick(this, sex); }

    default void onButtonClick(int type, String nickname) { DefaultImpls.onButtonClick(this, type, nickname); }

    // 获取手机验证码的监听
    default void onGetAuthCode(String mobile) { DefaultImpls.onGetAuthCode(this, mobile); }

    /**
     * Voice variant of the code request; its default, like onGetAuthCode's, throws if mobile is
     * null.
     */
    default void onGetVoiceAuthCode(String mobile) { DefaultImpls.onGetVoiceAuthCode(this, mobile); }

    /**
     * The default checks mobile and then authCode, so when both are null the exception names
     * mobile.
     */
    default void onBindMobile(String mobile, String authCode) { DefaultImpls.onBindMobile(this, mobile, authCode); }

    /**
     * This and the other result callbacks below require non-null data in their defaults.
     */
    default void onPacketGuideCallBack(RedPacketTaskData data) { DefaultImpls.onPacketGuideCallBack(this, data); }

    default void onSignRewardCallBack(RespSignRedPacketData.RewardPop data) { DefaultImpls.onSignRewardCallBack(this, data); }

    default void onCardCallback(ReportCardOutTimeResponse data) { DefaultImpls.onCardCallback(this, data); }

    default void onSelectFreezePlanCallBack(RespConfirmCashOutData data) { DefaultImpls.onSelectFreezePlanCallBack(this, data); }

    /**
     * freezeMoneyPerD is a primitive int and passes through unchecked; only data is null-checked.
     */
    default void onCashOutFreezeCallBack(RespConfirmCashOutData data, int freezeMoneyPerD) { DefaultImpls.onCashOutFreezeCallBack(this, data, freezeMoneyPerD); }

    /**
     * Each static body takes the listener as its first argument and runs only Intrinsics checks,
     * which throw when a checked argument is null.
     */
    @Metadata
    final class DefaultImpls {
        public static void onTopButtonClick(IDialogClickBtnListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void onBottomButtonClick(IDialogClickBtnListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void onCloseClick(IDialogClickBtnListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void onButtonClick(IDialogClickBtnListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void onTextClick(IDialogClickBtnListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void onTextClick(IDialogClickBtnListener listener, String msg) {
            Intrinsics.checkNotNullParameter(listener, "this");
            Intrinsics.checkNotNullParameter(msg, "msg");
        }

        public static void onLeftButtonClick(IDialogClickBtnListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void onLeftButtonClick(IDialogClickBtnListener listener, int page) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void onLeftButtonClick(IDialogClickBtnListener listener, String msg) {
            Intrinsics.checkNotNullParameter(listener, "this");
            Intrinsics.checkNotNullParameter(msg, "msg");
        }

        public static void onRightButtonClick(IDialogClickBtnListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void onRightButtonClick(IDialogClickBtnListener listener, int i) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void onRightButtonClick(IDialogClickBtnListener listener, String msg) {
            Intrinsics.checkNotNullParameter(listener, "this");
            Intrinsics.checkNotNullParameter(msg, "msg");
        }

        public static void onButtonClick(IDialogClickBtnListener listener, int sex) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void onButtonClick(IDialogClickBtnListener listener, int type, String nickname) {
            Intrinsics.checkNotNullParameter(listener, "this");
            // The null check for nickname reports it as arg2, so an exception from here names arg2
            // rather than nickname.
            Intrinsics.checkNotNullParameter(nickname, "arg2");
        }

        public static void onGetAuthCode(IDialogClickBtnListener listener, String mobile) {
            Intrinsics.checkNotNullParameter(listener, "this");
            Intrinsics.checkNotNullParameter(mobile, "mobile");
        }

        public static void onGetVoiceAuthCode(IDialogClickBtnListener listener, String mobile) {
            Intrinsics.checkNotNullParameter(listener, "this");
            Intrinsics.checkNotNullParameter(mobile, "mobile");
        }

        public static void onBindMobile(IDialogClickBtnListener listener, String mobile, String authCode) {
            Intrinsics.checkNotNullParameter(listener, "this");
            Intrinsics.checkNotNullParameter(mobile, "mobile");
            Intrinsics.checkNotNullParameter(authCode, "authCode");
        }

        public static void onPacketGuideCallBack(IDialogClickBtnListener listener, RedPacketTaskData data) {
            Intrinsics.checkNotNullParameter(listener, "this");
            Intrinsics.checkNotNullParameter(data, "data");
        }

        public static void onSignRewardCallBack(IDialogClickBtnListener listener, RespSignRedPacketData.RewardPop data) {
            Intrinsics.checkNotNullParameter(listener, "this");
            Intrinsics.checkNotNullParameter(data, "data");
        }

        public static void onCardCallback(IDialogClickBtnListener listener, ReportCardOutTimeResponse data) {
            Intrinsics.checkNotNullParameter(listener, "this");
            Intrinsics.checkNotNullParameter(data, "data");
        }

        public static void onSelectFreezePlanCallBack(IDialogClickBtnListener listener, RespConfirmCashOutData data) {
            Intrinsics.checkNotNullParameter(listener, "this");
            Intrinsics.checkNotNullParameter(data, "data");
        }

        public static void onCashOutFreezeCallBack(IDialogClickBtnListener listener, RespConfirmCashOutData data, int freezeMoneyPerD) {
            Intrinsics.checkNotNullParameter(listener, "this");
            Intrinsics.checkNotNullParameter(data, "data");
        }
    }
}
