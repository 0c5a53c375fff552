/*
 * Shows a card-report timeout notice with a five-second countdown that reports automatically when
 * it ends. initView reads the response from the arguments, calls cantCloseDialog, binds the texts,
 * starts the countdown and subscribes to the ViewModel's report LiveData. Tapping the task button
 * or the countdown finishing both call reportOutTime(2). Each report result is forwarded to the
 * listener given through setClickListener, so the caller should set it before a result can arrive.
 */
package app.reward.card

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import app.base.BannerDialogFragment
import app.base.FragmentActivityFactoryProvider
import app.base.FragmentActivityStoreProvider
import app.viewmodel.request.ReportCardViewModel
import com.xz.corelibrary.core.utils.clickWithTrigger
import com.xz.fksj.R
import com.xz.fksj.bean.response.ReportCardOutTimeResponse
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 * desc: 卡片上报超时弹框
 */
class RewardCardTimeoutDialog : BannerDialogFragment() {


    /**
     * Created lazily with store and factory providers built from this fragment. It is first
     * touched in observeData.
     */
    private val viewModel by createViewModelLazy(
            ReportCardViewModel::class,
            FragmentActivityStoreProvider(this),
            factoryProducer = FragmentActivityFactoryProvider(this)
    )

    companion object {
        fun newInstance(outTimeData: ReportCardOutTimeResponse?): RewardCardTimeoutDialog {
            val args = Bundle()
            args.putParcelable("data", outTimeData)
            val fragment = RewardCardTimeoutDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created at most once by startCountdown, and cancelled and cleared in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    private var outTimeData: ReportCardOutTimeResponse? = null
    /**
     * If no listener is set when a result arrives, that result is dropped.
     */
    private var clickListener: IDialogClickBtnListener? = null

    override fun getContentView(): Int {
        return R.layout.dialog_reward_card_time_out
    }

    override fun initView() {
        arguments?.apply {
            outTimeData = getParcelable("data")
            cantCloseDialog()
            bindData()
            observeData()
        }
    }


    private fun observeData() {
        // Every emission is passed on, not just the first one.
        viewModel.getReportCardLiveData().observe(this) { response ->
            clickListener?.onCardCallback(response)
        }
    }

    private fun bindData() {
        // Without data, neither the texts nor the countdown are set up, so no automatic report
        // fires.
        if (outTimeData == null) return
        requireView().findViewById<TextView>(R.id.tv_title).text = outTimeData?.title
        requireView().findViewById<TextView>(R.id.tv_subtitle).text = outTimeData?.message
        requireView().findViewById<TextView>(R.id.tv_detail).text = outTimeData?.desc


        startCountdown()
    }
    fun setClickListener(clickListener: IDialogClickBtnListener) {
        this.clickListener = clickListener
    }


    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_goto_task).clickWithTrigger {
            // Both the user's tap and the end of the countdown reach this same call.
            viewModel.reportOutTime(2)
        }
    }

    /**
     * 开始倒计时
     */
    fun startCountdown() {
        // The guard keeps a single timer. A second call restarts the existing timer from five
        // seconds instead of stacking another one.
        if (countDownTimer == null) {
            // Runs 5000 ms in total and ticks about every 1000 ms.
            countDownTimer = object : CountDownTimer(5 * 1000, 1 * 1000) {
                override fun onFinish() {
                    // callOnClick runs the button's click handler, so the automatic report follows
                    // the same path as a tap.
                    requireView().findViewById<TextView>(R.id.tv_goto_task).callOnClick()
                }
                @SuppressLint("SetTextI18n")
                override fun onTick(millisUntilFinished: Long) {
                    requireView().findViewById<TextView>(R.id.tv_goto_task).text =
                            "${outTimeData?.button}" + "(${millisUntilFinished / 1000}秒)"
                }
            }
        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any pending onTick or onFinish, both of which call requireView and
        // would run after the view is gone.
        countDownTimer?.cancel()
        countDownTimer = null
    }

}
