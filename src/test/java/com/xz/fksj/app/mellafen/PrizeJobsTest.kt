package com.xz.fksj.app.mellafen

import android.content.Intent
import androidx.activity.ComponentActivity
import android.widget.TextView
import app.dialog.mellafen.MellaFenHistoryDialog
import app.dialog.mellafen.SlotMachineDialog
import app.viewmodel.request.ClockInViewModel
import androidx.lifecycle.ViewModelProvider
import app.reward.dialog.TaskDispatchDialogFragment
import com.xz.fksj.AppDriver
import com.xz.fksj.R
import com.xz.fksj.TestLogin
import com.xz.fksj.bean.request.InviteBoxRequestBean
import com.xz.fksj.bean.request.InviteCodeRequestBean
import com.xz.fksj.bean.request.RequestBountyComposeBean
import com.xz.fksj.bean.request.RequestMellaFenRewardBean
import com.xz.fksj.bean.request.RequestReceiveBountyBean
import com.xz.fksj.ui.activity.bountychip.BountyChipActivity
import com.xz.fksj.ui.activity.collectcard.CardMainActivity
import app.client.main.ui.fragment.invite.InviteRecordAllFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xz.fksj.ui.activity.invite.InviteActivity
import com.xz.fksj.ui.activity.invite.InviteBoxInviteRecordActivity
import com.xz.fksj.ui.activity.invite.InviteBoxRecordActivity
import com.xz.fksj.ui.activity.mellaFen.MellaFenRewardCardActivity
import com.xz.fksj.ui.activity.user.CardCenterActivity
import com.xz.fksj.ui.dialog.reward.RewardCardPopupDialog
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.business.GetTaskRewardCheckHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer

/** The reward games: prize pool, slot machine, bounty chips, collect cards, card centre, invites. */
@RunWith(RobolectricTestRunner::class)
class PrizeJobsTest {
    private val phone = "139" + (10000000 + (Math.random() * 89999999).toInt())
    private val d = AppDriver()

    @Before
    fun login() {
        BackendServer.use()
        // the stand-in's clock in the 10点场 (the pools open by the hour)
        System.setProperty("fksj.backend.clock", "10:30")
        TestLogin.login(phone)
    }

    /** The activities a test leaves open would take the next test's events (LiveEventBus is static). */
    @After
    fun close() {
        System.clearProperty("fksj.backend.clock")
        AppDriver.closeAll()
    }

    private fun poolInfo() = TestLogin.api { getDrawPoolInfo() }

    /** A draw of the prize pool, as the slot machine asks for it; answers the drawn money. */
    private fun draw() = TestLogin.api { randDrawReward(RequestMellaFenRewardBean()) }

    private fun openPrizeTab(shown: String = "10点场") {
        d.home()
        d.tap("activity_main_tab_invite_box_tv")
        // the tab's loading dialog stays for its least showing time (700 ms of real time) over the loaded tab
        d.showing(shown).until("loading dialog gone") { app.loading.dialog == null }
    }

    @Test(timeout = 60000)
    fun prizePoolTabShowsTheOpenPool() {
        openPrizeTab()
        d.showing("本时段红包总价值")
    }

    @Test(timeout = 60000)
    fun taskButtonOpensTheHomesTaskDispatch() {
        openPrizeTab()
        d.tap("做任务").until("task dispatch") { dialogs().any { it is TaskDispatchDialogFragment } }.showing("示例阅读")
    }

    @Test(timeout = 60000)
    fun slotMachineDrawsFromTheServerAndConsumesTheChance() {
        openPrizeTab()
        d.tap("clock_packet_login_packet_bg")
        d.until("slot machine") { dialogs().any { it is SlotMachineDialog } }
        d.tap("dialog_slot_machine_confirm_ll")
        d.showing("收下奖励").showing("恭喜抽中")
        val pending = poolInfo().getAsJsonObject("unReceiveReward")
        d.showing("获得" + pending.get("rewardValue").asString + "元")
        // the draw is used up: a second one is refused
        assertTrue(!draw().get("status").asBoolean)
    }

    /** A finished voice prompt queries the CPA task with the draw type, and its answer starts the draw. */
    @Test(timeout = 60000)
    fun slotMachineDrawsAfterTheVoicePrompt() {
        openPrizeTab()
        d.tap("clock_packet_login_packet_bg")
        d.until("slot machine") { dialogs().any { it is SlotMachineDialog } }
        ViewModelProvider(d.activity as ComponentActivity)[ClockInViewModel::class.java].queryCpaTask(1)
        d.showing("恭喜抽中")
    }

