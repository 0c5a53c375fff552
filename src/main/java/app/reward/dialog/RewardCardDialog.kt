/*
 * Shows a dialog announcing that a reward card payment has arrived. The response travels through
 * the arguments bundle under the key "data" and is read back in initView, which then calls
 * cantCloseDialog, showRewardInfo and afterBind in that order, and only when arguments exist. Both
 * clickable views get listeners that drop clicks within 800 ms of the previous accepted one. The
 * receive button dismisses the dialog and then calls onTextClick, while the date tip only calls
 * onBottomButtonClick.
 */
package app.reward.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.GetRewardCardMoneyResponse
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.underline

/**
 * 奖励卡到账Dialog
 */
class RewardCardDialog : BannerDialogFragment() {

    private var reward: GetRewardCardMoneyResponse? = null
    private var listener: IDialogClickBtnListener? = null

    //倒计时
    private var timer: CountDownTimer? = null

    companion object {
        /**
         * The response goes into the arguments as a Parcelable, but the listener is only kept in a
         * field of this instance.
         */
        fun newInstance(response: GetRewardCardMoneyResponse, listener: IDialogClickBtnListener): RewardCardDialog {
            val dlg = RewardCardDialog()
            dlg.listener = listener
            val bundle = Bundle()
            bundle.putParcelable("data", response)
            dlg.arguments = bundle
            return dlg
        }
    }

    override fun getContentView(): Int = R.layout.dialog_reward_card

    override fun initView() {
        arguments?.let { data ->
            reward = data.getParcelable<GetRewardCardMoneyResponse>("data")
            cantCloseDialog()
            showRewardInfo()
            afterBind()
        }
    }

    fun afterBind() {
    }

    /**
     * 展示奖励信息
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun showRewardInfo() {
        // If no response was parsed, none of the texts or the icon are set.
        reward?.let { coupon ->
            view!!.findViewById<TextView>(R.id.tv_date).text = coupon.nextCycle
            view!!.findViewById<TextView>(R.id.tv_date_tip).text = coupon.nextCycleRemind.underline()
            // When rewardTo is 1 the button shows the Alipay label and icon; any other value,
            // including 0, selects the WeChat label and icon.
            val drawable = if (coupon.rewardTo == 1) {  // 1-支付宝 其他-微信
                view!!.findViewById<TextView>(R.id.btn_receive_card).text = "好哒，支付宝已收到"
                resources.getDrawable(R.drawable.icon_alipay_withdraw, null)
            } else {
                view!!.findViewById<TextView>(R.id.btn_receive_card).text = "好哒，微信已收到"
                resources.getDrawable(R.drawable.icon_wechat_withdraw, null)
            }
            // setCompoundDrawables draws nothing unless bounds are set, so the minimum size is
            // used as the drawn size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view!!.findViewById<TextView>(R.id.btn_receive_card).setCompoundDrawables(drawable, null, null, null)
        }
    }

    /**
     * 初始化监听器
     */
    override fun initListener() {
        // Each listener gets the view it guards, so the last-click time is stored per view and the
        // two views throttle separately.
        view!!.findViewById<View>(R.id.btn_receive_card).setOnClickListener(TextClickListener(view!!.findViewById<View>(R.id.btn_receive_card), 800, this))
        view!!.findViewById<View>(R.id.tv_date_tip).setOnClickListener(BottomClickListener(view!!.findViewById<View>(R.id.tv_date_tip), 800, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
    }

    /**
     * 避免快速多次点击
     */
    class TextClickListener(
        private val view: View,//点击的控件
        private val time: Long,//间隔时间毫秒
        private val dialog: RewardCardDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()//当前系统时间
            val lastClickTime = view.getLastClickTime()//上一次点击的时间
            // With a time of 800, a last click at 1000 and a current click at 1500 give a gap of
            // 500, so the click is ignored; a Checkable view passes every click.
            if ((currentTime - lastClickTime > time) || view is Checkable) {
                view.setLastClickTime(currentTime)
                view as TextView
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closing.
                dialog.dismissAllowingStateLoss()
                dialog.listener?.onTextClick()
            }
        }

    }

    /**
     * 避免快速多次点击
     */
    class BottomClickListener(
        private val view: View,//点击的控件
        private val time: Long,//间隔时间毫秒
        private val dialog: RewardCardDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()//当前系统时间
            val lastClickTime = view.getLastClickTime()//上一次点击的时间
            if ((currentTime - lastClickTime > time) || view is Checkable) {
                view.setLastClickTime(currentTime)
                view as TextView
                dialog.listener?.onBottomButtonClick()
            }
        }

    }


}
