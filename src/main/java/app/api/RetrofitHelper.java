/*
 * Fills in the two builder hooks of BaseRetrofitHelper for the main API client. The OkHttp hook
 * installs TLS parameters from SslUtils (platform trust store only), the header interceptor,
 * 10-second read and write timeouts, and a direct connection in production. The Retrofit hook adds
 * the Gson converter factory and the coroutine call adapter. One instance is created lazily and
 * reached through Companion.getInstance, which ApiHolder uses to build ApiService.
 */
package app.api;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import com.xz.corelibrary.core.net.BaseRetrofitHelper;
import com.xz.fksj.utils.MyUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitHelper extends BaseRetrofitHelper {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * SYNCHRONIZED lazy initialization ensures callers racing on first access share a single
     * helper, and with it a single configured client.
     */
    public static final Lazy<RetrofitHelper> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, Initializer.instance);

    @Override
    public OkHttpClient.Builder setOkHttpClientBuild(OkHttpClient.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "okHttpClientBuild");
        // Passing null for the certificates, key store and password makes createSslParams skip
        // custom certificates and client keys and trust only the platform's default store.
        SslUtils.SslParams sslParams = SslUtils.createSslParams(null, null, null);
        SSLSocketFactory sslSocketFactory = sslParams.sslSocketFactory;
        Intrinsics.checkNotNullExpressionValue(sslSocketFactory, "sslParams.sSLSocketFactory");
        X509TrustManager trustManager = sslParams.trustManager;
        Intrinsics.checkNotNullExpressionValue(trustManager, "sslParams.trustManager");
        builder.sslSocketFactory(sslSocketFactory, trustManager);
        // Added as an application interceptor, so it runs once per call and sees the request
        // before OkHttp adds its own transport headers.
        builder.addInterceptor(new HeaderInterceptor());
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        // NO_PROXY makes OkHttp connect directly and ignore any system proxy setting. Outside
        // production the builder's default proxy selection still applies.
        if (MyUtilsKt.isProd()) {
            builder.proxy(Proxy.NO_PROXY);
        }
        return builder;
    }

    @Override
    public Retrofit.Builder setRetrofitBuilder(Retrofit.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "build");
        builder.addConverterFactory(new GsonConverterFactory());
        // This adapter lets ApiService methods return Deferred values that coroutines can await,
        // rather than Retrofit Call objects.
        builder.addCallAdapterFactory(CoroutineCallAdapterFactory.create());
        return builder;
    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    public static final class Initializer extends Lambda<RetrofitHelper> implements Function0<RetrofitHelper> {
        public static final Initializer instance = new Initializer();

        public Initializer() {
            super(0);
        }

        @Override
        public final RetrofitHelper invoke() {
            return new RetrofitHelper();
        }
    }

    public static final class Companion {
        // Reflection metadata for the lazily delegated INSTANCE property
        static {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INSTANCE", "getINSTANCE()Lcom/xz/fksj/net/netutils/RetrofitHelper;"));
        }

        public Companion() {
        }

        /**
         * Each call returns the same lazily built helper; the first call constructs it.
         */
        public final RetrofitHelper getInstance() {
            return (RetrofitHelper) RetrofitHelper.getInstanceLazy().getValue();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
