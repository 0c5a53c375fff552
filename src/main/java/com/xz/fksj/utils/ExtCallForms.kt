/*
 * Top-level functions that take the receiver of an extension as an ordinary first parameter. Each
 * one calls that extension with the remaining arguments in the same order and returns its result.
 * They keep no state and add no checks, so results, threading needs and failures are exactly those
 * of the extension. From Java they appear as static methods of ExtCallFormsKt.
 */
package com.xz.fksj.utils

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.xz.fksj.bean.utils.AppInfoBean

/*
 * Many Kotlin callers call the extension helpers of this package in the shape of their Java
 * facade, with the receiver as first argument (checkNecessaryPermission(this),
 * isInstallApplication(ctx, pkg) ...). These forms take that shape and forward to the extension.
 */

// ApplicationOperateUtils.kt

fun checkNecessaryPermission(activity: FragmentActivity): Boolean = activity.checkNecessaryPermission()

/**
 * Kotlin never lets an extension be called with its receiver as an argument.
 * checkDevicesValid(activity) therefore resolves only to this function, and
 * activity.checkDevicesValid() only to the extension.
 */
fun checkDevicesValid(activity: FragmentActivity): Boolean = activity.checkDevicesValid()

fun checkFloatingWindowPermission(context: Context): Boolean = context.checkFloatingWindowPermission()

fun isInstallApplication(context: Context, targetPackageName: String): Boolean =
    context.isInstallApplication(targetPackageName)

/**
 * The context may be null and is passed on unchanged, which compiles only because the extension is
 * declared on a nullable receiver.
 */
fun isMainProcess(context: Context?): Boolean = context.isMainProcess()

/**
 * The return type is inferred from the extension's, so it follows any change there.
 */
fun moveAppToFront(context: Context) = context.moveAppToFront()

fun getApkPackageName(activity: FragmentActivity, fileName: String): String = activity.getApkPackageName(fileName)

fun onlyVerifyPackageNameFromApk(activity: FragmentActivity, fileName: String, targetPackageName: String): Boolean =
    activity.onlyVerifyPackageNameFromApk(fileName, targetPackageName)

fun installAppNoResult(activity: FragmentActivity, fileName: String) = activity.installAppNoResult(fileName)

/**
 * This overload and the Fragment one below are chosen by the static type of the first argument.
 * That type decides which extension runs.
 */
fun installApkForResult(activity: FragmentActivity, fileName: String, targetPackageName: String, requestCode: Int) =
    activity.installApkForResult(fileName, targetPackageName, requestCode)

fun installApkForResult(fragment: Fragment, fileName: String, targetPackageName: String, requestCode: Int) =
    fragment.installApkForResult(fileName, targetPackageName, requestCode)

fun uninstallAppForResult(activity: FragmentActivity, targetPackageName: String, requestCode: Int) =
    activity.uninstallAppForResult(targetPackageName, requestCode)

/**
 * As with installApkForResult, the Fragment and FragmentActivity forms are picked at compile time
 * from the argument's declared type.
 */
fun getAppUseTimeInForeground(fragment: Fragment, targetPackageName: String): Long =
    fragment.getAppUseTimeInForeground(targetPackageName)

fun getAppUseTimeInForeground(activity: FragmentActivity, targetPackageName: String): Long =
    activity.getAppUseTimeInForeground(targetPackageName)

fun hasAppUseTimeInForegroundPermission(fragment: Fragment): Boolean = fragment.hasAppUseTimeInForegroundPermission()

fun hasAppUseTimeInForegroundPermission(activity: FragmentActivity): Boolean = activity.hasAppUseTimeInForegroundPermission()

fun jumpToSetAppUseTimePermission(activity: FragmentActivity) = activity.jumpToSetAppUseTimePermission()

fun jumpToSettingPermissionForResult(activity: FragmentActivity, requestCode: Int) =
    activity.jumpToSettingPermissionForResult(requestCode)

// MyUtils.kt

fun getChannel(context: Context): String = context.getChannel()

/**
 * This looks an app up by package name. EquipmentUtils.getAppInfo instead builds its AppInfoBean
 * from an ApplicationInfo the caller already holds.
 */
fun getAppInfo(context: Context, targetPackageName: String): AppInfoBean = context.getAppInfo(targetPackageName)

fun isInstallAlipay(activity: FragmentActivity): Boolean = activity.isInstallAlipay()

fun getLauncherIntentByPackageName(context: Context, packageName: String?): Intent? =
    context.getLauncherIntentByPackageName(packageName)

/**
 * The receiver here is the size string itself rather than a context.
 */
fun fileSizeToByte(fileSize: String): Int = fileSize.fileSizeToByte()

fun checkImsi(activity: FragmentActivity): Boolean = activity.checkImsi()

fun openUrlByOutSideBrowser(activity: FragmentActivity, url: String) = activity.openUrlByOutSideBrowser(url)

/**
 * The four values are passed through positionally, so callers must keep this order: url, file
 * name, size, source.
 */
fun startDownloadEvent(context: Context, downloadUrl: String, fileName: String, fileSize: Int, downloadSource: String) =
    context.startDownloadEvent(downloadUrl, fileName, fileSize, downloadSource)

fun startVersionUpdateEvent(context: Context, downloadUrl: String, fileName: String, fileSize: Int) =
    context.startVersionUpdateEvent(downloadUrl, fileName, fileSize)

fun stopDownloadEvent(context: Context) = context.stopDownloadEvent()

// LiveEventBusUtils.kt

fun showTaskDispatch(context: Context, type: String = "") = context.showTaskDispatch(type)

fun showMellaFen(context: Context) = context.showMellaFen()

fun goMainActivityAndSelectHome(context: Context) = context.goMainActivityAndSelectHome()

fun goHomeFragmentAndTaskDispatch(context: Context, type: String = "") = context.goHomeFragmentAndTaskDispatch(type)

fun goMainActivityAndSelectHomeFragmentShowNewUserTaskDialog(context: Context) =
    context.goMainActivityAndSelectHomeFragmentShowNewUserTaskDialog()

fun goMainActivityAndSelectMellaFen(context: Context) = context.goMainActivityAndSelectMellaFen()

fun goMainActivityAndSelectInviteFragment(context: Context) = context.goMainActivityAndSelectInviteFragment()

fun goMainActivityAndShowNewUserTask(context: Context) = context.goMainActivityAndShowNewUserTask()
