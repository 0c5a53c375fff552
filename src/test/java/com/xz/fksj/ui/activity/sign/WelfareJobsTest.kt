package com.xz.fksj.ui.activity.sign

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.account.bind.AdViewModel
import app.api.ApiHolder
import app.network.api.ApiService
import app.reward.dialog.IncreasePacketDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.bean.request.ReqDailyTaskDouble
import com.xz.fksj.bean.request.ReqRedPacketOpen
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.ui.activity.task.DailyTaskCoinDetailActivity
import com.xz.fksj.utils.decrypt
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import com.xz.fksj.AppDriver
import com.xz.fksj.TestLogin
import com.xz.fksj.ui.activity.ad.ThirdActiveActivity
import com.xz.fksj.ui.activity.award.FinalGetTaskRewardActivity
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.utils.business.AdDispatchHelper
import com.xz.fksj.utils.business.InterAdDispatch
import app.base.BaseActivity
import app.ui.dialog.sign.ActiveRewardDialog
import app.ui.dialog.sign.RewardDetailDialog
import app.ui.dialog.sign.SignRewardDialog
import android.os.Looper
import app.viewmodel.request.DailyTaskViewModel
import app.viewmodel.request.MainViewModel
import com.blankj.utilcode.util.Utils
import com.xz.fksj.app.MyApplication
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.isNeedPlayWakeUpAdvert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import stubs.backend.BackendServer

/** Daily welfare and ads. */
@RunWith(RobolectricTestRunner::class)
class WelfareJobsTest {
    private lateinit var base: String
    private val d = AppDriver()

