package com.xz.fksj.download

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.download.DownloadStatusBean
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.fksj.AppDriver
import com.xz.fksj.TestLogin
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.ui.activity.welcomedispatch.WelcomeDispatchActivity
import com.xz.fksj.utils.SpUtils
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.io.File
import java.net.URL
import java.time.Duration

/** APKs fetched by DownloadService through FileDownloader from the backend stand-in, then installed. */
@RunWith(RobolectricTestRunner::class)
class DownloadJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.use()
        AppDriver.answerFileDownloaderBind()
    }

    @After
    fun tearDown() {
        AppDriver.stopServices() // unbinds FileDownloader, as when the app's service stops
        System.clearProperty("fksj.backend.latestVersionCode")
    }

    /** Lets the main looper run in real time (the download goes on other threads) until [done], at most 20 s. */
    private fun <T> waitFor(what: String, done: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test(timeout = 90000)
    fun updateApkDownloadsWithProgressAndGoesToTheInstaller() {
        // the server offers a newer build than the app's (38): the welcome page's pre-login check is answered 605
        System.setProperty("fksj.backend.latestVersionCode", "39")
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        val d = AppDriver().start(WelcomeDispatchActivity::class.java)
        d.until("version info") { (find("dialog_version_tv") as TextView).text.isNotEmpty() } // the button answers once it is loaded
        d.tap("dialog_version_update_progress_bar")
        AppDriver.runStartedServices()
        val bar = d.find("dialog_version_update_progress_bar") as TextView
        val shown = LinkedHashSet<String>()
        waitFor("installer") { shown.add(bar.text.toString()); shadowOf(d.activity).peekNextStartedActivity() }
        assertTrue("progress shown: $shown", shown.any { it.matches(Regex("[1-9][0-9]?%")) })
        assertEquals("开始安装", bar.text.toString())
        val install = shadowOf(d.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.xz.fksj.fileprovider", install.data!!.authority)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val apk = File(SpUtils.getString("downloadPath") + app.getString(com.qq.e.R.string.app_name) + ".apk")
        assertTrue(install.data!!.path!!.endsWith(apk.name))
        assertArrayEquals(URL(BackendServer.start() + "page/apk").readBytes(), apk.readBytes())
    }

    @Test(timeout = 90000)
    fun taskApkTheServerAnswersWithAnErrorIsNotInstalled() {
        System.setProperty("fksj.backend.withdrawnApks", "com.example.reader")
        try {
            TestLogin.login("13900000077")
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            CPATaskActivity.startTask(host, 101, false)
            val d = AppDriver().start(CPATaskActivity::class.java, shadowOf(host).nextStartedActivity)
            // taking the task starts its download; the server answers 404, the service's retry too: the download fails
            d.until("download started") { shadowOf(app).allStartedServices.any { it.component?.className == DownloadService::class.java.name } }
            var failures = 0
            LiveEventBus.get("downloadCPAApk", DownloadStatusBean::class.java).observeForever { if (it.status == 2) failures++ }
            AppDriver.runStartedServices()
            val apk = File(SpUtils.getString("downloadPath") + "示例阅读.apk")
            waitFor("first attempt over") { (failures == 1).takeIf { it } }
            // the user presses the task's download button: no file was left to install, the download is tried again
            d.tap("dialog_increase_close_iv").tap("cpa_detail_custom_mix_view_1") // the increase packet over the task closed first
            AppDriver.runStartedServices()
            waitFor("second attempt over") { (failures == 2).takeIf { it } }
            assertFalse(apk.exists())
            val started = shadowOf(d.activity).peekNextStartedActivity()
            assertTrue("installer started: $started", started == null || started.type != "application/vnd.android.package-archive")
        } finally {
            System.clearProperty("fksj.backend.withdrawnApks")
        }
    }
}
