/*
 * Static fire-and-forget reports for app info, ad close and authorisation status, each sent
 * through the shared API client with a callback that discards the response.
 */
package app.request;

import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;

import app.voice.sdk.http.RequestParams;
import app.voice.sdk.api.ApiClient;
import app.voice.sdk.api.EventTracker;

import java.util.HashMap;

/**
 * 一些无需获取返回的请求
 */
public class ReadingSaver {
    public static void uploadAppInfo(BaseAppInfo info) {
        ApiClient.Holder.INSTANCE.service.uploadAppInfo(RequestParams.toBody(info)).enqueue(new DiscardResultCallbackD());
    }

    public static void reportAdClose(String adId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("adId", adId);
        params.put("closeType", "close");

        // closeType is always sent as the fixed value "close".
        ApiClient.Holder.INSTANCE.service.reportAdClose(RequestParams.toBody(params)).enqueue(new DiscardResultCallbackF());
    }

    public static void reportAuthClick(boolean status) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The tracked event and the server report encode status in opposite ways: success gives
        // issuccess 0 but status 1, and failure gives issuccess 1 but status 0.
        params.put("issuccess", status ? 0 : 1);
        EventTracker.track("voice_auth_click", params);

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("status", status ? 1 : 0);
        ApiClient.Holder.INSTANCE.service.reportAuthStatus(RequestParams.toBody(param)).enqueue(new DiscardResultCallbackH());
    }
}
