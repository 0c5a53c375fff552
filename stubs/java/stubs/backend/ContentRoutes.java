// Part of the backend stand-in (BackendServer): the voice-ad task paths of the content area.
// v1/voice/distribute hands out the voice-ad slot of a page (its resource id), while the user still has
// plays left today; v1/voice/report, v1/voice/success-report and v1/fragment/voice-report record the
// plays the app reports, and each recorded play uses one of the day's plays of that user.
package stubs.backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ContentRoutes implements BackendServer.Area {
    /** Voice-ad plays a user may finish a day. */
    static final int DAILY_VOICE_PLAYS = 5;
    static final int VOICE_APP_ID = 2231;

    /** user id -> the plays recorded (day, what reported it), oldest first */
    private final Map<Integer, List<String[]>> plays = new HashMap<>();

    ContentRoutes(BackendServer server) {
        // state of its own; the server's users are reached through each call
    }

    @Override
    public Object route(BackendServer.Call c) {
        switch (c.path) {
            case "v1/voice/distribute": return distribute(c);
            case "v1/voice/report": return record(c, "report:" + required(c, "token") + ":" + c.num("step"));
            case "v1/voice/success-report": return record(c, "success:" + c.num("type") + ":" + c.num("packetNo"));
            case "v1/fragment/voice-report": return record(c, "fragment:" + c.str("date") + ":" + c.body.get("adIsExist"));
            default: return null;
        }
    }

    private static String required(BackendServer.Call c, String key) {
        String v = c.str(key);
        if (v.isEmpty()) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "缺少参数: " + key);
        return v;
    }

    private int playsToday(int userId) {
        String today = LocalDate.now().toString();
        int n = 0;
        for (String[] p : plays.getOrDefault(userId, new ArrayList<>())) if (p[0].equals(today)) n++;
        return n;
    }

    private JsonObject distribute(BackendServer.Call c) {
        BackendServer.User u = c.requireUser();
        int position = c.num("position");
        boolean left = playsToday(u.id) < DAILY_VOICE_PLAYS;
        JsonObject o = new JsonObject();
        o.addProperty("appId", VOICE_APP_ID);
        o.addProperty("appSecret", "");
        o.addProperty("mediaId", "fksj-" + u.id);
        o.addProperty("position", position);
        // no slot once the day's plays are used up: the app then says the task is sold out
        o.addProperty("resourceId", left ? "voice-" + position : "");
        return o;
    }

    private JsonObject record(BackendServer.Call c, String what) {
        BackendServer.User u = c.requireUser();
        if (playsToday(u.id) >= DAILY_VOICE_PLAYS) {
            throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "今日语音任务已完成");
        }
        plays.computeIfAbsent(u.id, k -> new ArrayList<>()).add(new String[]{LocalDate.now().toString(), what});
        JsonObject o = new JsonObject();
        o.addProperty("todayPlays", playsToday(u.id));
        o.addProperty("todayLeft", DAILY_VOICE_PLAYS - playsToday(u.id));
        return o;
    }
}
