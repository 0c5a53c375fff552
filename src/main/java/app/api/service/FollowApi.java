/*
 * Builds GET queries for the cursor-paged follow feed and for the offset-paged list of followed
 * users.
 */
package app.api.service;

import app.api.model.RelatedListResult;
import app.api.model.UserInfoResult;
import app.api.request.ResultCallback;
import app.api.request.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The follow feed and the list of followed users.
 */
public final class FollowApi {
    private FollowApi() {
    }

    /** A load-more asks after the request's cursor; a refresh from the start. */
    public static void fetchFeed(boolean isLoadMore, ItemRequest request, ResultCallback<UserInfoResult> callback) {
        Map<String, Object> q = new HashMap<>();
        q.put("count", request.count);
        // The long cursor is boxed and is 0L on refresh; category is sent even when it is empty,
        // since FeedHttp drops only null values.
        q.put("cursor", isLoadMore ? request.cursor : 0L);
        q.put("category", request.category);
        FeedHttp.get(UrlBuilder.getFollowUrl(), q, UserInfoResult.class, callback);
    }

    public static void fetchList(ArticleRequest request, ResultCallback<RelatedListResult> callback) {
        Map<String, Object> q = new HashMap<>();
        q.put("count", request.getCount());
        // Unlike the feed, this list pages by an int offset rather than a cursor.
        q.put("offset", request.getOffset());
        FeedHttp.get(UrlBuilder.getFollowingListUrl(), q, RelatedListResult.class, callback);
    }
}
