// Stand-in for the voice-ad SDK's request-body helper (app.voice.sdk.http.RequestParams): bodies are JSON.
package app.voice.sdk.http;

import app.voice.sdk.util.DownloadFormat;

public class RequestParams {
    public static String toBody(Object params) {
        return DownloadFormat.gson.toJson(params);
    }
}
