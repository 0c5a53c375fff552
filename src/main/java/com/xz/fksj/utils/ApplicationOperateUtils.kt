/*
 * Extension helpers for Fragment, FragmentActivity, Activity and Context that manage other apps
 * through APK files found at SpUtils.getString("downloadPath") + fileName + ".apk". They read an
 * archive's package name, open install and uninstall screens, launch installed apps, and read
 * foreground time from usage stats. Most come in Fragment and FragmentActivity pairs that differ
 * only in how they reach the Context and whose startActivityForResult they call, so results arrive
 * in that caller's onActivityResult under the given requestCode. Other helpers check or open
 * overlay, usage access and runtime permission settings, test process identity and bring the app's
 * task to the front.
 */
package com.xz.fksj.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.xz.corelibrary.core.utils.getUsageStatsManager

import java.io.File

/**
 * An empty string is returned when getPackageArchiveInfo yields null for a missing or unparsable
 * archive. For example, downloadPath "/sdcard/dl/" and fileName "game" read "/sdcard/dl/game.apk".
 */
fun Fragment.getApkPackageName(fileName: String): String {
    return requireContext().packageManager.getPackageArchiveInfo(
        SpUtils.getString("downloadPath") + fileName + ".apk",
        PackageManager.GET_ACTIVITIES
    )?.packageName ?: ""
}

fun FragmentActivity.getApkPackageName(fileName: String): String {
    return packageManager.getPackageArchiveInfo(
        SpUtils.getString("downloadPath") + fileName + ".apk",
        PackageManager.GET_ACTIVITIES
    )?.packageName ?: ""
}

/**
 * The package name is compared only when checkApkFileExists(fileName) is true, and false is
 * returned otherwise. An unreadable archive gives a null name, which also compares unequal.
 */
fun Fragment.verifyPackageNameFromApk(fileName: String, targetPackageName: String): Boolean {
    return if (checkApkFileExists(fileName)) {
        targetPackageName == requireContext().packageManager.getPackageArchiveInfo(
            SpUtils.getString("downloadPath") + fileName + ".apk",
            PackageManager.GET_ACTIVITIES
        )?.packageName
    } else {
        false
    }
}

fun FragmentActivity.verifyPackageNameFromApk(
    fileName: String,
    targetPackageName: String
): Boolean {
    return if (checkApkFileExists(fileName)) {
        targetPackageName == packageManager.getPackageArchiveInfo(
            SpUtils.getString("downloadPath") + fileName + ".apk",
            PackageManager.GET_ACTIVITIES
        )?.packageName
    } else {
        false
    }
}

/**
 * Same comparison without the existence check: a missing file still gives false, because
 * getPackageArchiveInfo then returns null.
 */
fun Fragment.onlyVerifyPackageNameFromApk(fileName: String, targetPackageName: String): Boolean {
    return targetPackageName == requireContext().packageManager.getPackageArchiveInfo(
        SpUtils.getString("downloadPath") + fileName + ".apk",
        PackageManager.GET_ACTIVITIES
    )?.packageName
}

fun FragmentActivity.onlyVerifyPackageNameFromApk(
    fileName: String,
    targetPackageName: String
): Boolean {
    return targetPackageName == packageManager.getPackageArchiveInfo(
        SpUtils.getString("downloadPath") + fileName + ".apk",
        PackageManager.GET_ACTIVITIES
    )?.packageName
}

/**
 * Nothing happens if the file is absent. It opens the system viewer for the APK in a new task and
 * registers no result callback.
 */
fun FragmentActivity.installAppNoResult(fileName: String) {
    val install = File(SpUtils.getString("downloadPath") + fileName + ".apk")
    if (install.exists()) {
        val packAgeIntent = Intent()
        packAgeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        packAgeIntent.action = Intent.ACTION_VIEW
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            packAgeIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            packAgeIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            val contentUri =
                FileProvider.getUriForFile(this, "${packageName}.fileprovider", install)
            packAgeIntent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            packAgeIntent.setDataAndType(
                Uri.fromFile(install),
                "application/vnd.android.package-archive"
            )
        }
        startActivity(packAgeIntent)
    }
}

