package app.api.model;

/**
 * A page of comments of an item.
 */
public class CommentResult {
    public java.util.List<Comment> comments;
    public String cursor;
    public boolean hasMore;

    public static class Comment {
        public String userName;
        public String text;
        public long createTime;
    }
}
