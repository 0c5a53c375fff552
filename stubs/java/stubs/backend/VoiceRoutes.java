// Part of the backend stand-in (BackendServer): the server of the voice-ad SDK's landing pages (com.lansalix.ad),
// reached through the same base-URL setting. voice-sdk/report and voice-sdk/install-report keep the events the pages
// report, per ad; voice-sdk/events lists those of one ad; voice-sdk/more-ad hands out pages of the more-ads list, drawn
// once from a seeded random (rewards) and linked to landing pages of this server.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class VoiceRoutes implements BackendServer.Area {
    static final int MORE_ADS = 9;

    /** ad id -> events reported for it, oldest first */
    private final Map<String, List<String>> events = new HashMap<>();
    private final List<JsonObject> moreAds = new ArrayList<>();

    VoiceRoutes(BackendServer server) {
        Random random = new Random(75);
        for (int i = 1; i <= MORE_ADS; i++) {
            JsonObject ad = new JsonObject();
            ad.addProperty("adId", String.valueOf(100 + i));
            ad.addProperty("logId", String.valueOf(7500 + i));
            ad.addProperty("adName", "语音红包" + i);
            ad.addProperty("iconUrl", "");
            ad.addProperty("reward", "0." + (1 + random.nextInt(9)) + "元");
            moreAds.add(ad);
        }
    }

    @Override
    public Object route(BackendServer.Call c) {
        switch (c.path) {
            case "voice-sdk/report": return record(c, c.str("adId"), c.str("event"));
            case "voice-sdk/install-report": return record(c, c.str("adId").isEmpty() ? c.str("logId") : c.str("adId"), c.str("event"));
            case "voice-sdk/events": return listEvents(c.str("adId"));
            case "voice-sdk/more-ad": return moreAd(c);
            default: return null;
        }
    }

    private JsonObject record(BackendServer.Call c, String adId, String event) {
        if (event.isEmpty()) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "缺少参数: event");
        List<String> list = events.computeIfAbsent(adId, k -> new ArrayList<>());
        list.add(event);
        JsonObject o = new JsonObject();
        o.addProperty("count", list.size());
        return o;
    }

    private JsonObject listEvents(String adId) {
        JsonArray a = new JsonArray();
        for (String e : events.getOrDefault(adId, new ArrayList<>())) a.add(e);
        JsonObject o = new JsonObject();
        o.add("events", a);
        return o;
    }

    private JsonObject moreAd(BackendServer.Call c) {
        int size = c.num("pageSize");
        int page = c.num("pageNum");
        if (size <= 0 || page <= 0) throw new BackendServer.Failure(BackendServer.BAD_REQUEST, "参数错误: pageNum/pageSize");
        String base = System.getProperty(BackendServer.BASE_URL_PROPERTY, "");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, moreAds.size()); i++) {
            JsonObject ad = moreAds.get(i).deepCopy();
            ad.addProperty("landingUrl", base + "page/voice-ad-" + ad.get("adId").getAsString());
            list.add(ad);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", moreAds.size());
        o.add("list", list);
        return o;
    }
}
