/*
 * Builds the backend endpoint URLs. Every getter except getCommentUrl appends a fixed path to
 * getBaseUrl, so changing the configured base moves all of them at once, while the comment
 * template stays absolute. appendStartTime separately stamps a referrer with the current time.
 */
package app.api.request;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.core.config.AppConfig;

public class UrlBuilder {

    private static final String DEFAULT_API_BASE_URL = "https://feed-api.example";

    @NonNull
    public static String getStreamUrl() {
        return getBaseUrl() + "/data/stream/v3/";
    }

    @NonNull
    public static String getRelatedUrl() {
        // Two %s placeholders are left for the caller to fill with String.format.
        return getBaseUrl() + "/data/stream/related/v1/%s/%s/";
    }

    @NonNull
    public static String appendStartTime(String referrer) {
        Uri uri = Uri.parse(referrer);
        // The test is a plain substring search over the whole URI. Any existing startTime= text,
        // even inside another parameter name such as xstartTime=, prevents appending, and the
        // referrer comes back without a new parameter.
        if (!uri.toString().contains("startTime=")) {
            // The value is epoch milliseconds at call time, so two calls on the same bare referrer
            // produce different values.
            uri = uri.buildUpon().appendQueryParameter("startTime", String.valueOf(System.currentTimeMillis())).build();
        }
        return uri.toString();
    }

    @NonNull
    public static String getFollowUrl() {
        return getBaseUrl() + "/article/follow/v3/";
    }

    @NonNull
    public static String getTabUrl() {
        return getBaseUrl() + "/data/stream/user/tab/v3";
    }

    @NonNull
    public static String getArticleInfoUrl() {
        return getBaseUrl() + "/data/stream/article/info/v4/";
    }

    @NonNull
    public static String getItemActionUrl() {
        return getBaseUrl() + "/data/stream/item_action/v1/";
    }

    @NonNull
    public static String getFollowActionUrl() {
        return getBaseUrl() + "/relation/sdk/action/follow/v3/";
    }

    @NonNull
    public static String getUnfollowActionUrl() {
        return getBaseUrl() + "/relation/sdk/action/unfollow/v3/";
    }

    @NonNull
    public static String getRefreshTipUrl() {
        return getBaseUrl() + "/article/refresh_tip/v3/";
    }

    @NonNull
    public static String getRegisterUrl() {
        return getBaseUrl() + "/access_token/register/wap/v4/";
    }

    @NonNull
    public static String getVideoModelUrl() {
        return getBaseUrl() + "/data/video/model/v1/";
    }

    @NonNull
    public static String getReportUrl() {
        return getBaseUrl() + "/feedback/report/commit";
    }

    @NonNull
    public static String getConfigUrl() {
        return getBaseUrl() + "/config/stream/v1";
    }

    @NonNull
    public static String getAdSiteUrl() {
        return getBaseUrl() + "/config/ad_site/v3/";
    }

    @NonNull
    public static String getActionLogUrl() {
        return getBaseUrl() + "/user/action/log/sdk/v1/";
    }

    @NonNull
    public static String getSearchSuggestUrl() {
        return getBaseUrl() + "/data/stream/article/search_suggest_words/v2/";
    }

    @NonNull
    public static String getCommentUrl() {
        // This absolute template is not tied to getBaseUrl. Its first %s is the group id and its
        // second is the utm_source; ApiRequests.formatUrl fills both.
        return "http://comments.example/a%s/comment/?utm_campaign=open&utm_medium=webview&utm_source=%s";
    }

    public static String getLikeListUrl() {
        return getBaseUrl() + "/data/stream/user/sdk/like/list/v3";
    }

    public static String getFollowingListUrl() {
        return getBaseUrl() + "/relation/sdk/list/following/v1/";
    }

    public static String getNickNameUrl() {
        return getBaseUrl() + "/data/stream/user/nick_name";
    }

    public static String getShortenUrl() {
        return getBaseUrl() + "/shorten/";
    }

    @NonNull
    public static String getBaseUrl() {
        String baseUrl = AppConfig.getBaseUrl();
        // A null or empty config value falls back to the built-in default. A non-empty value is
        // used as is, so a trailing slash in it would sit next to each path's leading slash.
        if (baseUrl == null || baseUrl.length() <= 0) {
            return DEFAULT_API_BASE_URL;
        }
        return baseUrl;
    }
}
