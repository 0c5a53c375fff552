package com.xz.fksj.app.mellafen

import android.content.Intent
import android.widget.TextView
import app.dialog.mellafen.MellaFenHistoryDialog
import app.dialog.mellafen.SlotMachineDialog
import app.reward.dialog.TaskDispatchDialogFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.xz.fksj.AppDriver
import com.xz.fksj.TestLogin
import com.xz.fksj.ui.activity.bountychip.BountyChipActivity
import com.xz.fksj.ui.activity.collectcard.CardMainActivity
import com.xz.fksj.ui.activity.invite.InviteActivity
import com.xz.fksj.ui.activity.invite.InviteBoxRecordActivity
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.ui.activity.mellaFen.MellaFenRewardCardActivity
import com.xz.fksj.ui.activity.user.CardCenterActivity
import com.xz.fksj.ui.dialog.reward.RewardCardPopupDialog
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
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** The reward games (issue 14): prize pool, slot machine, bounty chips, collect cards, card centre, invites. */
@RunWith(RobolectricTestRunner::class)
class PrizeJobsTest {
    private lateinit var base: String
    private lateinit var token: String
    private val phone = "139" + (10000000 + (Math.random() * 89999999).toInt())
    private val d = AppDriver()

    @Before
    fun login() {
        base = BackendServer.use()
        token = TestLogin.login(phone).token
    }

    /** The activities a test leaves open would take the next test's events (LiveEventBus is static). */
    @After
    fun close() = AppDriver.closeAll()

    /** Calls the backend as the logged-in user, the way the app encodes it; returns the decoded data. */
    private fun api(path: String, body: String = "{}"): JsonObject {
        val b64 = { s: String -> Base64.getEncoder().encodeToString(s.toByteArray()) }
        val con = URL(base + path).openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        con.setRequestProperty("system", b64("""{"uuid":"prize-test","token":"$token"}"""))
        con.outputStream.use { it.write(b64(body).toByteArray()) }
        val r = JsonParser.parseString(con.inputStream.reader().readText()).asJsonObject
        assertEquals(r.toString(), 200, r.get("code").asInt)
        val data = String(Base64.getDecoder().decode(r.get("data").asString))
        return if (data.startsWith("{")) JsonParser.parseString(data).asJsonObject else JsonObject()
    }

    private fun openPrizeTab(shown: String = "10点场") {
        d.start(MainActivity::class.java)
        d.tap("activity_main_tab_invite_box_tv")
        d.showing(shown)
    }

    @Test(timeout = 60000)
    fun job64_prizePoolTabShowsTheOpenPool() {
        openPrizeTab()
        d.showing("本时段红包总价值")
    }

    @Test(timeout = 60000)
    fun job64_taskButtonOpensTheHomesTaskDispatch() {
        openPrizeTab()
        d.tap("做任务").until("task dispatch") { dialogs().any { it is TaskDispatchDialogFragment } }.showing("示例阅读")
    }

    @Test(timeout = 60000)
    fun job65_slotMachineDrawsFromTheServerAndConsumesTheChance() {
        openPrizeTab()
        d.tap("clock_packet_login_packet_bg")
        d.until("slot machine") { dialogs().any { it is SlotMachineDialog } }
        d.tap("dialog_slot_machine_confirm_ll")
        d.showing("收下奖励").showing("恭喜抽中")
        val pending = api("v1/draw/pool-info").getAsJsonObject("unReceiveReward")
        d.showing("获得" + pending.get("rewardValue").asString + "元")
        // the draw is used up: a second one is refused
        assertTrue(!api("v1/draw/rand-reward").get("status").asBoolean)
    }

    @Test(timeout = 60000)
    fun job66_rewardCardReceivesTheDrawnMoney() {
        val money = api("v1/draw/rand-reward").get("rewardValue").asString
        openPrizeTab()
        d.tap("clock_packet_login_packet_bg")
        d.until("slot machine") { dialogs().any { it is SlotMachineDialog } }
        d.tap("dialog_tv_receive")
        d.on(MellaFenRewardCardActivity::class.java).showing(money)
        assertEquals(1, api("v1/draw/pool-info").getAsJsonObject("poolInfo").get("status").asInt)
    }

