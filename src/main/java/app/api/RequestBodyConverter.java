/*
 * Turns an outgoing request object into a body: the Gson adapter writes it as JSON, the JSON
 * string is encrypted, and the ciphertext is sent as UTF-8 plain text.
 */
package app.api;

import com.google.gson.TypeAdapter;

import com.xz.fksj.utils.DataEncryptUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class RequestBodyConverter<T> implements Converter<T, RequestBody> {
    public final TypeAdapter<T> adapter;

    public RequestBodyConverter(TypeAdapter<T> adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.adapter = adapter;
    }

    // The JSON body is sent encrypted as plain text
    @Override
    public RequestBody convert(T value) {
        RequestBody.Companion companion = RequestBody.Companion;
        String json = this.adapter.toJson(value);
        Intrinsics.checkNotNullExpressionValue(json, "adapter.toJson(value)");
        // The media type is text/plain and not application/json because the body carries the
        // encrypted string and not readable JSON.
        return companion.create(DataEncryptUtilsKt.encrypt(json), MediaType.Companion.parse("text/plain; charset=UTF-8"));
    }
}
