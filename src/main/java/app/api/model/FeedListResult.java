package app.api.model;

/**
 * A page of videos: the items, the offset of the next page and whether one follows.
 */
public class FeedListResult {
    public java.util.List<app.model.VideoItem> list;
    public int offset;
    public boolean hasMore;

    public java.util.List<app.model.VideoItem> getList() {
        return list;
    }

    public int getOffset() {
        return offset;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
