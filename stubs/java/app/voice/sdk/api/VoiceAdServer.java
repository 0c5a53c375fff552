// Stand-in for the voice-ad SDK's ad server (no public origin): answers the SDK's requests in process from its own state.
// It serves one voice ad per resource id (AD_TEMPLATE below), hands out a login token made from the request, and keeps
// the reports it gets (closes, events, installs).
package app.voice.sdk.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.voice.sdk.util.DownloadFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VoiceAdServer {
    private static final VoiceAdServer INSTANCE = new VoiceAdServer();

    /** The ad served for a resource id; "%s" = resource id. */
    static final String AD_TEMPLATE = "{"
            + "\"adId\":\"voice-%s\",\"logId\":\"log-%s\",\"adName\":\"声音红包\",\"adNameSuffix\":\"读出口令领奖励\","
            + "\"adContent\":\"读一读，领红包\",\"iconUrl\":\"\",\"packageName\":\"com.example.voicead\",\"audio\":\"\","
            + "\"showClose\":1,\"delaySecondClose\":0,\"playFirstShowClose\":1,\"playFirstShowCloseTime\":0,"
            + "\"packetSwitch\":false,\"packetImgList\":[],\"rewardText\":\"红包\","
            + "\"voicePlayTips\":{\"tips\":\"听完介绍即可领取奖励\",\"tipsBold\":\"领取奖励\"},"
            + "\"readingTips\":{\"tips\":\"读出口令即可领取奖励\",\"tipsBold\":\"领取奖励\"},"
            + "\"readingPageExit\":{\"title\":\"再读一次就能领\",\"defaultReward\":\"红包\",\"tip\":\"读出口令即可\","
            + "\"content\":\"确定放弃奖励吗？\",\"button\":\"继续阅读\",\"cancelButton\":\"放弃奖励\"},"
            + "\"advertVoiceIntroduce\":{\"audio\":\"\",\"duration\":0,\"showTimeout\":false,\"infoList\":[]},"
            + "\"advertQa\":{\"question\":\"口令是什么？\",\"questionSubtitle\":\"选出正确的口令\",\"questionSubtitleHighlight\":\"口令\","
            + "\"qaReadTip\":\"选对即可领奖\",\"qaAnswerTip\":\"看完介绍再回答\",\"answerList\":[{\"answer\":\"读一读，领红包\",\"right\":true},"
            + "{\"answer\":\"不读也能领\",\"right\":false}],\"failTip\":{\"title\":\"答错了\",\"message\":\"再想一想\",\"tip\":\"\",\"button\":\"再试一次\"},"
            + "\"quitTip\":{\"title\":\"确定离开吗？\",\"message\":\"离开将失去奖励\",\"tip\":\"\",\"button\":\"继续\",\"readTip\":\"\",\"giveTip\":\"放弃奖励\"}},"
            + "\"landingBackShow\":{\"downloadText\":\"立即下载\",\"exitText\":\"放弃奖励\"}"
            + "}";

    private final List<String> records = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> closedAds = Collections.synchronizedSet(new HashSet<>());

    public static VoiceAdServer get() {
        return INSTANCE;
    }

    /** The envelope every answer comes in. */
    static class Envelope {
        int code;
        String msg;
        JsonElement data;
    }

    private static String ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "success");
        o.add("data", data instanceof JsonElement ? (JsonElement) data : DownloadFormat.gson.toJsonTree(data));
        return o.toString();
    }

    public String login(String body) {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        String user = req.has("mediaUserId") ? req.get("mediaUserId").getAsString() : "";
        String app = req.has("appId") ? req.get("appId").getAsString() : "";
        JsonObject data = new JsonObject();
        data.addProperty("token", Integer.toHexString((app + ":" + user).hashCode()));
        data.addProperty("newUser", !records.contains("login:" + user));
        data.addProperty("trackId", "track-" + user);
        data.addProperty("resourceName", "");
        data.addProperty("resourceLogo", "");
        records.add("login:" + user);
        return ok(data);
    }

    public String checkAdStatus(String resourceId) {
        return ok(true);
    }

    public String loadAd(String resourceId, String mediaUserId) {
        String key = resourceId + "/" + mediaUserId;
        JsonObject ad = JsonParser.parseString(String.format(AD_TEMPLATE, resourceId, key)).getAsJsonObject();
        return ok(ad);
    }

    public String overPage(String adId) {
        JsonObject data = new JsonObject();
        data.addProperty("buttonMsg", "打开");
        data.addProperty("buttonType", 1);
        return ok(data);
    }

    /** Keeps a report; a close of an ad is remembered. */
    public String record(String kind, String body) {
        records.add(kind + ":" + body);
        if ("reportAdClose".equals(kind)) {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            if (req.has("adId") && !req.get("adId").isJsonNull()) closedAds.add(req.get("adId").getAsString());
        }
        return ok(true);
    }

    public boolean isClosed(String adId) {
        return closedAds.contains(adId);
    }

    public List<String> getRecords() {
        return new ArrayList<>(records);
    }
}
