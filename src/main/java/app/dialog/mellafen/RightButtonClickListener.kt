/*
 * Handles throttled clicks on the redraw button and reads the dialog's drawInfo; without draw data
 * a click does nothing. When redrawStatus is false it only shows a short toast. Otherwise it
 * disables the right, left and receive controls and takes one of three paths: a voice prompt with
 * type 2, whose success leads through the CPA task check to startDraw or startRedraw; a video ad
 * handled by DrawAdListener; or startRedraw directly when no video is needed.
 */
package app.dialog.mellafen

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.business.AdDispatchHelper
import com.xz.fksj.utils.isNeedShowSpeech
import app.base.BaseActivity

/**
 * @desc 多次点击限制监听器
 */
class RightButtonClickListener(
    /**
     * 需要被防多次点击的View
     */
    private val mView: View,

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
                dialog.drawInfo?.let { bean ->
                    if (bean.redrawStatus) {
                        // These controls stay off until DrawAdListener.onAdError runs, a voice
                        // prompt fails, the video tip close event arrives, or startRedraw's
                        // response dismisses the dialog.
                        dialog.view?.findViewById<ImageView>(R.id.iv_right_btn)?.isEnabled = false
                        dialog.view?.findViewById<ImageView>(R.id.iv_left_btn)?.isEnabled = false
                        dialog.view?.findViewById<TextView>(R.id.dialog_tv_receive)?.isEnabled = false
                        if (bean.isNeedVideo) {
                            if (bean.isNeedVoice && bean.resourceId != "" && isNeedShowSpeech()) {
                                dialog.playVoicePrompt(
                                    bean.resourceId, 2
                                )
                            } else {
                                // 看视频
                                AdDispatchHelper.adDispatch(
                                    dialog.mAttachActivity as BaseActivity,
                                    9,
                                    DrawAdListener(dialog)
                                )
                            }
                        } else {
                            dialog.startRedraw()
                        }
                    } else {
                        ToastUtils.showShort("提高次数已用完")
                    }
                }
            }
        }
    }
}
