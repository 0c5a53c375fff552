/*
 * Fetches the signed-in feed user with a GET that has no query parameters; the callback runs on
 * the main thread through FeedHttp.
 */
package app.api.service;

import app.api.model.UserResult;
import app.api.request.ResultCallback;
import app.api.request.UrlBuilder;

/**
 * The feed user's account.
 */
public final class AccountApi {
    private AccountApi() {
    }

    public static void fetchUserInfo(ResultCallback<UserResult> callback) {
        FeedHttp.get(UrlBuilder.getBaseUrl() + "/data/stream/user/info/v1/", null, UserResult.class, callback);
    }
}
