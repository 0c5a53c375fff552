/*
 * Binds an InviteOpenBoxResponseBean passed in the arguments to the layout's title, subtitle,
 * money, content, tip and card texts, and hides the optional ones when they are empty. The close
 * icon and the action button both only dismiss.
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
import com.xz.fksj.utils.highLight

/**
 * 邀请宝箱开箱结果弹框: the box that was just opened, or the task of a box that is opening
 * (status 3), with the reward cards the opening gave.
 */
class InviteOpenBoxDialog : BannerDialogFragment() {

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.dialog_close_iv).onClick { dismissAllowingStateLoss() }
        requireView().findViewById<Button>(R.id.dialog_action_btn).onClick { dismissAllowingStateLoss() }
    }

    override fun initView() {
        // Without data the dialog dismisses itself and binds nothing.
        val data = arguments?.getParcelable<InviteOpenBoxResponseBean>("data") ?: return dismissAllowingStateLoss()
        val view = requireView()
        view.findViewById<TextView>(R.id.dialog_title_tv).text = data.title
        view.findViewById<TextView>(R.id.dialog_sub_title_tv).run {
            text = data.subTitle
            visibleOrGone(data.subTitle.isNotEmpty())
        }
        view.findViewById<TextView>(R.id.dialog_money_tv).run {
            // Money gets the yuan suffix, e.g. "8.8" shows as "8.8元"; the line is hidden when
            // money is empty.
            text = "${data.money}元"
            visibleOrGone(data.money.isNotEmpty())
        }
        view.findViewById<TextView>(R.id.dialog_content_tv).text =
            data.content.highLight(data.highLight, Color.parseColor("#ff3953"))
        view.findViewById<TextView>(R.id.dialog_tip_tv).run {
            text = data.tip
            visibleOrGone(data.tip.isNotEmpty())
        }
        // Each reward card the opening gave, its strategy with the highlighted part in red.
        val cards = data.cardMap.cardList
        view.findViewById<TextView>(R.id.dialog_card_tv).run {
            // The fold starts from an empty builder and adds a newline only before the second and
            // later cards, so two cards give two lines with no trailing newline.
            text = cards.fold(android.text.SpannableStringBuilder()) { builder, card ->
                if (builder.isNotEmpty()) builder.append('\n')
                builder.append(card.strategy.highLight(card.strategyHighLight, Color.parseColor("#ff3953")))
            }
            // With no cards the whole card text is hidden.
            visibleOrGone(cards.isNotEmpty())
        }
        // An empty button text keeps the label from the layout.
        if (data.button.isNotEmpty()) view.findViewById<Button>(R.id.dialog_action_btn).text = data.button
    }

    override fun getContentView(): Int = R.layout.dialog_invite_open_box

    companion object {
        fun newInstance(data: InviteOpenBoxResponseBean): InviteOpenBoxDialog {
            return InviteOpenBoxDialog().apply {
                // The bean travels as a Parcelable argument, so it is restored along with the
                // fragment.
                arguments = Bundle().apply { putParcelable("data", data) }
            }
        }
    }
}
