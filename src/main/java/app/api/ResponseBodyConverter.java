/*
 * Reads a response body as one string, checks the code field inside the JSON, and either parses
 * the whole string into T with the Gson adapter or throws ResponseErrorException with that code
 * and the JSON message.
 */
package app.api;

import com.google.gson.TypeAdapter;

import com.xz.corelibrary.core.net.ResponseErrorException;
import com.xz.fksj.utils.StringExtKt;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final TypeAdapter<T> adapter;

    public ResponseBodyConverter(TypeAdapter<T> adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.adapter = adapter;
    }

    // Any code other than 200 in the JSON payload is raised as an error
    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        Intrinsics.checkNotNullParameter(responseBody, "value");
        // string() reads and closes the body, so it can be called only once. The single copy held
        // in json serves both the code check and the parse.
        String json = responseBody.string();
        if (StringExtKt.getJsonCode(json) == 200) {
            return this.adapter.fromJson(json);
        }
        // On this path the code is extracted a second time, so the exception carries the same
        // non-200 value that failed the check above.
        throw new ResponseErrorException(StringExtKt.getJsonCode(json), StringExtKt.getJsonMessage(json));
    }
}
