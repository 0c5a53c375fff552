/*
 * Contract for a network predictor. It takes feature and counter input and learns from size and
 * cost updates. It reports latency, estimates, confidence, primary and backup sources, and hosts
 * for each load type.
 */
package lorlenor;

import java.util.ArrayList;
import java.util.Map;

public interface Predictor {
    void applyFeatures(Feature feature, Map<String, Integer> stats);
    void update(long mp4Size, long serverCost);
    float getLatency();
    TrackSource getPrimarySource();
    TrackSource getBackupSource();
    float estimate(int loadType);
    void setCounters(String event, Map<String, Integer> counters);
    ArrayList<String> getHostsFor(int loadType);
    float getConfidence();
}
