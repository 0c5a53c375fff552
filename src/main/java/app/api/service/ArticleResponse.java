/*
 * Fetches the current article's detail with a parameterless GET to the article info URL; callers
 * can check the result with isValid().
 */
package app.api.service;

import app.api.model.ArticleDetailResult;
import app.api.request.ResultCallback;
import app.api.request.UrlBuilder;

/**
 * The detail of the current article.
 */
public final class ArticleResponse {
    private ArticleResponse() {
    }

    public static void fetch(ResultCallback<ArticleDetailResult> callback) {
        FeedHttp.get(UrlBuilder.getArticleInfoUrl(), null, ArticleDetailResult.class, callback);
    }
}
