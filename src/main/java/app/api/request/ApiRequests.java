/*
 * Gives callers one entry point to the feed backend: each method forwards its arguments and a
 * ResultCallback to a static service class, which reports back through onSuccess or onFailure.
 * Most methods are instance methods reached through the lazily created singleton, while
 * fetchFeedList, formatUrl and fetchAppInfo are static. No request state is kept here.
 * buildParams, fetchArticleDetail and postAction are the only methods that touch CommonParams
 * before delegating.
 */
package app.api.request;

import androidx.annotation.NonNull;

import app.api.model.AccountResult;
import app.api.model.AppInfoResult;
import app.api.model.CommentResult;
import app.api.model.FeedResult;
import app.api.model.ItemResult;
import app.api.model.StatResult;
import app.api.model.TagResult;
import app.api.model.UserInfoResult;
import app.api.model.UserListResult;
import app.api.model.UserResult;
import app.api.service.AccountApi;
import app.api.service.AppInfoApi;
import app.api.service.CommentApi;
import app.api.service.CommonParams;
import app.api.service.EventApi;
import app.api.service.FollowApi;
import app.api.service.FollowerApi;
import app.api.service.ItemBriefApi;
import app.api.service.ItemRequest;
import app.api.service.MetaApi;
import app.api.service.RelationApi;
import app.api.service.StatApi;
import app.api.service.TagApi;
import app.util.StringUtils;

import java.util.Locale;
import java.util.Map;

public final class ApiRequests {

    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    public volatile static ApiRequests sInstance;

    public static ApiRequests getInstance() {
        // The outer null check skips the lock once the instance exists. The inner check, made
        // under the class lock, stops two threads that both saw null from each creating an
        // instance.
        if (sInstance == null) {
            synchronized (ApiRequests.class) {
                if (sInstance == null) {
                    sInstance = new ApiRequests();
                }
            }
        }
        return sInstance;
    }

    public Map<String, String> buildParams(CommonParams params) {
        // A null argument is replaced by fresh params carrying a fixed scene value, so
        // EventApi.buildParams always receives a non-null object.
        if (params == null) {
            params = CommonParams.create();
            params.setScene("open_sv_daoliu_card");
        }

        return EventApi.buildParams(params);
    }

    public void fetchUserInfo(ResultCallback<UserResult> callback) {
        AccountApi.fetchUserInfo(callback);
    }

    public void fetchVideoInfo(String category, long groupId, ResultCallback<ItemResult> callback) {
        ItemBriefApi.fetchVideoInfo(category, groupId, callback);
    }

    public void fetchCounts(String category, long groupId, ResultCallback<ItemResult> callback) {
        ItemBriefApi.fetchCounts(category, groupId, callback);
    }

    public void fetchComments(String category, int count, long before, String remote, String cursor, ResultCallback<CommentResult> callback) {
        CommentApi.fetchComments(category, count, before, remote, cursor, callback);
    }

    public void fetchStatus(String relation, long id, ResultCallback<StatResult> callback) {
        StatApi.fetchStatus(relation, id, callback);
    }

    public void fetchRelated(String targetId, long groupId, long userId, ResultCallback<FeedResult> callback) {
        FollowerApi.fetchRelated(targetId, groupId, userId, callback);
    }

    public void fetchBatch(ResultCallback<UserListResult> callback, String[] identities) {
        RelationApi.fetchBatch(callback, identities);
    }

    /**
     * This method is static, unlike most of its neighbours, so it is called on the class rather
     * than through getInstance.
     */
    public static void fetchFeedList(boolean isLoadMore, @NonNull ItemRequest params, ResultCallback<UserInfoResult> callback) {
        FollowApi.fetchFeed(isLoadMore, params, callback);
    }



    public void fetchTopics(String category, String inputText, ResultCallback<TagResult> callback) {
        TagApi.fetchTopics(category, inputText, callback);
    }

    public void fetchArticleDetail(ResultCallback<FeedResult> callback, CommonParams common, Map<String, Object> params) {
        // The caller's params pass through CommonParams.of before EventApi sees them, and
        // postAction does the same.
        CommonParams requestParams = CommonParams.of(common);
        EventApi.fetchDetail(callback, requestParams, params);
    }



    public void fetchConfig(ResultCallback<AccountResult> callback) {
        AppInfoApi.fetchConfig(callback);
    }

    public void postAction(ResultCallback<FeedResult> callback, CommonParams common, Map<String, Object> params) {
        CommonParams requestParams = CommonParams.of(common);
        EventApi.postAction(callback, requestParams, params);
    }

    /**
     * Fills the comment URL template: the first %s takes groupId and the second takes the encoded
     * source. For example, groupId 123 produces the path segment a123, and the encoded source
     * becomes the utm_source value.
     */
    public static String formatUrl(String source, long groupId) {
        return String.format(Locale.getDefault(), UrlBuilder.getCommentUrl(), groupId, StringUtils.encode(source));
    }

    public static void fetchAppInfo(ResultCallback<AppInfoResult> callback) {
        MetaApi.fetch(callback);
    }
}
