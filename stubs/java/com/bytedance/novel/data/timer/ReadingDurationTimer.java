// Stand-in for com.bytedance.novel.data.timer.ReadingDurationTimer of the ByteDance novel SDK (Pangle
// repository, not served): the total time the user has spent on the novel pages, kept across starts
// in the SDK's preferences. The channel page starts it while shown and stops it when hidden.
package com.bytedance.novel.data.timer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import novel.core.NovelSdk;

public final class ReadingDurationTimer {
    public static final ReadingDurationTimer INSTANCE = new ReadingDurationTimer();
    private static final String KEY = "reading_duration_ms";

    private long startedAt = -1L;
    private long memoryTotal;

    private ReadingDurationTimer() {
    }

    public synchronized void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void stop() {
        if (startedAt >= 0) {
            long total = stored() + (SystemClock.elapsedRealtime() - startedAt);
            startedAt = -1L;
            store(total);
        }
    }

    /** Milliseconds read so far, the running stretch included. */
    public synchronized long getReadingDuration() {
        long running = startedAt >= 0 ? SystemClock.elapsedRealtime() - startedAt : 0L;
        return stored() + running;
    }

    private SharedPreferences prefs() {
        Context context = NovelSdk.getInstance().getContext();
        return context != null ? context.getSharedPreferences("novel_sdk", Context.MODE_PRIVATE) : null;
    }

    private long stored() {
        SharedPreferences p = prefs();
        return p != null ? p.getLong(KEY, memoryTotal) : memoryTotal;
    }

    private void store(long total) {
        memoryTotal = total;
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putLong(KEY, total).apply();
        }
    }
}
