/*
 * Shows a single image button that breathes until tapped; the tap stops the animation and hands
 * control to the host through the inherited clickListener. The dialog takes no arguments. Its
 * listener ignores taps that come within 800 ms of the last accepted one, using a time kept on the
 * view itself, unless that view is Checkable.
 */
package app.welfare.dialog

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.AnimalUtil

class BreathButtonDialog : ClickableBaseDialog() {

    override fun initView() {
        cantCloseDialog()
        AnimalUtil.breathAnimal(view?.findViewById<View>(R.id.dialog_iv_btn), true)
    }

    override fun getContentView(): Int {
        return R.layout.dialog_breath_button
    }

    override fun initListener() {
        val dialogIvBtn = view?.findViewById<View>(R.id.dialog_iv_btn)
        dialogIvBtn!!.setOnClickListener(
            BreathButtonClickListener(
                dialogIvBtn,
                800,
                this
            )
        )
    }

    companion object Factory {

        fun newInstance(
        ) = BreathButtonDialog()
    }

    /**
     * Stops the breathing started in initView before notifying the host; with a null
     * clickListener, only the animation stops.
     */
    class BreathButtonClickListener(
        private val target: View,
        private val delay: Long,
        private val dialog: BreathButtonDialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - target.getLastClickTime() > delay || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)

                (target as ImageView)
                AnimalUtil.breathAnimal(dialog.view?.findViewById<View>(R.id.dialog_iv_btn), false)
                dialog.clickListener?.onButtonClick()
            }
        }
    }

}
