/*
 * General helpers shared across the app: manufacturer flags, channel and environment lookup,
 * installed-app info, APK file handling under a download directory kept in SpUtils, clipboard and
 * browser access, and starting the download service. The APK helpers build paths as the stored
 * "downloadPath" followed directly by a file name and extension, so they all depend on that
 * preference ending in a separator. The download starters validate their arguments, show a toast
 * and return on the first failure, and otherwise send an action plus extras to DownloadService.
 */
package com.xz.fksj.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.getTelephonyManager
import com.xz.fksj.app.MyApplication
import com.xz.fksj.bean.utils.AppInfoBean
import com.xz.fksj.bean.utils.AppLoadUtilsKt.getServiceUrl
import com.xz.fksj.bean.utils.AppLoadUtilsKt.getUserAgreement
import com.xz.fksj.bean.utils.AppLoadUtilsKt.getUserPrivacy
import com.xz.fksj.download.DownloadService
import com.xz.fksj.ui.activity.web.HaveTitleBrowserActivity
import com.blankj.utilcode.util.VibrateUtils
import com.meituan.android.walle.WalleChannelReader
import app.network.api.ApiService
import java.io.File
import java.util.Date

/**
 * Compared case-insensitively with Build.MANUFACTURER; like the other three flags, it is evaluated
 * once when the file's top-level properties initialise.
 */
val isHUAWEI = "huawei".equals(Build.MANUFACTURER, true)

val isVIVO = "vivo".equals(Build.MANUFACTURER, true)

val isOPPO = "oppo".equals(Build.MANUFACTURER, true)

val isXIAOMI = "xiaomi".equals(Build.MANUFACTURER, true)

fun getApplicationId(context: Context): String {
    return context.packageName
}
fun showVibrate() {
    // The preference defaults to true, so a device with no stored value still vibrates for 500 ms.
    if (SpUtils.getBoolean("isNeedVoiceGuide", true)) {
        VibrateUtils.vibrate(500)
    }
}

/**
 * True only when ApiService.baseUrl(1) returns exactly this address, trailing slash included;
 * computed once at initialisation.
 */
val isProd = ("https://api.sample-app.example/" == ApiService.baseUrl(1))

fun Context.getChannel(): String {
    // The receiver is unused; the channel is always read through MyApplication.context.
    return getChannelExt()
}

fun getChannelExt(): String {
    // "1" is passed as Walle's default channel, returned when the APK carries no channel
    // information.
    return WalleChannelReader.getChannel(MyApplication.context, "1")!!
}

fun Context.getAppInfo(targetPackageName: String): AppInfoBean {
    // Returned unchanged, with empty strings and zeros, when the package is not installed.
    var appInfoBean = AppInfoBean("", "", 0, 0, 0)
    if (isInstallApplication(this, targetPackageName)) {
        val packageManger = this.packageManager
        // API 24 and later use MATCH_UNINSTALLED_PACKAGES, older releases the equivalent
        // GET_UNINSTALLED_PACKAGES; the install check above keeps this lookup from hitting a
        // missing package.
        val appInfo =
            packageManger.getApplicationInfo(
                targetPackageName,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) PackageManager.MATCH_UNINSTALLED_PACKAGES else PackageManager.GET_UNINSTALLED_PACKAGES
            )
        appInfoBean = EquipmentUtils.getAppInfo(appInfo)
    }
    return appInfoBean
}

fun getApkFile(fileName: String): File {
    // No separator is inserted: with downloadPath "/data/dl/" and fileName "game" the file is
    // "/data/dl/game.apk".
    return File(SpUtils.getString("downloadPath") + fileName + ".apk")
}

fun checkApkFileExists(fileName: String): Boolean {
    return File(SpUtils.getString("downloadPath") + fileName + ".apk").exists()
}

fun deleteApkFile() {
    val file = File(SpUtils.getString("downloadPath"))
    if (file.exists() && file.isDirectory) {
        // listFiles returns null when the directory cannot be read, in which case nothing is
        // deleted.
        val arr = file.listFiles() ?: return
        // Only direct entries of the download directory are deleted, and the toast is shown once
        // per entry.
        for (mFile in arr) {
            mFile.delete()
            ToastUtils.showShort("缓存清理成功")
        }
    }
}

fun deleteTargetApkFile(fileName: String) {
    val file = File(SpUtils.getString("downloadPath") + fileName + ".apk")
    // The ".temp" file with the same base name is removed as well; each file is deleted only if
    // present.
    val fileTemp = File(SpUtils.getString("downloadPath") + fileName + ".temp")
    if (file.exists()) {
        file.delete()
    }
    if (fileTemp.exists()) {
        fileTemp.delete()
    }
}

fun FragmentActivity.isInstallAlipay(): Boolean {
    return isInstallApplication(this, "com.eg.android.AlipayGphone")
}


/**
 * 获取指定包名的程序的桌面启动Activity
 */
fun Context.getLauncherIntentByPackageName(packageName: String?): Intent? {
    // Returns null for a null name; getLaunchIntentForPackage also yields null when the package is
    // missing or has no launcher activity.
    if (packageName == null) {
        return null
    }
    val packageManager = this.packageManager
    return packageManager.getLaunchIntentForPackage(packageName)
}

