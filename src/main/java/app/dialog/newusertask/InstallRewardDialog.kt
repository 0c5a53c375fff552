/*
 * Shows an install prompt for one app picked from a new-user task. Its inputs come from the
 * arguments bundle that newInstance fills. When the passed lessMoney is above the task's money,
 * the shown amount counts down to it one cent at a time. initView fills the views and starts that
 * countdown, whose Runnable reposts itself on the shared handler and keeps its progress in
 * currentMoney, delayMillis and speedUpStarted; onDestroy clears the handler so no tick outlives
 * the dialog. Both buttons are debounced and dismiss the dialog, and only the install button calls
 * the listener.
 */
package app.dialog.newusertask

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.widget.Checkable
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.NewUserTaskDataBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.utils.underline
import kotlinx.android.synthetic.main.dialog_show_click_install.*
import java.text.DecimalFormat

class InstallRewardDialog : BannerDialogFragment() {

    override fun getContentView(): Int = R.layout.dialog_show_click_install

    /**
     * Set through setOnClickCallBack; while it is null the install button still dismisses the
     * dialog but reports nothing.
     */
    private var listener: IDialogClickBtnListener? = null

    /**
     * Starting amount of the countdown, taken from the "lessMoney" argument; rolling starts only
     * when it is above targetMoney.
     */
    private var lessMoney = 0.0

    /* 滚动延迟时间（毫秒） */
    private var delayMillis: Long = 0

    private var currentMoney = 0.0 // 当前展示的金额

    private var targetMoney = 0.0 // 目标金额

    /**
     * Latches once the amount first drops under 4, so the slower delay is switched on a single
     * time per dialog instance.
     */
    private var speedUpStarted = false

    private val handler: Handler = Handler()

    fun setOnClickCallBack(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {


        cantCloseDialog()
        tv_retry_install.run { text = "换个应用安装领赏".underline() }

        // position must be a valid index into data.list; only whether the list is empty is checked
        // before it is read.
        val position = arguments?.getInt("position") ?: 0
        val data = arguments?.getParcelable<NewUserTaskDataBean>("data")
        val money = arguments?.getDouble("lessMoney") ?: 0.0
        lessMoney = money

        data?.run {
            tv_app_install_des1.run { text = "抓紧安装，领取高额新手赏金" }
            if (list.isNotEmpty()) {
                tv_app_install_des.run { text = "您当前选择安装《${data.list[position].app.appName}》" }
                iv_install_app_icon.loadUrl(mAttachActivity, data.list[position].app.iconUrl)
            }
            dialog_new_user_confirm_reward_status.run { text = data.tip }
            dialog_new_user_confirm_reward_label.run { text = data.label }
            // data.money is text: the else branch shows it as it is, while here it is parsed to
            // become the countdown's end point.
            targetMoney = data.money.toDouble()
            // Example: lessMoney 5.00 and money "3.00" first show 5.00 and then roll down; with
            // lessMoney 2.00 the view just shows 3.00 and nothing rolls.
            if (lessMoney > targetMoney) {
                dialog_new_user_confirm_tv_rolling.run { text = formatMoney(lessMoney) }
                startRolling()
            } else {
                dialog_new_user_confirm_tv_rolling.run { text = data.money }
            }
        }


    }

    override fun initListener() {
        // 800 毫秒内的重复点击不响应
        tv_retry_install.let { view ->
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Only accepted taps store a new time, so the window counts from the last accepted
                // tap: taps at 1000 and 1500 ms act once, and a third at 1900 ms acts again.
                // Checkable views skip the check.
                if (currentTimeMillis - view.getLastClickTime() > 800L || view is Checkable) {
                    view.setLastClickTime(currentTimeMillis)
                    dismissAllowingStateLoss()
                }
            }
        }
        dialog_app_install_btn.let { view ->
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - view.getLastClickTime() > 800L || view is Checkable) {
                    view.setLastClickTime(currentTimeMillis)
                    listener?.onButtonClick()
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Always two decimals, using the default locale's separator, so 3.5 becomes "3.50".
     */
    private fun formatMoney(number: Double): String {
        return DecimalFormat("0.00").format(number)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending countdown tick, which would otherwise keep reposting and writing to
        // the views of a destroyed dialog.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()
        setAnimation(0)
    }

    /**
     * Cancelling earlier ticks first keeps two loops from running at once; a nonzero currentMoney
     * lets a repeated call resume where the last loop stopped instead of restarting at lessMoney.
     */
    fun startRolling() {
        handler.removeCallbacksAndMessages(null)
        if (currentMoney == 0.0) {
            currentMoney = lessMoney
        }
        if (currentMoney <= targetMoney) return
        // 初始延迟
        delayMillis = 195
        dialog_new_user_confirm_tv_rolling.run { setAnimationDuration(160) }
        // The first tick runs at once, and each later one reposts itself after delayMillis. From
        // 5.00 to 3.00 that is roughly 100 steps at 195 ms until the amount is under 4, then 400
        // ms per step until the target is reached.
        handler.post(object : Runnable {
            override fun run() {
                if (currentMoney < 4 && !speedUpStarted) {
                    speedUpStarted = true
                    // 金额首次低于4时触发“减慢”效果
                    delayMillis = 400 // 从 195 → 400，减慢滚动感
                }
                if (currentMoney > targetMoney) {
                    currentMoney -= 0.01
                    // The last subtraction can land just below the target, so the target itself is
                    // shown instead of the overshoot.
                    if (currentMoney <= targetMoney) {
                        dialog_new_user_confirm_tv_rolling.run { text = formatMoney(targetMoney) }
                    } else {
                        dialog_new_user_confirm_tv_rolling.run { text = formatMoney(currentMoney) }
                    }
                    handler.postDelayed(this, delayMillis)
                } else {
                    // Reached when a tick starts with the amount already at or below the target;
                    // no repost follows, which ends the loop.
                    dialog_new_user_confirm_tv_rolling.run { text = formatMoney(targetMoney) }
                }
            }
        })
    }

    companion object Factory {

        /**
         * money becomes lessMoney, the countdown's starting amount; Android keeps fragment
         * arguments when it recreates the fragment.
         */
        fun newInstance(data: NewUserTaskDataBean, position: Int, money: Double): InstallRewardDialog {
            val fragment = InstallRewardDialog()
            val mBundle = Bundle()
            mBundle.putParcelable("data", data)
            mBundle.putInt("position", position)
            mBundle.putDouble("lessMoney", money)
            fragment.arguments = mBundle
            return fragment
        }

    }

}
