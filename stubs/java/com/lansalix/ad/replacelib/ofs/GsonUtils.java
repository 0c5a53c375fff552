// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.GsonUtils; not published): its JSON
// helpers over Gson.
package com.lansalix.ad.replacelib.ofs;

import com.google.gson.Gson;

public final class GsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object bean) {
        return gson.toJson(bean);
    }

    public static String gsonToString(Object bean) {
        return gson.toJson(bean);
    }

    public static <T> T gsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
