// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): plays the ad's audio. The stand-in has
// no audio to play: a play runs to its end at once, unless the page is paused, then it waits for the resume.
package lib.speech.core.player;

import android.app.Activity;
import android.view.View;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import lib.speech.core.data.VoiceDataHolder;

public class AdPlayController {
    public final Activity activity;
    public final View rootView;
    public boolean paused;
    public boolean needResume;
    public boolean playPending;
    public int playCount;

    public AdPlayController(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void play(SingleAdDetailResult adDetail, boolean resume) {
        if (paused) {
            needResume = true;
            playPending = true;
            return;
        }
        needResume = false;
        playPending = false;
        playCount++;
        VoiceDataHolder holder = VoiceDataHolder.getInstance();
        if (!holder.voiceComplete) {
            holder.voiceComplete = true;
            SpeechVoiceSdk.getAdManger().notifyVoiceComplete(adDetail.adId);
        }
    }
}
