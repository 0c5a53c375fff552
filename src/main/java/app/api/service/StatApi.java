/*
 * Asks for the user's relation state toward one id with a GET of relation and id; FeedHttp omits a
 * null relation, while the id is always sent.
 */
package app.api.service;

import app.api.model.StatResult;
import app.api.request.ResultCallback;
import app.api.request.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's relation to an item or user (liked, followed ...).
 */
public final class StatApi {
    private StatApi() {
    }

    public static void fetchStatus(String relation, long id, ResultCallback<StatResult> callback) {
        Map<String, Object> q = new HashMap<>();
        q.put("relation", relation);
        q.put("id", id);
        FeedHttp.get(UrlBuilder.getBaseUrl() + "/relation/sdk/status/v1/", q, StatResult.class, callback);
    }
}
