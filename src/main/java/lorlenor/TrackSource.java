/*
 * Abstract supplier of track groups, returned by Predictor's primary and backup source methods.
 */
package lorlenor;

import java.util.ArrayList;

public abstract class TrackSource {
    public abstract ArrayList<TrackGroup> getGroups();
}
