package com.xz.fksj.ui.activity.collectcard

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.RewardCardMainResponseBean
import com.xz.fksj.utils.business.GetTaskRewardCheckHelper
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.goMainActivityAndSelectHome
import com.xz.fksj.utils.goMainActivityAndSelectHomeFragmentShowNewUserTaskDialog
import app.ui.base.helper.dialog.card.CardRulesDialog1

class CardMainActivity : BaseVMActivity<CardMainViewModel>() {

    /**
     * 页面来源，为 2 时退出后回到首页
     */
    private var fromType = 0

    /**
     * 是否从新手任务进入，退出后回到首页并显示新手任务弹窗
     */
    private var isFromNewUserTask = false

    /**
     * 是否正在显示开卡引导
     */
    private var isShowingGuide = false

    override fun getLayoutId() = R.layout.activity_card_main

    override fun initView() {
        super.initView()
        val ibBack = findViewById<ImageView>(R.id.ib_back)
        ibBack.setOnClickListener(
            FinishToMainClickListener(
                ibBack,
                800,
                this
            )
        )
        val ibAboutReward = findViewById<View>(R.id.ib_about_reward)
        ibAboutReward.setOnClickListener(TaskDispatchClickListener(ibAboutReward, 800, this))
        val llNewUser = findViewById<FrameLayout>(R.id.ll_new_user)
        llNewUser.setOnClickListener(
            NewUserTaskClickListener(
                llNewUser,
                3 * 1000,
                this
            )
        )
        val ivGetLastReward = findViewById<ImageView>(R.id.iv_get_last_reward)
        ivGetLastReward.setOnClickListener(
            CardStatusClickListener(
                ivGetLastReward,
                3 * 1000,
                this
            )
        )
        val llHomeTask = findViewById<FrameLayout>(R.id.ll_home_task)
        llHomeTask.setOnClickListener(
            HomeTaskDispatchClickListener(
                llHomeTask,
                3 * 1000,
                this
            )
        )
    }

