// Stand-in for the voice-ad SDK's request call (the Retrofit-style call its ApiClient hands back; app.voice.sdk.api).
// The answer comes from the SDK server stand-in (VoiceAdServer) and is delivered on the main thread.
package app.voice.sdk.api;

import android.os.Handler;
import android.os.Looper;

import app.voice.sdk.http.ApiCallback;
import app.voice.sdk.http.HttpCallback;
import app.voice.sdk.http.HttpError;
import app.voice.sdk.util.DownloadFormat;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

public class VoiceCall<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Callable<String> request;
    private final Type type;

    VoiceCall(Callable<String> request, Type type) {
        this.request = request;
        this.type = type;
    }

    /** Delivers the typed data of the answer's envelope {code, msg, data}. */
    public void enqueue(ApiCallback<? super T> callback) {
        MAIN.post(() -> {
            VoiceAdServer.Envelope envelope;
            try {
                envelope = DownloadFormat.gson.fromJson(request.call(), VoiceAdServer.Envelope.class);
            } catch (Exception e) {
                callback.onError(new HttpError(-1, String.valueOf(e.getMessage())));
                return;
            }
            if (envelope == null || envelope.code != 200) {
                callback.onError(new HttpError(envelope == null ? -1 : envelope.code, envelope == null ? "empty" : envelope.msg));
                return;
            }
            T data = DownloadFormat.gson.fromJson(envelope.data, type);
            callback.onSuccess(data);
        });
    }

    /** Delivers the whole answer as JSON. */
    public void enqueue(HttpCallback callback) {
        MAIN.post(() -> {
            try {
                callback.onSuccess(request.call());
            } catch (Exception e) {
                callback.onError(new HttpError(-1, String.valueOf(e.getMessage())));
            }
        });
    }
}
