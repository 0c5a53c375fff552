/*
 * Builds one parameter map per profile-list event and posts it through ApiRequests as a feed
 * action, together with the caller's common parameters. Both report methods fill in the event name
 * and scene, then hand the map to send, which ignores success and only logs a failure.
 */
package app.profile.list;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;

import java.util.HashMap;
import java.util.Map;

import app.api.model.FeedResult;
import app.api.request.ApiRequests;
import app.api.request.ResultCallback;
import app.api.service.CommonParams;
import app.model.VideoItem;

/**
 * Reports of the profile lists (a page shown, a video shown for a while), sent as feed actions.
 */
final class ProfileTracker {
    /**
     * Only static helpers; no instances are made.
     */
    private ProfileTracker() {
    }

    static void reportPageShow(DPWidgetUserProfileParam param, boolean fromDraw, String page, CommonParams common) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", "profile_page_show");
        params.put("page", page);
        params.put("enter_from", fromDraw ? "draw" : "profile");
        // A null param reports an empty scene instead of failing.
        params.put("scene", param != null ? param.mScene : "");
        send(params, common);
    }

    static void reportVideoShow(DPWidgetUserProfileParam param, VideoItem video, long duration, long position,
                                CommonParams common) {
        // With no video there is no group id, so nothing is sent.
        if (video == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("event", "profile_video_show");
        params.put("group_id", video.getId());
        params.put("duration", duration);
        params.put("position", position);
        params.put("scene", param != null ? param.mScene : "");
        send(params, common);
    }

    private static void send(Map<String, Object> params, CommonParams common) {
        ApiRequests.getInstance().postAction(new ResultCallback<FeedResult>() {
            @Override
            public void onSuccess(FeedResult result) {
            }

            @Override
            public void onFailure(int code, String message, FeedResult result) {
                // A failure is logged with the event name taken from the map and is not retried.
                android.util.Log.w("ProfileTracker", params.get("event") + " not reported: " + code + " " + message);
            }
        }, common, params);
    }
}
