package com.xz.fksj.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import com.xz.fksj.app.MyApplication
import com.xz.fksj.bean.utils.AppInfoBean
import java.io.File
import java.net.NetworkInterface
import java.util.UUID

/**
 * Device information sent with requests: identifiers, root and emulator checks, and the
 * installed apps. Identifiers the system withholds (no permission, Android 10+) are "".
 */
@SuppressLint("HardwareIds", "MissingPermission")
object EquipmentUtils {

    private const val UUID_KEY = "uuid"
    private const val UUID_FILE = ".fksj_uuid"

    private fun isSystemApp(info: ApplicationInfo): Boolean =
        info.flags and ApplicationInfo.FLAG_SYSTEM != 0

    private fun installedApplications(): List<ApplicationInfo> = try {
        MyApplication.context.packageManager.getInstalledApplications(0)
    } catch (e: Exception) {
        emptyList()
    }

    /**
     * The installed apps that are not system apps.
     */
    fun getAllInstallApp(): List<AppInfoBean> =
        installedApplications().filter { !isSystemApp(it) }.map { getAppInfo(it) }

    fun getSystemAppCount(): Int = installedApplications().count { isSystemApp(it) }

    fun getAppInfo(appInfo: ApplicationInfo): AppInfoBean {
        val packageManager = MyApplication.context.packageManager
        val packageInfo = try {
            packageManager.getPackageInfo(appInfo.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        return AppInfoBean(
            appInfo.loadLabel(packageManager).toString(),
            appInfo.packageName,
            if (isSystemApp(appInfo)) 1 else 0,
            packageInfo?.firstInstallTime ?: 0L,
            packageInfo?.lastUpdateTime ?: 0L
        )
    }

    private fun telephony(context: Context): TelephonyManager? =
        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    /**
     * The first slot's IMEI, or "".
     */
    fun getIMEI(context: Context): String = try {
        val tm = telephony(context)
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) tm?.getImei(0) else tm?.deviceId) ?: ""
    } catch (e: Exception) {
        ""
    }

    /**
     * The IMEIs of every slot joined by ",", or "".
     */
    fun getIMEIAll(context: Context): String = try {
        val tm = telephony(context)
        if (tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getIMEI(context)
        } else {
            (0 until tm.phoneCount).mapNotNull { slot ->
                try { tm.getImei(slot) } catch (e: Exception) { null }
            }.filter { it.isNotEmpty() }.distinct().joinToString(",")
        }
    } catch (e: Exception) {
        ""
    }

    fun getIMSI(context: Context): String = try {
        telephony(context)?.subscriberId ?: ""
    } catch (e: Exception) {
        ""
    }

    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * The device id the app computed with EquipmentUtilsAsync.generateMd5; "" until then.
     */
    fun getYmId(context: Context): String = SpUtils.getString("ymId")

    /**
     * 1 when an su binary is found, else 0.
     */
    fun isRoot(): Int {
        val paths = arrayOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
        )
        return if (paths.any { File(it).exists() }) 1 else 0
    }

    /**
     * 1 when the build looks like an emulator, else 0.
     */
    fun isEmulator(context: Context): Int {
        val emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
        return if (emulator) 1 else 0
    }

    /**
     * The wlan0 hardware address, or "" when it can't be read.
     */
    fun getWifiMacAddress(): String = try {
        NetworkInterface.getNetworkInterfaces()?.toList()
            ?.firstOrNull { it.name.equals("wlan0", true) }
            ?.hardwareAddress
            ?.joinToString(":") { String.format("%02X", it) } ?: ""
    } catch (e: Exception) {
        ""
    }

    private fun uuidFile(): File? = try {
        @Suppress("DEPRECATION")
        File(Environment.getExternalStorageDirectory(), UUID_FILE)
    } catch (e: Exception) {
        null
    }

    /**
     * The device uuid: the stored one, else the one in the shared file (kept across reinstalls
     * when storage can be written), else a new random one. The result is saved in both places.
     */
    @Synchronized
    fun writeAndReadUUIDToFile(): String {
        var uuid = SpUtils.getString(UUID_KEY)
        if (uuid.isEmpty()) {
            uuid = try {
                uuidFile()?.takeIf { it.exists() }?.readText()?.trim() ?: ""
            } catch (e: Exception) {
                ""
            }
        }
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString()
        }
        overwriteUUIDToFile(uuid)
        return uuid
    }

    /**
     * Replaces the stored uuid with the server's one.
     */
    @Synchronized
    fun overwriteUUIDToFile(uuid: String) {
        if (uuid.isEmpty()) return
        SpUtils.putBaseType(UUID_KEY, uuid)
        try {
            uuidFile()?.writeText(uuid)
        } catch (e: Exception) {
            // No storage permission: the stored value alone is kept.
        }
    }
}
