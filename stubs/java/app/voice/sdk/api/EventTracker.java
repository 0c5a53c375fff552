// Stand-in for the voice-ad SDK's event tracker (app.voice.sdk.api.EventTracker): events go to the SDK server stand-in.
package app.voice.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    public static void track(String event) {
        track(event, new HashMap<>());
    }

    public static void track(String event, Map<String, ?> params) {
        Map<String, Object> body = new HashMap<>(params);
        body.put("event", event);
        VoiceAdServer.get().record("event", app.voice.sdk.http.RequestParams.toBody(body));
    }
}
