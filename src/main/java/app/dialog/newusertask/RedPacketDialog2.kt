/*
 * A dialog the user cannot close that presents a red-packet task for an app, in a mode chosen by
 * the position argument. Position 0 shows the reward amount and reports the opening; position 1
 * shows an increase description and hides the close button. bindPacket fills every view from a
 * RedPacketTaskData, both on the first show and again each time the view model publishes new task
 * data. Each emission of the view model's object data makes the dialog request the packet for the
 * current packetId. Button and close clicks are debounced and forwarded to the base class's
 * clickListener.
 */
package app.dialog.newusertask

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.RedPacketTaskData
import com.xz.fksj.utils.AnimationUtil
import com.xz.fksj.utils.TimeUtils
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.widget.CountDownTextView
import com.xz.fksj.widget.GradientColorTextView
import com.xz.fksj.widget.SpecialNumberTextView
import app.base.ClickableBaseDialog
import app.base.FragmentActivityFactoryProvider
import app.base.FragmentActivityStoreProvider
import app.viewmodel.request.NovicePacketViewModel

/**
 * 应用拉活弹窗
 */
@SuppressLint("SetTextI18n")
class RedPacketDialog2 : ClickableBaseDialog() {

    private val viewModel: NovicePacketViewModel by createViewModelLazy(
        NovicePacketViewModel::class,
        FragmentActivityStoreProvider(this),
        factoryProducer = FragmentActivityFactoryProvider(this)
    )
    /**
     * Any value other than 0 skips the open report and hides the close button, and values other
     * than 0 or 1 leave the reward and step views as the layout defines them.
     */
    private var position = 0 // 0 首次开红包 1 续开红包
    /**
     * This is refreshed on every bindPacket, so the object-data observer always requests the most
     * recently bound packet.
     */
    private var packetId = 0
    /**
     * This is kept for PacketClickListener; it stays null until the first bind, so button clicks
     * before then do nothing.
     */
    private var taskData: RedPacketTaskData? = null

