package com.xz.fksj.ui.activity.main

import app.dialog.bounty_retain.BountyRetainDialog
import app.dialog.bounty_retain.CountdownDialog
import app.dialog.bounty_retain.NewUserRewardDialog
import app.dialog.newusertask.NewUserTaskDialog
import app.dialog.newusertask.RedPacketDialog2
import app.dialog.newusertask.SignRewardDialog
import app.home.fragment.HomeFragment
import app.mellafen.MellaFenFragment
import app.ui.dialog.sign.SignReceiveDialog
import com.xz.fksj.AppDriver
import com.xz.fksj.AppDriver.Companion.lastToast
import android.view.KeyEvent
import app.api.ApiHolder
import com.xz.fksj.bean.request.RequestAuthCodeBean
import com.xz.fksj.bean.request.RequestLoginByPhoneBean
import com.xz.fksj.bean.response.LoginSuccessResponseBean
import com.xz.fksj.bean.utils.AuthCodeType
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.decrypt
import kotlinx.coroutines.runBlocking
import com.xz.fksj.ui.fragment.task.DayTaskFragment
import com.xz.fksj.ui.activity.task.HomeTaskListByTypeActivity
import com.xz.fksj.utils.business.LoginUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** The home feed, the daily sign-in from its sign card, MainActivity's popups. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h3000dp")
class HomeJobsTest {
    private val d = AppDriver()

    @Before
    fun backend() {
        BackendServer.use()
    }

    @After
    fun today() {
        System.clearProperty("fksj.backend.dayShift")
        AppDriver.closeAll()
    }

    /** A fresh user each test (the server keeps sign-in days per user for the whole run), logged in by phone. */
    private fun login() {
        val phone = "139" + (10000000 + (Math.random() * 89999999).toInt())
        val bean = runBlocking {
            ApiHolder.api.sendLoginVerify(RequestAuthCodeBean(phone, AuthCodeType.txt))
            val res = ApiHolder.api.loginByPhone(RequestLoginByPhoneBean(phone, BackendServer.lastVerifyCode(phone)))
            GsonUtils.gson.fromJson(decrypt(res.data), LoginSuccessResponseBean::class.java)
        }
        LoginUtils.loginSuccess(bean)
    }

    /** Lets the app's background requests answer: idles the main looper until [done] holds. */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(100) {
            d.settle(50)
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(30)
        }
        val rv = runCatching { d.find("fragment_home_rv") as androidx.recyclerview.widget.RecyclerView }.getOrNull()
        throw AssertionError("no $what on ${d.describe()} (feed: ${rv?.adapter?.itemCount} items, ${rv?.childCount} shown, ${rv?.width}x${rv?.height})")
    }

    /** The back key as the system delivers it (MainActivity takes it in onKeyDown). */
    private fun pressBack() {
        d.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        d.settle()
    }

    private fun shown(cls: Class<*>) = d.dialogs().any { cls.isInstance(it) }

    /** A fresh user's home: its once-a-day recharge pop shows over it first, and the user closes it. */
    private fun home() {
        login()
        d.home()
    }

    @Test
    fun homeFeedRendersTheUsersModules() {
        home()
        waitFor("home feed") { d.texts().contains("立即签到") }
        val texts = d.texts()
        listOf("每日签到", "已连续签到0天", "瓜分奖池", "去瓜分", "已获得0张赏金卡", "示例阅读", "示例游戏")
            .forEach { assertTrue("$it in $texts", texts.contains(it)) }
        assertEquals("0.00", d.find("fragment_home_total_money_tv").let { (it as android.widget.TextView).text.toString() })
        // the tabs reach the other areas' pages
        d.tap("activity_main_tab_clock_packet_tv")
        waitFor("task centre") { d.fragment(DayTaskFragment::class.java)?.isResumed == true }
        d.tap("activity_main_tab_invite_box_tv")
        waitFor("prize pool") { d.fragment(MellaFenFragment::class.java)?.isResumed == true }
    }

    @Test
    fun signCardSignsInOncePerDayAndPaysTheReward() {
        home()
        waitFor("sign card") { d.texts().contains("立即签到") }
        d.tap("立即签到")
        // the sign request's loading dialog may still lie over it for its least showing time
        waitFor("sign dialog") { shown(SignRewardDialog::class.java) && "玩命加载中..." !in d.texts() }
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("签到成功", "已连续签到1天")))
        d.tap("领取奖励")
        waitFor("reward dialog") { shown(SignReceiveDialog::class.java) && "玩命加载中..." !in d.texts() }
        d.tap("dialog_receive_sign_btn")
        waitFor("paid balance") { d.texts().contains("0.30") && d.texts().contains("今日已签到") }
        // a second sign-in on the same day: the card says so (after its 800 ms click throttle), and the server refuses it
        Thread.sleep(900)
        d.settle(900).tap("今日已签到")
        assertEquals("今天已经签过了", lastToast())
        (d.fragment(HomeFragment::class.java) as HomeFragment).homeVm.doSign()
        waitFor("refusal") { lastToast() == "今日已签到，明天再来吧" }
        // the next day the streak grows
        System.setProperty("fksj.backend.dayShift", "1")
        (d.fragment(HomeFragment::class.java) as HomeFragment).homeVm.requestHomeDetail()
        waitFor("next day") { d.texts().contains("立即签到") }
        Thread.sleep(900)
        d.tap("立即签到")
        waitFor("second day") { d.texts().contains("已连续签到2天") }
    }

    @Test
    fun novicePacketsOpenTheirRedPacketDialogs() {
        home()
        waitFor("novice packets") { d.texts().contains("拆红包") }
        d.tap("拆红包")
        // a CPA task's packet: the task packet dialog (the novice one opens CPL tasks only)
        waitFor("novice packet dialog") { shown(RedPacketDialog2::class.java) }
        d.tap("dialog_packet_close_iv")
        // the module's entry opens the next packet not yet opened
        waitFor("reloaded home") { d.texts().contains("已拆开") }
        d.tap("item_novice_benefits_container")
        waitFor("packet task dialog") { shown(RedPacketDialog2::class.java) }
    }

    @Test
    fun taskCollectionOpensItsList() {
        home()
        waitFor("collection") { d.texts().contains("超级简单") }
        d.tap("超级简单")
        waitFor("task list") { d.activity is HomeTaskListByTypeActivity }
    }

    @Test
    fun mainShowsNewUserCountdownAndRetainPopups() {
        LoginUtils.loginOut()
        d.start(MainActivity::class.java)
        d.tap("activity_main_user_header_iv")
        waitFor("new-user reward dialog") { shown(NewUserRewardDialog::class.java) }
        d.tap("dialog_action_btn")
        val main = d.activity as MainActivity
        var countdownShown = false
        main.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: android.content.Context) {
                if (f is CountdownDialog) countdownShown = true
            }
        }, false)
        login()
        // a new user is asked for an invite code first; the countdown dialog waits on the main screen
        waitFor("countdown dialog") { countdownShown }
        if (d.activity !is MainActivity) d.back()
        d.settle(2500)
        assertTrue(d.describe(), !shown(CountdownDialog::class.java))
        // the countdown's end brings the new user's task dialog (show_new_user_reward_guide)
        waitFor("new-user task dialog") { shown(NewUserTaskDialog::class.java) }
        pressBack()
        waitFor("retain dialog") { shown(BountyRetainDialog::class.java) }
        d.tap("dialog_right_btn")
        assertTrue(!shown(BountyRetainDialog::class.java) && !d.activity.isFinishing)
        pressBack()
        d.tap("dialog_left_btn")
        assertTrue(main.isFinishing)
    }
}
