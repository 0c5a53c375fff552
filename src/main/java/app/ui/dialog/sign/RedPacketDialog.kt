/*
 * Shows one sign-in red packet with its description and reward text, and a lock icon that reflects
 * whether the packet can be opened. newInstance puts the Parcelable packet under "data". initView
 * copies its status and packetNo into fields and draws the views. The packet click listener reads
 * those fields at click time to either show a toast or pass packetNo to clickListener. A breathing
 * animation runs on the icon for an unlocked packet until onDismiss stops it.
 */
package app.ui.dialog.sign

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespLivelySignDetailBean
import com.xz.fksj.utils.AnimalUtil
import com.xz.fksj.utils.changeSizeAndBold

class RedPacketDialog : ClickableBaseDialog() {
    /**
     * Copied from the packet in initView. 0 means locked and 1 means ready to open, while any
     * other value makes a packet click do nothing. It stays 0 when no packet argument was given,
     * so a click then shows the locked toast.
     */
    private var status = 0
    private var packetNo = 0;

    companion object {
        fun newInstance(data: RespLivelySignDetailBean.Packet): RedPacketDialog {
            return RedPacketDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                }
            }
        }
    }

    override fun getContentView(): Int = R.layout.dialog_new_sign_bag

    override fun initListener() {
        val close = requireView().findViewById<ImageView>(R.id.dialog_new_sign_bag_close)
        close.setOnClickListener {
            //800ms 内忽略重复点击
            val currentTime = System.currentTimeMillis()
            // Clicks within 800 ms of the last accepted one are ignored, e.g. accepted at 1000,
            // then 1500 is dropped (500) and 1900 passes (900). Only a view implementing Checkable
            // skips the check.
            if (currentTime - close.getLastClickTime() > 800L || close is Checkable) {
                close.setLastClickTime(currentTime)
                dismissAllowingStateLoss()
            }
        }
        val packet = requireView().findViewById<ImageView>(R.id.dialog_new_sign_iv)
        packet.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - packet.getLastClickTime() > 800L || packet is Checkable) {
                packet.setLastClickTime(currentTime)
                if (status == 0) ToastUtils.showShort("当前红包未解锁")
                else if (status == 1) clickListener?.onButtonClick(packetNo)
            }
        }
    }

    override fun initView() {
        cantCloseDialog()
        arguments?.let {
            val data = it.getParcelable<RespLivelySignDetailBean.Packet>("data")
            data?.let {
                status = it.status
                packetNo = it.packetNo
                requireView().findViewById<TextView>(R.id.dialog_new_sign_desc).text = it.desc
                requireView().findViewById<TextView>(R.id.dialog_new_sign_desc_reward).text =
                    it.rewardDesc.changeSizeAndBold(it.rewardDescHeightLight, 20)
                if (it.status == 0) {
                    requireView().findViewById<ImageView>(R.id.dialog_new_sign_lock_icon)
                        .setImageResource(R.mipmap.ic_red_packek_lock)
                } else if (it.status == 1) {
                    //可以点击开始
                    requireView().findViewById<ImageView>(R.id.dialog_new_sign_lock_icon)
                        .setImageResource(R.mipmap.ic_red_packek_light)
                    // Only an unlocked packet starts the breathing animation on the icon.
                    AnimalUtil.breathAnimal(view?.findViewById<View>(R.id.dialog_new_sign_lock_icon), true)

                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // If the view is already gone, view is null and a null View is handed to breathAnimal.
        AnimalUtil.breathAnimal(view?.findViewById<View>(R.id.dialog_new_sign_lock_icon), false)
    }
}