    companion object Factory {
        fun newInstance(taskInfoData: RedPacketTaskData, position: Int): RedPacketDialog2 {
            val fragment = RedPacketDialog2()
            val bundle = Bundle()
            bundle.putParcelable("data", taskInfoData)
            bundle.putInt("position", position)

            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initListener() {
        requireView().findViewById<View>(R.id.dialog_packet_close_iv)
            .setOnClickListener(CloseClickListener(requireView().findViewById<View>(R.id.dialog_packet_close_iv), 800, this))
        requireView().findViewById<View>(R.id.dialog_packet_btn)
            .setOnClickListener(PacketClickListener(requireView().findViewById<View>(R.id.dialog_packet_btn), 800, this))
    }


    override fun initView() {
        cantCloseDialog()
        // The observers are registered with this fragment as lifecycle owner before the arguments
        // are read, so they are active even when initView returns early.
        initLiveDataObserver()
        val data = arguments ?: return
        position = data.getInt("position")
        // Without task data, no views are bound and no opening is reported.
        val taskInfoData = data.getParcelable<RedPacketTaskData>("data") ?: return
        bindPacket(taskInfoData)

        if (position == 0) {
            // 首次可以上报
            viewModel.reportOpenPacket(taskInfoData.packetId)
        } else {
            // 从续开那里进来,隐藏关闭按钮
            gone(requireView().findViewById<ImageView>(R.id.dialog_packet_close_iv))
        }

    }


    private fun bindPacket(taskInfoData: RedPacketTaskData) {
        this.taskData = taskInfoData

        requireView().findViewById<GradientColorTextView>(R.id.dialog_packet_title_tv).text = taskInfoData.popTitle
        packetId = taskInfoData.packetId
        val taskId = taskInfoData.taskId

        //拉活任务需要的数据
        val isCPLTask = taskInfoData.isCPLTask
        // A value of 0 selects the countdown path; any other value just shows the title.
        if (isCPLTask == 0) {
            var leftTime = taskInfoData.leftTime
            if (leftTime <= 0) {
                // Cancelling here matters on a rebind, where a timer from an earlier bind may
                // still be running.
                requireView().findViewById<CountDownTextView>(R.id.dialog_packet_count_down_tv).cancelTimer()
                requireView().findViewById<CountDownTextView>(R.id.dialog_packet_count_down_tv).text = taskInfoData.title
            } else {
                // Ticks look the view up through the nullable view, so a tick arriving after the
                // view is destroyed updates nothing.
                requireView().findViewById<CountDownTextView>(R.id.dialog_packet_count_down_tv).startCountDown(
                    leftTime,
                    object : com.xz.fksj.utils.callback.ITimeTickListener {
                        override fun timeOnTick(time: Long) {
                            super.timeOnTick(time)
                            val bean = TimeUtils.formatTimeWithAll(time)
                            // The hours part is shown only when the formatter returns a non-empty
                            // value; otherwise only minutes and seconds appear.
                            if (!TextUtils.isEmpty(bean.hours)) {
                                view?.findViewById<TextView>(R.id.dialog_packet_count_down_tv)
                                    ?.run {
                                        "限时领取  ${bean.hours}:${bean.minute}:${bean.second}".apply {
                                            text = this
                                        }
                                    }
                            } else {
                                view?.findViewById<TextView>(R.id.dialog_packet_count_down_tv)
                                    ?.run {
                                        "限时领取  ${bean.minute}:${bean.second}".apply {
                                            text = this
                                        }
                                    }
                            }
                        }

                        // When the countdown ends, the timeout is reported with the taskId
                        // captured when this bind ran.
                        override fun isOverTime() {
                            super.isOverTime()
                            viewModel.uploadTimeOut(taskId)
                        }
                    })
            }
        } else {
            requireView().findViewById<CountDownTextView>(R.id.dialog_packet_count_down_tv).text = taskInfoData.title
        }

        // Position 0 shows the money with a yuan suffix and hides the step-two block; position 1
        // does the reverse.
        if (position == 0) {
            // 首次打开
            visible(requireView().findViewById<View>(R.id.dialog_packet_reward_tv))
            gone(requireView().findViewById<View>(R.id.dialog_packet_ll_step2))

            requireView().findViewById<SpecialNumberTextView>(R.id.dialog_packet_reward_tv).run {
                setCenterText(taskInfoData.money)
                setRightText("元")
            }
        } else if (position == 1) {
            // 续开
            gone(requireView().findViewById<View>(R.id.dialog_packet_reward_tv))
            visible(requireView().findViewById<View>(R.id.dialog_packet_ll_step2))
            requireView().findViewById<TextView>(R.id.dialog_packet_step2_tv).text = taskInfoData.increaseDesc
        }


        //app详情
        requireView().findViewById<ImageView>(R.id.dialog_packet_logo_iv)
            .loadUrl(mAttachActivity, taskInfoData.appIcon)

        requireView().findViewById<TextView>(R.id.dialog_packet_name_tv).text = taskInfoData.appName
        requireView().findViewById<TextView>(R.id.dialog_packet_des_tv).text = taskInfoData.advertDesc
        requireView().findViewById<TextView>(R.id.dialog_packet_btn_tv).text = taskInfoData.buttonText

        view?.findViewById<ImageView>(R.id.dialog_packet_hand_iv)?.run {
            this.setAnimation(AnimationUtil.transAnimationXY(2, -1, 20f))
        }
    }


    /**
     * This forwards the last bound task to the base class's clickListener. Nothing happens when no
     * task is bound or no listener is set, and it uses the same debounce rule as
     * CloseClickListener.
     */
    class PacketClickListener(
        private val target: View,
        private val interval: Long,
        private val owner: RedPacketDialog2
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val current = System.currentTimeMillis()
            if (current - getLastClickTime(target) > interval || target is Checkable) {
                setLastClickTime(target, current)

                owner.taskData?.let {
                    owner.clickListener?.onPacketGuideCallBack(it)
                }
            }
        }
    }

    /**
     * This only notifies clickListener; the dialog does not dismiss itself here.
     */
    class CloseClickListener(
        private val target: View,
        private val interval: Long,
        private val owner: RedPacketDialog2
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val current = System.currentTimeMillis()
            if (current - getLastClickTime(target) > interval || target is Checkable) {
                setLastClickTime(target, current)

                owner.clickListener?.onCloseClick()
            }
        }
    }

    /**
     * Each object-data emission requests the packet for packetId. Each non-null task-data emission
     * rebinds the whole dialog, which replaces packetId and taskData and restarts or cancels the
     * countdown.
     */
    fun initLiveDataObserver() {
        viewModel.getObjectData().observe(this) {
            viewModel.requestOpenPacket(packetId)
        }
        viewModel.getTaskData().observe(this) { it1 ->
            it1?.let {
                bindPacket(it)
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_packet_guide2
    }

    /**
     * Only the dim amount is changed here; the window keeps the size the base class gives it.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setDimAmount(0.9F)
    }


}
