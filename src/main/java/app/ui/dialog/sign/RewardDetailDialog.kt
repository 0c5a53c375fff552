/*
 * Shows the details of a received sign-in reward from a Parcelable packet and an int type stored
 * by newInstance. initView picks one of two fillings by type. Type 0 sets the title, money,
 * destination text and description. Any other type only sets the reward text, using
 * lastRewardMoney, and leaves the other views as laid out. The close icon dismisses the dialog,
 * with repeat taps throttled.
 */
package app.ui.dialog.sign

import android.os.Bundle
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespLivelySignDetailBean

class RewardDetailDialog : BannerDialogFragment() {
    companion object {
        /**
         * type defaults to 0, the normal layout. Any nonzero value selects the special last-reward
         * filling in initView.
         */
        fun newInstance(data: RespLivelySignDetailBean.Packet, type: Int = 0): RewardDetailDialog {
            return RewardDetailDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                    putInt("type", type)
                }
            }
        }
    }

    override fun getContentView(): Int = R.layout.dialog_new_sign_receive_reward

    override fun initListener() {
        val close = requireView().findViewById<ImageView>(R.id.dialog_new_sign_receive_reward_close)
        close.setOnClickListener {
            //800ms 内忽略重复点击
            val currentTime = System.currentTimeMillis()
            // This uses the same 800 ms throttle as the other sign dialogs. A tap 500 ms after an
            // accepted one is ignored, while one after 900 ms dismisses.
            if (currentTime - close.getLastClickTime() > 800L || close is Checkable) {
                close.setLastClickTime(currentTime)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun initView() {
        cantCloseDialog()
        arguments?.let {
            val data = it.getParcelable<RespLivelySignDetailBean.Packet>("data")
            // Inside this block "it" is still the arguments Bundle and data is the packet. getInt
            // therefore reads the type, which is 0 when the key is absent.
            data?.let { data ->
                if (it.getInt("type") == 0) {
                    //普通
                    requireView().findViewById<TextView>(R.id.dialog_new_sign_receive_reward_title).text =
                        data.title
                    requireView().findViewById<TextView>(R.id.dialog_new_sign_receive_reward_reward).text =
                        data.money
                    requireView().findViewById<TextView>(R.id.dialog_new_sign_receive_reward_to).text =
                        data.rewardToDesc
                    requireView().findViewById<TextView>(R.id.dialog_new_sign_receive_reward_desc).text =
                        data.desc
                } else {
                    //最后一个，特殊
                    requireView().findViewById<TextView>(R.id.dialog_new_sign_receive_reward_reward).text =
                        data.lastRewardMoney
                }


            }
        }

    }

}
