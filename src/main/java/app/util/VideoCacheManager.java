package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers which videos of the lists have preloaded data, by video id, so a list can release the
 * entries of items it has taken over.
 */
public final class VideoCacheManager {
    private static final VideoCacheManager INSTANCE = new VideoCacheManager();
    private final Map<Long, Long> cachedAt = new LinkedHashMap<>();

    private VideoCacheManager() {
    }

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(long videoId) {
        cachedAt.put(videoId, System.currentTimeMillis());
    }

    public synchronized boolean release(long videoId) {
        return cachedAt.remove(videoId) != null;
    }
}
