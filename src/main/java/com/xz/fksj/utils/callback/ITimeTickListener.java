package com.xz.fksj.utils.callback;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * 计时器不同状态实现接口
 *
 */
@Metadata
public interface ITimeTickListener {
    /**
     * 计时时考验结束时的方法调用
     *
     */
    void isOverTime();
    /**
     * 倒计时支持剩余时间展示的方法调用
     *
     */
    void timeOnTick(long millisUntilFinished);
    /**
     * 倒计时考验完成时的方法调用
     *
     */
    void isFinishTask();

    /**
     * All three methods have default bodies, so an implementer may override only the states it
     * needs.
     */
    @Metadata
    final class DefaultImpls {
        public static void isOverTime(ITimeTickListener listener) {
            Intrinsics.e(listener, "this");
        }

        /**
         * millisUntilFinished is a primitive, so only the receiver goes through Intrinsics.e.
         */
        public static void timeOnTick(ITimeTickListener listener, long millisUntilFinished) {
            Intrinsics.e(listener, "this");
        }

        public static void isFinishTask(ITimeTickListener listener) {
            Intrinsics.e(listener, "this");
        }
    }
}
