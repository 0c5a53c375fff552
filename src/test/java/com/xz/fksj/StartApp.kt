package com.xz.fksj

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Looper
import android.telephony.TelephonyManager
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSettings
import stubs.backend.BackendServer
import java.io.File
import java.time.Duration

/**
 * The start command (see README): runs the app from the manifest's launcher activity against the backend
 * stand-in on a phone with WeChat, QQ and Alipay, follows the steps of -Dsteps (the README's table), runs the
 * services the app starts, and after each step prints the screen, the new toast and what the app asked of other
 * apps, and saves target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PhoneCamera::class, PhoneSurfaceView::class])
class StartApp {
    private var printed = 0
    private var lastTap = 0L

    @Test
    fun run() {
        BackendServer.use()
        ShadowChoreographer.setPaused(true) // frames, and endless animations with them, come as time passes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1)) // a phone that has been on a while
        val app = RuntimeEnvironment.getApplication()
        // the user allows the permissions that the app asks for
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
        ShadowSettings.setCanDrawOverlays(true)
        // the process starts the manifest's content providers, as Android does (Blankj's starts its Utils)
        for (p in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(p.name) as Class<ContentProvider>).create(p)
        }
        AppDriver.answerFileDownloaderBind()
        Phone.installOtherApps()
        // more apps on the phone (-Dfksj.phone.apps=PKG,PKG), e.g. a tool that the server's risk check flags
        System.getProperty("fksj.phone.apps", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { Phone.install(it) }
        // the phone's front camera
        @Suppress("DEPRECATION")
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        // a phone with no SIM card (-Dfksj.phone.noSim=true); else its SIM is ready
        if (java.lang.Boolean.getBoolean("fksj.phone.noSim"))
            shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val driver = AppDriver().start(Class.forName(launch.component!!.className) as Class<Activity>, launch)
        val steps = System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        show(driver, 0, "start")
        for ((n, step) in steps.withIndex()) {
            val arg = step.substringAfter(':', "")
            var note: String? = null
            when (step.substringBefore(':')) {
                "tap" -> {
                    driver.pass(lastTap + 850 - System.currentTimeMillis()) // a hand taps again after the app's debounce
                    driver.tap(arg)
                    lastTap = System.currentTimeMillis()
                }
                "swipe" -> driver.swipe(arg)
                "type" -> driver.type(arg.substringBefore('='), arg.substringAfter('='))
                "code" -> {
                    val phone = arg.substringAfter('=')
                    driver.until("SMS code for $phone") { BackendServer.lastVerifyCode(phone) != null }
                    driver.type(arg.substringBefore('='), BackendServer.lastVerifyCode(phone)!!)
                }
                "back" -> driver.back()
                "wait" -> driver.pass(arg.toLong())
                "home" -> driver.background(arg.toLong())
                "relaunch" -> driver.relaunch()
                "reinstall" -> driver.relaunch(cleared = true)
                "newphone" -> driver.relaunch(cleared = true, phone = Phone::newPhone)
                "open" -> {
                    @Suppress("UNCHECKED_CAST")
                    val cls = Class.forName(arg) as Class<Activity>
                    driver.start(cls, Intent(app, cls))
                }
                "wechat" -> Phone.wechat(driver, SendAuth.Resp().apply { errCode = 0; code = arg })
                "wechatshare" -> Phone.wechat(driver, SendMessageToWX.Resp().apply { errCode = 0 })
                "alipay" -> Phone.alipay(driver, arg)
                "qq" -> Phone.qq(driver, arg)
                "install" -> note = "installed " + Phone.installApk(driver)
                "gallery" -> Phone.pick(driver, File(app.cacheDir, "screenshot.png").also { driver.screenshot(it) })
                "page" -> when (arg) {
                    "loaded" -> driver.pageLoaded()
                    "read" -> driver.pageRead()
                    else -> if (arg.startsWith("link=")) driver.pageLink(arg.removePrefix("link=")) else error("unknown step '$step'")
                }
                else -> error("unknown step '$step'")
            }
            AppDriver.runStartedServices()
            driver.settle()
            show(driver, n + 1, step, note)
            if (driver.closed && steps.getOrNull(n + 1) !in listOf("relaunch", "reinstall", "newphone")) return
        }
    }

    private fun show(driver: AppDriver, n: Int, step: String, note: String? = null) {
        if (driver.closed) return println("[$n] $step -> app closed")
        val png = File("target/screens/%02d.png".format(n))
        driver.screenshot(png)
        println("[$n] $step -> ${driver.describe()} (${png.path})")
        note?.let { println("    $it") }
        driver.newToast()?.let { println("    toast: $it") }
        for ((i, _) in driver.sent.drop(printed)) {
            @Suppress("DEPRECATION")
            val extras = i.extras?.let { b -> b.keySet().joinToString(prefix = " extras={", postfix = "}") { "$it=${b.get(it)}" } } ?: ""
            println("    to ${i.component?.packageName ?: i.`package` ?: "any app"}: $i$extras".take(600))
        }
        printed = driver.sent.size
    }
}
