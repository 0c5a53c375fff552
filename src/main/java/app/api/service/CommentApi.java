/*
 * Requests one page of an item's comments with a GET whose query holds the category, page size,
 * before time, remote and cursor. FeedHttp drops null values, so a null remote or cursor is left
 * out of the URL, while count and before are always sent.
 */
package app.api.service;

import app.api.model.CommentResult;
import app.api.request.ResultCallback;
import app.api.request.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The comments of an item, a page at a time.
 */
public final class CommentApi {
    private CommentApi() {
    }

    public static void fetchComments(String category, int count, long before, String remote, String cursor,
                                     ResultCallback<CommentResult> callback) {
        Map<String, Object> q = new HashMap<>();
        q.put("category", category);
        q.put("count", count);
        q.put("before", before);
        q.put("remote", remote);
        q.put("cursor", cursor);
        FeedHttp.get(UrlBuilder.getBaseUrl() + "/data/stream/comment/list/v1/", q, CommentResult.class, callback);
    }
}
