package app.api.model;

/**
 * A page of users: the items, the offset of the next page and whether one follows.
 */
public class RelatedListResult {
    public java.util.List<app.model.UserItem> list;
    public int offset;
    public boolean hasMore;

    public java.util.List<app.model.UserItem> getList() {
        return list;
    }

    public int getOffset() {
        return offset;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
