/*
 * Plain holder for one track's name, weight, URL and level, exposed through getters.
 */
package lorlenor;

public class Track {
    public String name;
    public float weight;
    public String url;
    public int level;

    public String getName() {
        return name;
    }

    public float getWeight() {
        return weight;
    }

    public String getUrl() {
        return url;
    }

    public int getLevel() {
        return level;
    }
}
