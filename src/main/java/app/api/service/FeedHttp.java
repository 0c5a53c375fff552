/*
 * Shared transport for the feed services. get and post check the URL, build an OkHttp request and
 * hand it to send. send runs it asynchronously on the shared client, decodes the body with the
 * shared Gson and posts the outcome to the main looper. Both success and failure reach the
 * callback through MAIN rather than on the network thread.
 */
package app.api.service;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Map;

import app.api.request.ResultCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Transport of the content feed services: GET with query parameters or POST of a JSON body, the
 * answer read as JSON into the result class, the callback run on the main thread. Status -1 means
 * no answer (bad URL or network), -2 an unreadable answer, otherwise the HTTP status.
 */
final class FeedHttp {
    static final Gson GSON = new Gson();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private FeedHttp() {
    }

    /**
     * Each query entry with a null value is skipped, and the others are added as strings, so the
     * Integer 20 becomes count=20, which OkHttp then encodes.
     */
    static <T> void get(String url, Map<String, ?> query, Class<T> type, ResultCallback<T> callback) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            fail(callback, -1, "bad url " + url);
            return;
        }
        HttpUrl.Builder b = parsed.newBuilder();
        if (query != null) {
            for (Map.Entry<String, ?> e : query.entrySet()) {
                if (e.getValue() != null) {
                    b.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        send(new Request.Builder().url(b.build()).build(), type, callback);
    }

    static <T> void post(String url, Object body, Class<T> type, ResultCallback<T> callback) {
        if (HttpUrl.parse(url) == null) {
            fail(callback, -1, "bad url " + url);
            return;
        }
        // The body is serialized with the shared Gson and sent as UTF-8 JSON.
        RequestBody rb = RequestBody.create(GSON.toJson(body), JSON);
        send(new Request.Builder().url(url).post(rb).build(), type, callback);
    }

    private static <T> void send(Request request, final Class<T> type, final ResultCallback<T> callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    // The body is read whatever the status, and try-with-resources closes the
                    // response on every path, including the early return.
                    String text = r.body() != null ? r.body().string() : "";
                    if (!r.isSuccessful()) {
                        // A non-2xx answer reports its HTTP status and reason phrase, such as 404
                        // and Not Found, and its body is discarded.
                        fail(callback, r.code(), r.message());
                        return;
                    }
                    // Parsing runs here on the OkHttp thread, and only the finished result is
                    // handed to the main thread.
                    final T result = GSON.fromJson(text, type);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (IOException | JsonSyntaxException e) {
                    fail(callback, -2, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static <T> void fail(final ResultCallback<T> callback, final int code, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // No throwable is passed, so the cause survives only as the message text.
                callback.onFailure(code, message, null);
            }
        });
    }
}
