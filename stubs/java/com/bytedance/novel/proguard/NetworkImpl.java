// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: the host network on OkHttp, answering GETs from the SDK cache when it can.
package com.bytedance.novel.proguard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import novel.core.NovelSdk;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkImpl extends Network {
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public NetworkResponse getResponse(String url) {
        Cache cache = NovelSdk.getInstance().getCache();
        String cached = cache != null ? cache.get(url) : null;
        if (cached != null) {
            return new NetworkResponse(200, cached);
        }
        NetworkResult result = execute(new NetworkRequest(url, "GET", null));
        if (cache != null && result.isSuccessful()) {
            cache.put(url, result.body);
        }
        return result;
    }

    @Override
    public NetworkResult execute(NetworkRequest request) {
        Request.Builder builder = new Request.Builder().url(request.url);
        for (Map.Entry<String, String> h : request.headers.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        if ("POST".equalsIgnoreCase(request.method)) {
            builder.post(RequestBody.create(request.body == null ? "" : request.body,
                    MediaType.parse("application/json; charset=utf-8")));
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            List<bx> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new bx(response.headers().name(i), response.headers().value(i)));
            }
            String body = response.body() != null ? response.body().string() : "";
            return new NetworkResult(response.code(), body, headers);
        } catch (IOException | IllegalArgumentException e) {
            return new NetworkResult(-1, String.valueOf(e.getMessage()), new ArrayList<bx>());
        }
    }

    @Override
    public String getBaseUrl() {
        return "https://novel.pangolin-sdk-toutiao.com";
    }
}
