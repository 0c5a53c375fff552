package com.lansalix.ad.utils

import android.app.Activity
import android.net.Uri
import java.util.concurrent.FutureTask

/**
 * 网页当前页面是否在启动地址 startUrl 的主机上。
 * JS 桥的方法在 JavaBridge 线程上调用，WebView 只能在主线程读取，所以 pageUrl 在主线程上取。
 */
fun Activity.isOnHostOf(startUrl: String?, pageUrl: () -> String?): Boolean {
    val task = FutureTask { Uri.parse(pageUrl() ?: "").host.let { it != null && it == Uri.parse(startUrl ?: "").host } }
    runOnUiThread(task)
    return task.get()
}
