/*
 * Claims a red packet picked from the overlay's list. An accepted tap first stops the list's
 * scroll animation when a list is given. It then clears the guide flag, requests the packet's task
 * by id and position, and removes the overlay from the decor view.
 */
package app.home.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.bean.response.HomeDetailResponseBean
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView

class RedPacketListClaimListener(
    private val view: View,
    private val minInterval: Long,
    private val recyclerView: MaxHeightRecyclerView?,
    private val fragment: HomeFragment,
    private val packet: HomeDetailResponseBean.HomeModel.PacketList,
    private val position: Int,
    private val dialogView: View
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = view.getLastClickTime()
        if (now - lastClickTime > minInterval || view is Checkable) {
            view.setLastClickTime(now)
            // recyclerView is nullable. With null, this step is skipped and the rest still runs.
            recyclerView?.stopScrollAnimation()
            fragment.isGuideShowing = false
            fragment.homeVm.requestRedPacketTask(packet.id, position, true)
            val rootView = fragment.activity?.window?.decorView as? ViewGroup
            rootView?.removeView(dialogView)
        }
    }
}
