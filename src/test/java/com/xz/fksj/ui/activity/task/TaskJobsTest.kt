package com.xz.fksj.ui.activity.task

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.webkit.WebView
import app.api.ApiHolder
import com.xz.fksj.AppDriver
import com.xz.fksj.TestLogin
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.ui.activity.web.GetDownloadLinkBrowserActivity
import com.xz.fksj.ui.activity.web.HaveTitleBrowserActivity
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import stubs.backend.BackendServer

/** Jobs 23–34: task lists, dispatch, CPA and CPL tasks, give-up, keep-task, web pages (22, search, has no test yet). */
@RunWith(RobolectricTestRunner::class)
class TaskJobsTest {
    private val d = AppDriver()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.use()
    }

    /** A plain screen to start the job's screen from, as the app's callers do with their activity. */
    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** Opens the screen that [launch] starts from [host]. */
    private fun open(launch: (Activity) -> Unit) {
        launch(host)
        val next = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        d.start(Class.forName(next.component!!.className) as Class<Activity>, next)
    }

    /** Waits (real time, for the stand-in's replies) until [cond] holds on the main looper. */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(100) {
            d.settle()
            if (runCatching(cond).getOrDefault(false)) return
            Thread.sleep(50)
        }
        throw AssertionError("$what not reached: ${d.describe()}")
    }

    private fun waitText(text: String) = waitFor("text '$text'") { d.texts().any { it.contains(text) } }

    private fun underwayCpa(): CheckHaveUnderwayCPATaskResponseBean = runBlocking {
        val res = ApiHolder.getApi().startCpaCheck(RequestCpaTaskBean(999))
        GsonUtils.gson.fromJson(decrypt(res.data), CheckHaveUnderwayCPATaskResponseBean::class.java)
    }

    @Test
    fun job23_taskListByTypeOpensCplTask() {
        TestLogin.login("13900000023")
        open { HomeTaskListByTypeActivity.start(it, 26) }
        waitText("示例传奇")
        d.tap("示例传奇")
        waitFor("CPL task screen") { d.activity is CPLTaskActivity }
        assertEquals(201, d.activity.intent.getIntExtra("taskId", 0))
    }

    @Test
    fun job24_taskDispatchListsOpenTasks() {
        TestLogin.login("13900000024")
        d.start(TaskDispatchActivity::class.java)
        waitText("示例阅读")
        assertTrue(d.texts().any { it.contains("示例消除") })
    }

    @Test
    fun job25_cpaTryPlayTaskOffersOpeningInstalledApp() {
        TestLogin.login("13900000025")
        open { CPATaskActivity.startTask(it, 101, false) }
        waitText("注册试玩领0.10元赏金")
        waitFor("task taken") { underwayCpa().taskId == 101 }
        // the user installs the app, allows the floating window and comes back to the task
        val pkg = "com.example.reader"
        val main = ComponentName(pkg, "$pkg.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        ShadowSettings.setCanDrawOverlays(true)
        d.back()
        open { CPATaskActivity.startTask(it, 101, false) }
        waitFor("open button") { d.find("cpa_detail_bottom_reward_tv").isShown }
        // (opening the app from the button, the automatic submit and the reward are not covered yet)
    }

    @Test
    fun job27_cplTaskIsTakenFromItsScreen() {
        TestLogin.login("13900000027")
        open { CPLTaskActivity.start(it, 201) }
        waitText("领取任务")
        d.tap("activity_cpl_task_action_btn")
        waitText("下载游戏")
    }

    @Test
    fun job28_underwayCplTasksListTakenGame() {
        TestLogin.login("13900000028")
        open { CPLTaskActivity.start(it, 201) }
        waitText("领取任务")
        d.tap("activity_cpl_task_action_btn")
        waitText("下载游戏")
        d.start(UnderwayCPLTaskActivity::class.java)
        waitText("示例传奇")
        assertTrue("示例消除" !in d.texts())
    }

    @Test
    fun job29_cplRechargeDiscountListsGames() {
        TestLogin.login("13900000029")
        d.start(CPLTravelDiscountActivity::class.java)
        waitText("示例传奇")
        assertTrue(d.texts().contains("在活动游戏内充值，按充值金额返现"))
    }

    @Test
    fun job30_cplRankShowsWeeklyBoard() {
        TestLogin.login("13900000030")
        d.start(CPLRankActiveActivity::class.java)
        waitText("游戏周榜")
    }

    @Test
    fun job31_giveUpUnderwayTaskWithReason() {
        TestLogin.login("13900000031")
        open { CPATaskActivity.startTask(it, 101, false) }
        waitFor("task taken") { underwayCpa().taskId == 101 }
        // a game from the list while the app task is under way: the dialog offers to give that one up
        open { HomeTaskListByTypeActivity.start(it, 26) }
        waitText("示例传奇")
        d.tap("示例传奇")
        waitText("您有进行中的任务")
        d.tap("tv_give_up").tap("dialog_give_up_tv")
        waitFor("reason screen") { d.activity is GiveUpTaskReasonActivity }
        assertEquals(0, underwayCpa().isUnderway)
        waitText("下载太慢")
        d.tap("下载太慢").tap("activity_give_up_reason_submit_btn")
        waitFor("reason sent") { d.activity !is GiveUpTaskReasonActivity }
    }

    @Test
    fun job32_keepTaskListsApps() {
        TestLogin.login("13900000032")
        open { ForceKeepTaskActivity.start(it, 101, 0, 1) }
        waitText("示例视频")
    }

    @Test
    fun job33_cplLinkTaskOpensDownloadBrowser() {
        TestLogin.login("13900000033")
        open { CPLTaskActivity.start(it, 202) }
        waitText("领取任务")
        d.tap("activity_cpl_task_action_btn")
        waitFor("download browser") { d.activity is GetDownloadLinkBrowserActivity }
        assertTrue(d.activity.intent.getStringExtra("url")!!.endsWith("page/apk/com.example.match"))
    }

    @Test
    fun job34_titledPageLoadsServerPage() {
        val url = BackendServer.use() + "page/user-agreement"
        open { HaveTitleBrowserActivity.start(it, url) }
        val web = d.find("activity_have_title_browser_web_view") as WebView
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }
}
