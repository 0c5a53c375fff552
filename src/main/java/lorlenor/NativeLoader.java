/*
 * Loads the networkpredictor native library at most once per process, and records the failure text
 * instead of throwing.
 */
package lorlenor;

public class NativeLoader {
    public static volatile boolean loaded = false;
    public static volatile String loadError = "";

    public static synchronized void loadNative() {
        try {
            if (!loaded) {
                System.loadLibrary("networkpredictor");
                loaded = true;
            }
        } catch (Throwable e) {
            loadError = e.toString();
        }
    }
}
