// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): reports page events to the SDK server.
package lib.speech.core.track;

import java.util.Map;

public class EventTracker {
    public static void track(String event, Map<String, ?> params) {
        app.voice.sdk.api.EventTracker.track(event, params);
    }

    /** An event without parameters. */
    public static void track(String event) {
        track(event, java.util.Collections.<String, Object>emptyMap());
    }

    /** The same as track(event, params), under the name the dialogs use. */
    public static void trackWithParams(String event, Map<String, ?> params) {
        track(event, params);
    }
}
