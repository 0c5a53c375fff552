/*
 * Shows a non-closable increase-packet popup built from a Pop parcelable passed in the arguments.
 * initView first registers an observer on the view model's unit data and then fills the texts and
 * reports the packet as opened. Every emission of that unit data is relayed as a signal on the
 * "packet_active_step_two_open" event bus key. The close icon dismisses the dialog, and the main
 * button forwards to clickListener; both share the 800 ms click throttle.
 */
package app.reward.dialog

import android.os.Bundle
import android.widget.Checkable
import androidx.fragment.app.createViewModelLazy
import app.base.ClickableBaseDialog
import app.base.FragmentActivityFactoryProvider
import app.base.FragmentActivityStoreProvider
import app.viewmodel.request.NovicePacketViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.CpaTaskDetailBean
import kotlinx.android.synthetic.main.dialog_increase_packet.*

/**
 * 增额红包弹窗
 */
class IncreasePacketDialog : ClickableBaseDialog() {

    companion object {
        /**
         * The Pop is stored under "data", which is the only key initView reads back. A dialog
         * created without it shows no content and sends no report.
         */
        fun newInstance(data: CpaTaskDetailBean.TopPacket.Pop): IncreasePacketDialog {
            val fragment = IncreasePacketDialog()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            fragment.arguments = bundle
            return fragment;
        }
    }

    // Created lazily through the given store and factory providers. Its first access is in
    // observeViewModel, called from initView.
    val viewModel by createViewModelLazy(
        NovicePacketViewModel::class,
        FragmentActivityStoreProvider(this),
        factoryProducer = FragmentActivityFactoryProvider(this)
    )

    fun observeViewModel() {
        // Every emission posts the step-two event, whatever value it carries. The observer is
        // bound to this dialog's lifecycle.
        viewModel.getUnitData().observe(this@IncreasePacketDialog,{
            postStepTwoOpenEvent()
        })
    }

    private fun postStepTwoOpenEvent() {
        // The empty payload carries no data; subscribers only react to the key firing.
        LiveEventBus.get<String>("packet_active_step_two_open").post("")
    }

    override fun initListener() {
        val closeView = dialog_increase_close_iv
        closeView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // 忽略 800 毫秒内的重复点击
            if (currentTimeMillis - closeView.getLastClickTime() > 800L || closeView is Checkable) {
                closeView.setLastClickTime(currentTimeMillis)
                // This dismiss does not throw if the host's state has already been saved.
                dismissAllowingStateLoss()
            }
        }
        val increaseView = dialog_iv_increase_btn
        increaseView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - increaseView.getLastClickTime() > 800L || increaseView is Checkable) {
                increaseView.setLastClickTime(currentTimeMillis)
                // With no clickListener set, the tap is accepted but does nothing, and the dialog
                // stays open.
                clickListener?.onButtonClick()
            }
        }
    }

    override fun initView() {

        observeViewModel()

        arguments?.getParcelable<CpaTaskDetailBean.TopPacket.Pop>("data")?.let {
            dialog_increase_packet_title_tv.text = it.title

            dialog_increase_tv.setCenterText(it.rateTextHeightLight)

            dialog_increase_tv.setRightText("增幅")
            dialog_increase_tv.boldRightText()

            dialog_increase_packet_des_tv.text = it.desc

            dialog_tv_increase_btn.text = it.button

            // Sent each time initView runs with data present.
            viewModel.reportOpenPacket(it.packetId)
        }

        // Applied outside the let, so the dialog is locked even when the argument is missing.
        cantCloseDialog()
    }

    override fun getContentView(): Int {
        return R.layout.dialog_increase_packet
    }
}
