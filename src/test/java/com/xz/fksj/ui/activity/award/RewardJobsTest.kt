package com.xz.fksj.ui.activity.award

import android.content.Intent
import app.api.ApiHolder
import com.google.gson.JsonArray
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.AppDriver
import com.xz.fksj.TestLogin
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.request.RequestCpaTaskStatusBean
import com.xz.fksj.bean.request.RequestGetTaskRewardBean
import com.xz.fksj.bean.request.RequestSubmitTaskBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Jobs 35–36: a done task's first reward taken directly, and the result screen. */
@RunWith(RobolectricTestRunner::class)
class RewardJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A fresh user (own phone) logged in the app's way. */
    private fun login() {
        TestLogin.login("137" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0'))
    }

    /** A try-play task taken, opened and submitted, as the task screens do it. */
    private fun doTask(taskId: Int) = runBlocking {
        ApiHolder.getApi().startCpaTask(RequestCpaTaskBean(taskId))
        ApiHolder.getApi().reportCpaApp(RequestCpaTaskStatusBean(taskId, 3))
        Thread.sleep(3_100) // the server's minimum play time
        ApiHolder.getApi().submitCpaTask(RequestSubmitTaskBean(taskId, JsonArray()))
    }

    private fun AppDriver.until(what: String, cond: AppDriver.() -> Boolean): AppDriver {
        repeat(100) {
            settle(50)
            if (cond()) return this
            Thread.sleep(50)
        }
        throw AssertionError("no $what on ${describe()}")
    }

    private fun AppDriver.on(cls: Class<*>) = until(cls.simpleName) { activity.javaClass == cls }

    private fun AppDriver.showing(text: String) = until("'$text'") { texts().any { it.contains(text) } }

    /** The reward chooser of a done task, as the task screen opens it after the submit. */
    private fun dispatch(taskId: Int): AppDriver {
        doTask(taskId)
        val i = Intent(app, GetTaskRewardDispatchActivity::class.java).putExtra("taskId", taskId)
        return AppDriver().start(GetTaskRewardDispatchActivity::class.java, i).showing("的领取方式")
    }

    private fun AppDriver.confirm() = tap("activity_get_task_reward_dispatch_select_confirm_btn")

    @Test(timeout = 90000)
    fun job35_firstRewardIsTakenDirectlyAndOnlyOnce() {
        login()
        dispatch(101).confirm().on(FinalGetTaskRewardActivity::class.java)
        val refused = runCatching { runBlocking { ApiHolder.getApi().receiveCpaReward(RequestGetTaskRewardBean(101, 0, 1, 0)) } }
        assertEquals("该任务奖励已领取", (refused.exceptionOrNull() as ResponseErrorException).errorMessage)
    }

    @Test(timeout = 90000)
    fun job36_resultScreenShowsThePaidMoney() {
        login()
        val d = dispatch(103).confirm().on(FinalGetTaskRewardActivity::class.java).showing("0.30")
        assertTrue(d.describe(), d.texts().any { it.contains("账户余额") })
    }
}