    @Before
    fun setUp() {
        base = BackendServer.use()
        ShadowChoreographer.setPaused(true) // frames come as time passes, as in the start command: an endless animation does not run the clock on
        TestLogin.login("136" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0'))
    }

    @After
    fun tearDown() = AppDriver.closeAll()

    /** The server's answer to one of the app's own requests (ApiHolder.api), as JSON. */
    private fun ask(call: suspend ApiService.() -> BaseResponse): JsonObject =
        runBlocking { JsonParser.parseString(decrypt(ApiHolder.api.call().data)).asJsonObject }

    /** The sign entry of the main screen, once the home page has said which sign page it opens (a tall screen shows the feed). */
    private fun tapSignEntry() = d.home().showing("立即签到").tap("activity_main_sign")

    /** A watched video signs day 1 in, its red packet is received and paid. */
    @Config(qualifiers = "w360dp-h3000dp")
    @Test(timeout = 90000)
    fun signRedPacketSignsByVideoAndPaysTheDay() {
        tapSignEntry().on(SignRedPacketActivity::class.java)
        d.until("看视频签到") { "看视频签到" in texts() }
        d.tap("activity_sign_btn")
        // the video's loading dialog may still lie over it for its least showing time
        d.until("sign reward dialog") { dialogs().any { it is SignRewardDialog } && "第1天签到红包" in texts() && "视频准备中,即将播放..." !in texts() }
        d.tap("dialog_sign_btn")
        d.on(FinalGetTaskRewardActivity::class.java)
        val detail = ask { getSignDetail() }
        assertEquals("0.30", detail["money"].asString)
        assertEquals(4, detail["sinList"].asJsonArray[0].asJsonObject["status"].asInt)
    }

    /** While the lively sign runs, signing earns activity points that unlock the first packet, which is then opened. */
    @Config(qualifiers = "w360dp-h3000dp")
    @Test(timeout = 90000)
    fun livelySignEarnsPointsAndOpensPacket() {
        System.setProperty("fksj.backend.livelySign", "true")
        try {
            tapSignEntry().on(SignRedPackageActivity::class.java)
        } finally {
            System.clearProperty("fksj.backend.livelySign")
        }
        d.until("签到领10活跃") { "签到领10活跃" in texts() }
        d.tap("new_sign_btn")
        d.until("active reward dialog") { dialogs().any { it is ActiveRewardDialog } && "明日签到领活跃" in texts() }
        d.until("the reward note gone (after 3 s)") { dialogs().none { it is ActiveRewardDialog } }
        d.tap("10活跃")
        d.tap("dialog_new_sign_iv")
        d.until("reward detail dialog") { dialogs().any { it is RewardDetailDialog } }
        val detail = ask { getLivelySignDetail() }
        assertEquals(10, detail["currentLivelyNum"].asInt)
        assertEquals(2, detail["packetList"].asJsonArray[0].asJsonObject["status"].asInt)
        // 已存入钱包: the packet raises 我的余额
        assertEquals("0.10", ask { getHomeIndex() }["totalMoney"].asString)
    }

    /** A video task of the daily task centre pays coins; exchanging too few coins is refused. */
    @Test(timeout = 90000)
    fun dailyTaskVideoPaysCoinsAndExchangeNeedsEnough() {
        d.home()
        d.tap("activity_main_tab_clock_packet_tv")
        d.until("看视频领金币") { "看视频领金币" in texts() }
        d.tap("看视频领金币")
        d.until("100 coins on the server") { ask { getDailyTaskIndex() }["userAccountGold"].asInt == 100 }
        d.until("100 coins shown") { (find("fragment_day_task_coin_tv") as TextView).text.toString() == "100" }
        d.tap("daily_task_coin_detail")
        d.tap("dialog_gold_exchange_confirm_tv")
        d.settle(500)
        assertTrue(d.describe(), d.activity is MainActivity)
        assertEquals(100, ask { getDailyTaskIndex() }["userAccountGold"].asInt)
    }

    /** A load-more of the coin detail that meets a network failure (the stand-in not answering: a read timeout) asks for that page again. */
    @Test(timeout = 90000)
    fun coinDetailLoadMoreAfterANetworkFailureAsksTheSamePage() {
        for (type in 1..3) repeat(10) { ask { reportDailyTaskDouble(ReqDailyTaskDouble(progressType = type, source = "daily")) } }
        d.start(DailyTaskCoinDetailActivity::class.java).showing("看视频领金币")
        val vm = (d.activity as BaseActivity).mActivityViewModelProvider[DailyTaskViewModel::class.java]
        d.backendSilent {
            vm.requestGoldDetail(false)
            d.pass(10_000).until("read timeout") { vm.mLoadingStatusLiveData.value?.status == 3 }
        }
        vm.requestGoldDetail(false)
        d.until("next page") { vm.goldDetailLiveData.value!!.currentPage > 1 }
        assertEquals(2, vm.goldDetailLiveData.value!!.currentPage)
    }

    /** Slots hand out Pangle, GDT and GroMore videos in turn; a slot without fill fails to load. */
    @Test(timeout = 90000)
    fun rewardVideoPlaysEachPlatformAndReportsNoFill() {
        d.start(ThirdActiveActivity::class.java)
        var completed = 0
        var failed = 0
        val listener = object : AdDispatchHelper.IAdDispatchListener {
            override fun adComplete() { completed++ }
            override fun onAdError() { failed++ }
        }
        for (i in 1..4) {
            AdDispatchHelper.adDispatch(d.activity as BaseActivity, 16, listener)
            d.until("ad $i played or failed") { completed + failed == i }
        }
        assertEquals(3, completed)
        assertEquals(1, failed)
    }

    /** The task reward screen plays its interstitial, reports the show and renders its banner; a second dispatch reports once. */
    @Test(timeout = 90000)
    fun rewardScreenShowsInterstitial() {
        val app = RuntimeEnvironment.getApplication()
        d.start(FinalGetTaskRewardActivity::class.java, Intent(app, FinalGetTaskRewardActivity::class.java)
            .putExtra("data", TaskRewardBean(money = "0.30", finalPrice = "0.30")))
        val ads = ViewModelProvider(d.activity as BaseActivity)[AdViewModel::class.java]
        d.until("interstitial shown and reported") { ads.adResponseLiveData.value?.advertType == 3 && ads.channelAdLiveData.value != null }
        assertEquals("interstitial_21", ads.adResponseLiveData.value!!.advertCode)
        assertEquals(1, (d.find("banner_ad_layout") as ViewGroup).childCount)
        // dispatched again on the same screen, the next interstitial is shown and reported once
        var reports = 0
        ads.channelAdLiveData.observe(d.activity as BaseActivity) { reports++ }
        InterAdDispatch.interAdDispatch(d.activity as BaseActivity, 21)
        d.until("second interstitial reported") { reports > 0 }.settle(1000)
        assertEquals(1, reports)
    }

    /** Back in the foreground after the server's 10 s away, the logged-in app shows the wake-up interstitial. */
    @Test(timeout = 90000)
    fun wakeUpInterstitialShowsWhenTheAppComesBackLateEnough() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // Blankj's Utils keeps the first test's application and its started-activity count for the whole
        // process: point it at this test's application and count only this test's activities
        Utils.init(app)
        Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl").run {
            getDeclaredField("mForegroundCount").apply { isAccessible = true }
                .setInt(getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null), 0)
        }
        // the user leaves the app and comes back: a lifecycle AppDriver has no step for
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestLogin.await(ViewModelProvider(main.get())[MainViewModel::class.java].appLoadData)
        assertTrue(isNeedPlayWakeUpAdvert())
        app.registerWakeUpListener() // as MyApplication.onCreate does when a logged-in app with the ad on starts
        val ads = main.get().mActivityViewModelProvider[AdViewModel::class.java]
        val looper = shadowOf(Looper.getMainLooper())
        main.pause().stop()
        looper.idleFor(Duration.ofSeconds(3))
        main.restart().resume()
        looper.idle()
        assertTrue("cached, not shown after 3 s away", AdvertUtils.wakeUpInterAdIsReady())
        main.pause().stop()
        looper.idleFor(Duration.ofSeconds(10))
        main.restart().resume()
        TestLogin.await(ads.channelAdLiveData)
        looper.idleFor(Duration.ofSeconds(1)) // the ad closes on its next frames
        assertFalse("shown and closed", AdvertUtils.wakeUpInterAdIsReady())
    }

    /** A novice's task pops its increase packet, which the app reports opened; it pops up once. */
    @Test(timeout = 90000)
    fun increasePacketPopsOnANovicesTaskOnce() {
        // as the home page's task card starts it
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        CPATaskActivity.startTask(host, 101, false)
        d.start(CPATaskActivity::class.java, shadowOf(host).nextStartedActivity)
        d.until("increase packet") { dialogs().any { it is IncreasePacketDialog } && "恭喜获得新人增额红包" in texts() }
        d.until("packet opened on the server") { ask { getRedPacketTaskData(ReqRedPacketOpen(101)) }["title"].asString == "红包已拆开" }
        assertFalse(ask { getCpaTaskDetail(RequestCpaTaskBean(101)) }["topPacket"].asJsonObject["popShow"].asBoolean)
    }

    /** The Alipay red-packet page shows the user's code from the server. */
    @Test(timeout = 90000)
    fun thirdActiveShowsAlipayCode() {
        d.start(ThirdActiveActivity::class.java)
        d.until("支付宝领红包") { "支付宝领红包" in texts() }
        assertTrue(ask { getActivityAlipay() }["qrcode"].asString.startsWith(base))
        val page = d.activity
        d.tap("app_top_navigation_back_iv")
        assertTrue(page.isFinishing)
    }
}
