package app.api.model;

/**
 * A page of the follow feed.
 */
public class UserInfoResult {
    public java.util.List<app.model.VideoItem> data;
    public long cursor;
    public boolean hasMore;
}
