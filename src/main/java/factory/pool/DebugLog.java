/*
 * Logging entry points with empty bodies, so every call does nothing whatever its arguments.
 */
package factory.pool;

public final class DebugLog {
    public static void info(String info) {
    }

    public static void separator() {
    }

    public static void infoWithValue(String message, Object value) {
    }

    public static void infoWithValues(String message, Object value1, Object value2, Object value3) {
    }
}
