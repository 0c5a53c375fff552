/*
 * Holds one process-wide integer threshold, 3 by default, read and written through static
 * accessors.
 */
package lorlenor;

public class Settings2 {
    public static int threshold = 3;

    public static int getThreshold() {
        return threshold;
    }

    public static void setThreshold(int value) {
        threshold = value;
    }
}
