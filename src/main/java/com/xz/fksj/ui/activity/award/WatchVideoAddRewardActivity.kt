/*
 * Runs a screen where the user watches videos to unlock a larger task reward, then claims it or
 * gives up for the base amount. initView reads taskId and ruleId and requests the task detail.
 * Each detail result goes through bindRewardDetail, which fills the text and caches the counts and
 * prices that the click handlers read. Claiming goes through checkRewardAndGo, which sends the
 * user to a forced task, the piggy bank or a payout (with an Alipay check when needed). The reward
 * result opens a follow-up screen and closes this one, while error codes 1009 and 1010 start a
 * payout-account change through rewardViewModel.
 */
package com.xz.fksj.ui.activity.award

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels

import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.click
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.AliPayCheckResultBean
import com.xz.fksj.bean.response.CpaTaskDialogBean
import com.xz.fksj.bean.response.VideoGetTaskRewardDetailBean
import com.xz.fksj.ui.activity.piggyBank.DepositInPiggyBankActivity
import com.xz.fksj.ui.activity.task.ForceKeepTaskActivity
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.underline
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.business.AdDispatchHelper
import com.xz.fksj.utils.business.AlipayHelper
import com.xz.fksj.utils.business.GetTaskRewardCheckHelper
import com.xz.fksj.utils.callback.IBindAccountDialogListener
import com.xz.fksj.utils.callback.IDialogClickBtnListener

import app.base.BaseActivity
import app.account.bind.BindAccountViewModel
import app.viewmodel.request.WatchVideoAddRewardViewModel
import app.dialog.paycheck.AliPayCheckDialog
import app.reward.dialog.TaskDialog
import app.ui.dialog.award.ChangeRewardToDialog
import app.ui.dialog.award.GiveUpDialogFragment
import app.ui.dialog.award.SendRewardFailDialogFragment

import kotlinx.android.synthetic.main.activity_watch_video_add_reward.*

class WatchVideoAddRewardActivity : BaseActivity() {
    // Loads the video task detail, submits the reward request and reports reward errors through
    // getErrorLiveData3.
    private val taskViewModel by viewModels<WatchVideoAddRewardViewModel>()
    // Handles the payout-account side: it fetches the list of payout types, changes the type and
    // unbinds accounts.
    private val rewardViewModel by viewModels<BindAccountViewModel>()
    // Read from the intent in initView. A value of 0 closes the screen before any request is made.
    private var taskId = 0
    private var ruleId = 0
    // These fields stay at their defaults until the first bindRewardDetail. After that they mirror
    // the latest detail, so each reload refreshes what the button handlers compare and submit.
    private var viewTimes = 0
    private var viewSuccessTimes = 0
    private var userPrice = ""
    private var finalUserPrice = ""
    private var actualUserPrice = ""
    // Created at most once by startShakeAnimation and cancelled and cleared in onDestroy.
    private var shakeAnimator: ValueAnimator? = null
    // -1 means no payout type has been picked on this screen. The changeRewardData observer only
    // persists the type when this has been set to something else.
    private var rewardTo = -1
    // Read lazily, the first time the change-payout dialog is built, and passed to that dialog.
    private val source: Int by lazy { intent.getIntExtra("source", 0) }

