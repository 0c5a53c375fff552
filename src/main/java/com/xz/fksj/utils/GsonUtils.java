package com.xz.fksj.utils;

import com.xz.corelibrary.core.net.ResponseExtendDataClass;

import f.k.c.f_2;

import g.d;

public final class GsonUtils {
    public static final GsonUtils INSTANCE = new GsonUtils();
    public static final d<f_2> gsonDelegate = g.f_2.b(f_2::new);

    public final f_2 getGson() {
        return gsonDelegate.getValue();
    }

    public final String gsonToString(Object bean) {
        String result = getGson().s(bean);
        return DataEncryptUtilsKt.encrypt(result);
    }

    public final String gsonToStringNoDecrypt(Object bean) {
        return getGson().s(bean);
    }

    public final <T> T gsonToBeanNoDecrypt(String jsonString, Class<T> cls) {
        return getGson().j(jsonString, cls);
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
