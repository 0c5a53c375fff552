/*
 * Requests one offset-paged page of liked videos with a GET of count and offset; the result
 * carries the next offset and a hasMore flag.
 */
package app.api.service;

import app.api.model.FeedListResult;
import app.api.request.ResultCallback;
import app.api.request.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The videos the user liked, a page at a time.
 */
public final class UserApi {
    private UserApi() {
    }

    public static void fetchList(int count, int offset, ResultCallback<FeedListResult> callback) {
        Map<String, Object> q = new HashMap<>();
        q.put("count", count);
        q.put("offset", offset);
        FeedHttp.get(UrlBuilder.getLikeListUrl(), q, FeedListResult.class, callback);
    }
}
