/*
 * Shows a bottom-anchored dialog describing how to earn one of several reward cards, with a banner
 * ad underneath. A caller builds it through the factory, which packs the card type and rule detail
 * into the arguments. `initView` reads them back and `updateViews` shows, hides and fills views
 * per card type, so the fields must be set before any rendering. Three click listeners share one
 * throttle rule; they close the dialog, go to a task screen, or go to the MellaFen screen.
 */
package app.reward.card

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.RewardCardMainResponseBean
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.callback.ITimeTickListener
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.goMainActivityAndSelectMellaFen
import com.xz.fksj.utils.goMainActivityAndSelectHomeFragmentShowNewUserTaskDialog
import com.xz.fksj.utils.goMainActivityAndSelectInviteFragment
import com.xz.fksj.utils.highLight
import com.xz.fksj.widget.ArcView
import com.xz.fksj.widget.RewardCardCountDownTextView
import com.xz.fksj.widget.StartLittleProgressBar

/**
 * 集卡活动弹窗
 */
class RewardCardDialog : BannerDialogFragment() {

    /**
     * Card type read from the arguments; `updateViews` and `TaskClickListener` branch on it, and 0
     * (the default) matches no branch in `updateViews`.
     */
    private var cardType = 0

    /**
     * Rule text and progress for the card; when null, `updateViews` leaves the layout unchanged.
     */
    private var ruleDetail: RewardCardMainResponseBean.Card.RuleDetail? = null

    companion object Factory {
        /**
         * The bundle keys "cardType" and "data" must match the keys read in `initView`, or the
         * dialog opens with type 0 and no detail.
         */
        fun createInstance(card_type: Int, data: RewardCardMainResponseBean.Card.RuleDetail): RewardCardDialog {
            val dialog = RewardCardDialog()
            val bundle = Bundle()
            bundle.putInt("cardType", card_type)
            bundle.putParcelable("data", data)
            dialog.arguments = bundle
            return dialog
        }
    }

