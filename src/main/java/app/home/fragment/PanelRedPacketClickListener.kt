/*
 * Handles a tap on the guide overlay. If the fragment's home detail has panel 2, it shows the
 * activity red packet. Otherwise it requests the red packet task for the given packet and list
 * position. In both cases the overlay is then removed.
 */
package app.home.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean

class PanelRedPacketClickListener(
    private val view: View,
    private val minInterval: Long,
    private val fragment: HomeFragment,
    private val dialogView: View,
    private val packet: HomeDetailResponseBean.HomeModel.PacketList?,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = view.getLastClickTime()
        if (now - lastClickTime > minInterval || view is Checkable) {
            view.setLastClickTime(now)
            // Cleared first, so the guide flag is off even when homeDetail is null and nothing is
            // requested.
            fragment.isGuideShowing = false
            fragment.homeDetail?.let {
                if (it.panel == 2) {
                    fragment.showActivityRedPacket(it.activityRedPacket)
                } else {
                    // packet may be null in the constructor but must be non-null on this branch,
                    // or the !! throws before the overlay is removed.
                    fragment.homeVm.requestRedPacketTask(packet!!.id, position, true)
                }
            }
            val rootView = fragment.activity?.window?.decorView as? ViewGroup
            rootView?.removeView(dialogView)
        }
    }
}
