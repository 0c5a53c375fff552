/*
 * Shows a give-up dialog for the invite path, built from four arguments that newInstance stores
 * and initView formats into the content text and button labels. Here the top button carries the
 * base-money offer and the bottom button only closes, the reverse of GiveUpDialogFragment. Both
 * buttons get 800 ms debounced handlers in initListener. The top handler calls onLeftButtonClick
 * on the listener set through setListener, or dismisses when there is none.
 */
package app.ui.dialog.award

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 *
 *  Description:放弃邀请弹窗
 *
 */
class GiveUpInviteWayDialogFragment : BannerDialogFragment() {
    companion object {
        /**
         * Created lazily and shared through the companion, without arguments. For this instance
         * initView finds no Bundle and sets none of the texts.
         */
        val instance: GiveUpInviteWayDialogFragment by lazy { GiveUpInviteWayDialogFragment() }
        fun newInstance(inviteNumber: Int, doubleNumber: String, finalMoney: String, baseMoney: String): GiveUpInviteWayDialogFragment {
            val fragment = GiveUpInviteWayDialogFragment()
            val args = Bundle()

            args.putInt("inviteNumber", inviteNumber)
            args.putString("doubleNumber", doubleNumber)
            args.putString("finalMoney", finalMoney)
            args.putString("baseMoney", baseMoney)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Used only by the top button's handler. Stays null until setListener is called.
     */
    private var listener: IDialogClickBtnListener? = null

    override fun getContentView(): Int
        = R.layout.dialog_give_up_invite_way

    override fun initListener() {
        requireView().findViewById<View>(R.id.dialog_bottom_btn)
            .setOnClickListener(BottomClickListener(requireView().findViewById(R.id.dialog_bottom_btn), 800, this))
        requireView().findViewById<View>(R.id.dialog_top_btn)
            .setOnClickListener(TopClickListener(requireView().findViewById(R.id.dialog_top_btn), 800, this))
    }

    override fun initView() {
        cantCloseDialog()
        arguments?.let {
            val inviteNumber = it.getInt("inviteNumber", 0)
            val doubleNumber = it.getString("doubleNumber", "")
            val finalMoney = it.getString("finalMoney", "")
            val baseMoney = it.getString("baseMoney", "")
            // doubleNumber fills two placeholders of the format, the first and the third, with
            // inviteNumber and finalMoney in second and fourth place.
            requireView().findViewById<TextView>(R.id.dialog_content_tv).text = getString(R.string.give_up_invite_way_content, doubleNumber, inviteNumber, doubleNumber, finalMoney)
            requireView().findViewById<Button>(R.id.dialog_top_btn).text = "只拿${baseMoney}元"
            requireView().findViewById<Button>(R.id.dialog_bottom_btn).text = "我再想想"
        }

    }
    fun setListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    private class BottomClickListener(private val view: View, private val delay: Long,private val dialog:GiveUpInviteWayDialogFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            // Same debounce rule as the other handler. Clicks on this view within 800 ms of the
            // last accepted one are ignored unless the view is Checkable.
            if (currentTime - view.getLastClickTime() > delay || view is Checkable) {
                view.setLastClickTime(currentTime)
                val bottomBtn: Button = view as Button
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    private class TopClickListener(private val view: View, private val delay: Long,private val dialog:GiveUpInviteWayDialogFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - view.getLastClickTime() > delay || view is Checkable) {
                view.setLastClickTime(currentTime)
                val topBtn: Button = view as Button
                // With no listener the offer button just closes. Otherwise the dialog stays open
                // and onLeftButtonClick decides what follows.
                if (dialog.listener == null) {
                    dialog.dismissAllowingStateLoss()
                } else {
                    dialog.listener!!.onLeftButtonClick()
                }

            }
        }
    }
}
