/*
 * Shows the result screen after a deposit into the piggy bank. It reads a PiggyBankResponseBean
 * and some flags from the launching Intent, then fills the title, popup, level, amount, upgrade
 * condition and one row per level. A delayed coin-and-tank animation runs next, and only when it
 * ends does animationDone turn true. That flag gates exitPage, and on a level-up the same moment
 * opens LevelUpDialog. The light glow and the popup bounce run on their own, and onDestroy stops
 * the popup animator and the button breathing.
 */
package com.xz.fksj.ui.activity.piggyBank

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.clickWithTrigger
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.PiggyBankResponseBean
import com.xz.fksj.bean.response.TaskRewardBean
import com.xz.fksj.ui.activity.newuser.NewUserRewardActivity
import com.xz.fksj.utils.AnimalUtil
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.business.InterAdDispatch
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.changeSizeAndBold
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.goMainActivityAndSelectHome
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.loadNumberStyle
import com.xz.fksj.utils.underline
import app.base.BaseActivity
import app.dialog.reward2.LevelUpDialog
import kotlinx.android.synthetic.main.activity_deposit_in_piggy.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 回弹存入存钱罐 [start]
 *
 */
@SuppressLint("SetTextI18n")
class DepositInPiggyBankActivity : BaseActivity() {

    /**
     * Level marked as current in the level rows; set in initView before bindLevelItem reads it,
     * from levelUpInfo when the deposit caused a level-up.
     */
    private var currentLevel = 0
    private var isCplTask = false

    /**
     * Stays false until the tank squash animation ends; while false, exitPage returns without
     * doing anything.
     */
    private var animationDone = false
    private var isPacket100Task = false //是否是100元红包任务
    private var isLatestWaitReceive = false
    private var fromSource = 0
    /**
     * Held so onDestroy can cancel the infinitely repeating bounce.
     */
    private var popupAnimator: ObjectAnimator? = null