    @Test(timeout = 60000)
    fun rewardCardReceivesTheDrawnMoney() {
        val money = draw().get("rewardValue").asString
        openPrizeTab()
        d.tap("clock_packet_login_packet_bg")
        d.until("slot machine") { dialogs().any { it is SlotMachineDialog } }
        d.tap("dialog_tv_receive")
        d.on(MellaFenRewardCardActivity::class.java).showing(money)
        assertEquals(1, poolInfo().getAsJsonObject("poolInfo").get("status").asInt)
        // the strip marks the next pool (下一场 12点场), the drawn one is over
        assertEquals(listOf(3, 2, 1, 1, 1), poolInfo().getAsJsonArray("poolList").map { it.asJsonObject.get("status").asInt })
    }

    @Test(timeout = 60000)
    fun historyListsTheReceivedDraws() {
        openPrizeTab() // no draw yet: the tab's list is empty
        val money = draw().get("rewardValue").asString
        TestLogin.api { receiveDrawReward(RequestMellaFenRewardBean()) }
        // back on the tab (it reloads), its own list shows the draw
        d.background(100).showing(money + "元现金红包").until("loading dialog gone") { app.loading.dialog == null }
        // after a receive the tab shows the clock state, whose history icon opens the same list
        d.tap(if (runCatching { d.find("clock_packet_clock_packet_history_iv") }.isSuccess) "clock_packet_clock_packet_history_iv" else "clock_packet_packet_history_iv")
        d.until("history") { dialogs().any { it is MellaFenHistoryDialog } }.showing(money + "元")
    }

    @Test(timeout = 60000)
    fun bountyChipsAreCollectedAndComposed() {
        d.start(BountyChipActivity::class.java)
        d.showing("领取红包碎片")
        val act = d.activity as BountyChipActivity
        act.onTaskItemClick(0)
        d.until("chip received") { TestLogin.api { getFragmentIndex() }.getAsJsonObject("redPacket").getAsJsonArray("list")[0].asJsonObject.get("status").asInt == 1 }
        // too few chips for the 3-chip packet: the server refuses and the screen says why
        BountyChipActivity.getBountyViewModel(act).composeBounty(2, 0)
        d.until("refused") {
            // ToastUtils puts the text in the toast's own view rather than Toast.setText
            (ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view
                ?.findViewById<TextView>(android.R.id.message)?.text)?.contains("碎片不足") == true
        }
        d.settle(500)
        act.onPacketItemClick(0)
        d.until("composed") { TestLogin.api { getFragmentIndex() }.getAsJsonArray("redPacketBill").size() == 1 }
    }

    @Test(timeout = 60000)
    fun bountyChipWayIsAnsweredOnAScreenThatCheckedATaskReward() {
        d.start(BountyChipActivity::class.java)
        d.showing("领取红包碎片")
        val act = d.activity as BountyChipActivity
        val heard = mutableListOf<String>()
        GetTaskRewardCheckHelper.check(act, 7, 0, 0, "0.30", object : GetTaskRewardCheckHelper.Companion.CheckResult {
            override fun haveForceTask(taskId: Int, ruleId: Int, rewardType: Int) { heard.add("task $taskId") }
            override fun saveToPiggyBack(taskId: Int, ruleId: Int) { heard.add("task $taskId") }
            override fun canReceiveMoney(taskId: Int, ruleId: Int) { heard.add("task $taskId") }
        })
        d.until("task check answered") { heard.isNotEmpty() }
        GetTaskRewardCheckHelper.bountyChipCheckPiggyBank(act, 3, "0.50", object : GetTaskRewardCheckHelper.Companion.BountyChipCheckResult {
            override fun saveToPiggyBack(chipId: Int) { heard.add("chip $chipId") }
            override fun canReceiveMoney(chipId: Int) { heard.add("chip $chipId") }
        })
        d.until("chip way answered") { heard.size > 1 }
        assertEquals("chip 3", heard.last())
    }