    private class GridSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        // 第二项占满两列
        override fun getSpanSize(position: Int): Int {
            // Position 1 takes two spans; every other item takes one.
            if (position == 1) {
                return 2
            }
            return 1
        }
    }

    /**
     * 显示红包卡规则弹窗
     */
    private fun accessShowCardRuleDialog(card: RewardCardMainResponseBean.Card) {
        val dialog = CardRulesDialog1.newInstance(card)
        dialog.setPositionListener(SetCardRuleButtonListenerClass(this, dialog))
        dialog.show(supportFragmentManager, "CardRulesDialog1")
    }

    private class SetCardRuleButtonListenerClass(
        val activity: CardMainActivity,
        val dialog: CardRulesDialog1
    ) : IDialogClickBtnListener {
        override fun onTextClick() {
            // dismissAllowingStateLoss does not throw if the activity state has already been
            // saved.
            dialog.dismissAllowingStateLoss()
            // The card data is reloaded after the rule dialog's button is pressed.
            activity.refreshData()
        }
    }

    private fun refreshData() {
        // The loading indicator is shown before the request starts.
        loadAppLoading()
        mViewModel.rewardCardMain(1)
    }

    /**
     * Returns null until the LiveData holds a response, and also when the response has no data.
     */
    private fun accessMainDataClass() = mViewModel.rewardCardMainLiveData.value?.data

    /**
     * 显示第一、二张卡的开卡引导
     */
    private fun showCardOpenGuide(card: RewardCardMainResponseBean.Card) {
        // No parent is passed, so the root layout params in the XML are dropped. The overlay goes
        // on the window's decor view so it covers the whole screen, toolbar included.
        val guideView = layoutInflater.inflate(R.layout.layout_card_guide_one, null)
        // The overlay background takes every tap so that views underneath cannot be clicked while
        // the guide is shown.
        guideView.setOnClickListener(BlockClickListener(guideView, 800))
        val tvOpen = guideView.findViewById<TextView>(R.id.tv_open_card)
        tvOpen.setOnClickListener(GuideOpenCardClickListener(tvOpen, 800, this, guideView, card))
        (window?.decorView as? ViewGroup)?.addView(guideView)
        isShowingGuide = true
    }

    /**
     * 显示第三张卡的开卡引导
     */
    private fun showThirdCardOpenGuide(card: RewardCardMainResponseBean.Card) {
        val guideView = layoutInflater.inflate(R.layout.layout_card_guide_three, null)
        guideView.setOnClickListener(BlockClickListener(guideView, 800))
        val tvOpen = guideView.findViewById<TextView>(R.id.tv_open_card)
        tvOpen.setOnClickListener(GuideOpenCardClickListener(tvOpen, 800, this, guideView, card))
        (window?.decorView as? ViewGroup)?.addView(guideView)
        isShowingGuide = true
    }

    /**
     * 显示第四张卡的开卡引导
     */
    private fun showFourthCardOpenGuide(card: RewardCardMainResponseBean.Card) {
        val guideView = layoutInflater.inflate(R.layout.layout_card_guide_four, null)
        guideView.setOnClickListener(BlockClickListener(guideView, 800))
        val tvOpen = guideView.findViewById<TextView>(R.id.tv_open_card)
        tvOpen.setOnClickListener(GuideOpenCardClickListener(tvOpen, 800, this, guideView, card))
        (window?.decorView as? ViewGroup)?.addView(guideView)
        isShowingGuide = true
    }

    /**
     * 显示第五张卡的开卡引导
     */
    private fun showFifthCardOpenGuide(card: RewardCardMainResponseBean.Card) {
        val guideView = layoutInflater.inflate(R.layout.layout_card_guide_five, null)
        guideView.setOnClickListener(BlockClickListener(guideView, 800))
        val tvOpen = guideView.findViewById<TextView>(R.id.tv_open_card)
        tvOpen.setOnClickListener(GuideOpenCardClickListener(tvOpen, 800, this, guideView, card))
        (window?.decorView as? ViewGroup)?.addView(guideView)
        isShowingGuide = true
    }

    /**
     * 返回：关闭页面，并按来源回到首页
     */
    private class FinishToMainClickListener(
        private val view: View,
        private val time: Long,
        private val activity: CardMainActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // A click passes only if more than `time` ms have passed since the last accepted one;
            // for example, with 800, a tap 500 ms after the previous one is ignored. Checkable
            // views always pass.
            if (currentTimeMillis - view.lastClickTime > time || view is Checkable) {
                // Only accepted clicks update the stored time, so a burst of ignored taps does not
                // extend the wait.
                view.lastClickTime = currentTimeMillis
                // Finishing comes first. Only one route back is taken: the new-user-task flag wins
                // over fromType 2. Any other source just closes the page.
                activity.finish()
                if (activity.isFromNewUserTask) {
                    goMainActivityAndSelectHomeFragmentShowNewUserTaskDialog(activity)
                } else if (activity.fromType == 2) {
                    goMainActivityAndSelectHome(activity)
                }
            }
        }
    }

    /**
     * 按红包卡状态处理：进行中时显示当前卡的开卡引导，可领取时检查存钱罐
     */
    private class CardStatusClickListener(
        private val view: View,
        private val time: Long,
        private val activity: CardMainActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > time || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                val bean = activity.accessMainDataClass()
                if (bean != null) {
                    // Only status 1 (in progress) and 2 (claimable) do anything. Other statuses,
                    // and data that has not loaded yet, make the click a no-op.
                    when (bean.status) {
                        1 -> {
                            // Scrolls 300 px down before the overlay is added.
                            activity.findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, 300)
                            // The card id is 1-based and maps to cardList[id - 1], so cardList
                            // must hold at least currentCardId entries or the lookup throws. Ids 1
                            // and 2 share one guide layout. Ids outside 1..5 show no guide.
                            when (bean.currentCardId) {
                                1 -> activity.showCardOpenGuide(bean.cardList[0])
                                2 -> activity.showCardOpenGuide(bean.cardList[1])
                                3 -> activity.showThirdCardOpenGuide(bean.cardList[2])
                                4 -> activity.showFourthCardOpenGuide(bean.cardList[3])
                                5 -> activity.showFifthCardOpenGuide(bean.cardList[4])
                            }
                        }
                        2 -> {
                            // The reward amount is passed as a string. The helper's callback
                            // decides whether the reward is paid out directly or put into the
                            // piggy bank.
                            GetTaskRewardCheckHelper.bountyChipCheckPiggyBank(
                                activity,
                                0,
                                bean.rewardMoney.toString(),
                                PiggyBankCheckResultListener(activity)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 领取方式：0 直接领取，1 存入存钱罐
     */
    private class PiggyBankCheckResultListener(
        private val activity: CardMainActivity
    ) : GetTaskRewardCheckHelper.Companion.BountyChipCheckResult {
        override fun canReceiveMoney(value: Int) {
            activity.mViewModel.receiveCardReward(0)
        }

        override fun saveToPiggyBack(value: Int) {
            activity.mViewModel.receiveCardReward(1)
        }
    }

    private class NewUserTaskClickListener(
        private val view: View,
        private val time: Long,
        private val activity: CardMainActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > time || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                // Navigation starts before this page finishes.
                goMainActivityAndSelectHomeFragmentShowNewUserTaskDialog(activity)
                activity.finish()
            }
        }
    }

    private class HomeTaskDispatchClickListener(
        private val view: View,
        private val time: Long,
        private val activity: CardMainActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > time || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                goHomeFragmentAndTaskDispatch(activity)
                activity.finish()
            }
        }
    }

    private class TaskDispatchClickListener(
        private val view: View,
        private val time: Long,
        private val activity: CardMainActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > time || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                goHomeFragmentAndTaskDispatch(activity)
                activity.finish()
            }
        }
    }

    /**
     * 引导层上的开卡按钮：移除引导层后显示该卡的规则弹窗
     */
    private class GuideOpenCardClickListener(
        private val view: View,
        private val time: Long,
        private val activity: CardMainActivity,
        private val guideView: View,
        private val card: RewardCardMainResponseBean.Card
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > time || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                (activity.window?.decorView as? ViewGroup)?.removeView(guideView)
                // The flag is cleared before the rule dialog opens. Each show*Guide call sets it
                // again.
                activity.isShowingGuide = false
                activity.accessShowCardRuleDialog(card)
            }
        }
    }

    /**
     * 引导层上的领取按钮：移除引导层后触发领取最终奖励
     */
    private class GetLastRewardGuideClickListener(
        private val view: View,
        private val time: Long,
        private val activity: CardMainActivity,
        private val guideView: View
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > time || view is Checkable) {
                view.lastClickTime = currentTimeMillis
                (activity.window?.decorView as? ViewGroup)?.removeView(guideView)
                // Reuses the reward button's own listener, so its 3-second throttle and status
                // check still apply.
                activity.findViewById<ImageView>(R.id.iv_get_last_reward).callOnClick()
            }
        }
    }

    /**
     * 只拦截点击，不做处理（引导层背景）
     */
    private class BlockClickListener(
        private val view: View,
        private val time: Long
    ) : View.OnClickListener {
        /**
         * Only records the time; the overlay takes the click either way.
         */
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.lastClickTime > time || view is Checkable) {
                view.lastClickTime = currentTimeMillis
            }
        }
    }
}
