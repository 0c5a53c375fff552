/*
 * Success callback that casts the payload to Boolean, then does nothing with it; a non-Boolean
 * payload throws ClassCastException, and the constructor argument is dropped.
 */
package app.request;

import app.voice.sdk.http.ApiCallback;

public class BooleanResponseCallback extends ApiCallback {
    public BooleanResponseCallback(OverPageRequester builder) {
    }

    @Override
    public void onSuccess(Object data) {
        Boolean isAdOver = (Boolean) data;
    }

}
