package com.lansalix.ad

import android.app.NotificationManager
import android.content.Intent
import android.os.Environment
import android.webkit.WebView
import android.widget.TextView
import app.api.ApiHolder
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lansalix.ad.replacelib.ofs.AppUtils
import com.lansalix.ad.replacelib.ofs.DataCallback
import com.lansalix.ad.replacelib.ofs.DownloadFileInfo
import com.lansalix.ad.replacelib.ofs.DownloadHelper
import com.lansalix.ad.bean.response.SingleAdDetailBean
import com.lansalix.ad.entrance.SpeechVoice
import com.lansalix.ad.ui.activity.SpeechVoiceAppInfoActivity
import com.lansalix.ad.ui.activity.SpeechVoiceAppPermissionActivity
import com.lansalix.ad.ui.activity.SpeechWebLocationActivity
import com.lansalix.ad.utils.download.Speech_MyDownloadService
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePlayFirstActivity
import com.xz.fksj.AppDriver
import com.xz.fksj.R
import com.xz.fksj.TestLogin
import com.xz.fksj.app.MyApplication
import com.xz.fksj.ui.fragment.task.DayTaskFragment
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.decrypt
import stubs.backend.BackendServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Voice ads: the voice task and the lansalix landing pages. */
@RunWith(RobolectricTestRunner::class)
class VoiceAdJobsTest {
    private val d = AppDriver()