    @Test(timeout = 60000)
    fun job67_historyListsTheReceivedDraws() {
        val money = api("v1/draw/rand-reward").get("rewardValue").asString
        api("v1/draw/receive-reward")
        openPrizeTab("已瓜分")
        // after a receive the tab shows the clock state, whose history icon opens the same list
        d.tap(if (runCatching { d.find("clock_packet_clock_packet_history_iv") }.isSuccess) "clock_packet_clock_packet_history_iv" else "clock_packet_packet_history_iv")
        d.until("history") { dialogs().any { it is MellaFenHistoryDialog } }.showing(money + "元")
    }

    @Test(timeout = 60000)
    fun job68_bountyChipsAreCollectedAndComposed() {
        d.start(BountyChipActivity::class.java)
        d.showing("领取红包碎片")
        val act = d.activity as BountyChipActivity
        act.onTaskItemClick(0)
        d.until("chip received") { api("v1/fragment/index").getAsJsonObject("redPacket").getAsJsonArray("list")[0].asJsonObject.get("status").asInt == 1 }
        // too few chips for the 3-chip packet: the server refuses and the screen says why
        BountyChipActivity.getBountyViewModel(act).composeBounty(2, 0)
        d.until("refused") {
            // ToastUtils puts the text in the toast's own view rather than Toast.setText
            (ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view
                ?.findViewById<TextView>(android.R.id.message)?.text)?.contains("碎片不足") == true
        }
        d.settle(500)
        act.onPacketItemClick(0)
        d.until("composed") { api("v1/fragment/index").getAsJsonArray("redPacketBill").size() == 1 }
    }

    @Test(timeout = 60000)
    fun job69_collectCardsShowTheCardsAndProgress() {
        api("v1/draw/rand-reward")
        // the notice marquee is an endless animator: frames only as the test's clock moves
        ShadowChoreographer.setPaused(true)
        d.start(CardMainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CardMainActivity::class.java).putExtra("from", 2))
        d.showing("集齐4张卡瓜分大奖").showing("1")
    }

    @Test(timeout = 90000)
    fun job69_claimingTheFourCardsPaysTheReward() {
        // the four cards: a draw, a composed packet, an opened box and a friend who took the invite code
        val code = api("v1/collect-card/index").getAsJsonObject("inviteInfo").get("code").asString
        api("v1/draw/rand-reward")
        api("v1/fragment/receive", """{"fragmentId":1}""")
        api("v1/fragment/compose", """{"id":1}""")
        api("v1/box/open", """{"id":1}""")
        TestLogin.login("138" + phone.substring(3))
        TestLogin.call("v1/invite/submit-code", """{"code":"$code"}""")
        token = TestLogin.login(phone).token
        ShadowChoreographer.setPaused(true)
        d.start(CardMainActivity::class.java).showing("集齐4张卡瓜分大奖")
        d.tap("iv_get_last_reward")
        d.until("reward popup") { dialogs().any { it is RewardCardPopupDialog } }.showing("10元")
        assertEquals(3, api("v1/collect-card/index").get("status").asInt)
    }

    @Test(timeout = 60000)
    fun job70_cardCentreListsTheUsersCards() {
        d.start(CardCenterActivity::class.java)
        d.showing("新人任务加成卡")
    }

    @Test(timeout = 60000)
    fun job71_inviteOpensTheFirstBox() {
        d.start(InviteActivity::class.java)
        d.showing("宝箱1").tap("点击开宝箱").showing("恭喜获得0.5元")
        assertEquals(4, api("v1/box/main").getAsJsonArray("list")[0].asJsonObject.get("status").asInt)
    }

    @Test(timeout = 60000)
    fun job72_boxRecordsListTheOpenedBox() {
        api("v1/box/open", """{"id":1}""")
        d.start(InviteBoxRecordActivity::class.java)
        d.showing("宝箱1").until("领取") { texts().contains("领取") }
    }
}
