/*
 * Fetches the feed app's registration with a parameterless GET to the register URL and decodes it
 * into AppInfoResult.
 */
package app.api.service;

import app.api.model.AppInfoResult;
import app.api.request.ResultCallback;
import app.api.request.UrlBuilder;

/**
 * The feed app's registration.
 */
public final class MetaApi {
    private MetaApi() {
    }

    public static void fetch(ResultCallback<AppInfoResult> callback) {
        FeedHttp.get(UrlBuilder.getRegisterUrl(), null, AppInfoResult.class, callback);
    }
}
