// Stand-in for the voice-ad SDK's logger (app.voice.sdk.util.Logger).
package app.voice.sdk.util;

import android.util.Log;

public class Logger {
    public static void log(String msg) {
        Log.d("SpeechVoice", String.valueOf(msg));
    }
}
