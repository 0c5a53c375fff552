/*
 * Adapts an OkHttp client to the FileDownloader connection interface. Headers collect on a
 * Request.Builder, and the Request is built lazily on the first header query or execute. execute
 * runs a blocking call whose Response backs the status, header and stream getters. ending drops
 * both request and response, so a later execute rebuilds from the same builder with every header
 * added so far. The nested factory builds one OkHttpClient on its first create call, from a
 * supplied builder or from defaults, and gives that client to every connection it makes.
 */
package app.net.ssl2

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.InputStream
import com.liulishuo.filedownloader.connection.FileDownloadConnection
import com.liulishuo.filedownloader.util.FileDownloadHelper

class OkHttpRequest(url: String, client: OkHttpClient) : FileDownloadConnection {

    private var requestBuilder: Request.Builder? = null
    private var client: OkHttpClient? = null
    private var request: Request? = null
    private var response: Response? = null

    init {
        // A bad url makes url() throw. The catch rethrows it, so no connection is created with a
        // null requestBuilder and client.
        try {
            requestBuilder = Request.Builder()
                .url(url)
            this.client = client
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Builds and caches the Request when none exists yet, so headers added after this call only
     * reach the network once ending has cleared the cached Request.
     */
    override fun getRequestHeaderFields(): Map<String, List<String>>? {
        if (request == null) {
            request = requestBuilder?.build()
        }
        return request?.headers?.toMultimap()?.toMutableMap()
    }

    /**
     * Throws IllegalStateException until execute has stored a Response, or again after ending
     * clears it.
     */
    override fun getResponseCode(): Int {
        return response?.code ?: throw java.lang.IllegalStateException("Please invoke #execute first!")
    }

    /**
     * Always returns true without touching the builder, so the request keeps the builder's default
     * method, GET, since no body is ever set.
     */
    override fun setRequestMethod(header: String?) = true

    /**
     * Same guard as getResponseCode; the stream comes from the live response body.
     */
    override fun getInputStream(): InputStream? {
        if (response == null) {
            throw java.lang.IllegalStateException("Please invoke #execute first!")
        }
        return response?.body?.byteStream()
    }

    override fun addHeader(name: String, value: String) {
        requestBuilder?.addHeader(name, value)
    }

    override fun getResponseHeaderField(name: String?): String? {
        // A null name throws from the !! before OkHttp is asked; a missing header gives null.
        return response?.header(name!!)
    }

    override fun dispatchAddResumeOffset(name: String?, value: Long): Boolean {
        return false
    }

    /**
     * Blocks the calling thread. If the call throws, response is not reassigned and keeps its
     * previous value, which is null after ending.
     */
    override fun execute() {
        if (request == null) {
            request = requestBuilder?.build()
        }
        response = request?.let {
            client?.newCall(it)?.execute()
        }
    }

    /**
     * Clears the cached request as well as the response, so the next execute builds a fresh
     * Request from the builder.
     */
    override fun ending() {
        request = null
        response = null
    }

    override fun getResponseHeaderFields(): Map<String, List<String>>? {
        return response?.headers?.toMultimap()?.toMutableMap()
    }

    class OkHttpRequestFactory : FileDownloadHelper.ConnectionCreator {

        constructor()

        constructor(builder: OkHttpClient.Builder) {
            clientBuilder = builder
        }

        private var client: OkHttpClient? = null
        private var clientBuilder: OkHttpClient.Builder? = null

        /**
         * The client is built once, inside a lock on the factory class that all factory instances
         * share, and the builder is then dropped. Every connection from any later call shares that
         * one client.
         */
        override fun create(url: String): OkHttpRequest {
            if (client == null) {
                synchronized(OkHttpRequestFactory::class.java) {
                    if (client == null) {
                        client = clientBuilder?.build() ?: OkHttpClient()
                        clientBuilder = null
                    }
                }
            }
            return OkHttpRequest(url, client!!)
        }
    }
}
