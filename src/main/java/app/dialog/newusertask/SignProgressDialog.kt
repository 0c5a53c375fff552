/*
 * Shows a three-day sign-in progress dialog from a HomeSignDialogBean argument and animates how
 * far the user has got. initView fills texts and icons, derives currentDay from the list statuses,
 * and starts a chain: playDayAnimation(1) pulses the first-day icon, then animateProgress(1)
 * animates the bar over 0 to 45. Only when currentDay is 2 does it go on to playDayAnimation(2),
 * whose end animates 45 to 100. currentDay is the shared state, read by these callbacks when they
 * fire rather than when they are scheduled. A banner advert is requested into its container, and
 * the container is made visible one second later.
 */
package app.dialog.newusertask

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.clickWithTrigger
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.HomeSignDialogBean
import com.xz.fksj.utils.AnimationUtil
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.highLight
import com.xz.fksj.widget.CustomBannerLayout
import com.xz.fksj.widget.CustomTextProgressBar

class SignProgressDialog : ClickableBaseDialog() {

    companion object {
        fun newInstance(data: HomeSignDialogBean): SignProgressDialog {
            val args = Bundle()
            args.putParcelable("dialog_extra_data", data)
            val fragment = SignProgressDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentView() = R.layout.dialog_sign_progress

    /**
     * Public and defaults to 1. initView overwrites it only when the list has at least three
     * entries and day one or day two has status 1, so with all statuses 0 it keeps whatever value
     * it already had.
     */
    public var currentDay = 1

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.dialog_confirm_btn).clickWithTrigger {
            // clickListener is inherited from ClickableBaseDialog; this click does not dismiss the
            // dialog.
            clickListener?.onButtonClick()
        }
    }

    override fun initView() {
        arguments?.let {
            it.getParcelable<HomeSignDialogBean>("dialog_extra_data")?.let { data ->
                //标题
                requireView().findViewById<TextView>(R.id.dialog_title_tv).text = data.title

                requireView().findViewById<TextView>(R.id.dialog_desc_tv).text = data.subTitle

                // When upgradeGuide is false, the reward tip is hidden and its text is never set.
                if (data.upgradeGuide) {
                    requireView().findViewById<View>(R.id.dialog_sign_reward_tip_tv).visible()

                    val spanStr =
                        data.content.highLight(data.contentHighlight, Color.parseColor("#FF6D3D"))
                    requireView().findViewById<TextView>(R.id.dialog_sign_reward_tip_tv).text =
                        spanStr.changeSize(data.contentHighlight,16)

                } else {
                    requireView().findViewById<View>(R.id.dialog_sign_reward_tip_tv).gone()
                }

                requireView().findViewById<TextView>(R.id.dialog_sign_third_day_reward_price_tv).text = data.money + data.unit
                if (data.rewardTo == 1) {
                    requireView().findViewById<ImageView>(R.id.dialog_sign_third_day_top_icon)
                        .setImageResource(R.mipmap.notice_and_sign_decor_money_icon)
                } else {
                    requireView().findViewById<ImageView>(R.id.dialog_sign_third_day_top_icon)
                        .setImageResource(R.mipmap.notice_and_sign_decor_cash_icon)
                }

                //依据进度显示
                if (data.list.size >= 3) {
                    requireView().findViewById<TextView>(R.id.dialog_sign_first_day_desc).text =
                        data.list[0].dayName
                    requireView().findViewById<TextView>(R.id.dialog_sign_second_day_desc).text =
                        data.list[1].dayName
                    requireView().findViewById<TextView>(R.id.dialog_sign_third_day_desc).text =
                        data.list[2].dayName
                    // Day two is checked first so it wins: statuses [1,1,0] give currentDay 2, and
                    // [1,0,0] give 1.
                    if (data.list[1].status == 1) {
                        currentDay = 2
                    } else if (data.list[0].status == 1) {
                        currentDay = 1
                    }
                }
                if (this.currentDay == 1) {
                    requireView().findViewById<View>(R.id.lottie_anim_sign).visible()
                } else {
                    requireView().findViewById<View>(R.id.lottie_anim_sign).gone()
                }
                //底部
                requireView().findViewById<TextView>(R.id.dialog_confirm_btn).text = data.buttonText

                AnimationUtil.homeSignCardAnimation(requireView().findViewById<View>(R.id.dialog_sign_third_day_top_div_layout))

                // Reset to 0 so that the first animateProgress range starts from an empty bar.
                requireView().findViewById<CustomTextProgressBar>(R.id.dialog_sign_record_progress)
                    .setProgress(0)

                // Called with the default day 1, and only when the bean was read, so a missing
                // argument shows no animation at all.
                this.playDayAnimation()

            }
        }

        // 显示Banner广告
        AdvertUtils.showBannerAdvert(
            1,
            requireActivity(),
            "YOUR_BANNER_AD_CODE_ID",
            290,
            72,
            requireView().findViewById<ViewGroup>(R.id.dialog_banner_ad_layout)
        )

        // 延迟后显示Banner
        requireView().findViewById<TextView>(R.id.dialog_confirm_btn).postDelayed({
            // Posted on the button so it runs on the UI thread after 1000 ms; showBannerLayout
            // uses view? because the dialog may be gone by then.
            showBannerLayout()
        }, 1000)

        cantCloseDialog()
    }

