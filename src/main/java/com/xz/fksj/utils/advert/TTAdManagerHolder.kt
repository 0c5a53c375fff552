/*
 * init starts the SDK with a config built from the app's label. The initialised flag makes repeat
 * calls return at once, and the fail callback clears that flag again.
 */
package com.xz.fksj.utils.advert

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.xz.fksj.utils.MyLogger

/**
 * Initialises the Pangle (穿山甲) ad SDK once per process.
 */
object TTAdManagerHolder {

    private var initialised = false

    fun init(context: Context) {
        if (initialised) return
        // The flag is set before the SDK call, so a second init made while the first is still
        // pending also returns early.
        initialised = true
        TTAdSdk.init(context, buildConfig(context), object : TTAdSdk.InitCallback {
            override fun success() {
                MyLogger.d("TTAdSdk init success")
            }

            override fun fail(code: Int, msg: String?) {
                // A later init call may try again.
                initialised = false
                MyLogger.d("TTAdSdk init fail: $code $msg")
            }
        })
    }

    private fun buildConfig(context: Context): TTAdConfig =
        TTAdConfig.Builder()
            .appId("YOUR_TT_APP_ID")
            .appName(context.applicationInfo.loadLabel(context.packageManager).toString())
            .debug(false)
            .build()
}
