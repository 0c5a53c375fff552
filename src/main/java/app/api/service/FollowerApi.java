/*
 * Fetches videos related to one item with a GET. The group and user ids are formatted into the URL
 * template in that order, and target_id goes in the query, where FeedHttp drops it when it is
 * null.
 */
package app.api.service;

import app.api.model.FeedResult;
import app.api.request.ResultCallback;
import app.api.request.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Videos related to one, for the viewer.
 */
public final class FollowerApi {
    private FollowerApi() {
    }

    public static void fetchRelated(String targetId, long groupId, long userId, ResultCallback<FeedResult> callback) {
        Map<String, Object> q = new HashMap<>();
        q.put("target_id", targetId);
        FeedHttp.get(String.format(UrlBuilder.getRelatedUrl(), groupId, userId), q, FeedResult.class, callback);
    }
}
