// Stand-in for a part of the voice-ad SDK (sdk.voice.core.util.exit.AdExitHelper; not published): leaves the voice ad,
// closing every open voice-ad page through the SDK's event bus.
package sdk.voice.core.util.exit;

import com.meltara.speech.voicereadsdk.bean.EventBusEntity;
import com.meltara.speech.voicereadsdk.senduobus.Senduobus;

public class AdExitHelper {
    public static class AdExitHandler {
        public static void exit() {
            Senduobus.getDefault().post(new EventBusEntity("close_voice_activity"));
        }
    }
}
