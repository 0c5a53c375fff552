/*
 * Shows a collect-card popup built from a CollectCardPopBean. newInstance stores the bean in the
 * arguments under "data". initView reads it back to fill the requirement, stage and button texts.
 * initListener attaches the close and action listeners, each with an 800 ms debounce.
 */
package app.reward.card

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.fksj.R
import com.xz.fksj.bean.response.HomeDetailResponseBean
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.changeSize

class CollectCardPopDialog : BannerDialogFragment() {
    override fun getContentView(): Int = R.layout.dialog_collect_card_pop

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.dialog_close_iv)
            .let { it.setOnClickListener(CollectCardPopCloseListener(it,800,this)) }
        requireView().findViewById<Button>(R.id.dialog_action_btn)
            .let { it.setOnClickListener(CollectCardPopActionListener(it,800,this)) }
    }

    override fun initView() {
        cantCloseDialog()
        // The key must match the one newInstance writes, and a missing bean falls through to
        // dismissAllowingStateLoss.
        arguments?.getParcelable<HomeDetailResponseBean.CollectCardPopBean>("data")?.let {

            // desc goes through changeSize with descHighlight and 23, then through boldFont with
            // descHighlight, before it is shown.
            requireView().findViewById<TextView>(R.id.dialog_require_tv).text =
                boldFont(changeSize(it.desc, it.descHighlight, 23), it.descHighlight)
            requireView().findViewById<TextView>(R.id.dialog_stage_tv).text = it.badge
            requireView().findViewById<Button>(R.id.dialog_action_btn).text = it.btnDesc

        } ?: dismissAllowingStateLoss()
    }

    companion object {
        fun newInstance(data: HomeDetailResponseBean.CollectCardPopBean): CollectCardPopDialog =
            CollectCardPopDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                }
            }
    }
}
