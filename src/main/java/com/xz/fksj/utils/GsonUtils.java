package com.xz.fksj.utils;

import com.xz.corelibrary.core.net.ResponseExtendDataClass;

import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class GsonUtils {
    public static final GsonUtils INSTANCE = new GsonUtils();
    public static final Lazy<Gson> gsonDelegate = LazyKt.lazy(Gson::new);
    /**
     * The same instance as getGson(), as a static field, so Kotlin callers can read GsonUtils.gson.
     */
    public static final Gson gson = gsonDelegate.getValue();

    public static Gson getGson() {
        return gsonDelegate.getValue();
    }

    public static String gsonToString(Object bean) {
        String result = getGson().toJson(bean);
        return DataEncryptUtilsKt.encrypt(result);
    }

    public static String gsonToStringNoDecrypt(Object bean) {
        return getGson().toJson(bean);
    }

    public static <T> T gsonToBeanNoDecrypt(String jsonString, Class<T> cls) {
        return getGson().fromJson(jsonString, cls);
    }

    public final <T> T gsonToBean(String jsonString) {
        getGson();
        DataEncryptUtilsKt.decrypt(jsonString);
        // The target type is only known where Kotlin inlines this call
        throw null;
    }

    public final <T extends ResponseExtendDataClass> T gsonToBeanAndAddExtendData(String jsonString,
            Object... extendData) {
        getGson();
        DataEncryptUtilsKt.decrypt(jsonString);
        // The target type is only known where Kotlin inlines this call
        throw null;
    }
}
