/*
 * Stand-in for hongyang's okhttputils (com.zhy:okhttputils, not found on Maven Central):
 * com.zhy.http.okhttp.request.RequestCall, a built form POST that execute() sends with okhttp 4, delivering the
 * parsed result or the error to the callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Object tag;
    private final int id;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private Call call;

    public RequestCall(String url, Object tag, int id, Map<String, String> headers, Map<String, String> params) {
        this.url = url;
        this.tag = tag;
        this.id = id;
        this.headers = new LinkedHashMap<>(headers);
        this.params = new LinkedHashMap<>(params);
    }

    private Request buildRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey() != null && param.getValue() != null) {
                body.add(param.getKey(), param.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        if (tag != null) {
            request.tag(tag);
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                request.header(header.getKey(), header.getValue());
            }
        }
        return request.build();
    }

    public <T> void execute(final Callback<T> callback) {
        final Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(null, e, id);
                    }
                }
            });
            return;
        }
        call = CLIENT.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call failedCall, final IOException e) {
                deliverError(callback, failedCall, e);
            }

            @Override
            public void onResponse(final Call okCall, Response response) {
                try (Response closing = response) {
                    if (callback == null) {
                        return;
                    }
                    // Unlike the library, which first fails a response whose call was cancelled,
                    // this stub still parses and delivers it.
                    if (!closing.isSuccessful()) {
                        deliverError(callback, okCall, new IOException("request failed, response's code is : " + closing.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(closing, id);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, okCall, e);
                }
            }
        });
    }

    private void deliverError(final Callback<?> callback, final Call failedCall, final Exception e) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(failedCall, e, id);
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
