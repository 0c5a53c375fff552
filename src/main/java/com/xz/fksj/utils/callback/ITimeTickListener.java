/*
 * Callbacks for a countdown's states: time running out, each tick with the remaining milliseconds,
 * and completion of the timed task. All three defaults forward to DefaultImpls bodies that only
 * null-check the listener, so implementers override just the states they need.
 */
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
    default void isOverTime() { DefaultImpls.isOverTime(this); }
    /**
     * 倒计时支持剩余时间展示的方法调用
     *
     */
    default void timeOnTick(long millisUntilFinished) { DefaultImpls.timeOnTick(this, millisUntilFinished); }
    /**
     * 倒计时考验完成时的方法调用
     *
     */
    default void isFinishTask() { DefaultImpls.isFinishTask(this); }

    @Metadata
    final class DefaultImpls {
        public static void isOverTime(ITimeTickListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        /**
         * millisUntilFinished is passed through with no range check.
         */
        public static void timeOnTick(ITimeTickListener listener, long millisUntilFinished) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void isFinishTask(ITimeTickListener listener) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }
    }
}
