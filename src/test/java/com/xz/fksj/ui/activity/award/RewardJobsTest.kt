package com.xz.fksj.ui.activity.award

import android.content.Intent
import android.widget.TextView
import app.api.ApiHolder
import app.dialog.reward2.GetPiggyBankDialog
import app.dialog.reward2.RewardWayDialog2
import app.ui.dialog.award.InviteDoubleWaySuccessTipsDialog
import com.google.gson.JsonArray
import com.xz.corelibrary.core.net.ResponseErrorException
import com.xz.fksj.AppDriver
import com.xz.fksj.TestLogin
import com.xz.fksj.bean.request.InviteCodeRequestBean
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.request.RequestCpaTaskStatusBean
import com.xz.fksj.bean.request.RequestGetTaskRewardBean
import com.xz.fksj.bean.request.RequestSubmitTaskBean
import com.xz.fksj.ui.activity.piggyBank.PiggyBankActivity
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.utils.SpUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer

/** A done task's first reward taken directly, the result screen, and the video, invite-double and tomorrow ways of a later reward. */
@RunWith(RobolectricTestRunner::class)
class RewardJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A fresh user (own phone) logged in the app's way; answers the user's phone number. */
    private fun login() = ("137" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')).also { TestLogin.login(it) }

    /** A try-play task taken, opened and submitted, as the task screens do it. */
    private fun doTask(taskId: Int) = runBlocking {
        ApiHolder.getApi().startCpaTask(RequestCpaTaskBean(taskId))
        ApiHolder.getApi().reportCpaApp(RequestCpaTaskStatusBean(taskId, 3))
        Thread.sleep(3_100) // the server's minimum play time
        ApiHolder.getApi().submitCpaTask(RequestSubmitTaskBean(taskId, JsonArray()))
    }

    /** The reward chooser of a done task, as the task screen opens it after the submit. */
    private fun dispatch(taskId: Int): AppDriver {
        doTask(taskId)
        val i = Intent(app, GetTaskRewardDispatchActivity::class.java).putExtra("taskId", taskId)
        return AppDriver().start(GetTaskRewardDispatchActivity::class.java, i).showing("的领取方式")
    }

    private fun AppDriver.confirm() = tap("activity_get_task_reward_dispatch_select_confirm_btn")

    /**
     * A second task's chooser: a user's first reward is taken directly, the other ways open from the second on.
     * The second reward unlocks the piggy bank: its dialog's one button opens the bank, and back returns to the chooser.
     */
    private fun secondDispatch(taskId: Int): AppDriver {
        doTask(101)
        runBlocking { ApiHolder.getApi().receiveCpaReward(RequestGetTaskRewardBean(101, 0, 1, 0)) }
        ShadowChoreographer.setPaused(true) // the bank's endless animations: frames only as the test's clock moves
        return dispatch(taskId).until("piggy bank dialog") { dialogs().any { it is GetPiggyBankDialog } }.tap("dialog_get_piggy_bank_btn")
            .on(PiggyBankActivity::class.java).back().on(GetTaskRewardDispatchActivity::class.java).showing("的领取方式")
    }

    @Test(timeout = 90000)
    fun firstRewardIsTakenDirectlyAndOnlyOnce() {
        login()
        dispatch(101).confirm().on(FinalGetTaskRewardActivity::class.java)
        val refused = runCatching { runBlocking { ApiHolder.getApi().receiveCpaReward(RequestGetTaskRewardBean(101, 0, 1, 0)) } }
        assertEquals("该任务奖励已领取", (refused.exceptionOrNull() as ResponseErrorException).errorMessage)
    }

    @Test(timeout = 90000)
    fun resultScreenShowsThePaidMoney() {
        login()
        val d = dispatch(103).confirm().on(FinalGetTaskRewardActivity::class.java).showing("0.30")
        assertTrue(d.describe(), d.texts().any { it.contains("账户余额") })
    }

    @Test(timeout = 90000)
    fun videoWayCountsEachWatchedVideo() {
        login()
        val d = secondDispatch(103)
        d.showing("看视频加赏领").tapLater("看视频加赏领").confirm().on(WatchVideoAddRewardActivity::class.java).showing("0.45")
        d.tap("activity_watch_video_add_money_request_play_bg_iv").showing("已观看1个视频，还差2个")
        // claimed short of the count: the overlay's 去看视频 plays the next video
        d.tap("activity_watch_video_add_money_request_button").pass(1000).tap("guide_target_view").showing("已观看2个视频，还差1个")
    }

    @Test(timeout = 90000)
    fun inviteWayPaysTheDoubledRewardOnceAFriendTakesOne() {
        val phone = login()
        val d = secondDispatch(103).showing("邀请好友翻倍领").tapLater("邀请好友翻倍领")
        // the invite way is chosen once the server's invite status answers
        val chosen = GetTaskRewardDispatchActivity::class.java.getDeclaredField("selectedRewardType").apply { isAccessible = true }
        d.until("the invite way chosen") { chosen.getInt(activity) == 2 }.confirm()
        d.on(InviteDoubleTaskRewardActivity::class.java).showing("翻2倍可得0.60元")
        assertTrue(d.describe(), d.texts().any { it.contains("我不要翻倍了，0.30元直接入账") })
        val code = (d.find("activity_invite_double_task_reward_invite_code_tv") as TextView).text.toString()
        d.tap("dialog_close_iv").back() // the way's dialog closed, the user leaves the screen
        // the day's keep try that a later way's reward waits for; its play time runs while the friend plays
        runBlocking { ApiHolder.getApi().startKeepTask(RequestCpaTaskBean(102)); ApiHolder.getApi().reportKeepTask(RequestCpaTaskStatusBean(102, 3)) }
        // a friend on another phone (its own device uuid) signs up, binds the user's invite code and takes a task reward
        val myPhone = SpUtils.getString("uuid")
        SpUtils.putBaseType("uuid", "friend-phone-$phone")
        TestLogin.login("136" + phone.substring(3))
        TestLogin.api { submitInviteCode(InviteCodeRequestBean(code)) }
        doTask(101)
        runBlocking { ApiHolder.getApi().receiveCpaReward(RequestGetTaskRewardBean(101, 0, 1, 0)) }
        // the user, back on the own phone, comes to the task: its claim opens the doubling screen, which pays twice the reward
        SpUtils.putBaseType("uuid", myPhone)
        TestLogin.login(phone)
        AppDriver.answerFileDownloaderBind()
        d.start(CPATaskActivity::class.java, Intent(app, CPATaskActivity::class.java).putExtra("taskId", "103"))
        // the screen takes no touch for its first 2 s while it marks the task done
        d.pass(2500).tap("cpa_detail_task_step_3_get_reward_tv").on(InviteDoubleTaskRewardActivity::class.java)
        d.until("success dialog") { dialogs().any { it is InviteDoubleWaySuccessTipsDialog } }.tap("dialog_action_btn")
        // the piggy bank's offer: 直接入账 to the balance instead
        d.until("reward way dialog") { dialogs().any { it is RewardWayDialog2 } }.tap("dialog_show_more_way_tv")
            .tap("dialog_select_receive_layout").tap("dialog_confirm_btn").tap("confirm_extra_left_tv")
        d.on(FinalGetTaskRewardActivity::class.java).showing("0.60")
        assertTrue(d.describe(), d.texts().any { it.contains("邀请好友赏金翻2倍") })
    }

    @Test(timeout = 90000)
    fun tomorrowWayIsConfirmedAndCarriedToTomorrow() {
        login()
        val d = secondDispatch(103).showing("明日领取").tapLater("明日领取").confirm().showing("确定明日领取吗？")
        d.tap("dialog_right_action_button").on(TomorrowReceiveMoneyActivity::class.java).showing("赏金将于明天入账")
        assertTrue(d.describe(), d.texts().any { it.contains("0.36") })
    }
}
