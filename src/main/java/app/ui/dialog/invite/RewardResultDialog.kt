/*
 * Binds the claimable box from an InviteOpenBoxResponseBean in the arguments. When the action
 * button is tapped, it hands the box id and money to the listener the host set, then dismisses.
 * The close icon only dismisses.
 */
package app.ui.dialog.invite

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.BannerDialogFragment
import app.ui.dialog.award.onClick
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.InviteOpenBoxResponseBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.highLight

/**
 * 邀请宝箱奖励可领取弹框 (box status 4): the action button hands the box id and money to the
 * listener, which claims the reward.
 */
class RewardResultDialog : BannerDialogFragment() {

    /**
     * Kept only in this field and not in the arguments, so each instance needs setClickListener;
     * when it is unset, the action button just dismisses.
     */
    private var clickListener: IDialogClickBtnListener? = null

    fun setClickListener(clickListener: IDialogClickBtnListener) {
        this.clickListener = clickListener
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.dialog_close_iv).onClick { dismissAllowingStateLoss() }
        requireView().findViewById<Button>(R.id.dialog_action_btn).onClick {
            // If the data is missing, the listener is not called, but the dialog still dismisses.
            arguments?.getParcelable<InviteOpenBoxResponseBean>("data")?.let { data ->
                clickListener?.onButtonClick(data.id, data.money)
            }
            dismissAllowingStateLoss()
        }
    }

    override fun initView() {
        // Without data the dialog dismisses and binds nothing.
        val data = arguments?.getParcelable<InviteOpenBoxResponseBean>("data") ?: return dismissAllowingStateLoss()
        val view = requireView()
        view.findViewById<TextView>(R.id.dialog_title_tv).text = data.title
        // Money "20" shows as "20元".
        view.findViewById<TextView>(R.id.dialog_money_tv).text = "${data.money}元"
        view.findViewById<TextView>(R.id.dialog_content_tv).text =
            data.content.highLight(data.highLight, Color.parseColor("#ff3953"))
        view.findViewById<TextView>(R.id.dialog_tip_tv).run {
            text = data.tip
            // The tip line is hidden when the tip is empty.
            visibleOrGone(data.tip.isNotEmpty())
        }
        // An empty button text keeps the label from the layout.
        if (data.button.isNotEmpty()) view.findViewById<Button>(R.id.dialog_action_btn).text = data.button
    }

    override fun getContentView(): Int = R.layout.dialog_invite_reward_result

    companion object {
        fun newInstance(data: InviteOpenBoxResponseBean): RewardResultDialog {
            return RewardResultDialog().apply {
                arguments = Bundle().apply { putParcelable("data", data) }
            }
        }
    }
}
