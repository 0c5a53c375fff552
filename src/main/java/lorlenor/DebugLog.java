/*
 * Writes tagged messages to the Android error log, but only while one bit of a shared static flag
 * word is set.
 */
package lorlenor;

import android.util.Log;

public class DebugLog {
    /**
     * The default 0b1110000 is 112, and (112 >> 6) & 1 is 1, so logging starts enabled.
     */
    public static int logFlags = 0b1110000;

    public static void log(String tag, String msg) {
        // bit 6 of logFlags enables output
        if (((logFlags >> 6) & 1) == 1) {
            String msgToPrint = String.format("<%s>%s", tag, msg);
            Log.e("LorleNorLog", msgToPrint);
        }
    }
}
