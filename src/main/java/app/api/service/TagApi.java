/*
 * Requests topic suggestions for the typed text with a GET of category and input, and FeedHttp
 * omits either parameter when it is null.
 */
package app.api.service;

import app.api.model.TagResult;
import app.api.request.ResultCallback;
import app.api.request.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Topic suggestions for what the user types.
 */
public final class TagApi {
    private TagApi() {
    }

    public static void fetchTopics(String category, String inputText, ResultCallback<TagResult> callback) {
        Map<String, Object> q = new HashMap<>();
        q.put("category", category);
        q.put("input", inputText);
        FeedHttp.get(UrlBuilder.getSearchSuggestUrl(), q, TagResult.class, callback);
    }
}
