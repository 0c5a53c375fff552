// Stand-in for a class of the ByteDance novel SDK (com.bytedance.novel, Pangle repository, not served),
// keeping the SDK's shipped name: a JS bridge answer: code, data and message, as the JSON the page reads (a()); oh.a builds one.
package com.bytedance.novel.proguard;

import org.json.JSONException;
import org.json.JSONObject;

public final class oh {
    public static final Builder a = new Builder();

    private final JSONObject data;
    private final String message;

    private oh(JSONObject data, String message) {
        this.data = data;
        this.message = message;
    }

    public JSONObject a() {
        JSONObject o = new JSONObject();
        try {
            o.put("code", message == null ? 1 : 0);
            o.put("data", data != null ? data : new JSONObject());
            if (message != null) {
                o.put("msg", message);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    public static final class Builder {
        /** A success carrying data when message is null, else a failure with that message. */
        public oh a(JSONObject data, String message) {
            return new oh(data, message);
        }
    }
}
