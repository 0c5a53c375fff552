package app.api.model;

/**
 * The answer to a feed action or detail request: status and the items it concerns.
 */
public class FeedResult {
    public int code;
    public String message;
    public java.util.List<app.model.VideoItem> data;

    public boolean isSuccess() {
        return code == 0;
    }
}
