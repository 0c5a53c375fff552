package app.api.service;

/**
 * A page request of the follow feed: how many items after which cursor.
 */
public class ItemRequest {
    public int count = 20;
    public long cursor;
    public String category = "";
}
