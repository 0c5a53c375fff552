// Stand-in for the voice-ad SDK's HTTP callback (renamed app.voice.sdk.http.ApiCallback in this tree; not published).
package app.voice.sdk.http;

import android.util.Log;

public abstract class ApiCallback<T> {
    public abstract void onSuccess(T data);

    /** A failed request is logged unless the caller handles it. */
    public void onError(HttpError error) {
        Log.w("VoiceApi", "request failed: " + error.getCode() + " " + error.getMessage());
    }
}
