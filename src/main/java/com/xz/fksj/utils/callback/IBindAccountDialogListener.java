package com.xz.fksj.utils.callback;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * 绑定账户Dialog接口
 *
 */
@Metadata
public interface IBindAccountDialogListener {
    /**
     * 更改奖励分发到当前账户
     *
     * @param position
     */
    void onChangeRewardTo(int position);
    /**
     * 解绑账户
     *
     * @param position
     */
    void unbindAccount(int position);
    /**
     * 绑定微信账户
     *
     */
    void bindWxAccount();
    /**
     * 绑定QQ账户
     *
     */
    void bindQQAccount();
    /**
     * 绑定支付宝账户
     *
     */
    void bindAlipayAccount();
    /**
     * 弹窗dismiss时的事件
     *
     */
    void onDismiss();

    /**
     * Default bodies. Beyond the Intrinsics.e call on the receiver they do nothing, so an
     * implementer that skips a method gets no behavior for that action.
     */
    @Metadata
    final class DefaultImpls {
        public static void onChangeRewardTo(IBindAccountDialogListener listener, int position) {
            Intrinsics.e(listener, "this");
        }

        public static void unbindAccount(IBindAccountDialogListener listener, int position) {
            Intrinsics.e(listener, "this");
        }

        public static void bindWxAccount(IBindAccountDialogListener listener) {
            Intrinsics.e(listener, "this");
        }

        public static void bindQQAccount(IBindAccountDialogListener listener) {
            Intrinsics.e(listener, "this");
        }

        public static void bindAlipayAccount(IBindAccountDialogListener listener) {
            Intrinsics.e(listener, "this");
        }

        public static void onDismiss(IBindAccountDialogListener listener) {
            Intrinsics.e(listener, "this");
        }
    }
}
