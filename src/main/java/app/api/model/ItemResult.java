package app.api.model;

/**
 * Facts of one feed item: its counters and video info.
 */
public class ItemResult {
    public long groupId;
    public int diggCount;
    public int commentCount;
    public int playCount;
    public String videoUrl;
}
