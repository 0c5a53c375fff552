package com.xz.fksj.ui.activity.piggyBank

import android.animation.AnimationHandler
import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.reward2.GetPiggyBankDialog
import app.reward.dialog.TaskDispatchDialogFragment
import app.ui.dialog.award.SendRewardFailDialogFragment
import app.web.fragment.WebFragment
import com.google.gson.JsonArray
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.xz.fksj.AppDriver
import com.xz.fksj.R
import com.xz.fksj.TestLogin
import com.xz.fksj.bean.request.InviteBoxRequestBean
import com.xz.fksj.bean.request.ReqBindAlipay
import com.xz.fksj.bean.request.RequestBountyComposeBean
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.request.RequestCpaTaskStatusBean
import com.xz.fksj.bean.request.RequestGetTaskRewardBean
import com.xz.fksj.bean.request.RequestMoneyData
import com.xz.fksj.bean.request.RequestPiggyBankDetail
import com.xz.fksj.bean.request.RequestReceiveBonusData
import com.xz.fksj.bean.request.RequestReceiveBountyBean
import com.xz.fksj.bean.request.RequestSubmitTaskBean
import com.xz.fksj.bean.request.RequestWxCodeBean
import com.xz.fksj.bean.request.SignRewardRequestBean
import com.xz.fksj.ui.activity.award.FinalGetTaskRewardActivity
import com.xz.fksj.ui.activity.award.GetTaskRewardDispatchActivity
import com.xz.fksj.ui.activity.invite.InviteActivity
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.ui.activity.user.BillDetailActivity
import com.xz.fksj.ui.activity.user.CardCenterActivity
import com.xz.fksj.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers
import stubs.backend.BackendServer

/** The piggy bank's unlock, home, deposit, cash-out, freeze, its bill, the user's bill and the partner tab. */
@RunWith(RobolectricTestRunner::class)
class PiggyBankJobsTest {
    private val d = AppDriver()

    @Before
    fun setUp() {
        BackendServer.use()
        // the bank's light sweep and bubbles animate endlessly: frames only as the test's clock moves
        ShadowChoreographer.setPaused(true)
    }

    @Test(timeout = 90000)
    fun homeShowsBalanceLevelAndClaimsBonus() {
        login(withPayout = true)
        fund()
        // a sign reward and the first invite box sent to the bank: two more bonuses, in the next bubbles
        TestLogin.api { signIn(); receiveSignReward(SignRewardRequestBean(1)) }
        TestLogin.api { openInviteBox(InviteBoxRequestBean(1)); receiveInviteBox(InviteBoxRequestBean(1, 1)) }
        d.start(PiggyBankActivity::class.java)
        d.until { "1.80元" in d.texts() && "2级存钱罐" in d.texts() }
        d.until { d.texts().filter { it.startsWith("¥") } == listOf("¥0.05\n加成", "¥0.01\n加成", "¥0.02\n加成") }
        val bubble = d.find("tv_piggy_bank_bubble1")
        // the first bonus taken on another phone: its tap fails, the list comes again, and the other two move up
        val first = TestLogin.api { getPiggyBankBonusList() }["lists"].asJsonArray[0].asJsonObject["id"].asInt
        TestLogin.api { receivePiggyBankBonus(RequestReceiveBonusData(first)) }
        d.tap("tv_piggy_bank_bubble1").until("two bubbles") { texts().filter { it.startsWith("¥") } == listOf("¥0.01\n加成", "¥0.02\n加成") }
        assertEquals("one float per bubble", 1, floats(bubble))
        d.tapLater("tv_piggy_bank_bubble1").until { "1.86元" in texts() }
        d.back()
        assertEquals("no float once the screen is gone", 0, floats(bubble))
        // the cumulative tab shows the total list, the last week's tab the week's
        d.start(PiggyBankActivity::class.java).showing("1.86元")
        val lists = listOf(R.id.ll_passed_container_total, R.id.ll_the_past_week_container_normal)
        d.tap("累计加成")
        assertEquals(listOf(true, false), lists.map { id -> d.views().any { it.id == id } })
        d.tap("最近一周")
        assertEquals(listOf(false, true), lists.map { id -> d.views().any { it.id == id } })
        // the ways to fill the bank: the invite one opens the invite page
        d.tap("tv_bank_main_active_explain").showing("邀请好友开宝箱").tap("去邀请").on(InviteActivity::class.java)
    }

