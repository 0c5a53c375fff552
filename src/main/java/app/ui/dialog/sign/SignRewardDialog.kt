/*
 * Shows a sign-in red packet reward in one of two layouts chosen by the RewardPop's rewardType.
 * For type 2 it shows a list of cards through RewardPopCardAdapter, and for type 1 a styled cash
 * amount with its description. newInstance puts the RewardPop under "data", and initView keeps it
 * in rewardPop. The button later passes that same object to clickListener's onSignRewardCallBack.
 * Button taps are throttled to one per 800 ms.
 */
package app.ui.dialog.sign

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ClickableBaseDialog
import f.u.b.h.c.signpacket.RewardPopCardAdapter
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespSignRedPacketData
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.loadNumberStyle

/**
 *======================================================
 * 描述: 签到红包奖励弹窗
 *======================================================
 **/
class SignRewardDialog : ClickableBaseDialog() {

    /**
     * Set only in initView. It stays null if no data argument was given, and then button taps do
     * nothing.
     */
    private var rewardPop: RespSignRedPacketData.RewardPop? = null

    companion object {
        fun newInstance(data: RespSignRedPacketData.RewardPop): SignRewardDialog {
            return SignRewardDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                }
            }
        }
    }

    override fun getContentView(): Int = R.layout.dialog_sign_reward


    override fun initListener() {
        val button = requireView().findViewById<TextView>(R.id.dialog_sign_btn)
        button.setOnClickListener {
            //800ms 内忽略重复点击
            val currentTime = System.currentTimeMillis()
            if (currentTime - button.getLastClickTime() > 800L || button is Checkable) {
                button.setLastClickTime(currentTime)
                rewardPop?.let { clickListener?.onSignRewardCallBack(it) }
            }
        }
    }


    override fun initView() {
        cantCloseDialog()
        arguments?.let {
            val data = it.getParcelable<RespSignRedPacketData.RewardPop>("data")
            data?.let {
                rewardPop = it
                // Type 2 shows the card layout and type 1 the cash layout. Any other type leaves
                // both layouts as the XML defines them.
                if (it.rewardType == 2) {
                    requireView().findViewById<View>(R.id.dialog_sign_layout1).gone()
                    requireView().findViewById<View>(R.id.dialog_sign_layout2).visible()
                    val rv = requireView().findViewById<RecyclerView>(R.id.dialog_sign_rv)
                    // The cast assumes the RecyclerView's parent is a FrameLayout. Under any other
                    // parent it throws ClassCastException.
                    var layoutParams = rv.layoutParams as FrameLayout.LayoutParams
                    // More than three cards cap the list at 240 dp so it scrolls inside the
                    // dialog, e.g. 5 cards give 240 dp. Three or fewer cards wrap their content.
                    if (it.cardList.size > 3) layoutParams.height = 240.getDp()
                    else
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // Assigning the params back is what applies the changed height.
                    rv.layoutParams = layoutParams
                    rv.layoutManager = LinearLayoutManager(mAttachActivity)
                    rv.adapter = RewardPopCardAdapter(mAttachActivity, it.cardList)
                } else if (it.rewardType == 1) {
                    requireView().findViewById<View>(R.id.dialog_sign_layout1).visible()
                    requireView().findViewById<View>(R.id.dialog_sign_layout2).gone()
                    requireView().findViewById<TextView>(R.id.dialog_tv_reward_cash).loadNumberStyle(it.money)
                    requireView().findViewById<TextView>(R.id.dialog_sign_tv_title).text = it.moneyDesc
                }
            }
        }
    }
}