    companion object {
        /**
         * Extras are stored under the keys initView reads back ("data", "isCPLTask", "from",
         * "isLatestWaitReceive"), so renaming one side alone silently falls back to the defaults.
         */
        fun start(
            context: Context,
            data: PiggyBankResponseBean,
            isCPLTask: Boolean = false,
            from: Int = 0,
            isLatestWaitReceive: Boolean = false
        ) {
            val intent = Intent(context, DepositInPiggyBankActivity::class.java).also {
                it.putExtra("data", data)
                it.putExtra("isCPLTask", isCPLTask)
                it.putExtra("from", from)
                it.putExtra("isLatestWaitReceive", isLatestWaitReceive)
            }
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_deposit_in_piggy
    }

    override fun initListener() {
        app_top_navigation_back_iv.clickWithTrigger {
            // From source 2 without isLatestWaitReceive, or from source 4, the page just closes
            // without the animation guard or any navigation; every other case goes through
            // exitPage.
            if (fromSource == 2 && !isLatestWaitReceive) {
                finish()
            } else if (fromSource == 4) {
                finish()
            } else {
                exitPage()
            }
        }
        activity_deposit_in_piggy_tv_get_rate.clickWithTrigger {
            PiggyBankActivity.start(this)
        }
        activity_deposit_in_piggy_btn.clickWithTrigger {
            exitPage()
        }
        cl_reward_188_look_active_piggy.clickWithTrigger {
            NewUserRewardActivity.start(this)//跳转奖励活动页面
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusLighting(this)
        fromSource = intent.getIntExtra("from", 0)
        isLatestWaitReceive = intent.getBooleanExtra("isLatestWaitReceive", false)
        setTopNavigationBackground(0, R.drawable.svg_icon_back_big_black)
        // Posting defers showSuccess until after initView returns, so the loading layer is
        // replaced only once the views are filled.
        Handler().post {
            loadService?.showSuccess()
        }
        AdvertUtils.showBannerAdvert(1, this, "YOUR_BANNER_AD_CODE_ID", 330, 52, banner_ad_layout)
        InterAdDispatch.interAdDispatch(this, 22)
        isCplTask = intent.getBooleanExtra("isCPLTask", false)
        val data = intent.getParcelableExtra<PiggyBankResponseBean>("data")
        // Without data only the light animation runs and every other view keeps its layout
        // defaults.
        if (data == null) {
            startLightAnimation() //灯光旋转
            return
        }

        if (!data.isShowActivityRedPacket) {
            cl_reward_188_card_piggy.gone()
        } else {
            showRedPacketCard(data.activityRedPacket)
        }

        isPacket100Task = data.isPacket100Task
        // Example: levelNow 2 with a level-up to levelUpInfo.levelNow 3 gives currentLevel 3,
        // while the label below still shows data.levelNow, "2级存钱罐".
        currentLevel = if (data.isLevelUp) data.levelUpInfo.levelNow else data.levelNow
        val levelMax = data.maxLevel
        val levelList = data.levelList

        activity_deposit_in_piggy_title.text = data.title
        startPopupBounce()
        // The highlighted part is enlarged to 16 and bolded first, then coloured orange within the
        // full popup text.
        activity_deposit_in_piggy_pop.text =
            changeSizeAndBold(data.popup, data.popupHeightLight, 16)
                .highLight(data.popupHeightLight, Color.parseColor("#E87100"))

        activity_deposit_in_piggy_level.text = "${data.levelNow}级存钱罐"
        activity_deposit_in_piggy_money.loadNumberStyle()
        activity_deposit_in_piggy_money.text = data.money
        activity_deposit_in_piggy_next_level_condition.text =
            changeSize(
                data.upgradeCondition.highLight(
                    data.upgradeConditionHeightLight, Color.parseColor("#FFE983")
                ), data.upgradeConditionHeightLight, 14
            ).boldFont(data.upgradeConditionHeightLight)

        activity_deposit_in_piggy_btn.text = data.packet100Button
        AnimalUtil.breathAnimal(activity_deposit_in_piggy_btn, true)//按钮呼吸动画

        //是否显示领取高比例收益
        if (!TextUtils.isEmpty(data.rewardMoneyInfo) && data.levelNow >= 2) {
            // The link shows only when rewardMoneyInfo is non-empty and levelNow is at least 2. On
            // a level-up its text is built from extraRateHeightLight, otherwise it is
            // rewardMoneyInfo underlined.
            activity_deposit_in_piggy_tv_get_rate.visible()
            if (data.isLevelUp)//已升级
                activity_deposit_in_piggy_tv_get_rate.text =
                    "已获得+${data.levelUpInfo.extraRateHeightLight}额外加成，去存钱罐领取>>".underline()
            else
                activity_deposit_in_piggy_tv_get_rate.text =
                    data.rewardMoneyInfo.underline()
        }

        if (levelList.isNotEmpty()) {
            // Clears any layout placeholders before one row per level is inflated; inflating with
            // the container but attachToRoot false keeps its layout params for the addView below.
            ll_level_explain_container.removeAllViews()
            for (inTerm in levelList) {
                //添加每一级别的说明条目
                val viewInTerm = LayoutInflater.from(this)
                    .inflate(R.layout.item_deposit_in_piggy_level_info, ll_level_explain_container, false)
                bindLevelItem(viewInTerm, inTerm)
                ll_level_explain_container.addView(viewInTerm)
            }
        }

        //动画表现
        lifecycleScope.launch(Dispatchers.Main) {

            // The coroutine is tied to lifecycleScope, so these delays are cancelled with the
            // activity: coins start at 800 ms and the tank squash at 1500 ms.
            delay(800)
            lottie_a_bunch_of_coin.playAnimation()
            delay(700)

            // A pivot at the bottom centre keeps the tank standing on its base while it squashes;
            // by 1.5 s the layout has run, so width and height are real.
            activity_deposit_tank.pivotX = activity_deposit_tank.width / 2f
            activity_deposit_tank.pivotY = activity_deposit_tank.height.toFloat()
            // The values go 1, 1.04, 1, 1.02, 1. With scaleY = 2 - value, the peak gives scaleX
            // 1.04 and scaleY 0.96, a squash that settles back to normal size.
            ObjectAnimator.ofFloat(1f, 1.04f, 1f, 1.02f, 1f).apply {
                duration = 800
                interpolator = AccelerateInterpolator()
                addUpdateListener {
                    val value = it.animatedValue as Float
                    activity_deposit_tank?.scaleX = value
                    activity_deposit_tank?.scaleY = 2 - value
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Setting the flag here is what finally lets the button, toolbar back and
                        // hardware back leave the page.
                        animationDone = true

                        // The dialog only appears for a level-up on an activity that is not
                        // finishing; its button takes the user home and triggers the task
                        // dispatch.
                        if (!isFinishing && data.isLevelUp) {
                            showDialogFragment(LevelUpDialog.newInstance(data.levelUpInfo)
                                .apply {
                                    listener = object : IDialogClickBtnListener {
                                        override fun onButtonClick() {
                                            goHomeFragmentAndTaskDispatch(this@DepositInPiggyBankActivity)
                                        }
                                    }
                                })
                        }
                    }
                })
            }.start()
        }
        startLightAnimation() //灯光旋转
    }

