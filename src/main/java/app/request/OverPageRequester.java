/*
 * Fetches the end page for an ad by id and parses the raw JSON body itself, using the shared Gson
 * instance, into a typed response wrapper. Transport errors and bodies that fail to parse both
 * reach the caller's onError, while a parsed response hands only its data part to onSuccess.
 */
package app.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;

import app.voice.sdk.http.HttpCallback;
import app.voice.sdk.http.HttpError;
import app.voice.sdk.http.ResultCallback;
import app.voice.sdk.api.ApiClient;
import app.voice.sdk.util.DownloadFormat;

import java.lang.reflect.Type;

/**
 * 广告结束页请求
 */
public class OverPageRequester {
    public void fetchOverPage(String adId, ResultCallback<OverPageResult> callback) {
        ApiClient.Holder.INSTANCE.requestOverPage(adId).enqueue(
                new HttpCallback() {

                    @Override
                    public void onError(HttpError error) {
                        error.printStackTrace();
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(String json) {
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds HttpResponse<OverPageResult> instead of a raw map.
                        Type type = new TypeToken<HttpResponse<OverPageResult>>(){}.getType();
                        Gson gson = DownloadFormat.gson;
                        HttpResponse<OverPageResult> response;
                        try {
                            response = gson.fromJson(json, type);
                        } catch (Exception e) {
                            // A body that does not parse reaches the callback as an error.
                            e.printStackTrace();
                            // Uses -1 as the code; String.valueOf covers an exception with a null
                            // message, yielding "null".
                            callback.onError(new HttpError(-1, String.valueOf(e.getMessage())));
                            return;
                        }
                        // Gson returns null for empty JSON input, and in that case neither
                        // callback is called.
                        if (response != null) {
                            OverPageResult overPageResult = response.getData();
                            // The data part is passed on as is, even when it is null.
                            callback.onSuccess(overPageResult);
                        }
                    }
                }
        );
    }
}
