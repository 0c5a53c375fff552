package com.xz.fksj.ui.activity.piggyBank

import android.content.Intent
import com.google.gson.Gson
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

/** Jobs 58–63: the piggy bank home, deposit, cash-out, freeze, its bill, and the user's bill. */
@RunWith(RobolectricTestRunner::class)
class PiggyBankJobsTest {
    private lateinit var token: String
    private val d = AppDriver()

    @Before
    fun setUp() {
        BackendServer.use()
        // the bank's light sweep and bubbles animate endlessly: frames only as the test's clock moves
        ShadowChoreographer.setPaused(true)
    }

    @Test
    fun homeShowsBalanceLevelAndClaimsBonus() {
        login(withPayout = true)
        deposit("2.00")
        d.start(PiggyBankActivity::class.java)
        d.until { "2.00元" in d.texts() && "2级存钱罐" in d.texts() }
        d.until { "¥0.10\n加成" in d.texts() }
        d.tap("tv_piggy_bank_bubble1")
        d.until { "2.10元" in d.texts() }
        assertEquals("2.10", TestLogin.call("v2/piggy-bank/index")["money"].asString)
    }

    @Test
    fun depositScreenShowsRewardAndHomeHoldsIt() {
        login(withPayout = true)
        d.start(PiggyBankActivity::class.java)
        d.until { "赏金存钱罐" in d.texts() }
        val bean = Gson().fromJson(deposit("1.50"), PiggyBankResponseBean::class.java)
        // the reward flow's hand-over (DayTaskFragment: from = 4)
        d.activity.startActivity(Intent(d.activity, DepositInPiggyBankActivity::class.java).putExtra("data", bean).putExtra("from", 4))
        d.until { "2级存钱罐" in d.texts() && "1.50" in d.texts() }
        d.tap("app_top_navigation_back_iv")
        d.until { d.activity is PiggyBankActivity && "1.50元" in d.texts() }
    }

    @Test
    fun cashOutMovesMoneyToPayoutAccount() {
        login(withPayout = true)
        deposit("2.00")
        d.start(ReceivePiggyBankActivity::class.java)
        d.until { "可提赏金  2.00元" in d.texts() }
        d.type("activity_receive_piggy_bank_input_et", "5")
        assertTrue("*输入金额大于您当前存钱罐金额" in d.texts())
        d.type("activity_receive_piggy_bank_input_et", "1.5")
        d.tap("activity_receive_piggy_bank_confirm_btn")
        d.until { d.activity is FinalGetTaskRewardActivity }
        assertEquals("0.50", TestLogin.call("v2/piggy-bank/cash-out-info")["canCashOutMoney"].asString)
    }

    @Test
    fun cashOutWithoutPayoutAccountAsksToBindOne() {
        login(withPayout = false)
        deposit("2.00")
        d.start(ReceivePiggyBankActivity::class.java)
        d.until { "可提赏金  2.00元" in d.texts() }
        d.type("activity_receive_piggy_bank_input_et", "1")
        d.tap("activity_receive_piggy_bank_confirm_btn")
        d.until { d.dialogs().any { it is SendRewardFailDialogFragment } }
        assertEquals("2.00", TestLogin.call("v2/piggy-bank/cash-out-info")["canCashOutMoney"].asString)
    }

    @Test
    fun freezeLocksSavingsUntilThawed() {
        login(withPayout = true)
        deposit("2.00")
        d.start(FreezeActivity::class.java)
        d.until { "1.00元  定存7天" in d.texts() }
        d.settle(1000).tap("1.00元  定存7天").tap("freeze_tv_btn")
        d.until { d.dialogs().isNotEmpty() }
        d.tap("dialog_tv_btn")
        d.until { d.activity is FreezeSuccessActivity && "1.00元 定存7日" in d.texts() }
        assertEquals("1.00", TestLogin.call("v2/piggy-bank/cash-out-info")["canCashOutMoney"].asString)
        TestLogin.call("v2/piggy-bank/thaw")
        assertEquals("2.00", TestLogin.call("v2/piggy-bank/cash-out-info")["canCashOutMoney"].asString)
    }

    @Test
    fun piggyBankBillListsDepositsAndCashOuts() {
        login(withPayout = true)
        deposit("2.00")
        TestLogin.call("v1/piggy-bank/cash-out", """{"money":"0.50","withdrawType":0}""")
        d.start(PiggyBankDetailActivity::class.java)
        d.until { d.texts().any { it.startsWith("提取到微信") } }
        assertTrue(d.describe(), listOf("0.50", "1.50", "2级").all { it in d.texts() })
    }

    @Test
    fun userBillShowsPiggyIncomeAndPayouts() {
        login(withPayout = true)
        deposit("2.00")
        TestLogin.call("v1/piggy-bank/cash-out", """{"money":"1.00","withdrawType":0}""")
        d.start(BillDetailActivity::class.java)
        d.until { d.texts().any { it.contains("微信到账：1.00元") && it.contains("存钱罐金额：1.00") } }
        d.until { "存钱罐提取" in d.texts() }
    }

    // ---- helpers: a user logged in as the app keeps it, and the backend's own answers --------------

    private fun login(withPayout: Boolean) {
        TestLogin.login("137" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0'))
        token = SpUtils.getString("token")
        if (withPayout) TestLogin.call("v1/user-center/bind-wechat", """{"code":"wx$token"}""")
    }

    /** A reward sent to the piggy bank (as the reward flow does); answers the PiggyBankResponseBean JSON. */
    private fun deposit(money: String): String {
        TestLogin.call("v2/piggy-bank/bonus-list")
        return PiggyBankRoutes.deposit(token, money, "任务奖励存入")
    }
}
