// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.TimerTaskRunnable; not published): one
// tick of TimerTaskManager's schedule: runs the manager's task on the main thread.
package com.lansalix.ad.replacelib.ofs;

import com.lansalix.ad.utils.TimerTaskManager;

public class TimerTaskRunnable implements Runnable {
    private final TimerTaskManager manager;

    public TimerTaskRunnable(TimerTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Runnable task = manager.task;
        if (task != null) HandlerHolder.handler.post(task);
    }
}
