/*
 * Shows a reward popup built from a NewUserTaskRewardBean passed through arguments. newInstance
 * stores the bean, and initView reads it to fill a title, subtitle and reward list. initView also
 * starts a 5-second countdown on the button label. The button click and the countdown's end lead
 * to the same result: the timer is cancelled, clickListener is called and the dialog is dismissed.
 * clickable keeps the two from both firing.
 */
package app.dialog.newusertask

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ClickableBaseDialog
import app.home.reward.RewardPopAdapter
import com.xz.fksj.R
import com.xz.fksj.bean.response.NewUserTaskRewardBean
import com.xz.fksj.widget.GradientColorTextView
import com.xz.fksj.widget.recyclerview.NoTouchRecyclerView

/**
 * Dialog showing the received new-user reward, with a 5-second countdown
 * after which the button callback is triggered automatically.
 */
class NewUserTaskDialog2 : ClickableBaseDialog() {

    /**
     * Filled from the "data" argument in initView. It stays null if the argument is absent.
     */
    private var rewardBean: NewUserTaskRewardBean? = null
    /**
     * Non-null only while a countdown is live. cancelCountDown resets it to null.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun initView() {
        cantCloseDialog()
        // If there are no arguments or no "data" bean, no text is set and no countdown starts.
        arguments?.let { args ->
            rewardBean = args.getParcelable("data")
            rewardBean?.let { bean ->
                requireView().findViewById<GradientColorTextView>(R.id.dialog_new_user_receive_reward_tv)
                    .text = bean.receivePop.title
                requireView().findViewById<TextView>(R.id.dialog_new_user_receive_des_tv)
                    .text = bean.receivePop.subTitle
                requireView().findViewById<NoTouchRecyclerView>(R.id.dialog_new_user_receive_rv)
                    .layoutManager = LinearLayoutManager(mAttachActivity)
                requireView().findViewById<NoTouchRecyclerView>(R.id.dialog_new_user_receive_rv)
                    .adapter = RewardPopAdapter(mAttachActivity, bean.receivePop.rewardList)
                // Start 5-second countdown
                cancelCountDown()
                // Runs 5000 ms in total and ticks every 1000 ms.
                countDownTimer = object : CountDownTimer(5000, 1000) {
                    @SuppressLint("SetTextI18n")
                    override fun onTick(millisUntilFinished: Long) {
                        // The +1 makes the label count from 5: at 4999 ms left, 4999 / 1000 = 4,
                        // plus 1 gives 5.
                        view?.findViewById<TextView>(R.id.dialog_new_user_btn_tv)
                            ?.text = "继续领取新人福利(${millisUntilFinished / 1000 + 1})"
                    }

                    // Does the same steps as LottieButtonClickListener. It clears clickable first
                    // so a late tap is ignored.
                    override fun onFinish() {
                        view?.findViewById<TextView>(R.id.dialog_new_user_btn_tv)
                            ?.text = "继续领取新人福利"
                        clickable = false
                        cancelCountDown()
                        clickListener?.onButtonClick()
                        dismissAllowingStateLoss()
                    }
                }.also { it.start() }
            }
        }
    }

    override fun initListener() {
        val btn = requireView().findViewById<View>(R.id.dialog_new_user_btn)
        // A second tap within 800 ms of the previous one is ignored.
        btn.setOnClickListener(LottieButtonClickListener(btn, 800L, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a still-running timer from calling the callback after the dialog
        // is destroyed.
        cancelCountDown()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen and sets a heavy dim behind it.
        dialog?.window?.setLayout(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
        )
        dialog?.window?.setDimAmount(0.9f)
    }

    /**
     * Safe to call repeatedly. It acts only while a timer exists and then clears the reference.
     */
    fun cancelCountDown() {
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    /**
     * Read by LottieButtonClickListener. Set to false when the countdown finishes.
     */
    var clickable: Boolean = true

    override fun getContentView(): Int = R.layout.layout_new_user_task_dialog2

    companion object {
        /**
         * Stores the bean under "data", the key initView reads back.
         */
        fun newInstance(data: NewUserTaskRewardBean): NewUserTaskDialog2 {
            return NewUserTaskDialog2().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                }
            }
        }
    }
}
