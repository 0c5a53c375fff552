// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): holds the ad that the
// landing page shows and whether its voice task is done.
package lib.speech.core.data;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

public class VoiceDataHolder {
    private static final VoiceDataHolder INSTANCE = new VoiceDataHolder();
    public SingleAdDetailResult adDetail;
    public boolean voiceComplete;

    public static VoiceDataHolder getInstance() {
        return INSTANCE;
    }
}