    @Test(timeout = 90000)
    fun rewardListLoadsItsNextPageAndFinishesTheFooter() {
        // 21 users each claim a bonus, so the list's second page is not its last
        repeat(21) {
            login(withPayout = true)
            fund()
            val bonus = TestLogin.api { getPiggyBankBonusList() }["lists"].asJsonArray[0].asJsonObject["id"].asInt
            TestLogin.api { receivePiggyBankBonus(RequestReceiveBonusData(bonus)) }
        }
        d.start(PiggyBankActivity::class.java)
        val rows = (d.find("piggy_bank_reward_list_rv") as RecyclerView).adapter!!
        d.until("the first page") { rows.itemCount >= 10 }
        val firstPage = rows.itemCount
        val layout = d.find("piggy_bank_refresh_layout") as SmartRefreshLayout
        layout.autoLoadMore()
        // the next page is added under the first, and the footer closes again
        d.until("the second page, footer closed") { rows.itemCount > firstPage && layout.state == RefreshState.None }
    }

    @Test(timeout = 90000)
    fun theSecondTaskRewardOpensThePiggyBank() {
        login(withPayout = true)
        doTask(101)
        TestLogin.api { receiveCpaReward(RequestGetTaskRewardBean(101, 0, 1, 0)) }
        doTask(103)
        d.start(GetTaskRewardDispatchActivity::class.java, Intent(RuntimeEnvironment.getApplication(), GetTaskRewardDispatchActivity::class.java).putExtra("taskId", 103))
        d.until("the unlock dialog") { dialogs().any { it is GetPiggyBankDialog } }
        d.tap("dialog_get_piggy_bank_btn").on(PiggyBankActivity::class.java).showing("0.00元")
        assertEquals(1, TestLogin.api { getPiggyBankIndex() }["piggyBankStatus"].asInt)
    }

    @Test(timeout = 90000)
    fun coinsExchangedOnTheDailyTaskScreenGoIntoThePiggyBank() {
        login(withPayout = false)
        TestLogin.api { bindUserAlipay(ReqBindAlipay("13812345678", "张三", "11010119900101123X")) }
        d.home().tap("activity_main_tab_clock_packet_tv").showing("看视频领金币").tap("看视频领金币")
        d.until("100 coins") { (find("fragment_day_task_coin_tv") as TextView).text.toString() == "100" }
        d.tap("fragment_day_task_top_exchange").showing("存钱罐").tap("存钱罐").tap("dialog_gold_exchange_confirm_tv")
        d.on(DepositInPiggyBankActivity::class.java).showing("1级存钱罐").showing("0.01")
        val bill = TestLogin.api { getPiggyBankBillList(RequestPiggyBankDetail()) }["list"].asJsonArray
        assertEquals("金币兑换存入", bill[0].asJsonObject["remarks"].asString)
    }

    @Test(timeout = 90000)
    fun cashOutMovesMoneyToPayoutAccount() {
        login(withPayout = true)
        fund()
        d.start(ReceivePiggyBankActivity::class.java)
        d.until { "可提赏金  1.00元" in d.texts() }
        d.type("activity_receive_piggy_bank_input_et", "5")
        assertTrue("*输入金额大于您当前存钱罐金额" in d.texts())
        d.type("activity_receive_piggy_bank_input_et", "0.5")
        // a cash-out that lowers the level is confirmed first, then goes through the video
        d.tap("activity_receive_piggy_bank_confirm_btn").showing("提取后存钱罐将从2级降至1级").tap("dialog_right_btn")
        d.until { d.activity is FinalGetTaskRewardActivity }
        assertEquals("0.50", TestLogin.api { getPiggyBankCashOutInfo() }["canCashOutMoney"].asString)
    }

    @Test(timeout = 90000)
    fun cashOutWithoutPayoutAccountAsksToBindOne() {
        login(withPayout = false)
        fund()
        d.start(ReceivePiggyBankActivity::class.java)
        d.until { "可提赏金  1.00元" in d.texts() }
        // 全部提取: the option's amount, then the all-money confirmation (定存 offered), then 坚持提取
        d.tap("全部提取").tap("activity_receive_piggy_bank_confirm_btn").tap("dialog_extract_right_btn")
        d.showing("定存可多赚").tap("坚持提取")
        d.until { d.dialogs().any { it is SendRewardFailDialogFragment } }
        assertEquals("1.00", TestLogin.api { getPiggyBankCashOutInfo() }["canCashOutMoney"].asString)
    }

