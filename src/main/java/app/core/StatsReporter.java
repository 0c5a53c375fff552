package app.core;

import app.api.model.UserResult;

/**
 * The feed user's latest counters (liked videos, followed users) as last fetched.
 */
public final class StatsReporter {
    private static final StatsReporter INSTANCE = new StatsReporter();
    private UserResult latest;

    private StatsReporter() {
    }

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void update(UserResult result) {
        if (result != null) {
            latest = result;
        }
    }

    public synchronized UserResult getLatest() {
        return latest;
    }
}
