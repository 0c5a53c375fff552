/*
 * Claims one red packet from a guide overlay. On an accepted tap it clears the fragment's guide
 * flag, asks homeVm for that packet's task by id and list position, and removes the overlay from
 * the activity's decor view.
 */
package app.home.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean

class RedPacketClaimListener(
    private val view: View,
    private val minInterval: Long,
    private val fragment: HomeFragment,
    private val packet: HomeDetailResponseBean.HomeModel.PacketList,
    private val position: Int,
    private val dialogView: View
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = view.getLastClickTime()
        // With minInterval 1000, a second tap 300 ms after the first is ignored, so the request is
        // sent once. Checkable views are never throttled.
        if (now - lastClickTime > minInterval || view is Checkable) {
            view.setLastClickTime(now)
            fragment.isGuideShowing = false
            fragment.homeVm.requestRedPacketTask(packet.id, position, true)
            val rootView = fragment.activity?.window?.decorView as? ViewGroup
            rootView?.removeView(dialogView)
        }
    }
}
