/*
 * Shows a dialog about the invite doubling choice. newInstance packs a double number, a final
 * money, a minutes value and an invite count into the arguments, and initView formats them into
 * the subtitle and content strings. initListener lets both the action button and the close icon
 * dismiss it through a tap-throttling onClick helper. Missing arguments make the dialog dismiss
 * itself at once.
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

/**
 * 选择邀请翻倍方式的弹窗
 */
class SelectInviteDoubleWayDialogFragment : BannerDialogFragment() {

    companion object {
        /** 单例实现 */
        val instance: SelectInviteDoubleWayDialogFragment by lazy { SelectInviteDoubleWayDialogFragment() }

        /** 获取到实例 */
        fun newInstance(doubleNumber: String, finalMoney: String, minutes: Int, inviteNumber: Int): SelectInviteDoubleWayDialogFragment {
            // Every call returns a new fragment carrying the values from this call.
            val fragment = SelectInviteDoubleWayDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("doubleNumber", doubleNumber)
                putString("finalMoney", finalMoney)
                // The stored value is the argument divided by 60 with integer truncation, so 150
                // becomes 2 and 59 becomes 0.
                putInt("minutes", minutes / 60)
                putInt("inviteNumber", inviteNumber)
            }
            return fragment
        }
    }

    /**
     * 获取布局资源
     */
    override fun getContentView(): Int {
        return R.layout.dialog_select_invite_double_way
    }

    override fun initView() {
        // cantCloseDialog runs before the arguments check, so it is called even when the dialog
        // then dismisses for lack of arguments.
        cantCloseDialog()
        arguments?.let { bundle ->
            val doubleNumber = bundle.getString("doubleNumber", "")
            // Missing keys fall back to "" for the strings and 0 for the numbers, so both texts
            // still format.
            val finalMoney = bundle.getString("finalMoney", "")
            val minutes = bundle.getInt("minutes", 0)
            val inviteNumber = bundle.getInt("inviteNumber", 0)
            requireView().findViewById<TextView>(R.id.dialog_sub_title_tv).text = getString(R.string.select_invite_double_way_sub_title, doubleNumber, finalMoney)
            requireView().findViewById<TextView>(R.id.dialog_content_tv).text = getString(R.string.select_invite_double_way_content, minutes, inviteNumber)
        } ?: dismissAllowingStateLoss()
    }

    override fun initListener() {
        requireView().findViewById<Button>(R.id.dialog_action_btn) onClick {
            dismissAllowingStateLoss()
        }

        requireView().findViewById<ImageView>(R.id.dialog_close_iv) onClick {
            dismissAllowingStateLoss()
        }
    }

}

/**
 * 防重复点击：800毫秒内的重复点击被忽略（可选中的控件除外）
 */
private inline infix fun <T : View> T.onClick(crossinline block: (T) -> Unit) {
    // A click passes when the gap since getLastClickTime is over 800 ms or the view is Checkable.
    // A dropped click leaves the stored time unchanged, so with a stored time of 0, clicks at 500
    // and 700 are both dropped.
    val time = 800L
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - getLastClickTime() > time || this is Checkable) {
            setLastClickTime(currentTimeMillis)
            block(this)
        }
    }
}
