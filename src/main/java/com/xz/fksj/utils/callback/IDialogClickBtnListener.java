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
     * One listener shared by many dialogs. Each dialog calls only the methods it needs, and the
     * rest fall back to the do-nothing defaults below.
     */
    void onTopButtonClick();

    void onBottomButtonClick();

    void onCloseClick();

    /**
     * onButtonClick has three overloads: no argument, one int, and int plus String. The argument
     * types alone decide which one runs.
     */
    void onButtonClick();

    void onTextClick();

    void onTextClick(String msg);

    void onLeftButtonClick();

    void onLeftButtonClick(int page);

    /**
     * The int and String overloads of the left and right button methods are separate methods.
     * Overriding one does not catch calls made to the other.
     */
    void onLeftButtonClick(String msg);

    void onRightButtonClick();

    void onRightButtonClick(int i);

    void onRightButtonClick(String msg);

    void onButtonClick(int sex);

    /**
     * Two-argument form, apart from the single-int onButtonClick(int sex); an implementer
     * overriding only one will not see calls to the other.
     */
    void onButtonClick(int type, String nickname);

    // 获取手机验证码的监听
    void onGetAuthCode(String mobile);

    void onGetVoiceAuthCode(String mobile);

    void onBindMobile(String mobile, String authCode);

    void onPacketGuideCallBack(RedPacketTaskData data);

    void onSignRewardCallBack(RespSignRedPacketData.RewardPop data);

    void onCardCallback(ReportCardOutTimeResponse data);

    void onSelectFreezePlanCallBack(RespConfirmCashOutData data);

    void onCashOutFreezeCallBack(RespConfirmCashOutData data, int freezeMoneyPerD);

    /**
     * Default bodies that do nothing besides the Intrinsics.e calls. Reference arguments go
     * through those calls too; int arguments do not.
     */
    @Metadata
    final class DefaultImpls {
        public static void onTopButtonClick(IDialogClickBtnListener listener) {
            Intrinsics.e(listener, "this");
        }

        public static void onBottomButtonClick(IDialogClickBtnListener listener) {
            Intrinsics.e(listener, "this");
        }

        public static void onCloseClick(IDialogClickBtnListener listener) {
            Intrinsics.e(listener, "this");
        }

        public static void onButtonClick(IDialogClickBtnListener listener) {
            Intrinsics.e(listener, "this");
        }

        public static void onTextClick(IDialogClickBtnListener listener) {
            Intrinsics.e(listener, "this");
        }

        public static void onTextClick(IDialogClickBtnListener listener, String msg) {
            Intrinsics.e(listener, "this");
            Intrinsics.e(msg, "msg");
        }

        public static void onLeftButtonClick(IDialogClickBtnListener listener) {
            Intrinsics.e(listener, "this");
        }

        public static void onLeftButtonClick(IDialogClickBtnListener listener, int page) {
            Intrinsics.e(listener, "this");
        }

        public static void onLeftButtonClick(IDialogClickBtnListener listener, String msg) {
            Intrinsics.e(listener, "this");
            Intrinsics.e(msg, "msg");
        }

        public static void onRightButtonClick(IDialogClickBtnListener listener) {
            Intrinsics.e(listener, "this");
        }

        public static void onRightButtonClick(IDialogClickBtnListener listener, int i) {
            Intrinsics.e(listener, "this");
        }

        public static void onRightButtonClick(IDialogClickBtnListener listener, String msg) {
            Intrinsics.e(listener, "this");
            Intrinsics.e(msg, "msg");
        }

        public static void onButtonClick(IDialogClickBtnListener listener, int sex) {
            Intrinsics.e(listener, "this");
        }

        public static void onButtonClick(IDialogClickBtnListener listener, int type, String nickname) {
            Intrinsics.e(listener, "this");
            // The label given here is "arg2" rather than the parameter name.
            Intrinsics.e(nickname, "arg2");
        }

        public static void onGetAuthCode(IDialogClickBtnListener listener, String mobile) {
            Intrinsics.e(listener, "this");
            Intrinsics.e(mobile, "mobile");
        }

        public static void onGetVoiceAuthCode(IDialogClickBtnListener listener, String mobile) {
            Intrinsics.e(listener, "this");
            Intrinsics.e(mobile, "mobile");
        }

        public static void onBindMobile(IDialogClickBtnListener listener, String mobile, String authCode) {
            Intrinsics.e(listener, "this");
            Intrinsics.e(mobile, "mobile");
            Intrinsics.e(authCode, "authCode");
        }

        public static void onPacketGuideCallBack(IDialogClickBtnListener listener, RedPacketTaskData data) {
            Intrinsics.e(listener, "this");
            Intrinsics.e(data, "data");
        }

        public static void onSignRewardCallBack(IDialogClickBtnListener listener, RespSignRedPacketData.RewardPop data) {
            Intrinsics.e(listener, "this");
            Intrinsics.e(data, "data");
        }

        public static void onCardCallback(IDialogClickBtnListener listener, ReportCardOutTimeResponse data) {
            Intrinsics.e(listener, "this");
            Intrinsics.e(data, "data");
        }

        public static void onSelectFreezePlanCallBack(IDialogClickBtnListener listener, RespConfirmCashOutData data) {
            Intrinsics.e(listener, "this");
            Intrinsics.e(data, "data");
        }

        public static void onCashOutFreezeCallBack(IDialogClickBtnListener listener, RespConfirmCashOutData data, int freezeMoneyPerD) {
            Intrinsics.e(listener, "this");
            Intrinsics.e(data, "data");
        }
    }
}
