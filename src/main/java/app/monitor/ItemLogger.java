package app.monitor;

import android.content.Context;
import android.os.SystemClock;

/**
 * Measures how long the content lists sit still (between scrolls): resume when scrolling stops,
 * pause when it starts.
 */
public final class ItemLogger {
    private static long idleSince = -1L;
    private static long idleTotal;

    private ItemLogger() {
    }

    public static synchronized void resume(Context context) {
        if (idleSince < 0) {
            idleSince = SystemClock.elapsedRealtime();
        }
    }

    public static synchronized void pause(Context context) {
        if (idleSince >= 0) {
            idleTotal += SystemClock.elapsedRealtime() - idleSince;
            idleSince = -1L;
        }
    }

    public static synchronized long getIdleTotal() {
        return idleTotal + (idleSince >= 0 ? SystemClock.elapsedRealtime() - idleSince : 0L);
    }
}
