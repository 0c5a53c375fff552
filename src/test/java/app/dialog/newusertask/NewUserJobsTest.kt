package app.dialog.newusertask

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiHolder
import app.dialog.keeptask.CpaTaskDialog
import app.dialog.mellafen.SlotMachineDialog
import app.home.fragment.HomeFragment
import com.google.gson.JsonArray
import com.xz.fksj.AppDriver
import com.xz.fksj.AppDriver.Companion.lastToast
import com.xz.fksj.TestLogin
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.request.RequestCpaTaskStatusBean
import com.xz.fksj.bean.request.RequestSubmitTaskBean
import com.xz.fksj.ui.activity.award.FinalGetTaskRewardActivity
import com.xz.fksj.ui.activity.award.GetTaskRewardDispatchActivity
import com.xz.fksj.ui.activity.launch.BindRewardMethodActivity
import com.xz.fksj.ui.activity.newuser.FirstCardRewardActivity
import com.xz.fksj.ui.activity.newuser.FirstDoDrawRewardActivity
import com.xz.fksj.ui.activity.newuser.NewUserRewardActivity
import com.xz.fksj.ui.activity.user.CardCenterActivity
import com.xz.fksj.utils.business.LoginUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The new-user task list, the new-user red packet, the first draw and first card rewards. */
@RunWith(RobolectricTestRunner::class)
class NewUserJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The activities a test leaves open would take the next test's events (LiveEventBus is static). */
    @After
    fun close() {
        System.clearProperty("fksj.backend.clock")
        AppDriver.closeAll()
    }

    private fun login() {
        TestLogin.login("136" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0'))
    }

    /** An app on the device with a launcher entry, as the installer leaves it. */
    private fun install(pkg: String) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test(timeout = 90000)
    fun taskListShowsAndClaimBeforeThreeTasksIsRefused() {
        login()
        val d = AppDriver().home()
        d.tap("fragment_home_action_iv").until("task list") {
            dialogs().any { it is NewUserTaskDialog } && texts().containsAll(listOf("示例阅读", "示例视频", "示例游戏"))
        }
        // the first task is taken from the guide over the list (its 去做任务) and its download starts
        d.tap("new_user_tv_btn").until("download") { shadowOf(app).peekNextStartedService()?.action == "actionStart" }
        // the user installs the app in the system installer and comes back: one task of three is done
        install("com.example.reader")
        d.activity.startActivity(Intent(d.activity, Activity::class.java))
        d.settle().back().until("refusal") { lastToast() == "还需完成2个新手任务" }
    }

    @Test(timeout = 90000)
    fun threeTasksPayTheRewardThenTheNoviceGuideFollows() {
        login()
        val d = AppDriver().home()
        d.tap("fragment_home_action_iv").until("task list") { dialogs().any { it is NewUserTaskDialog } }
        d.tap("new_user_tv_btn").until("download") { shadowOf(app).peekNextStartedService()?.action == "actionStart" }
        listOf("com.example.reader", "com.example.video", "com.example.game").forEach { install(it) }
        d.activity.startActivity(Intent(d.activity, Activity::class.java))
        d.settle().back().until("reward pop") { dialogs().any { it is NewUserTaskDialog2 } }.showing("恭喜获得新人奖励")
        d.tap("dialog_new_user_btn").until("novice guide") { dialogs().any { it is NoviceGuideDialog } }
        // the guide closes onto the home
        d.tap("dialog_novice_guide_btn").until("home") { dialogs().isEmpty() && fragment(HomeFragment::class.java)?.isResumed == true }
    }

    @Test(timeout = 90000)
    fun redPacketPageShowsWhatTheFirstRewardFilled() {
        login()
        runBlocking {
            ApiHolder.getApi().startCpaTask(RequestCpaTaskBean(101))
            ApiHolder.getApi().reportCpaApp(RequestCpaTaskStatusBean(101, 3))
            Thread.sleep(3_100) // the server's minimum play time
            ApiHolder.getApi().submitCpaTask(RequestSubmitTaskBean(101, JsonArray()))
        }
        val i = Intent(app, GetTaskRewardDispatchActivity::class.java).putExtra("taskId", 101)
        val d = AppDriver().start(GetTaskRewardDispatchActivity::class.java, i).showing("的领取方式")
            .tap("activity_get_task_reward_dispatch_select_confirm_btn").on(FinalGetTaskRewardActivity::class.java)
            .showing("红包已攒0.10元")
            .tap("cl_reward_188_look_active").on(NewUserRewardActivity::class.java)
            .showing("当前红包 0.10元").showing("还差0.20元").showing("示例视频")
        // the claimed task is no longer offered, and the packet cannot be taken below its target
        assertFalse(d.texts().contains("示例阅读"))
        assertFalse(d.find("new_user_reward_receive_btn").isEnabled)
        // with a CPA task under way, the page's next task asks first and offers to continue or give it up
        runBlocking { ApiHolder.getApi().startCpaTask(RequestCpaTaskBean(102)) }
        d.tap("示例游戏").until("underway task") { dialogs().any { it is CpaTaskDialog } }.showing("您有进行中的任务")
    }

    @Test(timeout = 90000)
    fun firstRewardIsPaidOnceAlipayIsBound() {
        // the stand-in's clock in the 10点场 (the pools open by the hour)
        System.setProperty("fksj.backend.clock", "10:30")
        login()
        // the new user's first prize-pool draw is received as the first reward, once the payout way is chosen
        val d = AppDriver().home().tap("activity_main_tab_invite_box_tv").showing("10点场")
        d.tap("clock_packet_login_packet_bg").until("slot machine") { dialogs().any { it is SlotMachineDialog } }
        d.tap("dialog_slot_machine_confirm_ll").showing("收下奖励")
        // the first reward pays the money the slot machine drew
        val drawn = TestLogin.api { getDrawPoolInfo() }.getAsJsonObject("unReceiveReward").get("rewardValue").asBigDecimal
        d.showing("获得" + drawn.toPlainString() + "元").tap("iv_left_btn")
            .on(BindRewardMethodActivity::class.java).showing("绑定支付宝账户")
        d.tap("绑定支付宝账户，奖励发放至支付宝")
        // the Alipay app's answer to the auth request: status 9000 with the auth code
        LoginUtils.openAuthCallback.onResult(9000, "", Bundle().apply { putString("auth_code", "ali-code-56") })
        // the Alipay sign-in page closes once it has answered
        d.until("first reward") {
            if (activity.javaClass.simpleName == "H5OpenAuthActivity") activity.finish()
            activity is FirstDoDrawRewardActivity
        }.showing(drawn.setScale(2).toPlainString() + "元").showing("已发放到").showing("另得1张加成卡")
        // the card that came with it, and the card centre that now holds it
        d.tapLater("first_reward_action_btn").on(FirstCardRewardActivity::class.java).showing("首抽加成卡  0.30")
            .tapLater("first_card_action_btn").on(CardCenterActivity::class.java).showing("新人任务加成卡")
        // each card row fills the list's height: scroll on to the second card, the one just given
        (d.find("fragment_current_card_rv") as RecyclerView).scrollToPosition(1)
        d.settle().showing("首抽加成卡")
    }
}
