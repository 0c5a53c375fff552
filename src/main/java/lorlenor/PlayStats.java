/*
 * Holds playback statistics that reach a Predictor as a Feature: a total size, an elapsed value
 * and a source URL, each read and written through plain accessors.
 */
package lorlenor;

public class PlayStats implements Feature {
    public long totalSize = 0L;
    public long elapsed = 0L;

    public String sourceUrl = "";

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long size) {
        totalSize = size;
    }

    public void setOffset(long offset) {
    }

    public void setElapsed(long secs) {
        elapsed = secs;
    }

    public void setLevel(int level) {
    }

    public void setSourceUrl(String url) {
        sourceUrl = url;
    }

    public long getElapsed() {
        return elapsed;
    }
}
