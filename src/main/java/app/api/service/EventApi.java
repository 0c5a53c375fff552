/*
 * Sends detail requests and item actions as JSON POST bodies built from the common parameters plus
 * the caller's map.
 */
package app.api.service;

import app.api.model.FeedResult;
import app.api.request.ResultCallback;
import app.api.request.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports and detail requests sent with the common parameters.
 */
public final class EventApi {
    private EventApi() {
    }

    /**
     * This only returns the common parameters as request fields; nothing is sent.
     */
    public static Map<String, String> buildParams(CommonParams params) {
        return params.toMap();
    }

    public static void fetchDetail(ResultCallback<FeedResult> callback, CommonParams common, Map<String, Object> params) {
        FeedHttp.post(UrlBuilder.getArticleInfoUrl(), body(common, params), FeedResult.class, callback);
    }

    public static void postAction(ResultCallback<FeedResult> callback, CommonParams common, Map<String, Object> params) {
        FeedHttp.post(UrlBuilder.getItemActionUrl(), body(common, params), FeedResult.class, callback);
    }

    private static Map<String, Object> body(CommonParams common, Map<String, Object> params) {
        // Common fields go in first, so a caller key with the same name, such as scene, overrides
        // them; common must not be null.
        Map<String, Object> body = new HashMap<String, Object>(common.toMap());
        if (params != null) {
            body.putAll(params);
        }
        return body;
    }
}
