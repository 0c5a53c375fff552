/*
 * Lets the request proceed, then returns a copy of the response whose body is a
 * ProgressResponseBody reporting read progress to the listener. Status and headers stay as
 * received.
 */
package app.download;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ProgressInterceptor implements Interceptor {
    public final ProgressListener listener;

    public ProgressInterceptor(ProgressListener progressListener) {
        Intrinsics.checkNotNullParameter(progressListener, "listener");
        this.listener = progressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Response proceed = chain.proceed(chain.request());
        Response.Builder newBuilder = proceed.newBuilder();
        ResponseBody body = proceed.body();
        // Throws a NullPointerException if the response has no body, because the wrapper needs one
        // to read from.
        Intrinsics.checkNotNull(body);
        return newBuilder.body(new ProgressResponseBody(body, this.listener)).build();
    }
}
