/*
 * Keeps one shared copy-on-write list of indexes. collectIndexes clears it, refills it through
 * loadIndexes, and returns that same live list instance.
 */
package app.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubscriberIndexRegistry {

    public static final List<SubscriberIndex> indexes;

    static {
        new CopyOnWriteArrayList<>();
        indexes = new CopyOnWriteArrayList<>();
    }

    public static List<SubscriberIndex> collectIndexes() {
        indexes.clear();
        loadIndexes();
        return indexes;
    }

    public static void loadIndexes() {

    }
}
