/*
 * Builds a separate Retrofit client for file downloads. A new client is built on every
 * createDownloadApi call, so each download gets its own ProgressListener through
 * ProgressInterceptor. It reuses the main API's base URL and the same platform-trust TLS setup as
 * RetrofitHelper. It adds no header interceptor, converter factory or call adapter, so
 * DownloadFileInterface works with raw Call<ResponseBody>. The helper itself is a lazily created
 * singleton reached through Companion.getInstance.
 */
package app.download;

import app.api.SslUtils;
import app.network.api.ApiService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DownloadFileHelper {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static final Lazy<DownloadFileHelper> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, Initializer.instance);

    public final DownloadFileInterface createDownloadApi(ProgressListener progressListener) {
        Intrinsics.checkNotNullParameter(progressListener, "listener");
        // Retrofit requires a base URL even though downloads pass an absolute @Url, which
        // overrides it. In the Kotlin $default call, mask 1 selects the default for the first
        // argument, so the 0 passed beside it is ignored.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(ApiService.Companion.baseUrl$default(ApiService.Companion, 0, 1, null));
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The client must be configured before build(), because the built OkHttpClient keeps the
        // interceptor and TLS settings that were on the builder at that moment.
        configureClient(clientBuilder, progressListener);
        Retrofit.Builder retrofitBuilder = builder.client(clientBuilder.build());
        Intrinsics.checkNotNullExpressionValue(retrofitBuilder, "retrofitBuilder");
        // configureRetrofit leaves the builder unchanged, so Retrofit falls back to its built-in
        // converters; only ResponseBody and Void results can be returned.
        configureRetrofit(retrofitBuilder);
        Object create = retrofitBuilder.build().create(DownloadFileInterface.class);
        Intrinsics.checkNotNullExpressionValue(create, "setRetrofitBuilder(retrofitBuilder).build().create(DownloadFileInterface::class.java)");
        return (DownloadFileInterface) create;
    }

    /**
     * Uses the same default-trust SslParams as RetrofitHelper, then adds the progress interceptor
     * for this listener only.
     */
    public final OkHttpClient.Builder configureClient(OkHttpClient.Builder builder, ProgressListener progressListener) {
        SslUtils.SslParams sslParams = SslUtils.createSslParams(null, null, null);
        SSLSocketFactory sslSocketFactory = sslParams.sslSocketFactory;
        Intrinsics.checkNotNullExpressionValue(sslSocketFactory, "sslParams.sSLSocketFactory");
        X509TrustManager trustManager = sslParams.trustManager;
        Intrinsics.checkNotNullExpressionValue(trustManager, "sslParams.trustManager");
        builder.sslSocketFactory(sslSocketFactory, trustManager);
        // The interceptor wraps the response body after the server replies, so progress is counted
        // as the caller reads the stream, not while headers arrive.
        builder.addInterceptor(new ProgressInterceptor(progressListener));
        return builder;
    }

    /**
     * Returns the builder untouched; it is where converters or adapters for the download client
     * would be added.
     */
    public final Retrofit.Builder configureRetrofit(Retrofit.Builder builder) {
        return builder;
    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    public static final class Initializer extends Lambda<DownloadFileHelper> implements Function0<DownloadFileHelper> {
        public static final Initializer instance = new Initializer();

        public Initializer() {
            super(0);
        }

        @Override
        public final DownloadFileHelper invoke() {
            return new DownloadFileHelper();
        }
    }

    public static final class Companion {
        // Reflection metadata for the lazily delegated INSTANCE property
        static {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INSTANCE", "getINSTANCE()Lcom/xz/fksj/download/DownloadFileHelper;"));
        }

        public Companion() {
        }

        /**
         * The first call creates the helper; later calls return that same object.
         */
        public final DownloadFileHelper getInstance() {
            return (DownloadFileHelper) DownloadFileHelper.getInstanceLazy().getValue();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
