package com.xz.fksj.ui.activity.readbounty

import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xz.fksj.AppDriver
import com.xz.fksj.TestLogin
import com.xz.fksj.bean.request.RequestWxCodeBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The read-article bounty (nothing in the app starts its screen: it is opened by its intent). */
@RunWith(RobolectricTestRunner::class)
class ReadBountyJobsTest {

    private fun login() = TestLogin.login("136" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0'))

    /** The bounty screen with the day's share tip closed. */
    private fun open() = AppDriver().start(ReadBountyActivity::class.java).showing("分享得赏金").tap("我知道了")

    /** Opens the first article and reads it to the end: the article page then reports its link's ctx. */
    private fun AppDriver.readFirstArticle() =
        tap("每天读一点，生活更从容").on(ReadBountyArticleDetailActivity::class.java).pageLoaded().pageRead().back()

    @Test(timeout = 90000)
    fun readAnArticleToTheEndAndTakeTheBounty() {
        login()
        TestLogin.api { bindWechat(RequestWxCodeBean("wx-read-bounty", source = 1)) }
        val d = open().readFirstArticle().showing("阅读任务完成").showing("立即领取").tap("立即领取").showing("阅读赏金已到账")
        assertTrue(d.describe(), d.texts().any { it.startsWith("已打款至微信") })
        assertEquals("0.00", TestLogin.api { getReadBountyDetail() }["currentMoney"].asString)
    }

    @Test(timeout = 90000)
    fun pullingUpTheListLoadsTheNextArticles() {
        login()
        val d = open()
        val list = d.find("read_bounty_rv") as RecyclerView
        d.until("the first page") { list.adapter!!.itemCount == 5 }
        (d.find("read_bounty_refresh_layout") as SmartRefreshLayout).autoLoadMore()
        d.until("the next page") { list.adapter!!.itemCount == 8 }
    }

    @Test(timeout = 90000)
    fun withoutPayoutAccountTheFullBountyWaits() {
        login()
        val d = open().readFirstArticle().showing("请先绑定打款账户")
        assertTrue(d.describe(), d.texts().none { it == "立即领取" })
    }
}
