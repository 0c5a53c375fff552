package com.xz.fksj.utils

import android.app.Activity
import android.content.Context
import java.security.MessageDigest

/**
 * Device fingerprint work meant for a background thread.
 */
object EquipmentUtilsAsync {

    /**
     * Computes the device id ("ymId"): the MD5 of the IMEIs, Android id, uuid and model, and
     * stores it when it changed. The activity is the page that asked; nothing is stored once it
     * is finishing.
     */
    fun generateMd5(context: Context, activity: Activity): String {
        val source = listOf(
            EquipmentUtils.getIMEIAll(context),
            EquipmentUtils.getAndroidId(context),
            EquipmentUtils.writeAndReadUUIDToFile(),
            android.os.Build.MODEL
        ).joinToString("|")
        val digest = MessageDigest.getInstance("MD5").digest(source.toByteArray())
        val md5 = digest.joinToString("") { String.format("%02x", it) }
        if (!activity.isFinishing && SpUtils.getString("ymId") != md5) {
            SpUtils.putBaseType("ymId", md5)
        }
        return md5
    }
}
