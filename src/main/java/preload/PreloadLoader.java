/*
 * Loads the preload native library at most once. When loading fails, it stores the error text and
 * logs it.
 */
package preload;

import android.util.Log;

public class PreloadLoader {
    public static volatile boolean sLoaded = false;
    public static volatile String sError = "";

    public static synchronized void load() {
        try {
            if (!sLoaded) {
                System.loadLibrary("preload");
                sLoaded = true;
            }
        } catch (Throwable e) {
            sError = e.toString();
            Log.e("VCPreload", "load so fail. " + sError);
        }
    }
}
