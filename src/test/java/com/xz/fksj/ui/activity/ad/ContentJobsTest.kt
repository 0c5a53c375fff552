/*
 * Drives the app's screens under Robolectric against BackendServer: the welcome page's update and
 * maintenance dialogs, WeChat replies arriving at WXEntryActivity, the timed video, news and novel
 * tasks that pay coins, the partner tab and WeChat sharing. Server behaviour is chosen through
 * system properties, which each test sets and clears in a finally block so the next test sees the
 * default server. Every test starts with BackendServer.use() and ends with AppDriver.closeAll().
 * Waits poll the main looper with waitFor, and spend moves the looper clock in windows.
 */
package com.xz.fksj.ui.activity.ad

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import app.base.BaseActivity
import app.reward.dialog.SystemMaintenanceDialogFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.xz.fksj.AppDriver
import com.xz.fksj.AppDriver.Companion.lastToast
import com.xz.fksj.download.DownloadService
import com.xz.fksj.ui.activity.welcomedispatch.WelcomeDispatchActivity
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.view.MotionEvent
import com.xz.fksj.TestLogin
import java.time.Duration
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.xz.fksj.app.MyApplication
import com.xz.fksj.utils.business.ShareUtils
import app.web.fragment.WebFragment
import com.bytedance.sdk.dp.act.DPAuthor2Activity
import com.bytedance.sdk.dp.act.DPHomePageActivity
import com.cy.ysb.ui.activity.YSBWebActivity
import stubs.backend.BackendServer

/**
 * Most tests here have no JUnit timeout, so waitFor's deadline is what stops a wait that never
 * succeeds.
 */