    companion object {
        /**
         * ruleId defaults to 0. Later it is forwarded to every request, and "ruleId != 0" becomes
         * the flag passed to DepositInPiggyBankActivity.
         */
        fun start(context: Context, taskId: Int, ruleId: Int = 0, source: Int) {
            val intent = Intent(context, WatchVideoAddRewardActivity::class.java)
            intent.putExtra("taskId", taskId)
            intent.putExtra("ruleId", ruleId)
            intent.putExtra("source", source)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_watch_video_add_reward
    }

    override fun initView() {
        observeViewModel(taskViewModel)
        taskId = intent.getIntExtra("taskId", 0)
        ruleId = intent.getIntExtra("ruleId", 0)
        if (taskId == 0) {
            ToastUtils.showShort("任务ID为空")
            finish()
        } else {
            setTitle("观看视频领赏金")
            setTopNavigationBackground(-1, R.drawable.app_back_black_icon)
            // The result arrives through the getVideoDetailLiveData observer, which calls
            // bindRewardDetail. The banner ad below is loaded independently of it.
            taskViewModel.getVideoDetailData(taskId, ruleId)
            AdvertUtils.showBannerAdvert(
                1, this, "BANNER_AD_SLOT_ID",
                330, 82,
                banner_ad_layout
            )
        }
    }

    // bindRewardDetail calls this on every reload once the views are complete. The null check
    // keeps it to a single animator, so listeners do not pile up.
    private fun startShakeAnimation() {
        if (shakeAnimator == null) {
            // 创建一个 ValueAnimator，用于值的变化
            shakeAnimator = ValueAnimator.ofFloat(-5f, 5f).apply {
                // With ofFloat(-5f, 5f) and REVERSE, translationY runs from -5 to 5 over 500 ms
                // and then back again, bouncing the tip text up and down.
                repeatMode = ValueAnimator.REVERSE // 重复模式为 REVERSE，值来回变化
                repeatCount = ValueAnimator.INFINITE // 无限次重复动画
                duration = 500 // 动画时长 500ms

                // 添加值更新监听器，将动画的值应用到 TextView
                addUpdateListener { animator ->
                    val value = animator.animatedValue as Float
                    activity_watch_video_add_money_finish_tips_tv?.translationY = value // 实现上下平移效果
                }
            }
            // 启动动画
            shakeAnimator?.start()
        }
    }

    // Formats every label from one detail response, toggles the completion tip, then copies the
    // counts and prices into fields for later clicks.
    private fun bindRewardDetail(it: VideoGetTaskRewardDetailBean) {
        activity_watch_video_add_money_request_money_tv.apply {
            setCenterText(it.finalUserPrice)
            setRightText("元")
        }
        activity_watch_video_add_money_request_content_tv.text = getString(
            R.string.watch_video_add_reward_watch_video_times_format,
            it.viewTimes
        )
        activity_watch_video_add_money_request_give_up_tv.text = getString(
            R.string.activity_watch_video_add_reward_give_up_add,
            it.userPrice,
            it.rewardToDesc
        ).underline()
        activity_watch_video_add_money_request1_title_tv.text = getString(
            R.string.activity_watch_video_add_reward_request_step_one_title,
            it.viewTimes,
            it.viewSuccessTimes
        ).highLight(
            listOf(
                "${it.viewTimes}次",
                "${it.viewSuccessTimes}次"
            ), resources.getColor(R.color.red)
        )
        // The remaining count decides the format. For example, viewTimes 5 and viewSuccessTimes 2
        // give the format with 2 watched and 3 left. When the remaining count is 0 or less, the
        // shorter format shows only viewTimes.
        activity_watch_video_add_money_request_play_times_tv.text =
            if (it.viewTimes - it.viewSuccessTimes > 0)
                getString(
                    R.string.watch_video_add_reward_watch_times_format,
                    it.viewSuccessTimes,
                    it.viewTimes - it.viewSuccessTimes
                )
            else getString(R.string.watch_video_add_reward_only_watch_times_format, it.viewTimes)
        activity_watch_video_add_money_request2_title_tv.text = getString(
            R.string.activity_watch_video_add_reward_request_step_two_title,
            it.finalUserPrice
        ).highLight(
            "${it.finalUserPrice}元",
            resources.getColor(R.color.red)
        )
        activity_watch_video_add_money_request2_step1_tv.text = getString(
            R.string.watch_video_add_reward_watch_step1_format,
            it.viewTimes
        )
        activity_watch_video_add_money_request2_step2_tv.text = getString(
            R.string.watch_video_add_reward_watch_step2_format,
            it.finalUserPrice
        )

        // Once successes reach the required count, the tip is shown and starts shaking. The else
        // branch only hides the tip and leaves any running animator going.
        if (it.viewSuccessTimes >= it.viewTimes) {
            activity_watch_video_add_money_finish_tips_tv.visible()
            activity_watch_video_add_money_finish_tips_tv.text = getString(
                R.string.watch_video_add_reward_only_watch_times_format,
                it.viewSuccessTimes
            )
            startShakeAnimation()
        } else {
            activity_watch_video_add_money_finish_tips_tv.gone()
        }
        // Cached last, so the click handlers always act on the most recent response.
        this.viewTimes = it.viewTimes
        this.viewSuccessTimes = it.viewSuccessTimes
        this.userPrice = it.userPrice
        this.finalUserPrice = it.finalUserPrice
        this.actualUserPrice = it.actualUserPrice
    }

    override fun initListener() {
        app_top_navigation_back_iv.click {
            finish()
        }
        // After an ad finishes, the detail is requested again. Its observer rebinds the screen and
        // updates viewSuccessTimes, which drives the claim button.
        activity_watch_video_add_money_request_play_bg_iv.click {
            // 广告展示
            AdDispatchHelper.adDispatch(
                this,
                2,
                object : AdDispatchHelper.IAdDispatchListener {
                    override fun adComplete() {
                        taskViewModel.getVideoDetailData(taskId, ruleId)
                    }
                },
                taskId,
                ruleId
            )
        }
        activity_watch_video_add_money_request_button.click {
            // Same completion test as in bindRewardDetail. When it passes, the claim is submitted
            // with actualUserPrice and type 3; otherwise the watch-more overlay appears instead.
            if (viewSuccessTimes >= viewTimes) {
                // 提交领赏
                checkRewardAndGo(3, actualUserPrice)
            } else {
                showWatchMoreDialog()
            }

        }
        activity_watch_video_add_money_request_give_up_tv.click {
            // The remaining count is clamped at 0. For example, viewTimes 3 and viewSuccessTimes 5
            // give 0, not -2.
            val dialog = GiveUpDialogFragment.newInstance(
                if (viewTimes - viewSuccessTimes >= 0) viewTimes - viewSuccessTimes else 0,
                viewTimes,
                finalUserPrice,
                userPrice
            )
            dialog.setListener(object : IDialogClickBtnListener {
                override fun onBottomButtonClick() {
                    dialog.dismissAllowingStateLoss()
                    // Giving up claims with type 1 and userPrice, not the actualUserPrice used by
                    // the full claim.
                    checkRewardAndGo(1, userPrice)
                }
            })
            showDialogFragment(dialog)
        }
    }

    // type and price go to GetTaskRewardCheckHelper. type is also passed unchanged to
    // getTaskReward on every path that submits.
    private fun checkRewardAndGo(type: Int, price: String) {
        GetTaskRewardCheckHelper.check(this, taskId, ruleId, type, price,
            object : GetTaskRewardCheckHelper.Companion.CheckResult {
                override fun haveForceTask(
                    forceTaskId: Int,
                    forceRuleId: Int,
                    forceRewardType: Int
                ) {
                    // Forwards this screen's taskId and ruleId plus forceRewardType. The
                    // forceTaskId and forceRuleId arguments are not used.
                    ForceKeepTaskActivity.start(
                        this@WatchVideoAddRewardActivity,
                        taskId,
                        ruleId,
                        forceRewardType
                    )
                }

                override fun saveToPiggyBack(checkedTaskId: Int, checkedRuleId: Int) {
                    // This is the only call that passes the extra argument 1. The other
                    // submissions use the three-argument form.
                    taskViewModel.getTaskReward(taskId, ruleId, type, 1)
                }

                override fun canReceiveMoney(checkedTaskId: Int, checkedRuleId: Int) {
                    // 打款方式为 1 时先校验支付宝绑定
                    if (SpUtils.getInt("user_reward_to") == 1) {
                        AlipayHelper.checkAliPay(
                            this@WatchVideoAddRewardActivity,
                            object : AlipayHelper.IAlipayCheckListener {
                                override fun bindAlipay() {
                                    UserAliPayCheckActivity.start(this@WatchVideoAddRewardActivity)
                                }

                                override fun showBindTipDialog(data: AliPayCheckResultBean) {
                                    this@WatchVideoAddRewardActivity.showDialogFragment(
                                        AliPayCheckDialog.newInstance(
                                            data
                                        )
                                    )
                                }

                                override fun unnecessaryBind() {
                                    // The reward is submitted here only when the helper reports
                                    // that no binding is needed. The other two callbacks just open
                                    // a screen or dialog.
                                    taskViewModel.getTaskReward(taskId, ruleId, type)
                                }
                            })
                    } else {
                        taskViewModel.getTaskReward(taskId, ruleId, type)
                    }
                }
            })
    }

    // Builds an overlay that is added straight to the window's content view rather than shown as a
    // dialog. The page scrolls to the top first, and the tip image's top margin is moved down by
    // the status bar height.
    private fun showWatchMoreDialog() {
        activity_watch_video_add_money_scroll_view.scrollTo(0, 0)
        val rootView =
            LayoutInflater.from(this).inflate(R.layout.dialog_watch_more_video_layout, null, false)
        val imageView = rootView.findViewById<ImageView>(R.id.dialog_watch_more_video_tips_iv)
        val layoutParams = imageView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = layoutParams.topMargin + StatusBarUtils.getHeight(this)
        imageView.layoutParams = layoutParams
        val tvMsg = rootView.findViewById<TextView>(R.id.dialog_watch_more_video_tv)
        // The remaining count uses takeIf to clamp negatives to 0, and only the bracketed last
        // line is highlighted.
        tvMsg.text =
            "再观看${(viewTimes - viewSuccessTimes).takeIf { it >= 0 } ?: 0}次小视频\n即可领取赏金奖励啦～\n（直接入账您的微信/支付宝）".highLight(
                "（直接入账您的微信/支付宝）",
                Color.parseColor("#FFE347")
            )
        rootView.findViewById<TextView>(R.id.dialog_watch_more_video_will_watch_btn).click {
            findViewById<ViewGroup>(android.R.id.content).removeView(rootView)
        }
        // Tapping the guide target triggers the same ad flow as the play button, then removes the
        // overlay.
        rootView.findViewById<ImageView>(R.id.guide_target_view).click {
            activity_watch_video_add_money_request_play_bg_iv.performClick()
            findViewById<ViewGroup>(android.R.id.content).removeView(rootView)
        }
        findViewById<ViewGroup>(android.R.id.content).addView(rootView)
    }


    override fun initLiveDataObserver() {
        taskViewModel.apply {
            // Each detail response marks the load state as success before rebinding.
            getVideoDetailLiveData().observe(this@WatchVideoAddRewardActivity) {
                loadService?.showSuccess()
                bindRewardDetail(it)
            }
            getTaskRewardData().observe(this@WatchVideoAddRewardActivity) {
                // 结果为 1 时奖励进入存钱罐
                if (it.extendData[0] as Int == 1) {
                    DepositInPiggyBankActivity.start(
                        this@WatchVideoAddRewardActivity,
                        it.piggyBank,
                        ruleId != 0
                    )
                    finish()
                } else {
                    FinalGetTaskRewardActivity.start(
                        this@WatchVideoAddRewardActivity,
                        it,
                        ruleId
                    )
                    finish()
                }
            }
        }
        rewardViewModel.apply {
            // Fires after requestRewardToList, which is called from the 1009 and 1010 error
            // dialogs. onChangeRewardTo records the chosen type in rewardTo before requesting the
            // change, so the success observer can save it.
            rewardToListLiveData.observe(this@WatchVideoAddRewardActivity) { list ->
                val dialog = ChangeRewardToDialog.Companion.newInstance(list, false, source)
                dialog.setListener(object : IBindAccountDialogListener {
                    override fun onChangeRewardTo(type: Int) {
                        dialog.dismissAllowingStateLoss()
                        rewardTo = type
                        rewardViewModel.requestChangeRewardTo(type)
                    }

                    override fun unbindAccount(type: Int) {
                        rewardViewModel.unbindAccount(type)
                    }
                })
                showDialogFragment(dialog)
            }
            // On success, the chosen type is written to "user_reward_to", which checkRewardAndGo
            // reads to decide on the Alipay check.
            changeRewardData.observe(this@WatchVideoAddRewardActivity) {
                if (rewardTo != -1) {
                    SpUtils.putBaseType("user_reward_to", rewardTo)
                }
                ToastUtils.showShort("更换成功")
            }
        }
        // Only codes 1009 and 1010 are handled here, and both lead to the same payout-type list.
        // Any other code does nothing in this observer.
        taskViewModel.getErrorLiveData3().observe(this) {
            when (it.code) {
                1009 -> {
                    // 发奖失败 请更换打款账户
                    val dialog = SendRewardFailDialogFragment.newInstance()
                    dialog.setListener(object : IDialogClickBtnListener {
                        override fun onButtonClick() {
                            dialog.dismissAllowingStateLoss()
                            rewardViewModel.requestRewardToList()
                        }
                    })
                    showDialogFragment(dialog)
                }

                // canClose is false, so this dialog can only be left through its button, which
                // opens the payout-type list.
                1010 -> {
                    val dialog = TaskDialog.newInstance(
                        CpaTaskDialogBean().apply {
                            iconRes = R.drawable.ic_reward_msg_icon
                            title = getString(R.string.dialog_normal_title)
                            content = "您疯狂赏金绑定的身份信息与打款账户\n身份信息不一致，请更换打款账户"
                            btnText = "更换打款账户"
                            canClose = false
                        }
                    )
                    dialog.setClickBtnListener(object : IDialogClickBtnListener {
                        override fun onButtonClick() {
                            dialog.dismissAllowingStateLoss()
                            rewardViewModel.requestRewardToList()
                        }
                    })
                    showDialogFragment(dialog)
                }
            }
        }
    }

    // Cancelling the infinite animator stops its updates to the tip view after the activity is
    // gone. Clearing the field lets it be collected.
    override fun onDestroy() {
        super.onDestroy()
        shakeAnimator?.cancel()
        shakeAnimator = null
    }
}
