// Stand-in for the voice-ad SDK's device identifiers (app.voice.sdk.util.DeviceUtils). Identifiers the platform no longer
// hands to apps (IMEI, MAC) come back empty; the OAID is the one the app stored.
package app.voice.sdk.util;

import android.content.Context;

public class DeviceUtils {
    public static String getImei(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        return "";
    }

    public static String getOaid(Context context) {
        return context.getSharedPreferences("speech_voice_sdk", Context.MODE_PRIVATE).getString("oaid", "");
    }
}
