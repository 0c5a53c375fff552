// Stand-in for the voice-ad SDK's preferences (app.voice.sdk.util.PreferenceUtils): one private file of the SDK.
package app.voice.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class PreferenceUtils {
    public static SharedPreferences getPreferences() {
        return SpeechVoiceSdk.getApplication().getSharedPreferences("speech_voice_sdk", Context.MODE_PRIVATE);
    }
}