    @Before
    fun setUp() {
        TestLogin.login("139" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0'))
        // a user past the start's agreement: the app then starts the SDKs, the voice-ad SDK among them
        SpUtils.putBaseType("is_agree_agreement", false)
        MyApplication.application.initFullSdks()
    }

    /** The daily task centre as the server answers the app's request for it. */
    private fun dailyTasks() = runBlocking { JsonParser.parseString(decrypt(ApiHolder.api.getDailyTaskIndex().data)).asJsonObject }

    private fun gold() = dailyTasks()["userAccountGold"].asInt

    /** The daily tasks' voice task plays the voice ad; heard and closed, the task pays its coins. */
    @Test(timeout = 90000)
    fun voiceTaskPlaysTheAdAndPaysCoins() {
        d.home().tap("activity_main_tab_clock_packet_tv").showing("听语音领金币")
        val slot = DayTaskFragment::class.java.getDeclaredField("speechResourceId").apply { isAccessible = true }
        d.until("voice slot handed out") { fragment(DayTaskFragment::class.java)?.let { slot.get(it) != "" } == true }
        d.tap("听语音领金币").on(SpeechVoicePlayFirstActivity::class.java)
        d.back().until("coins paid") { gold() == 100 }
        d.until("coins shown") {
            fragment(DayTaskFragment::class.java)?.view?.findViewById<TextView>(R.id.fragment_day_task_coin_tv)?.text.toString() == "100"
        }
        val voiceTask = dailyTasks()["baseWelfareTaskList"].asJsonArray[0].asJsonObject
        assertEquals(1, voiceTask["currentTimes"].asInt)
    }

    /** The web landing page opens the ad's app info and permissions; each step is reported. */
    @Test(timeout = 90000)
    fun landingPageShowsTheAdAppInfo() {
        val ad = Gson().fromJson(
            """{"code":200,"data":{"adId":"301","logId":"7301","sloganId":"1","adName":"声音商城","packageName":"com.example.mall",
            "downloadUrl":"","iconUrl":"","advertAppInfo":{"hasAdvertAppInfo":true,"adAppInfoShowType":"sdk","downloadButtonText":"立即下载",
            "appVersion":"2.1.0","developer":"示例科技","privacyAgreement":"https://voiceh5.example/privacy"},
            "appPermissionList":[{"name":"存储","desc":"保存下载的应用"}]}}""", SingleAdDetailBean::class.java
        )
        SpeechVoice.mCurrentAdDetailBean = ad // as the SDK's entrance keeps the ad on show
        val page = Intent(RuntimeEnvironment.getApplication(), SpeechWebLocationActivity::class.java)
            .putExtra("url", "https://voiceh5.example/").putExtra("logId", "7301").putExtra("logoUrl", "")
            .putExtra("transparent", true).putExtra("data", ad).putExtra("overPageData", "").putExtra("showRootLayout", true)
        val landing = d.start(SpeechWebLocationActivity::class.java, page).activity
        // the landing page's script asks for the app info through the page's "android" bridge
        val bridge = shadowOf(d.find("web_view") as WebView).getJavascriptInterface("android")
        (bridge as SpeechWebLocationActivity.JsBridge).showAdAppInfo()
        d.on(SpeechVoiceAppInfoActivity::class.java).showing("声音商城").showing("版本号:V2.1.0").showing("开发者:示例科技")
        d.tap("tv_app_permission").on(SpeechVoiceAppPermissionActivity::class.java).showing("存储：保存下载的应用")
        val info = d.tap("iv_back").on(SpeechVoiceAppInfoActivity::class.java).activity
        d.tap("iv_close")
        assertTrue(info.isFinishing && landing.isFinishing) // leaving closes the SDK's pages
        // the SDK's client sends in order: its server answers after the pages' reports
        var events: List<String>? = null
        AppUtils.send("voice-sdk/events", """{"adId":"301"}""", object : DataCallback {
            override fun getDataSuccess(data: Any?) {
                events = JsonParser.parseString(data.toString()).asJsonObject["events"].asJsonArray.map { it.asString }
            }
            override fun getDataFail(msg: String?, code: Int) = Unit
        })
        d.until("events reported") { events != null }
        assertEquals(listOf("downloadconfirm_page_view", "appauth_click", "confirm_quit_click"), events)
    }

    /** The landing page's bridge hands the SDK's token and track id to its own page, not to a page a link leads to. */
    @Test(timeout = 90000)
    fun landingPageKeepsTheTokenFromOtherHosts() {
        AppUtils.putString("speech_token", "tk7301")
        AppUtils.putString("speech_track_id", "tr7301")
        val page = Intent(RuntimeEnvironment.getApplication(), SpeechWebLocationActivity::class.java)
            .putExtra("url", "https://voiceh5.example/").putExtra("logId", "7301").putExtra("logoUrl", "").putExtra("overPageData", "")
        d.start(SpeechWebLocationActivity::class.java, page)
        val bridge = shadowOf(d.webView()).getJavascriptInterface("android") as SpeechWebLocationActivity.JsBridge
        assertEquals("tk7301", bridge.getToken())
        d.pageLink("https://other.example/")
        assertEquals("", bridge.getToken())
        assertEquals("", bridge.getTrackId())
    }

    /** An ad app's download the user pauses (the download notification's pause action) holds until it is started again. */
    @Test(timeout = 90000)
    fun pausedAdAppDownloadHoldsUntilStartedAgain() {
        AppDriver.answerFileDownloaderBind()
        val app = RuntimeEnvironment.getApplication()
        val info = DownloadFileInfo().apply { name = "声音商城"; url = BackendServer.start() + "page/apk/com.example.mall" }
        val apk = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "声音商城.apk")
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun shown() = nm.allNotifications.single().extras.getCharSequence("android.text")?.toString()
        try {
            DownloadHelper.instance.start(app, info, 0)
            d.pass(1500)
            app.startService(Intent(app, Speech_MyDownloadService::class.java).setAction("ACTION_PAUSE"))
            d.pass(1000)
            val paused = shown()
            d.pass(2000)
            assertEquals(paused, shown()) // no more bytes come in
            DownloadHelper.instance.download(app, "声音商城", 0) // a tap on the notification starts it again
            repeat(40) { if (!apk.exists()) d.pass(500) }
        } finally {
            AppDriver.stopServices()
        }
        assertTrue(apk.exists())
    }
}
