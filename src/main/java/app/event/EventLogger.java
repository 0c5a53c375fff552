/*
 * Reports one like, unlike or follow to the feed server. Obtain a logger, set its action, then
 * send, which posts the lower-cased action name and the current time.
 */
package app.event;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.api.request.ApiRequests;
import app.api.model.FeedResult;
import app.api.request.ResultCallback;

/**
 * One user action of the content lists, sent to the feed server's action report.
 */
public final class EventLogger {
    public enum Action {
        LIKE, UN_LIKE, FOLLOW
    }

    private Action action;

    private EventLogger() {
    }

    public static EventLogger obtain() {
        return new EventLogger();
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void send() {
        // Without setAction, send posts nothing.
        if (action == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // LIKE goes out as "like" and UN_LIKE as "un_like"; Locale.ROOT keeps this independent of
        // the device language.
        params.put("action", action.name().toLowerCase(Locale.ROOT));
        params.put("time", System.currentTimeMillis());
        ApiRequests.getInstance().postAction(new ResultCallback<FeedResult>() {
            @Override
            public void onSuccess(FeedResult result) {
            }

            @Override
            public void onFailure(int code, String message, FeedResult result) {
                // Failures are only logged; nothing retries.
                android.util.Log.w("EventLogger", "action " + action + " not reported: " + code + " " + message);
            }
        }, null, params);
    }
}