    /**
     * 绑定每一级别的提示信息
     */
    private fun bindLevelItem(view: View, bean: PiggyBankResponseBean.LevelListBean) {
        // Fills one inflated row; it relies on currentLevel already being set by initView.
        view.findViewById<TextView>(R.id.item_deposit_in_piggy_level_tv_condition).apply {
            text = bean.upgradeCondition
        }
        view.findViewById<TextView>(R.id.item_deposit_in_piggy_level_tv_level).apply {
            text = "${bean.level}级"
        }
        view.findViewById<TextView>(R.id.item_deposit_in_piggy_level_tv_rate).apply {
            //lv1级无加成，不显示百分比
            if (bean.level == 1) {
                // Level 1 has no bonus, so it gets a smaller orange label instead of a percentage;
                // other levels show the rate bolded in red.
                setTextColor(Color.parseColor("#CD6007"))
                setTextSize(10f)
                text = "暂无加成"
            } else {
                setTextColor(Color.parseColor("#ff3953"))
                text = "${bean.rate}%".boldFont("${bean.rate}%")
            }
        }
        view.findViewById<ImageView>(R.id.item_deposit_in_piggy_level_iv_current).apply {
            // Only the row whose level equals currentLevel gets the marker; if no row matches,
            // every marker is hidden.
            if (currentLevel == bean.level)
                visible()
            else
                gone()
        }

    }

    /**
     * 退出
     */
    private fun exitPage() {
        // Precedence is isPacket100Task, then isCplTask, then the default home dispatch. Every
        // branch past this guard finishes the page.
        if (!animationDone) return //动画结束前不退出
        if (isPacket100Task) { //100元红包
            goMainActivityAndSelectHome(this)
        } else if (isCplTask) { //app cpl任务指引
            // An empty string is posted on this bus key so another screen can continue the CPL
            // guide.
            LiveEventBus.get<String>("receiveCplTaskSuccessGuideToNextRule").post("")
        } else {
            goHomeFragmentAndTaskDispatch(this) //否则回到首页 拉起任务弹框
        }
        finish()
    }

    /**
     * 显示红包任务卡片
     */
    private fun showRedPacketCard(data: TaskRewardBean.ActivityRedPacket) {
        cl_reward_188_card_piggy.visible()
        cl_reward_188_title_piggy.text = data.title
        cl_reward_188_subtitle_piggy.text = data.subTitle
        cl_reward_188_look_active_piggy.text = "立即查看".underline()
    }

    /**
     * 灯光动画，400毫秒后开始旋转
     */
    private fun startLightAnimation() {
        // Plays the light_animation resource first, then after 400 ms replaces it with an endless
        // 10-second rotation around the view centre; startAnimation replaces whatever is running
        // on the view.
        iv_deposit_light.visible()
        val hyperspaceJumpAnimation =
            AnimationUtils.loadAnimation(this, R.anim.light_animation)
        iv_deposit_light.startAnimation(hyperspaceJumpAnimation)
        lifecycleScope.launch(Dispatchers.Main) {
            delay(400)
            val rotateAnimation = RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotateAnimation.interpolator = LinearInterpolator()
            rotateAnimation.duration = 10000
            // -1 is Animation.INFINITE, so the glow keeps turning while the page is open.
            rotateAnimation.repeatCount = -1
            iv_deposit_light.startAnimation(rotateAnimation)
        }

    }

    private fun startPopupBounce() {
        // Each 1-second cycle moves the popup 10 px down, back, 10 px up and back, forever, until
        // onDestroy cancels it.
        popupAnimator = ObjectAnimator.ofFloat(
            activity_deposit_in_piggy_pop,
            "translationY",
            0f, 10f, 0f, -10f, 0f
        ).apply {
            interpolator = LinearInterpolator() //插值器
            repeatCount = -1 //重复播放
            duration = 1000 //播放时长
            start()
        }
    }


    override fun initLiveDataObserver() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the breathing started on the main button in initView.
        AnimalUtil.breathAnimal(activity_deposit_in_piggy_btn, false)//按钮停止动画
        popupAnimator?.cancel()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // The back key is always consumed, so the system never finishes the page by default;
            // before animationDone a press has no effect.
            KeyEvent.KEYCODE_BACK -> {
                exitPage()
                true
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }
}
