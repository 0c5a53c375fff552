/*
 * Shows a piggy-bank level-up from a LevelUpInfo in the arguments: the old and new levels and
 * rates with the new value highlighted, then optional lines that hide when their text is empty.
 * Each button closes the dialog before it calls listener, so a listener can open the next dialog
 * at once.
 */
package app.dialog.reward2

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.singleClick
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.LevelUpInfo
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.highLight

/**
 * 存钱罐升级弹窗：按钮回调 onButtonClick，取消文字回调 onTextClick
 */
class LevelUpDialog : BannerDialogFragment() {
    companion object {
        fun newInstance(info: LevelUpInfo): LevelUpDialog {
            val dialog = LevelUpDialog()
            dialog.arguments = Bundle().apply { putParcelable("data", info) }
            return dialog
        }
    }

    /**
     * JvmField lets Java callers set the listener directly as well as through setListener.
     */
    @JvmField
    var listener: IDialogClickBtnListener? = null

    fun setListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    override fun getContentView(): Int = R.layout.dialog_piggy_bank_level_up

    override fun initView() {
        cantCloseDialog()
        val info = arguments?.getParcelable<LevelUpInfo>("data")
        // Without the info there is nothing to show, so the dialog closes straight away.
        if (info == null) {
            dismissAllowingStateLoss()
            return
        }
        val root = requireView()
        val red = Color.parseColor("#FF3953")
        root.findViewById<TextView>(R.id.dialog_level_up_title_tv).text = info.title
        root.findViewById<TextView>(R.id.dialog_level_up_level_tv).text =
            "Lv${info.levelBefore} → Lv${info.levelNow}".highLight("Lv${info.levelNow}", red)
        root.findViewById<TextView>(R.id.dialog_level_up_rate_tv).text =
            "${info.rateBefore}% → ${info.rateNow}%".highLight("${info.rateNow}%", red)
        root.findViewById<TextView>(R.id.dialog_level_up_extra_rate_tv).apply {
            text = info.extraRate.highLight(info.extraRateHeightLight, red)
            // An empty extraRate hides the line.
            visibleOrGone(info.extraRate.isNotEmpty())
        }
        root.findViewById<TextView>(R.id.dialog_level_up_reward_tv).apply {
            text = info.upgradeReward
            visibleOrGone(info.upgradeReward.isNotEmpty())
        }
        root.findViewById<TextView>(R.id.dialog_level_up_hover_tv).apply {
            text = info.hover.highLight(info.hoverHeightLight, red)
            visibleOrGone(info.hover.isNotEmpty())
        }
        // The main button is shown even when its text is empty, unlike the optional lines.
        root.findViewById<TextView>(R.id.dialog_level_up_btn).text = info.btn
        root.findViewById<TextView>(R.id.dialog_level_up_cancel_tv).apply {
            text = info.cancelBtn
            visibleOrGone(info.cancelBtn.isNotEmpty())
        }
    }

    override fun initListener() {
        val root = requireView()
        // The close icon dismisses without telling the listener.
        root.findViewById<View>(R.id.dialog_level_up_close_iv).singleClick {
            dismissAllowingStateLoss()
        }
        root.findViewById<View>(R.id.dialog_level_up_btn).singleClick {
            dismissAllowingStateLoss()
            // The dialog is dismissed before the callback runs, so a listener may show another
            // dialog while this one is no longer open.
            listener?.onButtonClick()
        }
        root.findViewById<View>(R.id.dialog_level_up_cancel_tv).singleClick {
            dismissAllowingStateLoss()
            // Cancel reports onTextClick, not the main button's onButtonClick.
            listener?.onTextClick()
        }
    }
}
