/*
 * Shows a red-packet reward dialog in two stages: first a closed bag with a breathing animation,
 * then, after a tap, an info layout built from the ActivityRedPacketBean passed to newInstance.
 * initView fills the info layout up front, so tapping the closed bag only stops the animation and
 * swaps which layout is visible. A tap on the info button goes to the host through the inherited
 * clickListener. Dismissing the dialog stops the reward list's auto-scroll. Both click listeners
 * share one debounce rule, keyed on a last-click time stored on the tapped view.
 */
package app.welfare.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.ClickableBaseDialog
import app.home.reward.RedPacketRewardAdapter
import app.loading.SpacingItemDecoration
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.ActivityRedPacketBean
import com.xz.fksj.utils.AnimalUtil
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.getDp
import com.xz.fksj.widget.SpecialNumberTextView
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView

class BagOpenDialog : ClickableBaseDialog() {

    companion object Factory {

        fun newInstance(
            data: ActivityRedPacketBean
        ) = BagOpenDialog().apply {
            // The "data" key must match the one initView reads. Without arguments, initView skips
            // all data binding and the views keep whatever the layout gives them.
            arguments = Bundle().apply {
                putParcelable("data", data)
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_bag_open
    }

    /**
     * Both lookups use !!, so this must run once the content view exists; a missing view or id
     * throws NullPointerException.
     */
    override fun initListener() {
        val clCloseLayout = view?.findViewById<View>(R.id.cl_bag_close_layout)
        clCloseLayout!!.setOnClickListener(
            BagCloseClickListener(
                clCloseLayout,
                800,
                this
            )
        )

        val dialogBagInfoBtnTv = view?.findViewById<View>(R.id.dialog_bag_info_btn_tv)
        dialogBagInfoBtnTv!!.setOnClickListener(
            BagInfoClickListener(
                dialogBagInfoBtnTv,
                800,
                this
            )
        )

    }

    /**
     * A click passes only when more than delay ms have gone by since the last accepted click on
     * target, or when target is Checkable. For example, with delay 800, an accepted click at 1000
     * and another at 1500 are 500 apart, which is not above 800, so the second is ignored and the
     * stored time stays 1000.
     */
    class BagCloseClickListener(
        private val target: View,
        private val delay: Long,
        private val dialog: BagOpenDialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - target.getLastClickTime() > delay || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)

                (target as ConstraintLayout)
                // Stops the breathing animation that initView started, before the closed layout is
                // hidden and the open one shown.
                if (dialog.view?.findViewById<View>(R.id.dialog_iv_open) != null) {
                    AnimalUtil.breathAnimal(dialog.view?.findViewById<View>(R.id.dialog_iv_open), false)
                }

                dialog.view?.findViewById<View>(R.id.cl_bag_close_layout)!!.gone()
                dialog.view?.findViewById<View>(R.id.cl_bag_open_layout)!!.visible()

            }
        }
    }

    /**
     * Uses the same debounce as the close listener, then forwards the tap to the host; with a null
     * clickListener the tap only records its time.
     */
    class BagInfoClickListener(
        private val target: View,
        private val delay: Long,
        private val dialog: BagOpenDialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - target.getLastClickTime() > delay || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)

                (target as TextView)
                dialog.clickListener?.onButtonClick()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        cantCloseDialog()
        AnimalUtil.breathAnimal(view?.findViewById<View>(R.id.dialog_iv_open), true)
        // All binding below depends on the parcelable "data" argument; if it is absent the whole
        // block is skipped.
        arguments?.getParcelable<ActivityRedPacketBean>("data")?.run {
            view?.findViewById<TextView>(R.id.dialog_bag_info_btn_tv)!!.text = button
            view?.findViewById<TextView>(R.id.dialog_bag_info_title_tv)!!.text = changeSize("恭喜获得${money}元红包", "${money}元红包", 26)
            view?.findViewById<TextView>(R.id.dialog_bag_info_sub_title)!!.text = subTitle
            view?.findViewById<SpecialNumberTextView>(R.id.dialog_bag_info_reward_tv)!!.apply {
                setLeftText("¥")
                boldLeftText()
                boldCenterText()
                setCenterText(money)
            }

            // rewardTo 1 and 2 each load a different Lottie asset that loops forever; any other
            // value leaves this view's animation untouched. Cancelling first stops any view
            // animation already running on it.
            if (rewardTo == 1) {
                view?.findViewById<LottieAnimationView>(R.id.dialog_bag_info_pb_type)!!.animation?.cancel()
                view?.findViewById<LottieAnimationView>(R.id.dialog_bag_info_pb_type)!!.setAnimation("lottie/lottie_welfare_bag_info_ali.json")
                view?.findViewById<LottieAnimationView>(R.id.dialog_bag_info_pb_type)!!.repeatCount = LottieDrawable.INFINITE
                view?.findViewById<LottieAnimationView>(R.id.dialog_bag_info_pb_type)!!.playAnimation()

            } else if (rewardTo == 2) {
                view?.findViewById<LottieAnimationView>(R.id.dialog_bag_info_pb_type)!!.animation?.cancel()
                view?.findViewById<LottieAnimationView>(R.id.dialog_bag_info_pb_type)!!.setAnimation("lottie/lottie_welfare_bag_info_wx.json")
                view?.findViewById<LottieAnimationView>(R.id.dialog_bag_info_pb_type)!!.repeatCount = LottieDrawable.INFINITE
                view?.findViewById<LottieAnimationView>(R.id.dialog_bag_info_pb_type)!!.playAnimation()
            }

            // An empty rewardList leaves the list view with no layout manager, decoration or
            // adapter.
            if (rewardList.size > 0) {
                view?.findViewById<MaxHeightRecyclerView>(R.id.dialog_new_user_welfare_rv_list)!!
                    .layoutManager = AutoScrollLinearLayutManager(mAttachActivity, 500f)
                view?.findViewById<MaxHeightRecyclerView>(R.id.dialog_new_user_welfare_rv_list)!!.isNestedScrollingEnabled = false
                view?.findViewById<MaxHeightRecyclerView>(R.id.dialog_new_user_welfare_rv_list)!!.isFocusableInTouchMode = false
                view?.findViewById<MaxHeightRecyclerView>(R.id.dialog_new_user_welfare_rv_list)!!.addItemDecoration(
                    SpacingItemDecoration(
                        0,
                        getDp(5),
                        true
                    )
                )

                view?.findViewById<MaxHeightRecyclerView>(R.id.dialog_new_user_welfare_rv_list)!!.adapter =
                    RedPacketRewardAdapter(
                        mAttachActivity,
                        rewardList
                    )

                // Auto-scroll starts only for four or more rewards; with three or fewer the list
                // stays still. onDismiss stops it again.
                if (rewardList.size > 3) {
                    view?.findViewById<MaxHeightRecyclerView>(R.id.dialog_new_user_welfare_rv_list)!!.startScrollAnimation(mAttachActivity)
                }
            }

        }
    }

    /**
     * Stops the scroll animation before the base dismissal runs; the ?. call skips this when the
     * view is already gone.
     */
    override fun onDismiss(dialog: DialogInterface) {
        view?.findViewById<MaxHeightRecyclerView>(R.id.dialog_new_user_welfare_rv_list)?.stopScrollAnimation()
        super.onDismiss(dialog)
    }

    /**
     * Sizes the window after super.onStart, when the dialog window exists, so it fills the screen
     * with a 0.8 dim behind it.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setDimAmount(0.8f)
    }

}
