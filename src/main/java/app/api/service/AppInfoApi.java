/*
 * Fetches the feed client's settings map with a parameterless GET to the config URL; the answer
 * reaches the callback on the main thread.
 */
package app.api.service;

import app.api.model.AccountResult;
import app.api.request.ResultCallback;
import app.api.request.UrlBuilder;

/**
 * The feed client's settings.
 */
public final class AppInfoApi {
    private AppInfoApi() {
    }

    public static void fetchConfig(ResultCallback<AccountResult> callback) {
        FeedHttp.get(UrlBuilder.getConfigUrl(), null, AccountResult.class, callback);
    }
}
