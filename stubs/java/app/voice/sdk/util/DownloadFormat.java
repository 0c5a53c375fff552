// Stand-in for the voice-ad SDK's JSON/format helper (app.voice.sdk.util.DownloadFormat): the SDK's shared Gson.
package app.voice.sdk.util;

import com.google.gson.Gson;

public class DownloadFormat {
    public static final Gson gson = new Gson();
}
