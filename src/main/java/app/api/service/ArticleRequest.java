package app.api.service;

/**
 * A page request of a list: count items from offset.
 */
public class ArticleRequest {
    private int count;
    private int offset;

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getCount() {
        return count;
    }

    public int getOffset() {
        return offset;
    }
}
