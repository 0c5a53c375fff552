/*
 * Both requests send the same category and group_id query and decode into ItemResult. They differ
 * only in URL: one uses the video model URL and the other the article info URL.
 */
package app.api.service;

import app.api.model.ItemResult;
import app.api.request.ResultCallback;
import app.api.request.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Short facts of one item: its video info and its counters.
 */
public final class ItemBriefApi {
    private ItemBriefApi() {
    }

    public static void fetchVideoInfo(String category, long groupId, ResultCallback<ItemResult> callback) {
        FeedHttp.get(UrlBuilder.getVideoModelUrl(), query(category, groupId), ItemResult.class, callback);
    }

    public static void fetchCounts(String category, long groupId, ResultCallback<ItemResult> callback) {
        FeedHttp.get(UrlBuilder.getArticleInfoUrl(), query(category, groupId), ItemResult.class, callback);
    }

    /**
     * The boxed group id is never null, so group_id is always sent, while FeedHttp leaves out a
     * null category.
     */
    private static Map<String, Object> query(String category, long groupId) {
        Map<String, Object> q = new HashMap<>();
        q.put("category", category);
        q.put("group_id", groupId);
        return q;
    }
}