    // Clicks repeated within the interval are ignored
    inner class CloseClickListener(private val target: View, private val interval: Long, private val dialog: RewardCardDialog) : View.OnClickListener {
        /**
         * With an interval of 800, a click 500 ms after the last accepted one is dropped and one
         * 900 ms after is taken; checkable targets are never throttled. The countdown is cancelled
         * before dismissing so its ticks stop with the dialog.
         */
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = currentTime
                dialog.requireView().findViewById<RewardCardCountDownTextView>(R.id.tv_countdown_text).cancelCountDown()
                dialog.dismissAllowingStateLoss()
            }
        }

    }

    /**
     * Same throttle as the close listener, but it leaves the dialog open and only navigates. Type
     * 4 opens the invite screen, type 1 the home screen with the new-user task dialog, and every
     * other type the home task dispatch.
     */
    inner class TaskClickListener(private val target: View, private val interval: Long, private val dialog: RewardCardDialog): View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = currentTime
                when(dialog.cardType){
                    4 -> {
                        dialog.context?.let { context -> goMainActivityAndSelectInviteFragment(context)}
                    }
                    1 -> {

                        dialog.context?.let { context -> goMainActivityAndSelectHomeFragmentShowNewUserTaskDialog(context)}
                    }
                    else -> {
                        dialog.context?.let { context -> goHomeFragmentAndTaskDispatch(context)}
                    }
                }
            }
        }
    }

    /**
     * Dismisses first, then opens the MellaFen screen from the dialog's context; this is the
     * action button of the draw tip shown for type 2.
     */
    inner class MellaFenClickListener(private val target: View, private val interval: Long, private val dialog: RewardCardDialog): View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = currentTime
                dialog.dismissAllowingStateLoss()
                goMainActivityAndSelectMellaFen(dialog.requireContext())
            }
        }
    }

    override fun getContentView(): Int = R.layout.dialog_reward_card

    /**
     * If no arguments are set, nothing is filled and no banner is requested; the banner is
     * requested even when the rule detail is null.
     */
    override fun initView() {
        arguments?.let {
            cardType = it.getInt("cardType", 0)
            ruleDetail = it.getParcelable("data")
            updateViews()
            AdvertUtils.showBannerAdvert(1, requireActivity(), "YOUR_BANNER_AD_CODE_ID", 330, 82, requireView().findViewById(R.id.banner_ad_layout))
        }
    }

    /**
     * Only types 1, 2, 4 and 5 change the layout; title and button text are set for any type.
     */
    private fun updateViews() {
        val detail = ruleDetail?:return
        requireView().apply {
            findViewById<TextView>(R.id.tv_ask_desc_title).text = detail.ruleTitle
            findViewById<TextView>(R.id.tv_goto_task).text = detail.ruleButton
            when(cardType){
                1 -> {
                    gone(findViewById(R.id.tv_countdown_text))
                    // Both branches hide the progress bar; a blank highlight also hides the whole
                    // subtitle row instead of showing empty text.
                    if (detail.ruleDetail.highLight.isNotBlank()) {
                        gone(findViewById<StartLittleProgressBar>(R.id.progress_ask_desc))
                        findViewById<TextView>(R.id.tv_ask_subtitle).text = detail.ruleDetail.highLight
                    }else{
                        gone(findViewById<StartLittleProgressBar>(R.id.progress_ask_desc))
                        gone(findViewById<View>(R.id.ll_sub_title))
                    }
                    gone(findViewById(R.id.arc_view))
                    gone(findViewById<TextView>(R.id.tv_ask_tip))
                    findViewById<TextView>(R.id.tv_card_title).text = "《牛刀小试卡》获得条件"
                    findViewById<TextView>(R.id.tv_ask_desc).text = detail.ruleDesc
                }
                2 -> {
                    gone(findViewById<ArcView>(R.id.arc_view))
                    gone(findViewById<TextView>(R.id.tv_ask_subtitle))
                    findViewById<TextView>(R.id.tv_card_title).text = "《日进斗金卡》获得条件"
                    //标题倒计时
                    val startTime = SpUtils.getLong("reward_card_countdown_time", 0L)
                    // Remaining seconds are the server's time left minus whole seconds passed
                    // since the stored start, e.g. time left 3600, start 1,000,000 s, now
                    // 1,000,600 s gives 3000.
                    val countdownTime = detail.ruleDetail.timeLeft - (System.currentTimeMillis() / 1000 - startTime / 1000)
                    findViewById<RewardCardCountDownTextView>(R.id.tv_countdown_text).startCountDown(countdownTime, object : ITimeTickListener{
                        // When the countdown reaches its end the dialog closes by itself.
                        override fun isOverTime() {
                            dismissAllowingStateLoss()
                        }
                    })
                    findViewById<StartLittleProgressBar>(R.id.progress_ask_desc).setProgressText(detail.ruleDetail.rate, detail.ruleDetail.progress)
                    // The matched highlight phrases in the description are shown in red.
                    findViewById<TextView>(R.id.tv_ask_desc).text = detail.ruleDesc.highLight(detail.ruleDescHighLights, Color.parseColor("#FF3953"))
                    findViewById<TextView>(R.id.tv_ask_tip).text = detail.exception
                    //抽奖弹窗提示
                    val drawData = detail.drawData?: return@apply
                    // The tip layout and its texts are filled only when the draw title is
                    // non-empty.
                    if (drawData.title != ""){
                        visible(findViewById<View>(R.id.dialog_tip_layout))
                        visible(findViewById<TextView>(R.id.dialog_tip_tv))
                        findViewById<TextView>(R.id.dialog_tips_title_tv).text = drawData.title
                        findViewById<TextView>(R.id.dialog_tips_sub_title_tv).text = drawData.subTitle
                        findViewById<TextView>(R.id.dialog_tips_action_tv).text = drawData.btnDesc
                        findViewById<TextView>(R.id.dialog_tip_tv).text = drawData.tip
                    }
                }
                4 ->{
                    gone(findViewById(R.id.tv_countdown_text))
                    gone(findViewById<StartLittleProgressBar>(R.id.progress_ask_desc))
                    // Unlike type 1, the subtitle is set without checking for blank text.
                    findViewById<TextView>(R.id.tv_ask_subtitle).text = detail.ruleDetail.highLight
                    gone(findViewById<TextView>(R.id.tv_ask_tip))
                    findViewById<TextView>(R.id.tv_card_title).text = "《志同道合卡》获得条件"
                    findViewById<TextView>(R.id.tv_ask_desc).text = detail.ruleDesc
                    // The arc shows the current value against the target, with a two-line label.
                    findViewById<ArcView>(R.id.arc_view).setProgress(detail.ruleDetail.value, detail.ruleDetail.target, "开启\n宝箱")
                }
                5 ->{
                    // The only type that reveals the last-reward view; it also hides the
                    // countdown, subtitle row, progress, arc and tip.
                    visible(findViewById<TextView>(R.id.last_reward))
                    gone(findViewById(R.id.tv_countdown_text))
                    gone(findViewById<View>(R.id.ll_sub_title))
                    gone(findViewById<StartLittleProgressBar>(R.id.progress_ask_desc))
                    gone(findViewById(R.id.arc_view))
                    gone(findViewById<TextView>(R.id.tv_ask_tip))
                    findViewById<TextView>(R.id.tv_card_title).text = "《腰缠万贯卡》获得条件"
                    findViewById<TextView>(R.id.tv_ask_desc).text = detail.ruleDesc
                }
            }
        }
    }

    /**
     * The window exists only after `super.onStart()`; it is anchored to the bottom, full width and
     * as tall as its content, with a fade animation.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setWindowAnimations(R.style.BottomSwipeAnimFade);
    }

    /**
     * All three buttons use the same 800 ms throttle, and each keeps its own last-click time on
     * its view.
     */
    override fun initListener() {
        requireView().apply {
            findViewById<ImageView>(R.id.iv_close).apply {
                setOnClickListener(CloseClickListener(this, 800L, this@RewardCardDialog))
            }
            findViewById<TextView>(R.id.tv_goto_task).apply {
                setOnClickListener(TaskClickListener(this, 800L, this@RewardCardDialog))
            }
            findViewById<TextView>(R.id.dialog_tips_action_tv).apply {
                setOnClickListener(MellaFenClickListener(this, 800L, this@RewardCardDialog))
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
