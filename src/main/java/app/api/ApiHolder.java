package app.api;

import app.network.api.ApiService;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Holds the single ApiService, created on the first getApi() call.
 */
public final class ApiHolder {
    public static final ApiService getApi() {
        Lazy lazy = apiLazy;
        return (ApiService) lazy.getValue();
    }

    /**
     * SYNCHRONIZED mode ensures concurrent first calls build only one service.
     */
    public static final Lazy<ApiService> apiLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ApiInitializer.instance);

    /**
     * The same service for Kotlin callers that read ApiHolder.api (Kotlin gives no property syntax
     * to static getters). Filled from apiLazy when ApiHolder is first used, so still built once.
     */
    public static final ApiService api = getApi();

    public static final class ApiInitializer extends Lambda<ApiService> implements Function0<ApiService> {
        public static final ApiInitializer instance = new ApiInitializer();

        public ApiInitializer() {
            super(0);
        }

        @Override
        public final ApiService invoke() {
            // The base URL is fixed when the service is created and is not read again afterwards.
            return RetrofitHelper.Companion.getInstance().getApi(ApiService.class, ApiService.Companion.baseUrl$default(ApiService.Companion, 0, 1, null));
        }
    }
}
