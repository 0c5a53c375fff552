// Stand-in for the voice-ad SDK's raw-JSON HTTP callback (app.voice.sdk.http.HttpCallback).
package app.voice.sdk.http;

public abstract class HttpCallback {
    public abstract void onSuccess(String json);

    public abstract void onError(HttpError error);
}
