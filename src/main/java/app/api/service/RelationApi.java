/*
 * Fetches several users in one GET, with their ids joined into a single user_ids parameter.
 */
package app.api.service;

import app.api.model.UserListResult;
import app.api.request.ResultCallback;
import app.api.request.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Several users at once, by their ids.
 */
public final class RelationApi {
    private RelationApi() {
    }

    public static void fetchBatch(ResultCallback<UserListResult> callback, String[] identities) {
        Map<String, Object> q = new HashMap<>();
        // Ids are comma-joined, so {"7", "9"} becomes 7,9; a null array sends an empty value
        // rather than leaving the parameter out.
        q.put("user_ids", identities == null ? "" : String.join(",", identities));
        FeedHttp.get(UrlBuilder.getBaseUrl() + "/relation/sdk/batch/v1/", q, UserListResult.class, callback);
    }
}
