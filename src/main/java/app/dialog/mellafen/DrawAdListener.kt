/*
 * Handles ad callbacks for the redraw button. A finished ad starts the redraw, and an ad error
 * re-enables the right, left and receive controls that RightButtonClickListener switched off
 * before dispatching the ad.
 */
package app.dialog.mellafen

import android.widget.ImageView
import android.widget.TextView
import com.xz.fksj.R
import com.xz.fksj.utils.business.AdDispatchHelper

class DrawAdListener(
    private val dialog: SlotMachineDialog
) : AdDispatchHelper.IAdDispatchListener {
    override fun adShow() {
        super.adShow()
    }

    override fun adComplete() {
        dialog.startRedraw()
    }

    override fun onAdError() {
        dialog.view?.findViewById<ImageView>(R.id.iv_right_btn)?.isEnabled = true
        dialog.view?.findViewById<ImageView>(R.id.iv_left_btn)?.isEnabled = true
        dialog.view?.findViewById<TextView>(R.id.dialog_tv_receive)?.isEnabled = true
    }
}
