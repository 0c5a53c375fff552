package com.xz.corelibrary.core.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.ConcurrentHashMap

/**
 * Retrofit 封装：子类配置 OkHttp 与 Retrofit 的构建器，按 baseUrl 和接口类缓存创建好的接口
 */
abstract class BaseRetrofitHelper {

    private val okHttpClient: OkHttpClient by lazy {
        setOkHttpClientBuild(OkHttpClient.Builder()).build()
    }

    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    private val apis = ConcurrentHashMap<String, Any>()

    abstract fun setOkHttpClientBuild(okHttpClientBuild: OkHttpClient.Builder): OkHttpClient.Builder

    abstract fun setRetrofitBuilder(build: Retrofit.Builder): Retrofit.Builder

    @Suppress("UNCHECKED_CAST")
    fun <T> getApi(serviceClass: Class<T>, baseUrl: String): T {
        val key = baseUrl + "#" + serviceClass.name
        return apis.getOrPut(key) {
            val retrofit = retrofits.getOrPut(baseUrl) {
                setRetrofitBuilder(Retrofit.Builder().client(okHttpClient).baseUrl(baseUrl)).build()
            }
            retrofit.create(serviceClass) as Any
        } as T
    }
}
