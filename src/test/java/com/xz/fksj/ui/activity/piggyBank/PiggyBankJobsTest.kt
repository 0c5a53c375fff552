package com.xz.fksj.ui.activity.piggyBank

import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.xz.fksj.AppDriver
import com.xz.fksj.TestLogin
import com.xz.fksj.bean.response.PiggyBankResponseBean
import com.xz.fksj.ui.activity.award.FinalGetTaskRewardActivity
import com.xz.fksj.ui.activity.user.BillDetailActivity
import com.xz.fksj.utils.SpUtils
import app.ui.dialog.award.SendRewardFailDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import stubs.backend.BackendServer
import stubs.backend.PiggyBankRoutes
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** Jobs 58–63: the piggy bank home, deposit, cash-out, freeze, its bill, and the user's bill. */
@RunWith(RobolectricTestRunner::class)
class PiggyBankJobsTest {
    private lateinit var base: String
    private lateinit var token: String
    private val d = AppDriver()

    @Before
    fun setUp() {
        base = BackendServer.use()
        // the bank's light sweep and bubbles animate endlessly: frames only as the test's clock moves
        ShadowChoreographer.setPaused(true)
    }

    @Test
    fun homeShowsBalanceLevelAndClaimsBonus() {
        login(withPayout = true)
        deposit("2.00")
        d.start(PiggyBankActivity::class.java)
        waitFor { "2.00元" in d.texts() && "2级存钱罐" in d.texts() }
        waitFor { "¥0.10\n加成" in d.texts() }
        d.tap("tv_piggy_bank_bubble1")
        waitFor { "2.10元" in d.texts() }
        assertEquals("2.10", call("v2/piggy-bank/index")["money"].asString)
    }

    @Test
    fun depositScreenShowsRewardAndHomeHoldsIt() {
        login(withPayout = true)
        d.start(PiggyBankActivity::class.java)
        waitFor { "赏金存钱罐" in d.texts() }
        val bean = Gson().fromJson(deposit("1.50"), PiggyBankResponseBean::class.java)
        // the reward flow's hand-over (DayTaskFragment: from = 4)
        d.activity.startActivity(Intent(d.activity, DepositInPiggyBankActivity::class.java).putExtra("data", bean).putExtra("from", 4))
        waitFor { "2级存钱罐" in d.texts() && "1.50" in d.texts() }
        d.tap("app_top_navigation_back_iv")
        waitFor { d.activity is PiggyBankActivity && "1.50元" in d.texts() }
    }

    @Test
    fun cashOutMovesMoneyToPayoutAccount() {
        login(withPayout = true)
        deposit("2.00")
        d.start(ReceivePiggyBankActivity::class.java)
        waitFor { "可提赏金  2.00元" in d.texts() }
        d.type("activity_receive_piggy_bank_input_et", "5")
        assertTrue("*输入金额大于您当前存钱罐金额" in d.texts())
        d.type("activity_receive_piggy_bank_input_et", "1.5")
        d.tap("activity_receive_piggy_bank_confirm_btn")
        waitFor { d.activity is FinalGetTaskRewardActivity }
        assertEquals("0.50", call("v2/piggy-bank/cash-out-info")["canCashOutMoney"].asString)
    }

    @Test
    fun cashOutWithoutPayoutAccountAsksToBindOne() {
        login(withPayout = false)
        deposit("2.00")
        d.start(ReceivePiggyBankActivity::class.java)
        waitFor { "可提赏金  2.00元" in d.texts() }
        d.type("activity_receive_piggy_bank_input_et", "1")
        d.tap("activity_receive_piggy_bank_confirm_btn")
        waitFor { d.dialogs().any { it is SendRewardFailDialogFragment } }
        assertEquals("2.00", call("v2/piggy-bank/cash-out-info")["canCashOutMoney"].asString)
    }

    @Test
    fun freezeLocksSavingsUntilThawed() {
        login(withPayout = true)
        deposit("2.00")
        d.start(FreezeActivity::class.java)
        waitFor { "1.00元  定存7天" in d.texts() }
        d.settle(1000).tap("1.00元  定存7天").tap("freeze_tv_btn")
        waitFor { d.dialogs().isNotEmpty() }
        d.tap("dialog_tv_btn")
        waitFor { d.activity is FreezeSuccessActivity && "1.00元 定存7日" in d.texts() }
        assertEquals("1.00", call("v2/piggy-bank/cash-out-info")["canCashOutMoney"].asString)
        call("v2/piggy-bank/thaw")
        assertEquals("2.00", call("v2/piggy-bank/cash-out-info")["canCashOutMoney"].asString)
    }

    @Test
    fun piggyBankBillListsDepositsAndCashOuts() {
        login(withPayout = true)
        deposit("2.00")
        call("v1/piggy-bank/cash-out", """{"money":"0.50","withdrawType":0}""")
        d.start(PiggyBankDetailActivity::class.java)
        waitFor { d.texts().any { it.startsWith("提取到微信") } }
        assertTrue(d.describe(), listOf("0.50", "1.50", "2级").all { it in d.texts() })
    }

    @Test
    fun userBillShowsPiggyIncomeAndPayouts() {
        login(withPayout = true)
        deposit("2.00")
        call("v1/piggy-bank/cash-out", """{"money":"1.00","withdrawType":0}""")
        d.start(BillDetailActivity::class.java)
        waitFor { d.texts().any { it.contains("微信到账：1.00元") && it.contains("存钱罐金额：1.00") } }
        waitFor { "存钱罐提取" in d.texts() }
    }

    // ---- helpers: a user logged in as the app keeps it, and the backend's own answers --------------

    private fun login(withPayout: Boolean) {
        TestLogin.login("137" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0'))
        token = SpUtils.getString("token")
        if (withPayout) call("v1/user-center/bind-wechat", """{"code":"wx$token"}""")
    }

    /** A reward sent to the piggy bank (as the reward flow does); answers the PiggyBankResponseBean JSON. */
    private fun deposit(money: String): String {
        call("v2/piggy-bank/bonus-list")
        return PiggyBankRoutes.deposit(token, money, "任务奖励存入")
    }

    private fun call(path: String, body: String = "{}"): JsonObject {
        val enc = Base64.getEncoder()
        val con = URL(base + path).openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        con.setRequestProperty("system", enc.encodeToString("""{"uuid":"piggy-test","token":"$token"}""".toByteArray()))
        con.outputStream.use { it.write(enc.encodeToString(body.toByteArray()).toByteArray()) }
        val res = JsonParser.parseString(con.inputStream.reader().readText()).asJsonObject
        assertEquals(res.toString(), 200, res["code"].asInt)
        val data = res["data"].asString
        val answer = if (data.isEmpty()) JsonObject() else JsonParser.parseString(String(Base64.getDecoder().decode(data)))
        return answer as? JsonObject ?: JsonObject()
    }

    private fun waitFor(cond: () -> Boolean) {
        repeat(100) {
            if (cond()) return
            d.settle(100)
            Thread.sleep(30)
        }
        throw AssertionError("timed out on ${d.describe()}")
    }
}