    private fun showBannerLayout() {
        view?.findViewById<CustomBannerLayout>(R.id.dialog_banner_ad_layout)?.let {
            it.visible()
        }
    }

    /**
     * Day values other than 1 and 2 do nothing. view? is used throughout because this also runs
     * from animation callbacks, by which time the view may have been destroyed.
     */
    fun playDayAnimation(day: Int = 1) {
        if (day == 1) {
            val set = AnimatorSet()
            view?.findViewById<ImageView>(R.id.dialog_sign_first_day_icon)?.let {
                it.isActivated = true
            }

            set.playTogether(
                ObjectAnimator.ofFloat(
                    view?.findViewById<View>(R.id.dialog_sign_first_day_icon),
                    "scaleX",
                    1.0f,
                    1.4f,
                    1.0f
                ), ObjectAnimator.ofFloat(
                    view?.findViewById<View>(R.id.dialog_sign_first_day_icon),
                    "scaleY",
                    1.0f,
                    1.4f,
                    1.0f
                )
            )
            set.duration = 250
            // Only day one waits 500 ms; with the 250 ms duration, its end and the progress fill
            // come about 750 ms after start.
            set.startDelay = 500  // 延迟500ms开始动画
            set.start()
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Passes the field's value at this moment, which decides whether the chain
                    // continues to day two.
                    animateProgress(1, currentDay)
                }
            })
        }
        if (day == 2) {
            val set = AnimatorSet()
            view?.findViewById<ImageView>(R.id.dialog_sign_second_day_icon)?.let {
                it.isActivated = true
            }

            set.playTogether(
                ObjectAnimator.ofFloat(
                    view?.findViewById<View>(R.id.dialog_sign_second_day_icon),
                    "scaleX",
                    1.0f,
                    1.4f,
                    1.0f
                ), ObjectAnimator.ofFloat(
                    view?.findViewById<View>(R.id.dialog_sign_second_day_icon),
                    "scaleY",
                    1.0f,
                    1.4f,
                    1.0f
                )
            )
            set.duration = 250
            set.start()
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // day is 2 here, so this animates the bar from 45 to 100 and ends the chain.
                    animateProgress(day, currentDay)
                }
            })
        }
    }

    /**
     * The currentDay parameter shadows the field. The ranges are fixed: day 1 uses 0 to 45, day 2
     * uses 45 to 100, and other days do nothing.
     */
    fun animateProgress(day: Int, currentDay: Int) {
        if (day == 1) {
            // 调用动画方法
            view?.findViewById<CustomTextProgressBar>(R.id.dialog_sign_record_progress)
                ?.animateProgressRange(
                    0,
                    45,
                    object : CustomTextProgressBar.OnFinishListener {
                        override fun onFinished() {
                            // With currentDay 1, the bar stops at 45 and nothing follows.
                            if (currentDay == 2) playDayAnimation(2)
                        }
                    }
                )
        }
        if (day == 2) {
            // 调用动画方法
            view?.findViewById<CustomTextProgressBar>(R.id.dialog_sign_record_progress)
                ?.animateProgressRange(
                    45,
                    100,
                    null
                )
        }
    }
}
