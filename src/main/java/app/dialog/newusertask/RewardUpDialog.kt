/*
 * Shows a reward-raise prompt built from a HomeSignDialogBean, in one of two layouts chosen by the
 * "type" argument that newInstance stores next to the bean. Type 0 shows the first container with
 * a single button. Any other value shows the second container, which adds a shadow line and an
 * underlined text link. initListener debounces both buttons and the link and forwards each tap to
 * the listener. None of these handlers dismiss the dialog, so closing it is left to whoever
 * handles the callback.
 */
package app.dialog.newusertask

import android.graphics.Color
import android.os.Bundle
import android.widget.Checkable
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.HomeSignDialogBean
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.underline
import kotlinx.android.synthetic.main.dialog_reward_up.*

class RewardUpDialog : BannerDialogFragment() {

    override fun getContentView(): Int = R.layout.dialog_reward_up

    // Both buttons report onButtonClick and the underlined link reports onTextClick; if no
    // listener is ever set, taps have no effect.
    private var listener: IDialogClickBtnListener? = null

    fun setOnClickCallBack(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    override fun initView() {

        val data = arguments?.getParcelable<HomeSignDialogBean>("data")
        // A missing argument falls back to 0, which selects the first layout.
        var type = arguments?.getInt("type", 0) ?: 0

        data?.run {
            dialog_reward_up_tv.run { text = title }
            // Only the views of the branch being shown get filled; the texts in the hidden
            // container stay as the layout defines them.
            if (type == 0) {
                dialog_reward_up_container1.visible()
                dialog_reward_up_container2.gone()
                dialog_reward_up_tv_btn.run { text = buttonText }
                dialog_reward_up_tv1.run {
                    // contentHighlight marks the part of content that gets the dark color and the
                    // bold weight.
                    text = content.highLight(contentHighlight, Color.parseColor("#333333")).boldFont(contentHighlight)
                }
                dialog_reward_up_tv2.run { text = tips }
            } else {
                dialog_reward_up_container1.gone()
                dialog_reward_up_container2.visible()
                dialog_reward_up_tv_btn1.run { text = buttonText }
                dialog_sing_tv.run { text = "不提高啦，直接签到".underline() }
                dialog_reward_up_tv3.run { text = content.highLight(contentHighlight, Color.parseColor("#333333")) }
                dialog_reward_up_tv4.run {
                    // The shadow line uses its own highlight text, a red tone and bold, while
                    // content just above it in this branch is only colored.
                    text = shadow.content.highLight(shadow.contentHighlight, Color.parseColor("#ff3953"))
                        .boldFont(shadow.contentHighlight)
                }
            }

        }

        cantCloseDialog()
    }

    override fun initListener() {
        // 800 毫秒内的重复点击不响应
        dialog_reward_up_tv_btn.let { view ->
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Each of the three views keeps its own last click time, so a tap on one does not
                // block the others.
                if (currentTimeMillis - view.getLastClickTime() > 800L || view is Checkable) {
                    view.setLastClickTime(currentTimeMillis)
                    listener?.onButtonClick()
                }
            }
        }
        dialog_reward_up_tv_btn1.let { view ->
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - view.getLastClickTime() > 800L || view is Checkable) {
                    view.setLastClickTime(currentTimeMillis)
                    listener?.onButtonClick()
                }
            }
        }
        dialog_sing_tv.let { view ->
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - view.getLastClickTime() > 800L || view is Checkable) {
                    view.setLastClickTime(currentTimeMillis)
                    // Sending the link tap to a separate callback lets the caller tell the "no
                    // raise, sign in directly" choice apart from the raise buttons.
                    listener?.onTextClick()
                }
            }
        }

    }

    companion object Factory {

        /**
         * Declared nullable, but it always returns a new instance.
         */
        fun newInstance(data: HomeSignDialogBean, type: Int): RewardUpDialog? {
            val fragment = RewardUpDialog()
            val mBundle = Bundle()
            mBundle.putParcelable("data", data)
            mBundle.putInt("type", type)
            fragment.arguments = mBundle
            return fragment
        }

    }

}