    @Test(timeout = 60000)
    fun collectCardsShowTheProgressAndTheInviteCardLeadsToTheInvitePage() {
        // three cards: a draw, a composed packet and an opened box; the fourth, the invite card, is the current one
        draw()
        TestLogin.api { receiveFragment(RequestReceiveBountyBean(1)) }
        TestLogin.api { composeFragment(RequestBountyComposeBean(1, 0)) }
        TestLogin.api { openInviteBox(InviteBoxRequestBean(1)) }
        // the notice marquee is an endless animator: frames only as the test's clock moves
        ShadowChoreographer.setPaused(true)
        d.start(CardMainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CardMainActivity::class.java).putExtra("from", 2))
        d.showing("集齐4张卡瓜分大奖").showing("3")
        d.tap("iv_get_last_reward").tap("tv_see_detail").showing("《志同道合卡》获得条件")
        d.tap("tv_goto_task").on(InviteActivity::class.java)
    }

    @Test(timeout = 90000)
    fun claimingTheFourCardsPaysTheReward() {
        // the four cards: a draw, a composed packet, an opened box and a friend who took the invite code
        val code = TestLogin.api { getCollectCardIndex() }.getAsJsonObject("inviteInfo").get("code").asString
        draw()
        TestLogin.api { receiveFragment(RequestReceiveBountyBean(1)) }
        TestLogin.api { composeFragment(RequestBountyComposeBean(1, 0)) }
        TestLogin.api { openInviteBox(InviteBoxRequestBean(1)) }
        TestLogin.login("138" + phone.substring(3))
        TestLogin.api { submitInviteCode(InviteCodeRequestBean(code)) }
        TestLogin.login(phone)
        ShadowChoreographer.setPaused(true)
        d.start(CardMainActivity::class.java).showing("集齐4张卡瓜分大奖")
        d.tap("iv_get_last_reward")
        d.until("reward popup") { dialogs().any { it is RewardCardPopupDialog } }.showing("10元")
        assertEquals(3, TestLogin.api { getCollectCardIndex() }.get("status").asInt)
    }

    @Test(timeout = 60000)
    fun theCardCycleEndsAtTheServersMidnight() {
        // the hourly report (RewardCardTimeoutDialog) comes when the card's countdown reaches the server's day end
        System.setProperty("fksj.backend.clock", "23:59:30")
        val card = TestLogin.api { getCollectCardIndex() }.getAsJsonArray("cardList")[1].asJsonObject
        val left = card.getAsJsonArray("ruleDetail")[0].asJsonObject.getAsJsonObject("ruleDetail").get("timeLeft").asLong
        assertTrue("timeLeft $left", left in 1..30)
    }

    @Test(timeout = 60000)
    fun cardCentreListsTheUsersCards() {
        d.start(CardCenterActivity::class.java)
        d.showing("新人任务加成卡")
    }

    @Test(timeout = 60000)
    fun inviteOpensTheFirstBox() {
        d.start(InviteActivity::class.java)
        // the boxes sweep to the last and back (8 s) before they take a touch
        d.showing("宝箱1").settle(9000).tap("点击开宝箱").showing("恭喜获得0.5元")
        assertEquals(4, TestLogin.api { getInviteBoxMain() }.getAsJsonArray("list")[0].asJsonObject.get("status").asInt)
    }

    @Test(timeout = 90000)
    fun inviteRecordsLoadTheNextPage() {
        // eleven friends bind the user's code: the records come ten a page, the eleventh on page 2
        val code = Integer.toString(SpUtils.getInt("userId"), 36)
        val friends = (0..10).map { "137" + phone.substring(3, 7) + (1000 + it) }
        for (friend in friends) {
            TestLogin.login(friend)
            TestLogin.api { submitInviteCode(InviteCodeRequestBean(code)) }
        }
        TestLogin.login(phone)
        d.start(InviteBoxInviteRecordActivity::class.java).showing("用户" + friends[0].substring(7))
        val all = d.fragment(InviteRecordAllFragment::class.java) as InviteRecordAllFragment
        assertEquals(10, all.items.size)
        all.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoLoadMore()
        d.until("page 2") { all.items.size == 11 }
        assertEquals(friends.map { "用户" + it.substring(7) }.toSet(), all.items.map { it.nickName }.toSet())
    }

    @Test(timeout = 60000)
    fun boxRecordsListTheOpenedBox() {
        TestLogin.api { openInviteBox(InviteBoxRequestBean(1)) }
        d.start(InviteBoxRecordActivity::class.java)
        d.showing("宝箱1").until("领取") { texts().contains("领取") }
    }

    @Test(timeout = 60000)
    fun aBoxWhoseRewardIsReadyIsRecordedOpen() {
        TestLogin.api { openInviteBox(InviteBoxRequestBean(1)) }
        // the first box opens at once: its reward waits, and the record counts it open, not waiting
        d.start(InviteBoxRecordActivity::class.java).showing("已开宝箱赏金 0.5元").showing("待开宝箱赏金 0元")
        d.tap("已开启").showing("宝箱1")
    }
}
