/*
 * Supplies Retrofit with body converters that share one Gson instance, created lazily on the first
 * getGson call under synchronization. For each request or response type it looks up a Gson
 * TypeAdapter and wraps it in RequestBodyConverter, which encrypts outgoing JSON, or
 * ResponseBodyConverter, which checks the payload's code before parsing. String conversion is left
 * to the base factory, so Retrofit handles it as if this factory did not exist.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
    /**
     * SYNCHRONIZED mode means threads asking for converters at the same moment still get one Gson
     * between them, and every adapter comes from that instance.
     */
    public final Lazy<Gson> gsonLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, GsonInitializer.instance);

    public final Gson getGson() {
        Lazy lazy = gsonLazy;
        return (Gson) lazy.getValue();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(parameterAnnotations, "parameterAnnotations");
        Intrinsics.checkNotNullParameter(methodAnnotations, "methodAnnotations");
        Intrinsics.checkNotNullParameter(retrofit, "retrofit");
        // TypeToken.get keeps generic parameters, so a type such as List<Foo> gets an adapter for
        // its element type and not a raw list adapter.
        TypeAdapter adapter = getGson().getAdapter(TypeToken.get(type));
        Intrinsics.checkNotNullExpressionValue(adapter, "gson.getAdapter(\n                TypeToken.get(type)\n            )");
        return new RequestBodyConverter(adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(retrofit, "retrofit");
        // The same adapter lookup as for requests; only the wrapping converter differs, so a type
        // is parsed with the mapping it is written with.
        TypeAdapter adapter = getGson().getAdapter(TypeToken.get(type));
        Intrinsics.checkNotNullExpressionValue(adapter, "gson.getAdapter(\n                TypeToken.get(type)\n            )");
        return new ResponseBodyConverter(adapter);
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(retrofit, "retrofit");
        // The base Converter.Factory returns null here, which tells Retrofit this factory does not
        // convert @Query, @Path and similar values, so they fall through to its built-in toString
        // conversion.
        return super.stringConverter(type, annotations, retrofit);
    }

    /**
     * Builds a Gson with default settings, without custom type adapters or a naming policy, so
     * JSON field names must match the Java field names.
     */
    public static final class GsonInitializer extends Lambda<Gson> implements Function0<Gson> {
        public static final GsonInitializer instance = new GsonInitializer();

        public GsonInitializer() {
            super(0);
        }

        @Override
        public final Gson invoke() {
            return new Gson();
        }
    }
}
