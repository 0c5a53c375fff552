/*
 * A named group that holds a mutable list of Track objects; the getter returns the live list.
 */
package lorlenor;

import java.util.ArrayList;

public class TrackGroup {
    public String name;

    public ArrayList<Track> tracks = new ArrayList<>();

    public String getName() {
        return name;
    }

    public ArrayList<Track> getTracks() {
        return tracks;
    }
}