    @Test(timeout = 90000)
    fun freezeLocksSavingsUntilThawed() {
        login(withPayout = true)
        fund()
        d.start(FreezeActivity::class.java)
        d.until { "1.00元  定存7天" in d.texts() }
        d.settle(1000).tap("1.00元  定存7天").tap("freeze_tv_btn")
        d.until { d.dialogs().isNotEmpty() }
        d.tap("dialog_tv_btn")
        d.until { d.activity is FreezeSuccessActivity && "1.00元 定存7日" in d.texts() }
        assertEquals("0.00", TestLogin.api { getPiggyBankCashOutInfo() }["canCashOutMoney"].asString)
        TestLogin.api { thawPiggyBank() }
        assertEquals("1.00", TestLogin.api { getPiggyBankCashOutInfo() }["canCashOutMoney"].asString)
    }

    @Test(timeout = 90000)
    fun piggyBankBillListsDepositsAndCashOuts() {
        login(withPayout = true)
        fund()
        TestLogin.api { cashOutPiggyBank(RequestMoneyData("0.40", 0)) }
        d.start(PiggyBankDetailActivity::class.java)
        d.until { d.texts().any { it.startsWith("提取到微信") } }
        assertTrue(d.describe(), listOf("0.40", "0.60", "1级").all { it in d.texts() })
    }

    @Test(timeout = 90000)
    fun userBillShowsRewardsPaidOutAndThePiggyBank() {
        login(withPayout = true)
        fund()
        // the first invite box needs no invitee: its 0.5 yuan is paid to WeChat
        TestLogin.api { openInviteBox(InviteBoxRequestBean(1)) }
        TestLogin.api { receiveInviteBox(InviteBoxRequestBean(1)) }
        // the sign reward goes to the balance (已存入余额): income of the bill, not paid to WeChat
        TestLogin.api { signIn(); receiveSignReward(SignRewardRequestBean(0)) }
        d.start(BillDetailActivity::class.java)
        d.until { d.texts().any { it.contains("微信到账：0.50元") && it.contains("存钱罐金额：1.00") } }
        d.showing("累计收益1.80元").showing("邀请宝箱").showing("账户余额")
    }

    @Test(timeout = 90000)
    fun partnerTabOpensForAUserWithAPiggyBank() {
        login(withPayout = true)
        SpUtils.putBaseType("is_need_show_ysb", false) // a fresh install
        fund()
        val home = d.home().until("the partner tab") { views().any { it.id == com.xz.fksj.R.id.activity_main_tab_ysb_tv } }.activity
        // a way back home (the card centre's 去使用) brings back the one home page (singleTask), with its partner tab
        d.tap("卡券中心(元)").on(CardCenterActivity::class.java).tap("去使用").on(MainActivity::class.java)
        assertSame(home, d.activity)
        // the card is used on the home's task list, which opens over it; the user closes it for the tab
        d.until("task dispatch") { dialogs().any { it is TaskDispatchDialogFragment } }.tap("activity_task_dispatch_close_iv")
        d.tap("activity_main_tab_ysb_tv").until("the partner page") { fragment(WebFragment::class.java) != null }
    }

    // ---- helpers: a user logged in as the app keeps it, and money put in the bank by the app's requests --------

    private fun login(withPayout: Boolean) {
        TestLogin.login("137" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0'))
        if (withPayout) TestLogin.api { bindWechat(RequestWxCodeBean("wx-piggy", source = 1)) }
    }

    /** 1.00 yuan into the piggy bank as the bounty-chip screen puts it: three chips taken, the 3-chip packet saved to the bank. */
    private fun fund() = TestLogin.api {
        for (chip in 1..3) receiveFragment(RequestReceiveBountyBean(chip))
        composeFragment(RequestBountyComposeBean(2, 1))
    }

    /** The float animators running on this bubble (Robolectric ends an endless one after its first repeat, 5 s). */
    private fun floats(v: View) = ReflectionHelpers.getField<List<Any?>>(AnimationHandler.getInstance(), "mAnimationCallbacks")
        .count { it is ObjectAnimator && it.target === v && it.propertyName == "translationY" }

    /** A try-play task taken, opened and submitted, as the task screens do it. */
    private fun doTask(taskId: Int) = TestLogin.api {
        startCpaTask(RequestCpaTaskBean(taskId))
        reportCpaApp(RequestCpaTaskStatusBean(taskId, 3))
        Thread.sleep(3_100) // the server's minimum play time
        submitCpaTask(RequestSubmitTaskBean(taskId, JsonArray()))
    }
}
