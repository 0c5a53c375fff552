package com.xz.fksj.utils

import android.app.Activity
import android.os.SystemClock
import app.base.BaseActivity
import com.xz.fksj.utils.advert.AdvertUtils

/**
 * Whether the server turned the wake-up ad on (saved from the app-load data).
 */
fun isNeedPlayWakeUpAdvert(): Boolean = SpUtils.getBoolean("isNeedPlayWakeUpAdvert", false)

/**
 * The wake-up ad's code id (saved from the app-load data).
 */
fun getWakeUpAdvertCodeId(): String = SpUtils.getString("wakeUpAdvertCodeId")

/**
 * The wake-up ad: a full-screen video cached when the app goes to the background and shown when
 * it comes back after staying away at least wakeUpAdvertBackgroundKeepTime ms.
 */
object WakeUpAdvertManager {

    /**
     * When the app last went to the background; 0 while it is in the foreground.
     */
    private var backgroundSince = 0L

    fun cacheWakeUpAdvert(activity: Activity?) {
        backgroundSince = SystemClock.elapsedRealtime()
        val codeId = getWakeUpAdvertCodeId()
        if (activity == null || activity.isFinishing || codeId.isEmpty()) return
        if (!AdvertUtils.wakeUpInterAdIsReady()) {
            AdvertUtils.cacheWakeUpInterAd(activity, codeId)
        }
    }

    fun playWakeUpAdvert(activity: Activity?) {
        val since = backgroundSince
        backgroundSince = 0L
        if (since == 0L || activity !is BaseActivity || activity.isFinishing) return
        if (!isNeedPlayWakeUpAdvert()) return
        val keepTime = SpUtils.getInt("wakeUpAdvertBackgroundKeepTime", 0)
        if (SystemClock.elapsedRealtime() - since >= keepTime && AdvertUtils.wakeUpInterAdIsReady()) {
            AdvertUtils.showWakeUpInterAd(activity)
        }
    }
}
