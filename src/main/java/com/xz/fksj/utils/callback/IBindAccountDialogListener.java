/*
 * Callbacks a bind-account dialog raises: sending rewards to the account at a position, unbinding
 * an account by position, binding a WeChat, QQ or Alipay account, and dismissal. Every method has
 * a default that forwards to DefaultImpls, so implementers override only the events they handle.
 */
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
    default void onChangeRewardTo(int position) { DefaultImpls.onChangeRewardTo(this, position); }
    /**
     * 解绑账户
     *
     * @param position
     */
    default void unbindAccount(int position) { DefaultImpls.unbindAccount(this, position); }
    /**
     * 绑定微信账户
     *
     */
    default void bindWxAccount() { DefaultImpls.bindWxAccount(this); }
    /**
     * 绑定QQ账户
     *
     */
    default void bindQQAccount() { DefaultImpls.bindQQAccount(this); }
    /**
     * 绑定支付宝账户
     *
     */
    default void bindAlipayAccount() { DefaultImpls.bindAlipayAccount(this); }
    /**
     * 弹窗dismiss时的事件
     *
     */
    default void onDismiss() { DefaultImpls.onDismiss(this); }

    /**
     * Each static body only null-checks the listener; position values pass through with no range
     * check.
     */
    @Metadata
    final class DefaultImpls {
        public static void onChangeRewardTo(IBindAccountDialogListener listener, int position) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void unbindAccount(IBindAccountDialogListener listener, int position) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void bindWxAccount(IBindAccountDialogListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void bindQQAccount(IBindAccountDialogListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void bindAlipayAccount(IBindAccountDialogListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void onDismiss(IBindAccountDialogListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }
    }
}
