// Stand-in for the voice-ad SDK's API client (app.voice.sdk.api.ApiClient): its endpoints are answered by the SDK server
// stand-in VoiceAdServer.
package app.voice.sdk.api;

import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

public class ApiClient {
    public static class Holder {
        public static final ApiClient INSTANCE = new ApiClient();
    }

    public final Service service = new Service();

    public VoiceCall<Object> requestOverPage(String adId) {
        return new VoiceCall<>(() -> VoiceAdServer.get().overPage(adId), Object.class);
    }

    public static class Service {
        public VoiceCall<LoginResult> login(String body) {
            return new VoiceCall<>(() -> VoiceAdServer.get().login(body), LoginResult.class);
        }

        public VoiceCall<Boolean> checkAdStatus(String resourceId) {
            return new VoiceCall<>(() -> VoiceAdServer.get().checkAdStatus(resourceId), Boolean.class);
        }

        public VoiceCall<SingleAdDetailResult> loadAd(String resourceId, String mediaUserId) {
            return new VoiceCall<>(() -> VoiceAdServer.get().loadAd(resourceId, mediaUserId), SingleAdDetailResult.class);
        }

        public VoiceCall<Object> uploadAppInfo(String body) {
            return new VoiceCall<>(() -> VoiceAdServer.get().record("uploadAppInfo", body), Object.class);
        }

        public VoiceCall<Object> reportAdClose(String body) {
            return new VoiceCall<>(() -> VoiceAdServer.get().record("reportAdClose", body), Object.class);
        }

        public VoiceCall<Object> reportAuthStatus(String body) {
            return new VoiceCall<>(() -> VoiceAdServer.get().record("reportAuthStatus", body), Object.class);
        }

        public VoiceCall<Object> report(String body) {
            return new VoiceCall<>(() -> VoiceAdServer.get().record("report", body), Object.class);
        }
    }
}
