package com.xz.corelibrary.core.utils

import android.app.usage.UsageStatsManager
import android.content.Context
import android.telephony.TelephonyManager
import android.view.WindowManager

/**
 * 系统服务获取，取不到时返回 null
 */
fun Context.getTelephonyManager(): TelephonyManager? =
    getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

fun Context.getWindowManager(): WindowManager? =
    getSystemService(Context.WINDOW_SERVICE) as? WindowManager

fun getUsageStatsManager(context: Context): UsageStatsManager? =
    context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
