package com.xz.fksj.ui.activity.task

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import app.api.ApiHolder
import app.network.api.ApiService
import app.dialog.keeptask.OpenAppGuideDialog
import app.dialog.newusertask.NewUserTaskDialog
import app.loading.dialog as loadingDialog
import app.reward.dialog.IncreasePacketDialog
import app.ui.dialog.RechargePopDialog
import app.base.BaseActivity
import app.viewmodel.request.HomeTaskViewModel
import app.viewmodel.request.ScreenShotUploadViewModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.AppDriver
import com.xz.fksj.Phone
import com.xz.fksj.R
import com.xz.fksj.TestLogin
import com.xz.fksj.bean.utils.AppLoadUtilsKt
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.request.ReqBindAlipay
import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.ui.activity.award.FinalGetTaskRewardActivity
import com.xz.fksj.ui.activity.award.GetTaskRewardDispatchActivity
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.ui.activity.search.SearchTaskActivity
import com.xz.fksj.ui.activity.web.GetDownloadLinkBrowserActivity
import com.xz.fksj.ui.activity.web.HaveTitleBrowserActivity
import com.xz.fksj.download.DownloadService
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.decrypt
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowSettings
import stubs.backend.BackendServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Search, task lists, dispatch, CPA and CPL tasks, screenshot proof, give-up, keep-task, web pages. */
@RunWith(RobolectricTestRunner::class)
class TaskJobsTest {
    private val d = AppDriver()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.use()
    }

    @After
    fun tearDown() = AppDriver.closeAll()

    /** A plain screen to start the job's screen from, as the app's callers do with their activity. */
    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** Opens the screen that [launch] starts from [host]. */
    private fun open(launch: (Activity) -> Unit) {
        launch(host)
        val next = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        d.start(Class.forName(next.component!!.className) as Class<Activity>, next)
    }

    /** The server's answer to one of the app's own requests (ApiHolder.api), as JSON. */
    private fun ask(call: suspend ApiService.() -> BaseResponse): JsonObject =
        runBlocking { JsonParser.parseString(decrypt(ApiHolder.api.call().data)).asJsonObject }

    private fun underwayCpa(): CheckHaveUnderwayCPATaskResponseBean = runBlocking {
        val res = ApiHolder.getApi().startCpaCheck(RequestCpaTaskBean(999))
        GsonUtils.gson.fromJson(decrypt(res.data), CheckHaveUnderwayCPATaskResponseBean::class.java)
    }

    /** Takes CPA task [taskId] on its screen; its app [pkg] is then installed (with a launcher screen),
     *  the floating window allowed, and the user comes back to the task. */
    private fun takeAndInstall(taskId: Int, pkg: String) {
        open { CPATaskActivity.startTask(it, taskId, false) }
        // a novice's increase packet pops up over the task; its 开始任务 starts it
        d.until("increase packet") { dialogs().any { it is IncreasePacketDialog } }.tap("dialog_iv_increase_btn")
        d.until("task taken") { underwayCpa().taskId == taskId }
        Phone.install(pkg)
        ShadowSettings.setCanDrawOverlays(true)
        d.until("task screen left") { back(); closed } // the back key closes a dialog on it first
        open { CPATaskActivity.startTask(it, taskId, false) }
    }

    /** Opens the task's app from the screen's open button, uses it for [playMillis] and comes back to the task. */
    private fun openApp(pkg: String, playMillis: Long = 0) {
        // the guide over the installed task is answered first (去打开), and its slide guide goes after 3 s
        d.until("open guide") { dialogs().any { it is OpenAppGuideDialog } }.tap("open_app_guide_btn")
            .until("slide guide gone") { activity.findViewById<View>(R.id.cpa_slide_guide_layout)?.isShown != true }
        d.tapLater("cpa_detail_bottom_reward_tv").until("$pkg opened") { away?.component?.packageName == pkg }
        Thread.sleep(playMillis)
        d.back()
    }

    @Test(timeout = 60000)
    fun searchShowsMatchingTasks() {
        TestLogin.login("13900000022")
        d.start(SearchTaskActivity::class.java).showing("示例传奇").tap("activity_search_tv_btn")
        assertEquals("请输入您想查找的内容!", AppDriver.lastToast())
        d.type("activity_search_edit", "传奇").tapLater("activity_search_tv_btn").showing("角色升到30级")
        assertTrue(d.describe(), "示例阅读" !in d.texts() && "示例传奇" in d.texts())
    }

    @Test(timeout = 60000)
    fun taskListByTypeOpensCplTask() {
        TestLogin.login("13900000023")
        open { HomeTaskListByTypeActivity.start(it, 26) }
        d.showing("示例传奇").tap("示例传奇").on(CPLTaskActivity::class.java)
        assertEquals(201, d.activity.intent.getIntExtra("taskId", 0))
    }

    /** A load-more of a task list that meets a network failure (the stand-in not answering: a read timeout) asks for that page again. */
    @Test(timeout = 90000)
    fun taskListLoadMoreAfterANetworkFailureAsksTheSamePage() {
        TestLogin.login("13900000034")
        open { HomeTaskListByTypeActivity.start(it, 25) }
        d.showing("示例阅读")
        val vm = (d.activity as BaseActivity).mActivityViewModelProvider[HomeTaskViewModel::class.java]
        d.backendSilent {
            vm.requestTaskByType(25, false)
            d.pass(10_000).until("read timeout") { vm.mLoadingStatusLiveData.value?.status == 3 }
        }
        vm.requestTaskByType(25, false)
        d.until("next page") { vm.taskListLiveData.value!!.currentPage > 1 }
        assertEquals(2, vm.taskListLiveData.value!!.currentPage)
    }

    @Test(timeout = 90000)
    fun taskDispatchListsOpenTasksAndOffersTheOneUnderWayFirst() {
        TestLogin.login("13900000024")
        SpUtils.putBaseType("isFinishNewUserTask", true) // as the login of a user past the new-user tasks keeps it
        ask { startCpaTask(RequestCpaTaskBean(101)) }
        d.home().tap("fragment_home_action_iv").showing("示例阅读")
        assertEquals(d.describe(), 1, d.texts().count { it == "正在玩" })
        // another task (示例视频): the one under way (示例阅读) is offered first, and 继续任务 opens it
        d.tap("领任务#2").showing("您有进行中的任务").tap("btn_one_cpa_continue").on(CPATaskActivity::class.java)
        assertEquals("101", d.activity.intent.getStringExtra("taskId"))
        // a user with new-user tasks left (as the login keeps it): the prize pool's 做任务, then 领任务 opens their dialog
        SpUtils.putBaseType("isFinishNewUserTask", false)
        d.back().on(MainActivity::class.java).tap("activity_main_tab_invite_box_tv").showing("做任务").until("loaded") { loadingDialog == null }
        d.tap("做任务").showing("示例视频").tap("领任务#2").until("new-user tasks") { dialogs().any { it is NewUserTaskDialog } }
    }

    @Test(timeout = 90000)
    fun cpaTaskOpenAppSubmitAndClaim() {
        TestLogin.login("13900000025")
        takeAndInstall(101, "com.example.reader")
        d.showing("注册试玩领0.10元赏金")
        openApp("com.example.reader", 3_100) // the task asks for 3 s of play
        // after the play time the screen submits the task by itself; the user then claims the reward
        d.until("task submitted") { ask { getCpaTaskDetail(RequestCpaTaskBean(101)) }["subStatus"].asInt == 5 }
        d.tapLater("cpa_detail_task_step_3_get_reward_tv").on(GetTaskRewardDispatchActivity::class.java)
            .showing("的领取方式").tap("activity_get_task_reward_dispatch_select_confirm_btn")
            .on(FinalGetTaskRewardActivity::class.java).showing("0.10")
    }

    @Test(timeout = 150000)
    fun screenshotUploadedThenTaskSubmitted() {
        TestLogin.login("13900000026")
        AppDriver.answerFileDownloaderBind()
        // the page takes the task and starts its download as it opens; 开始任务 on the increase packet a moment later
        // shows the download, and once it is done the installer opens
        open { CPATaskActivity.startTask(it, 102, false) }
        d.until("increase packet") { dialogs().any { it is IncreasePacketDialog } }.showing("开始任务(").pass(1000).tap("dialog_iv_increase_btn")
        d.pass(500).showing("下载中").pass(6000).until("installer") { pass(100); away?.type == AppDriver.APK }
        assertEquals("com.example.video", Phone.installApk(d))
        ShadowSettings.setCanDrawOverlays(true)
        openApp("com.example.video")
        // the user allows storage and picks a screenshot from the gallery (the media store answers its file)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val shot = File(app.cacheDir, "shot.png").also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        d.until("gallery opened") {
            tap("item_screen_shot_layout") // refused until the screen knows the app was opened
            sent.any { it.first.action == Intent.ACTION_PICK }
        }
        // the network fails during the upload: the storage answers nothing and the phone has lost its connection (so
        // the storage SDK gives up after its 60 s read timeout, not after three); the user is told and can pick the
        // screenshot again. The H5 screenshot tasks' upload (ScreenShotUploadViewModel), whose screen no task of the
        // stand-in opens, reports the failure too.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val connected = connectivity.activeNetworkInfo
        val h5 = ScreenShotUploadViewModel()
        val failed = "截图上传失败，请重新上传"
        d.backendSilent {
            shadowOf(connectivity).setActiveNetworkInfo(null)
            Phone.pick(d, shot)
            h5.uploadImageToQiniu(102, shot, 1)
            d.pass(60_000).until("upload failed") { AppDriver.lastToast() == failed && h5.mBaseErrorLiveData.value?.message == failed }
        }
        shadowOf(connectivity).setActiveNetworkInfo(connected)
        d.until("gallery opened again") {
            tap("item_screen_shot_layout")
            sent.count { it.first.action == Intent.ACTION_PICK } == 2
        }
        Phone.pick(d, shot)
        // uploaded to the storage and recorded: the submit button turns active
        d.until("screenshot recorded") { find("cpa_detail_task_step_3_get_reward_tv").isActivated }
        d.tapLater("cpa_detail_task_step_3_get_reward_tv").on(AfterSubmitScreenShotActivity::class.java).showing("示例视频")
    }

    @Test(timeout = 90000)
    fun cplTaskIsPlayedToItsRuleAndPaid() {
        TestLogin.login("13900000027")
        AppDriver.answerFileDownloaderBind()
        ask { bindUserAlipay(ReqBindAlipay("alice@example.com", "张三", "11010519491231002X", "13900000027")) } // the claim checks for it
        open { CPLTaskActivity.start(it, 201) }
        d.showing("领取任务").tap("activity_cpl_task_action_btn").showing("下载游戏")
        d.pass(4000).showing("去安装游戏") // the game's rule, once its download (downloadCplApk) is done
        d.tap("activity_cpl_task_action_btn").also { Phone.installApk(it) }.showing("打开游戏")
        // the game is opened and played; once its account is joined (同步注册) the rule shows the level, raised by the play time
        d.tap("activity_cpl_task_action_btn").until("game opened") { away != null }.back()
        d.tapLater("同步注册").showing("需达到30级").pass(9000).tap("刷新进度").showing("当前已达到30级，需达到30级")
        d.tapLater("item_cpl_task_try_play_current_rule_progress_bar").on(FinalGetTaskRewardActivity::class.java).showing("恭喜获得任务赏金18.00元")
    }

    @Test(timeout = 60000)
    fun underwayCplTasksListTakenGame() {
        TestLogin.login("13900000028")
        open { CPLTaskActivity.start(it, 201) }
        d.showing("领取任务").tap("activity_cpl_task_action_btn").showing("下载游戏")
        d.start(UnderwayCPLTaskActivity::class.java).showing("示例传奇")
        assertTrue("示例消除" !in d.texts())
    }

    @Test(timeout = 60000)
    fun homeRechargePopOpensTheDiscountListOfGames() {
        TestLogin.login("13900000029")
        d.start(MainActivity::class.java).until("recharge pop") { dialogs().any { it is RechargePopDialog } }
        d.tap("dialog_tv_btn").on(CPLTravelDiscountActivity::class.java).showing("示例传奇")
        assertTrue(d.texts().contains("在活动游戏内充值，按充值金额返现"))
    }

    @Test(timeout = 60000)
    fun cplRankShowsWeeklyBoard() {
        TestLogin.login("13900000030")
        d.start(CPLRankActiveActivity::class.java).showing("游戏周榜")
    }

    @Test(timeout = 60000)
    fun giveUpUnderwayTaskWithReason() {
        TestLogin.login("13900000031")
        open { CPATaskActivity.startTask(it, 101, false) }
        d.until("task taken") { underwayCpa().taskId == 101 }
        // a game from the list while the app task is under way: the dialog offers to give that one up
        open { HomeTaskListByTypeActivity.start(it, 26) }
        d.showing("示例传奇").tap("示例传奇").showing("您有进行中的任务")
        d.tap("tv_give_up").tap("dialog_give_up_tv").on(GiveUpTaskReasonActivity::class.java)
        assertEquals(0, underwayCpa().isUnderway)
        d.showing("下载太慢").tap("下载太慢").tap("activity_give_up_reason_submit_btn")
        d.until("reason sent") { activity !is GiveUpTaskReasonActivity }
    }

    @Test(timeout = 60000)
    fun keepTaskListsApps() {
        TestLogin.login("13900000032")
        open { ForceKeepTaskActivity.start(it, 101, 0, 1) }
        d.showing("示例视频")
    }

    @Test(timeout = 60000)
    fun cplLinkTaskOpensDownloadBrowser() {
        TestLogin.login("13900000033")
        open { CPLTaskActivity.start(it, 202) }
        d.showing("领取任务").tap("activity_cpl_task_action_btn").on(GetDownloadLinkBrowserActivity::class.java)
        assertTrue(d.activity.intent.getStringExtra("url")!!.endsWith("page/apk/com.example.match"))
        // the link is the APK itself: the page hands it back (getRealDownloadUrl) and the task downloads it under the game's name
        d.pageLoaded().on(CPLTaskActivity::class.java)
        assertEquals("开始下载示例消除", AppDriver.lastToast())
        val download = shadowOf(app).allStartedServices.last { it.component?.className == DownloadService::class.java.name }
        assertEquals("示例消除", download.getStringExtra("fileName")) // the name the task screen finds its APK by
        assertEquals("downloadCplApk", download.getStringExtra("downloadSource"))
    }

    /** The task screen's more menu opens the customer service page. */
    @Test(timeout = 60000)
    fun cpaMenuOpensCustomerService() {
        TestLogin.login("13900000020")
        open { CPATaskActivity.startTask(it, 101, false) }
        d.until("increase packet") { dialogs().any { it is IncreasePacketDialog } }.tap("dialog_iv_increase_btn")
        d.tap("app_top_navigation_right_iv").tap("联系客服").on(HaveTitleBrowserActivity::class.java)
        assertEquals(AppLoadUtilsKt.getServiceUrl(), d.activity.intent.getStringExtra("url"))
    }

    @Test(timeout = 60000)
    fun titledPageLoadsServerPage() {
        val url = BackendServer.use() + "page/user-agreement"
        open { HaveTitleBrowserActivity.start(it, url) }
        val web = d.find("activity_have_title_browser_web_view") as WebView
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }
}
