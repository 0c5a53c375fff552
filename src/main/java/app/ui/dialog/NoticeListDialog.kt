/*
 * Shows a list of text lines in a RecyclerView, with a close button and a toggle made of an icon
 * and a label. newInstance stores the lines and a type in arguments. initView hides
 * dialog_switch_group when the type is 1 and binds the lines to a TextListAdapter with 15 dp
 * spacing. Tapping the icon or the label flips the icon's selected state, which acts as the shared
 * flag. The close listener reads that flag, records it in SpUtils when it is set, and then
 * dismisses the dialog. All three listeners use the same 800 ms click throttle.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ClickableBaseDialog
import com.xz.fksj.utils.recyclerview.SpaceItemDecoration as SpacingItemDecoration
import app.ui.recharge.adapter.TextListAdapter
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.getDp
import java.io.Serializable

class NoticeListDialog : ClickableBaseDialog() {

    override fun getContentView() = R.layout.dialog_notice_list

    companion object {
        /**
         * The type only matters when it equals 1, which hides the switch group in initView.
         */
        fun newInstance(data: List<String>, type: Int): NoticeListDialog {
            val b = NoticeListDialog()
            val args = Bundle()
            args.putSerializable("data", data as Serializable)
            args.putInt("type", type)
            b.arguments = args
            return b
        }
    }

    override fun initListener() {
        with(view?.findViewById<View>(R.id.dialog_iv_close)!!) {
            this.setOnClickListener(
                NoticeCloseClickListener(
                    this,
                    800,
                    this@NoticeListDialog
                )
            )
        }
        with(view?.findViewById<View>(R.id.dialog_iv_notice)!!) {
            this.setOnClickListener(
                NoticeToggleClickListener(
                    this,
                    800,
                    this@NoticeListDialog
                )
            )
        }
        with(view?.findViewById<View>(R.id.dialog_tv_notice)!!) {
            this.setOnClickListener(
                NoticeTextClickListener(
                    this,
                    800,
                    this@NoticeListDialog
                )
            )
        }
    }

    override fun initView() {
        cantCloseDialog()
        val args = arguments
        // With no arguments or no "data" entry, no adapter or layout manager is set and the switch
        // group stays as the layout defines it; cantCloseDialog has already run above.
        if (args != null) {
            val data = args.getSerializable("data")
            if (data != null) {
                val type = args.getInt("type")
                if (type == 1) {
                    val switchGroup = view?.findViewById<View>(R.id.dialog_switch_group)
                    switchGroup!!.gone()
                }
                view?.findViewById<RecyclerView>(R.id.dialog_rv)!!.layoutManager =
                    LinearLayoutManager(mAttachActivity)
                view?.findViewById<RecyclerView>(R.id.dialog_rv)!!
                    .addItemDecoration(SpacingItemDecoration(0, 15.getDp()))

                val adapter = TextListAdapter(mAttachActivity, data as MutableList<String?>)
                view?.findViewById<RecyclerView>(R.id.dialog_rv)!!.adapter = adapter
            }
        }
    }

    class NoticeCloseClickListener(
        private val view: View,
        private val delay: Long,
        private val dialog: NoticeListDialog
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val nowTimes = System.currentTimeMillis()
            val lastTimes = view.getLastClickTime()
            // A click counts when more than delay ms have passed since this view's stored last
            // click, or always for a Checkable view; with a last click at 2000 and delay 800, a
            // tap at 2500 is ignored.
            if (nowTimes - lastTimes > delay || view is Checkable) {
                view.setLastClickTime(nowTimes)
                with(view as ImageView) {
                    // Remember the "don't show again" choice when the dialog is closed
                    val select = (dialog.view?.findViewById<ImageView>(R.id.dialog_iv_notice))!!.isSelected
                    // Only a true selection is written, so closing with the icon unselected leaves
                    // any earlier stored value untouched.
                    if (select) {
                        SpUtils.putBaseType("is_not_show_cpl_recharge_tip_dialog", true)
                    }

                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }

    class NoticeTextClickListener(
        private val view: View,
        private val delay: Long,
        private val dialog: NoticeListDialog
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val nowTimes = System.currentTimeMillis()
            val lastTimes = view.getLastClickTime()
            if (nowTimes - lastTimes > delay || view is Checkable) {
                view.setLastClickTime(nowTimes)
                // The label and the icon flip the same icon's state, so tapping both in turn
                // returns it to where it started. Each listener checks the click time of its own
                // view, so one tap can follow the other at once.
                with(view as TextView) {
                    dialog.view?.findViewById<ImageView>(R.id.dialog_iv_notice)!!.isSelected =
                        !(dialog.view?.findViewById<ImageView>(R.id.dialog_iv_notice)!!.isSelected)
                }
            }
        }
    }

    class NoticeToggleClickListener(
        private val view: View,
        private val delay: Long,
        private val dialog: NoticeListDialog
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val nowTimes = System.currentTimeMillis()
            val lastTimes = view.getLastClickTime()
            if (nowTimes - lastTimes > delay || view is Checkable) {
                view.setLastClickTime(nowTimes)
                // Works the same as NoticeTextClickListener, but is bound to the icon itself.
                with(view as ImageView) {
                    dialog.view?.findViewById<ImageView>(R.id.dialog_iv_notice)!!.isSelected =
                        !(dialog.view?.findViewById<ImageView>(R.id.dialog_iv_notice)!!.isSelected)
                }
            }
        }
    }


}