@RunWith(RobolectricTestRunner::class)
class ContentJobsTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        BackendServer.use()
    }

    /** The screens a test leaves open would take the next test's events (LiveEventBus is static). */
    @After
    fun close() = AppDriver.closeAll()

    /** The home for a logged-in user, its recharge pop closed as the user closes it. */
    /** Runs the main looper while background work (network, downloads) goes on, until [done]. */
    private fun <T> waitFor(millis: Long = 8000, done: () -> T?): T {
        // The deadline is checked only after done, so done gets at least one look after an idle
        // even when millis is 0.
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            // Idle only runs looper tasks that are already due, so the real sleep gives network
            // and download threads time to post their results.
            Thread.sleep(30)
        }
    }

    @Test
    fun serverCode605OpensUpdateDialogThatStartsTheApkDownload() {
        // the server offers a newer build than the app's (38), not a forced one: the welcome page's next request (the
        // pre-login check, made with the permissions the user allowed) is answered 605
        System.setProperty("fksj.backend.latestVersionCode", "39")
        System.setProperty("fksj.backend.latestVersionName", "1.3.8")
        shadowOf(ctx).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        // The properties are cleared even when an assertion fails.
        try {
            val app = AppDriver().start(WelcomeDispatchActivity::class.java)
            waitFor { app.texts().takeIf { "发现新版本" in it && "1.3.8" in it && "立即更新" in it } }
            app.tap("dialog_version_update_progress_bar")
            // closed, the update leaves the user on the page, whose button goes on to the login
            app.tap("dialog_close_iv").tap("activity_welcome_new_user_btn").showing("微信登录")
        } finally {
            System.clearProperty("fksj.backend.latestVersionCode")
            System.clearProperty("fksj.backend.latestVersionName")
        }
        // The service is only recorded, not run, so the intent can be read here after the dialog
        // and the page have been left.
        val intent = shadowOf(ctx).nextStartedService
        assertEquals(DownloadService::class.java.name, intent.component!!.className)
        assertEquals("actionUpdate", intent.action)
        assertEquals(BackendServer.start() + "page/apk", intent.getStringExtra("downloadUrl"))
    }

    @Test
    fun maintenanceDialogShowsTheServersNotice() {
        System.setProperty("fksj.backend.maintenance", "2026-12-15 08:00")
        System.setProperty("fksj.backend.maintenanceExplain", "数据库升级")
        try {
            val app = AppDriver().start(WelcomeDispatchActivity::class.java)
            waitFor { app.texts().takeIf { "数据库升级" in it && "2026-12-15 08:00" in it } }
            assertTrue(app.dialogs().any { it is SystemMaintenanceDialogFragment })
        } finally {
            System.clearProperty("fksj.backend.maintenance")
            System.clearProperty("fksj.backend.maintenanceExplain")
        }
    }

    /**
     * Builds the intent WeChat sends back: the response is written into a bundle by toBundle, and
     * its type becomes the command type that selects the handling. The checksum extra is computed
     * from the same content, SDK version and package as the extras above it, so those values must
     * change together.
     */
    private fun wxReply(resp: BaseResp): Intent {
        val b = Bundle()
        resp.toBundle(b)
        val content = "weixin://sendresp?appid=YOUR_WX_APP_ID"
        return Intent(ctx, WXEntryActivity::class.java).putExtras(b)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", 0x27000D00)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 0x27000D00, "com.tencent.mm"))
            .putExtra("_wxapi_command_type", resp.type)
    }

    @Test
    fun wechatAuthCodeIsPassedOnAndCancelIsNot() {
        val codes = ArrayList<String>()
        LiveEventBus.get<String>("wxAuthCode").observeForever { codes.add(it) }
        // The cancelled reply carries a code too; only the OK reply's code may be posted.
        val cancelled = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL; code = "no" }
        val ok = SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code-7"; state = "app_fksj" }
        for (resp in listOf(cancelled, ok)) {
            val c = Robolectric.buildActivity(WXEntryActivity::class.java, wxReply(resp)).setup()
            // The entry screen finishes itself for both replies.
            assertTrue(c.get().isFinishing)
        }
        // LiveEventBus delivers to its observers on the main looper, so the queue is idled before
        // the codes are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("wx-code-7"), codes)
        val shared = SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK }
        // This type is the command type wxReply puts in, and it routes the reply to the share
        // branch that shows the toast.
        assertEquals(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, shared.type)
        Robolectric.buildActivity(WXEntryActivity::class.java, wxReply(shared)).setup()
        assertEquals("分享成功~", lastToast())
    }

    /**
     * Takes the last eight digits of nanoTime, left-padded with zeros, so each call gives a new
     * user; for example, 123456789012 gives 56789012 and then 13656789012.
     */
    private fun phone() = "136" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')

    /** Opens a timed task of the daily task centre, as the user taps it there (each asks for 1 minute). */
    private fun timeTask(cls: Class<out BaseActivity>, title: String): AppDriver {
        TestLogin.login(phone())
        // The task title is tapped on the task-centre tab, and on(cls) waits until that task's
        // screen is in front.
        return AppDriver().home().tap("activity_main_tab_clock_packet_tv").showing(title).tap(title).on(cls)
    }

    /** Lets [seconds] of the clock pass while the page is shown, then waits for the server's reward. */
    private fun spend(seconds: Long, windows: Int, each: () -> Unit = {}) {
        // Runs windows × seconds of looper time: 4 × 15 s and 3 × 20 s each make the one minute
        // the tasks ask for, and 5 × 15 s gives 75 s. The 150 ms real sleep lets the reward
        // request reach the server between windows.
        repeat(windows) {
            each()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
            Thread.sleep(150)
        }
    }

    @Test
    fun watchingShortVideosForTheTaskMinutesEarnsCoins() {
        val app = timeTask(FeedVideoActivity::class.java, "观看短视频1分钟")
        // A text beginning with 正在播放 shows that a video has started playing.
        assertTrue(app.texts().any { it.startsWith("正在播放") })
        spend(15, 4)
        waitFor { lastToast()?.takeIf { it.startsWith("恭喜您已经成功观看1分钟") && "金币" in it } }
    }

    @Test(timeout = 90000)
    fun anAuthorsNameOnTheShortVideosOpensTheirPageWithTheirVideos() {
        val app = timeTask(FeedVideoActivity::class.java, "观看短视频1分钟")
        app.tap("@家常小厨").on(DPAuthor2Activity::class.java)
        // describe() is the failure message, so a failed check prints what the screen held.
        assertTrue(app.describe(), app.texts().containsAll(listOf("家常小厨", "作品 2", "三分钟学会番茄炒蛋", "五分钟做好葱油拌面")))
        app.tap("ttdp_author2_hover_close").on(FeedVideoActivity::class.java)
    }

    @Test(timeout = 90000)
    fun theMoreMenusMeEntryOpensTheProfileWithTheLikedVideosAndFollowedAuthors() {
        val app = timeTask(FeedVideoActivity::class.java, "观看短视频1分钟")
        app.tap("♡ 喜欢").showing("♥ 已喜欢")
        app.tap("@萌宠时光").on(DPAuthor2Activity::class.java)
        // The follow button's text must be gone before the author page is closed.
        app.tap("+关注").until("followed") { "+关注" !in texts() }
        app.tap("ttdp_author2_hover_close").on(FeedVideoActivity::class.java)
        app.tap("更多").tap("我的").on(DPHomePageActivity::class.java).showing("清晨的海边日出")
        app.tap("关注").showing("萌宠时光")
    }

    @Test
    fun readingNewsForTheTaskMinutesEarnsCoins() {
        val app = timeTask(NewsActivity::class.java, "阅读资讯1分钟")
        assertTrue(app.fragment(dpsdk.internal.shared.core.impl.widget.StandInNewsFragment::class.java) != null)
        // Each window begins with an ACTION_UP touch on the activity, so the page gets a touch in
        // each 20 s window.
        spend(20, 3) {
            app.activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        }
        waitFor { lastToast()?.takeIf { it.startsWith("恭喜您已经成功阅读1分钟") && "金币" in it } }
    }

    @Test
    fun readingNovelsForTheTaskMinutesEarnsCoins() {
        val app = timeTask(NovelActivity::class.java, "阅读小说1分钟")
        assertTrue(app.fragment(novel.channel.NovelFragment::class.java) != null)
        app.pageLoaded() // the channel page (its data, no WebViewClient) finishes loading
        spend(15, 5)
        waitFor { lastToast()?.takeIf { it.startsWith("恭喜您已经成功阅读1分钟") && "金币" in it } }
    }

    @Test
    fun partnerTabShowsThePartnersPageAndOpensLinksInItsWebActivity() {
        val user = TestLogin.login(phone())
        // Setting the flag before the home opens lets the tab's tip dialog show for this user.
        SpUtils.putBaseType("is_need_show_ysb", true)
        val app = AppDriver().home().tap("activity_main_tab_ysb_tv")
        // the home's tip for the tab shows once; 不再提示 keeps it away
        app.showing("合作平台").tap("dialog_ysb_tv_notice").tap("dialog_ysb_task_notes_iv_close")
        assertTrue(SpUtils.getBoolean("not_show_ysb_tips_dialog"))
        val web = (app.fragment(WebFragment::class.java) as WebFragment).webView
        val url = shadowOf(web).lastLoadedUrl
        // The partner page is loaded from the backend, and the user's id is passed as
        // media_userid.
        assertTrue(url, url.startsWith(BackendServer.start() + "page/ysb-home?"))
        assertTrue(url, "media_userid=${user.userId}" in url)
        app.pageLink("ysb-task") // a link on the partner's page
        // Following the partner page's link must bring up YSBWebActivity.
        assertEquals(YSBWebActivity::class.java, app.activity.javaClass)
    }

    @Test
    fun shareSendsTheLinkToWechatChatOrMomentsAndNothingWithoutALink() {
        val sent = ArrayList<BaseReq>()
        val real = MyApplication.wxApi
        // The proxy records every sendReq request and answers true to boolean methods and null to
        // the rest, so no message reaches WeChat.
        MyApplication.wxApi = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, m, a ->
            if (m.name == "sendReq") sent.add(a[0] as BaseReq)
            if (m.returnType == Boolean::class.javaPrimitiveType) true else null
        } as IWXAPI
        try {
            val link = BackendServer.start() + "page/invite"
            ShareUtils.shareToWx("分享至好友", link, "一起赚", "填写邀请码")
            ShareUtils.shareToWx("分享至朋友圈", link, "一起赚", "填写邀请码")
            // A blank link with an empty description must send nothing; the toast checked below is
            // the answer to this call.
            ShareUtils.shareToWx("分享至好友", " ", "一起赚", "")
            // The first share goes to the chat scene and the second to the moments scene, in call
            // order.
            assertEquals(listOf(SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline), sent.map { (it as SendMessageToWX.Req).scene })
            val msg = (sent[0] as SendMessageToWX.Req).message
            assertEquals(link, (msg.mediaObject as WXWebpageObject).webpageUrl)
            // The message must carry a thumbnail image.
            assertTrue(msg.thumbData.isNotEmpty())
            assertEquals("还未配置分享地址", lastToast())
        } finally {
            // wxApi is static, so the real API is restored for later tests even when an assertion
            // fails.
            MyApplication.wxApi = real
        }
    }
}