/**
 * Uses INSTALL_PACKAGE with RETURN_RESULT, so the installer reports its outcome to
 * onActivityResult under requestCode; targetPackageName is sent as the installer package name
 * extra. Nothing starts if the APK file is missing.
 */
fun FragmentActivity.installApkForResult(
    fileName: String,
    targetPackageName: String,
    requestCode: Int
) {
    val install = File(SpUtils.getString("downloadPath") + fileName + ".apk")
    if (install.exists()) {
        val packAgeIntent = Intent()
        packAgeIntent.action = "android.intent.action.INSTALL_PACKAGE"
        packAgeIntent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true)
        packAgeIntent.putExtra("android.intent.extra.INSTALLER_PACKAGE_NAME", targetPackageName)
        packAgeIntent.putExtra("android.intent.extra.RETURN_RESULT", true)
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // No FLAG_ACTIVITY_NEW_TASK here: launching into a new task would make
            // startActivityForResult deliver a cancelled result at once.
            packAgeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            packAgeIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            val contentUri =
                FileProvider.getUriForFile(this, "${this.packageName}.fileprovider", install)
            packAgeIntent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            packAgeIntent.setDataAndType(
                Uri.fromFile(install),
                "application/vnd.android.package-archive"
            )
        }
        startActivityForResult(packAgeIntent, requestCode)
    }
}

/**
 * The result goes to this fragment's onActivityResult. requireContext() throws if the fragment is
 * not attached.
 */
fun Fragment.installApkForResult(
    fileName: String,
    targetPackageName: String,
    requestCode: Int
) {
    val install = File(SpUtils.getString("downloadPath") + fileName + ".apk")
    if (install.exists()) {
        val packAgeIntent = Intent()
        packAgeIntent.action = "android.intent.action.INSTALL_PACKAGE"
        packAgeIntent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true)
        packAgeIntent.putExtra("android.intent.extra.INSTALLER_PACKAGE_NAME", targetPackageName)
        packAgeIntent.putExtra("android.intent.extra.RETURN_RESULT", true)
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            packAgeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            packAgeIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            val contentUri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                install
            )
            packAgeIntent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            packAgeIntent.setDataAndType(
                Uri.fromFile(install),
                "application/vnd.android.package-archive"
            )
        }
        startActivityForResult(packAgeIntent, requestCode)
    }
}

/**
 * Opens the system uninstall dialog for targetPackageName. RETURN_RESULT asks it to report the
 * outcome to onActivityResult under requestCode.
 */
fun FragmentActivity.uninstallAppForResult(targetPackageName: String, requestCode: Int) {
    val packAgeIntent = Intent()
    packAgeIntent.action = "android.intent.action.UNINSTALL_PACKAGE"
    packAgeIntent.data = "package:$targetPackageName".toUri()
    packAgeIntent.putExtra("android.intent.extra.RETURN_RESULT", true)
    startActivityForResult(packAgeIntent, requestCode)
}

fun Fragment.uninstallAppForResult(targetPackageName: String, requestCode: Int) {
    val packAgeIntent = Intent()
    packAgeIntent.action = "android.intent.action.UNINSTALL_PACKAGE"
    packAgeIntent.data = "package:$targetPackageName".toUri()
    packAgeIntent.putExtra("android.intent.extra.RETURN_RESULT", true)
    startActivityForResult(packAgeIntent, requestCode)
}

/**
 * The query window is the last hour (60 * 60 * 1000 = 3,600,000 ms). Returns 0 when the manager is
 * null or no entry matches; otherwise it returns the first matching entry's totalTimeInForeground
 * in milliseconds. Without usage access the list comes back empty, so 0 is returned.
 */
fun FragmentActivity.getAppUseTimeInForeground(targetPackageName: String): Long {
    val usageStatsManager = getUsageStatsManager(this)
    //获取之前1小时内的应用使用情况
    val usageStatsList = usageStatsManager?.queryUsageStats(
        UsageStatsManager.INTERVAL_BEST,
        System.currentTimeMillis() - 60 * 60 * 1000,
        System.currentTimeMillis()
    ) ?: return 0
    var usageStatsLastApp: UsageStats? = null
    // Linear scan that stops at the first entry for the target package, so later buckets for that
    // package are ignored. For entries [a, target, target], index 1 is taken.
    if (usageStatsList.size > 0) {
        var i = 0
        while (true) {
            val packageName = usageStatsList[i].packageName
            if (targetPackageName == packageName) {
                usageStatsLastApp = usageStatsList[i]
                break
            }
            i++
            if (i >= usageStatsList.size) {
                break
            }
        }
    }
    return usageStatsLastApp?.totalTimeInForeground ?: 0
}

