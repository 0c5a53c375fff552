// Stand-in for the voice-ad SDK's typed result callback (app.voice.sdk.http.ResultCallback).
package app.voice.sdk.http;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(HttpError error);
}
