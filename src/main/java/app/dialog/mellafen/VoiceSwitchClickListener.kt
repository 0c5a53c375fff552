/*
 * Throttles taps on the sound toggle, flips SlotMachineDialog.soundEnabled and swaps the toggle
 * image to match.
 */
package app.dialog.mellafen

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R

/**
 * @desc 多次点击限制监听器
 */
class VoiceSwitchClickListener(
    /**
     * 需要被防多次点击的View
     */
    private     val mView: View,

    /**
     * 时间间隔,单位ms
     */
    private val mSlot: Long,
    private val dialog:SlotMachineDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // 判断条件一：两次点击的时间间隔必须大于间隔时间
        // 判断条件二：可以被Checked的View总是响应点击
        if (currentTime - getLastClickTime(mView) > mSlot || mView is Checkable) {

            // 设置当前时间为最后一次点击的时间
            setLastClickTime(mView, currentTime)

            // 响应真正的点击触发事件
            (mView as ImageView).let {
                // The flag is read only when a spin starts. Turning sound off therefore leaves a
                // playing spin sound running, and turning it on takes effect on the next spin.
                if (dialog.soundEnabled) {
                    dialog.soundEnabled = false
                    // The image is looked up through the dialog's view instead of using mView;
                    // initListener passes that same button as mView.
                    dialog.view?.findViewById<ImageView>(R.id.iv_voice_switch)!!
                        .setImageResource(R.drawable.ic_voice_switch_click_listener_1)
                } else {
                    dialog.soundEnabled = true
                    dialog.view?.findViewById<ImageView>(R.id.iv_voice_switch)!!
                        .setImageResource(R.drawable.ic_voice_switch_click_listener_2)
                }
            }
        }
    }
}