/**
 * Same lookup as the FragmentActivity version, with the manager obtained through requireContext().
 */
fun Fragment.getAppUseTimeInForeground(targetPackageName: String): Long {
    val usageStatsManager = getUsageStatsManager(requireContext())
    //获取之前1小时内的应用使用情况
    val usageStatsList = usageStatsManager?.queryUsageStats(
        UsageStatsManager.INTERVAL_BEST,
        System.currentTimeMillis() - 60 * 60 * 1000,
        System.currentTimeMillis()
    ) ?: return 0
    var usageStatsLastApp: UsageStats? = null
    if (usageStatsList.size > 0) {
        var i = 0
        while (true) {
            val packageName = usageStatsList[i].packageName
            if (targetPackageName == packageName) {
                usageStatsLastApp = usageStatsList[i]
                break
            }
            i++
            if (i >= usageStatsList.size) {
                break
            }
        }
    }
    return usageStatsLastApp?.totalTimeInForeground ?: 0
}


/**
 * An empty name short-circuits to false before PackageManager is asked. An app counts as installed
 * only if it has a launch intent, so a package without a launcher activity reports false.
 */
fun Context.isInstallApplication(targetPackageName: String): Boolean {
    return targetPackageName != "" &&
            packageManager.getLaunchIntentForPackage(targetPackageName) != null
}

/**
 * The launch intent is looked up twice, once in the check and once to start it. The Boolean tells
 * whether a launch was attempted.
 */
fun Activity.launcherAppByPackageName(targetPackageName: String): Boolean {
    return if (isInstallApplication(targetPackageName)) {
        startActivity(packageManager.getLaunchIntentForPackage(targetPackageName))
        true
    } else {
        false
    }
}

/**
 * Unlike the Activity version this returns nothing, so callers can't tell whether the app was
 * started.
 */
fun Fragment.launcherAppByPackageName(targetPackageName: String) {
    if (requireContext().isInstallApplication(targetPackageName)) {
        startActivity(requireContext().packageManager.getLaunchIntentForPackage(targetPackageName))
    }
}

/**
 * Finds the name by matching this process's pid in runningAppProcesses. Returns an empty string
 * for a null context, for no match, or when any exception is thrown.
 */
fun currentProcessName(context: Context?): String {
    if (context == null) return ""
    return try {
        val myPid = Process.myPid()
        var myProcessName = ""
        val activityManager =
            context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.runningAppProcesses.forEach {
            if (it.pid == myPid) {
                myProcessName = it.processName
            }
        }
        myProcessName
    } catch (e: Exception) {
        ""
    }
}

/**
 * The default main process is named after the package, so any other process (for example
 * "pkg:remote") gives false. A null context also gives false.
 */
fun Context?.isMainProcess(): Boolean {
    val processName = this?.applicationContext?.packageName ?: return false
    return processName == currentProcessName(this)
}

/**
 * The overlay permission screen for this app opens only if some activity resolves the intent;
 * otherwise nothing happens and no result arrives.
 */
@RequiresApi(23)
fun Fragment.jumpToFloatingWindowPermissionSettingForResult(requestCode: Int) {
    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
        data = "package:${requireContext().packageName}".toUri()
    }
    if (intent.resolveActivity(requireContext().packageManager) != null) {
        startActivityForResult(intent, requestCode)
    }
}

@RequiresApi(23)
fun FragmentActivity.jumpToFloatingWindowPermissionSettingForResult(requestCode: Int) {
    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
        data = "package:${packageName}".toUri()
    }
    if (intent.resolveActivity(packageManager) != null) {
        startActivityForResult(intent, requestCode)
    }
}

