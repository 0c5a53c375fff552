/*
 * Binds an InviteReceiveBoxResponseBean from the arguments: the title, the money with its unit, a
 * subtitle that falls back to a text chosen by rewardMethod, the content and the button label. The
 * close icon and the action button both just dismiss.
 */
package app.ui.dialog.invite

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.BannerDialogFragment
import app.ui.dialog.award.onClick
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.InviteReceiveBoxResponseBean

/**
 * 邀请宝箱奖励领取成功弹框: the money received and where it went.
 */
class InviteReceiveBoxDialog : BannerDialogFragment() {

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.dialog_close_iv).onClick { dismissAllowingStateLoss() }
        requireView().findViewById<Button>(R.id.dialog_action_btn).onClick { dismissAllowingStateLoss() }
    }

    override fun initView() {
        // Without data the dialog dismisses and binds nothing.
        val data = arguments?.getParcelable<InviteReceiveBoxResponseBean>("data") ?: return dismissAllowingStateLoss()
        val view = requireView()
        view.findViewById<TextView>(R.id.dialog_title_tv).text = data.title
        // The unit comes with the reply; without one the money is in yuan.
        view.findViewById<TextView>(R.id.dialog_money_tv).text = data.money + data.uint.ifEmpty { "元" }
        view.findViewById<TextView>(R.id.dialog_sub_title_tv).run {
            // 1 is Alipay and 2 is WeChat; other methods name no account.
            text = data.subTitle.ifEmpty {
                when (data.rewardMethod) {
                    1 -> "已发放至支付宝"
                    2 -> "已发放至微信"
                    else -> ""
                }
            }
            // Checks the text that was just set, so an empty subtitle with rewardMethod 3 hides
            // the line.
            visibleOrGone(text.isNotEmpty())
        }
        view.findViewById<TextView>(R.id.dialog_content_tv).text = data.content
        // An empty button text keeps the label from the layout.
        if (data.button.isNotEmpty()) view.findViewById<Button>(R.id.dialog_action_btn).text = data.button
    }

    override fun getContentView(): Int = R.layout.dialog_invite_receive_box

    companion object {
        fun newInstance(data: InviteReceiveBoxResponseBean): InviteReceiveBoxDialog {
            return InviteReceiveBoxDialog().apply {
                arguments = Bundle().apply { putParcelable("data", data) }
            }
        }
    }
}