fun openQQUserService(context: Context) {
    HaveTitleBrowserActivity.start(context, getServiceUrl())
}

fun openUserAgreement(context: Context) {
    HaveTitleBrowserActivity.start(context, getUserAgreement())
}

fun openUserPrivacy(context: Context) {
    HaveTitleBrowserActivity.start(context, getUserPrivacy())
}


fun getH5TaskDownloadUrl(key: String): String? {
    return SpUtils.getString(key)
}

fun saveH5TaskDownloadUrl(key: String, value: String) {
    SpUtils.putBaseType(key, value)
}

fun copyDataToClipboard(context: Context, data: String?) {
    // Replaces whatever primary clip is currently set.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("Label", data)
    clipboard.setPrimaryClip(clip)
}

fun Context.getDataByClipboard(): String {
    val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clipData = clipboard.primaryClip ?: return ""
    // Returns "" when there is no clip, it has no items, or the first item's text is null or
    // blank, e.g. "  "; only the first item is read.
    return if (clipData.itemCount > 0 && clipData.getItemAt(0) != null) {
        val text = clipData.getItemAt(0).text
        if (text != null && !text.isBlank()) text.toString() else ""
    } else {
        ""
    }
}

fun getDate(timeStamp: Long): Int {
    // Date.date is the day of the month, 1 to 31, in the default time zone; a timestamp on the 5th
    // gives 5.
    return Date(timeStamp).date
}

// 将以MB为单位的数值字符串转换为字节数，解析失败时返回1
fun String.fileSizeToByte(): Int = try {
    (this.toDouble() * 1024 * 1024).toInt()
} catch (e: Exception) {
    // Double.toInt clamps, so "1.5" gives 1572864 but values above about 2048 MB become
    // Int.MAX_VALUE; parse errors such as "abc" end here.
    1
}

fun FragmentActivity.checkImsi():Boolean{
    // Returns true when no TelephonyManager or SIM state is available; otherwise only
    // SIM_STATE_READY counts.
    val simState =  this.getTelephonyManager()?.simState?:return true
    return simState ==TelephonyManager.SIM_STATE_READY
}

fun FragmentActivity.openUrlByOutSideBrowser(url: String) {
    // Any failure, such as a malformed URI or no app handling ACTION_VIEW, is swallowed and
    // nothing opens.
    try {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        this.startActivity(intent)
    } catch (e: Exception) {

    }
}


fun Context.startDownloadEvent(downloadUrl: String, fileName: String, fileSize: Int, downloadSource: String) {
    // Checks run in order URL, name, size; the first failure shows a toast and returns without
    // starting the service. Any URL beginning with "http" passes, and an empty URL is rejected.
    if ("" == downloadUrl || (!downloadUrl.startsWith("http") && !downloadUrl.startsWith(
            "https"
        ))
    ) {
        ToastUtils.showShort("下载链接错误请联系客服")
        return
    }
    if ("" == fileName) {
        ToastUtils.showShort("文件名不能为空")
        return
    }
    // Zero or negative sizes are rejected, but fileSizeToByte's failure value of 1 passes this
    // check.
    if (fileSize <= 0) {
        ToastUtils.showShort("文件大小不能为0")
        return
    }
    val intent = Intent(this, DownloadService::class.java)
    // The service receives "actionStart" together with the four extras under these keys.
    intent.action = "actionStart"
    intent.putExtra("downloadUrl", downloadUrl)
    intent.putExtra("fileName", fileName)
    intent.putExtra("fileSize", fileSize)
    intent.putExtra("downloadSource", downloadSource)
    this.startService(intent)
}

/**
 * Same validation as startDownloadEvent, but sends "actionUpdate" and no downloadSource extra.
 */
fun Context.startVersionUpdateEvent(downloadUrl: String, fileName: String, fileSize: Int) {
    if ("" == downloadUrl || (!downloadUrl.startsWith("http") && !downloadUrl.startsWith(
            "https"
        ))
    ) {
        ToastUtils.showShort("下载链接错误请联系客服")
        return
    }
    if ("" == fileName) {
        ToastUtils.showShort("文件名不能为空")
        return
    }
    if (fileSize <= 0) {
        ToastUtils.showShort("文件大小不能为0")
        return
    }
    val intent = Intent(this, DownloadService::class.java)
    intent.action = "actionUpdate"
    intent.putExtra("downloadUrl", downloadUrl)
    intent.putExtra("fileName", fileName)
    intent.putExtra("fileSize", fileSize)
    this.startService(intent)
}

/**
 * 停止
 */
fun Context.stopDownloadEvent() {
    // From API 26 the pause request goes through startForegroundService, which obliges
    // DownloadService to call startForeground soon after starting; older releases use a plain
    // startService.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val intent = Intent(this, DownloadService::class.java)
        intent.action = "actionPause"
        this.startForegroundService(intent)
    } else {
        val intent = Intent(this, DownloadService::class.java)
        intent.action = "actionPause"
        this.startService(intent)
    }
}