/**
 * Below API 23 overlay drawing is granted at install time, so true is returned without a check.
 */
fun Context.checkFloatingWindowPermission(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Settings.canDrawOverlays(this)
    } else {
        true
    }
}

/**
 * Tries the usage access screen with this package's URI first. If starting it throws, for example
 * when no activity accepts that data, it falls back to the general usage access list.
 */
fun Fragment.jumpToSetAppUseTimePermission() {
    try {
        val intent = Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS)
        intent.data = Uri.parse("package:${requireContext().packageName}")
        requireContext().startActivity(intent)
    } catch (e: Exception) {
        requireContext().startActivity(Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS))
    }
}

fun FragmentActivity.jumpToSetAppUseTimePermission() {
    try {
        val intent = Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS)
        intent.data = Uri.parse("package:${packageName}")
        startActivity(intent)
    } catch (e: Exception) {
        startActivity(Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS))
    }
}

/**
 * Usage access is inferred from data. A query from time 0 to now returns an empty list when access
 * is denied, so only a non-empty list counts as granted, and a null manager reads as denied. Below
 * API 22 the result is always true.
 */
fun Fragment.hasAppUseTimeInForegroundPermission(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        val usageStatsManager = getUsageStatsManager(requireContext())
        val usageStatsList = usageStatsManager?.queryUsageStats(
            UsageStatsManager.INTERVAL_BEST,
            0,
            System.currentTimeMillis()
        )
        !usageStatsList.isNullOrEmpty()
    } else {
        true
    }
}

fun FragmentActivity.hasAppUseTimeInForegroundPermission(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        val usageStatsManager = getUsageStatsManager(this)
        val usageStatsList = usageStatsManager?.queryUsageStats(
            UsageStatsManager.INTERVAL_BEST,
            0,
            System.currentTimeMillis()
        )
        !usageStatsList.isNullOrEmpty()
    } else {
        true
    }
}

/**
 * Opens this app's details page in system settings so the user can change permissions; the return
 * to this activity arrives under requestCode.
 */
@RequiresApi(23)
fun FragmentActivity.jumpToSettingPermissionForResult(requestCode: Int) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivityForResult(intent, requestCode)
}

/**
 * True only when phone state, external storage read and external storage write are all granted;
 * any single denial gives false.
 */
fun FragmentActivity.checkNecessaryPermission(): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        android.Manifest.permission.READ_PHONE_STATE
    ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
        this,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
        this,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Both calendar write and calendar read must be granted.
 */
fun FragmentActivity.checkCalendarPermission(): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        android.Manifest.permission.WRITE_CALENDAR
    ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
        this,
        android.Manifest.permission.READ_CALENDAR
    ) == PackageManager.PERMISSION_GRANTED
}


/**
 * A device counts as valid when either the IMEI string from EquipmentUtils or the stored "oaid"
 * value is non-blank; only both blank gives false.
 */
fun FragmentActivity.checkDevicesValid(): Boolean {
    val imeiAll = EquipmentUtils.getIMEIAll(this)
    val oaid = SpUtils.getString("oaid")
    return imeiAll.isNotBlank() || oaid.isNotBlank()
}

fun FragmentActivity.isPhone(): Boolean {
    // Kotlin's infix and binds tighter than <, so the size bits are masked before the comparison.
    // SMALL and NORMAL fall below LARGE and count as a phone, while LARGE and XLARGE do not.
    return resources.configuration.screenLayout and
            Configuration.SCREENLAYOUT_SIZE_MASK < Configuration.SCREENLAYOUT_SIZE_LARGE
}

/**
 * Walks up to 100 running tasks and moves the first one whose top activity belongs to this package
 * to the front. Any exception, including a task with no top activity reaching !!, is swallowed, so
 * on failure the call does nothing. From API 21 getRunningTasks returns only the caller's own
 * tasks.
 */
fun Context.moveAppToFront() {
    try {
        val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appTask = activityManager.getRunningTasks(100)
        if (appTask == null) return
        for (task in appTask) {
            if (task.topActivity!!.packageName == this.packageName) {
                activityManager.moveTaskToFront(task.id, 0)
                return
            }
        }
    } catch (e: Exception) {
    }
}
