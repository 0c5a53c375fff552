/*
 * Runs one repeating task on a single background thread and ties its teardown to a lifecycle.
 * schedulePeriodic cancels any earlier future and, while the executor is still open, starts a
 * fixed-rate TimerTaskRunnable built from the manager. The ON_DESTROY callback cancels that
 * future, shuts the executor down so later scheduling is skipped, and clears pending messages on
 * the shared handler.
 */
package com.lansalix.ad.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansalix.ad.replacelib.ofs.HandlerHolder;
import com.lansalix.ad.replacelib.ofs.TimerTaskRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务
 */
public final class TimerTaskManager implements LifecycleObserver {
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture<?> future;
    public Runnable task;

    public final void cancelTask() {
        if (future != null) {
            // cancel(false) lets a run already in progress finish instead of interrupting it.
            future.cancel(false);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        cancelTask();
        executor.shutdown();
        HandlerHolder.handler.removeCallbacksAndMessages(null);
    }

    /**
     * 执行任务
     * @param manager 任务管理器
     * @param delay 执行间隔（毫秒）
     * @param mask 默认参数标记，第 1 位为 1 时使用默认间隔 100 毫秒
     */
    public static void schedulePeriodic(TimerTaskManager manager, long delay, int mask) {
        // Example: mask 1 with delay 5000 gives a 100 ms period, while mask 0 keeps 5000 ms.
        long period = (mask & 1) != 0 ? 100L : delay;
        manager.cancelTask();
        if (!manager.executor.isShutdown()) {
            manager.future = manager.executor.scheduleAtFixedRate(new TimerTaskRunnable(manager), 100L, period, TimeUnit.MILLISECONDS);
        }
    }
}
