package com.xz.fksj

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.wxapi.WXEntryActivity
import org.robolectric.Robolectric
import android.content.Intent
import android.content.pm.PackageManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): runs the app from the manifest's launcher activity against the backend
 * stand-in, follows the steps of -Dsteps ("tap:ID_OR_TEXT;swipe:PAGER_ID;type:ID=TEXT;back;wait:MS;open:CLASS;
 * wechat:CODE;alipay:CODE" — the last two are the WeChat and Alipay apps' sign-in replies), runs the services the
 * app starts, and after each step prints the screen and saves target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun run() {
        stubs.backend.BackendServer.use()
        val app = RuntimeEnvironment.getApplication()
        // the user allows the permissions that the app asks for
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
        AppDriver.answerFileDownloaderBind()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val driver = AppDriver().start(Class.forName(launch.component!!.className) as Class<Activity>, launch)
        val steps = System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        show(driver, 0, "start")
        steps.forEachIndexed { n, step ->
            val arg = step.substringAfter(':', "")
            when (step.substringBefore(':')) {
                "tap" -> driver.tap(arg)
                "swipe" -> driver.swipe(arg)
                "type" -> driver.type(arg.substringBefore('='), arg.substringAfter('='))
                "back" -> driver.back()
                "wait" -> {
                    val end = System.currentTimeMillis() + arg.toLong()
                    while (System.currentTimeMillis() < end) { AppDriver.runStartedServices(); driver.settle(50); Thread.sleep(50) }
                }
                "wechat" -> Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
                    .onResp(SendAuth.Resp().apply { errCode = 0; code = arg })
                "alipay" -> LoginUtils.openAuthCallback.onResult(9000, "", Bundle().apply { putString("auth_code", arg) })
                "open" -> {
                    @Suppress("UNCHECKED_CAST")
                    val cls = Class.forName(arg) as Class<Activity>
                    driver.start(cls, Intent(app, cls))
                }
                else -> error("unknown step '$step'")
            }
            AppDriver.runStartedServices()
            driver.settle()
            show(driver, n + 1, step)
        }
    }

    private fun show(driver: AppDriver, n: Int, step: String) {
        val png = File("target/screens/%02d.png".format(n))
        driver.screenshot(png)
        println("[$n] $step -> ${driver.describe()} (${png.path})")
    }
}
