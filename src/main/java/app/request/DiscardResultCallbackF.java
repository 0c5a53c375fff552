/*
 * Passed by ReadingSaver to the ad-close report, whose response payload is then dropped.
 */
package app.request;

import app.voice.sdk.http.ApiCallback;

public class DiscardResultCallbackF extends ApiCallback<Object> {
    @Override
    public void onSuccess(Object data) {
        // 丢弃返回数据，当作无感知请求
    }
}
