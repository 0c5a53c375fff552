/*
 * Holds a throttled click helper for views and the invite double-reward dialog. The dialog
 * receives a response bean and a source code through its arguments. initView fills the money, app
 * and tip views from the bean's task info and keeps taskId, ruleId and source. The action button
 * then opens InviteDoubleTaskRewardActivity with those values and dismisses the dialog.
 */
package app.ui.dialog.award

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.CheckInviteDoubleStatusResponseBean
import com.xz.fksj.ui.activity.award.InviteDoubleTaskRewardActivity
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.widget.OldPriceTextView
import com.xz.fksj.widget.SpecialNumberTextView

/**
 * 防重复点击：距上次点击超过 [time] 毫秒才响应，Checkable 控件每次都响应
 */
internal inline fun <T : View> T.onClick(time: Long = 800, crossinline block: (T) -> Unit) {
    // block is crossinline because it runs later inside the listener lambda, not in the caller's
    // frame.
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // Example with time 800 and the last click stored at 1000: a tap at 1500 is ignored
        // because 500 is not over 800. A tap at 1900 runs because 900 is. Checkable views skip the
        // check but still update the stored time.
        if (currentTimeMillis - getLastClickTime() > time || this is Checkable) {
            setLastClickTime(currentTimeMillis)
            block(this)
        }
    }
}

/**
 * 邀请双重奖励弹框
 */
class InviteDoubleRewardDialog : BannerDialogFragment() {

    /**
     * These three stay 0 until initView finds a data bean, so without one the action button passes
     * zeros to the activity.
     */
    private var taskId = 0
    private var ruleId = 0
    private var source = 0

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.dialog_close_iv).onClick { dismissAllowingStateLoss() }
        requireView().findViewById<TextView>(R.id.dialog_bottom_tips_tv).onClick { dismissAllowingStateLoss() }
        requireView().findViewById<Button>(R.id.dialog_action_btn).onClick {
            // Starts the activity before dismissing, so the activity is launched while the dialog
            // is still attached.
            InviteDoubleTaskRewardActivity.start(mAttachActivity, taskId, ruleId, source)
            dismissAllowingStateLoss()
        }
    }

    override fun initView() {
        // Without arguments the dialog dismisses at once. Arguments without a data bean leave the
        // views unfilled, but the dialog is still made non-closable.
        arguments?.let { args ->
            args.getParcelable<CheckInviteDoubleStatusResponseBean>("data")?.let { data ->
                requireView().findViewById<SpecialNumberTextView>(R.id.dialog_reward_money_view).run {
                    setLeftText("+")
                    setCenterText(data.taskInfo.totalMoney)
                    setRightText("元赏金")
                }
                source = args.getInt("source")
                // Example: userPrice "2" shows 原：2元 as the old price beside the new total.
                requireView().findViewById<OldPriceTextView>(R.id.dialog_old_reward_money_view).text = "原：${data.taskInfo.userPrice}元"
                requireView().findViewById<TextView>(R.id.dialog_tips_tv).text = data.taskInfo.tip
                requireView().findViewById<ImageView>(R.id.dialog_app_icon_iv).loadUrl(mAttachActivity, data.taskInfo.iconUrl)
                requireView().findViewById<TextView>(R.id.dialog_app_name_tv).text = data.taskInfo.appName
                requireView().findViewById<TextView>(R.id.dialog_title_tv).text = data.taskInfo.title
                taskId = data.taskInfo.taskId
                ruleId = data.taskInfo.ruleId
            }
            // 不可关闭弹框
            cantCloseDialog()
        } ?: dismissAllowingStateLoss()
    }

    override fun getContentView(): Int {
        return R.layout.dialog_invite_double_reward
    }

    companion object Factory {
        /**
         * The bean is stored with putParcelable, so it has to be Parcelable to fit in the Bundle.
         */
        fun newInstance(data: CheckInviteDoubleStatusResponseBean, source: Int): InviteDoubleRewardDialog {
            return InviteDoubleRewardDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                    putInt("source", source)
                }
            }
        }
    }
}
