package com.xz.fksj.utils

import android.app.Application
import app.net.ssl2.OkHttpRequest
import com.liulishuo.filedownloader.FileDownloader
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Sets up FileDownloader, which DownloadService uses for app packages: its connections go
 * through OkHttp, with at most 3 downloads at a time.
 */
object FileDownloadManager {

    fun init(application: Application) {
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
        FileDownloader.setupOnApplicationOnCreate(application)
            .connectionCreator(OkHttpRequest.OkHttpRequestFactory(clientBuilder))
            .maxNetworkThreadCount(3)
            .commit()
    }
}
