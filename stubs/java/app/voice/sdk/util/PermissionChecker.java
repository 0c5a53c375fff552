// Stand-in for the voice-ad SDK's permission check (app.voice.sdk.util.PermissionChecker).
package app.voice.sdk.util;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class PermissionChecker {
    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(SpeechVoiceSdk.getApplication(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
