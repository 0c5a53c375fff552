/*
 * Runs a two-reel slot machine for a reward pool: reel 1 holds reward amounts, reel 2 reward
 * types, and both spin by scrolling backwards from positions counted in multiples of their list
 * sizes. create packs the draw data into arguments; initView reads it, fills the lists, positions
 * the reels and lays out the buttons, and initListener attaches throttled listeners and event-bus
 * observers. A draw or redraw may pass through a video ad or voice prompt, then goes to one of two
 * view models chosen by rewardForm. Incoming draw data replaces drawInfo, spins the reels and
 * shows the result 5 seconds later.
 */
package app.dialog.mellafen

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.ClickableBaseDialog
import app.base.FragmentActivityFactoryProvider
import app.base.FragmentActivityStoreProvider
import app.clock.adapter.MellaFenRewardAdapter
import app.clock.adapter.NumberStyleAdapter
import app.clock.adapter.RewardTypeAdapter
import app.dialog.paycheck.AliPayCheckDialog
import app.loading.CenteredImageSpan
import app.viewmodel.request.ClockInViewModel
import app.viewmodel.request.MellaFenRewardCardViewModel
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.invisible
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.AliPayCheckResultBean
import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.bean.response.MellaFenDetailResponseBean
import com.xz.fksj.bean.response.MellaFenSlotMachineDialogBean
import com.xz.fksj.bean.response.Record
import com.xz.fksj.ui.activity.mellaFen.MellaFenRewardCardActivity
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity
import com.xz.fksj.utils.AnimationUtil
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.business.AdDispatchHelper
import com.xz.fksj.utils.business.AlipayHelper
import com.xz.fksj.utils.business.SpeechVoiceHelper
import com.xz.fksj.utils.dp
import com.xz.fksj.utils.isNeedShowSpeech
import com.xz.fksj.utils.setImageSpan
import com.xz.fksj.widget.recyclerview.NoTouchRecyclerView

class SlotMachineDialog : ClickableBaseDialog() {
    /**
     * Both view models come from createViewModelLazy with store and factory providers built from
     * this dialog, so each is created on first use; slotViewModel serves rewardForm 0 and the CPA
     * task check, rewardCardViewModel every other rewardForm.
     */
    private val slotViewModel by createViewModelLazy(
        ClockInViewModel::class,
        FragmentActivityStoreProvider(this),
        factoryProducer = FragmentActivityFactoryProvider(this)
    )
    private val rewardCardViewModel by createViewModelLazy(
        MellaFenRewardCardViewModel::class,
        FragmentActivityStoreProvider(this),
        factoryProducer = FragmentActivityFactoryProvider(this)
    )

    /**
     * Holds the reward amounts for reel 1, filled once in initView. moneyAdapter is handed this
     * same list, and updateMoneyIndex finds the result by string equality with
     * drawInfo.rewardMoney.
     */
    private val moneyList = ArrayList<String>()
    private val moneyAdapter by lazy {
        NumberStyleAdapter(
            mAttachActivity, moneyList
        )
    }

    /**
     * Holds the reward types for reel 2; updateTypeIndex matches them by their type field against
     * drawInfo.rewardType.
     */
    private val typeList = ArrayList<MellaFenDetailResponseBean.RewardInfo.RewardType>()

    /**
     * Holds the offset in items from the previously shown amount to the new one; spin distances
     * subtract it so the reel ends on the new amount. Example: last index 1 and new index 4 give
     * 3, and with 10 amounts spinAllReels scrolls back 60 - 3 = 57 items, so a reel that started 1
     * past a multiple of 10 ends 4 past one.
     */
    private var moneyScrollDelta = 0
    private var lastMoneyIndex = 0

    /**
     * Index of the currently shown result in each list. When no entry matches the new draw data,
     * the index and its scroll delta keep their earlier values.
     */
    private var moneyIndex = 0
    private var typeIndex = 0

    private var lastTypeIndex = 0
    private var typeScrollDelta = 0

    /**
     * A value of 0 routes draw and redraw requests through slotViewModel; any other value routes
     * them through rewardCardViewModel. Read from arguments in initView.
     */
    private var rewardForm = 0

    // 循环列表的起始位置倍数
    private val loopMultiplier = 200 * 50

    // 对应 dp_51 的 px 值
    private var itemHeight = 51.dp

    /**
     * Current draw data, replaced by each draw and retry-draw event and internal so the listener
     * classes can read it. While it is null, layout binding, draw and redraw requests and
     * collecting are skipped.
     */
    internal var drawInfo: MellaFenSlotMachineDialogBean? = null

    /**
     * Toggled by VoiceSwitchClickListener and read only in playSpinSound, so switching it off does
     * not stop a sound that is already playing.
     */
    internal var soundEnabled = true
    /**
     * Becomes true only after showDrawResult handles a type 3 result, which makes
     * onDrawButtonClick collect instead of drawing. bindDrawStatus and every other result reset
     * it.
     */
    private var canCollect = false
    private var player: MediaPlayer? = null

    companion object {
        /**
         * The three argument keys must match the ones initView reads; form becomes rewardForm.
         */
        fun create(
            info: MellaFenSlotMachineDialogBean,
            animate: Boolean = true,
            form: Int = 0
        ) = SlotMachineDialog().apply {
            arguments = Bundle().apply {
                putParcelable("dialog_extra_do_draw_info", info)
                putBoolean("dialog_extra_reward_need_animate", animate)
                putInt("dialog_extra_reward_form", form)
            }
        }
    }

    /**
     * Lays out the controls before any spin; drawInfo drives the layout, while the title and
     * message come from the parameter. Type 1 shows the single confirm button with a pointing
     * hand. Other types show the two-button row, where the left button draws or collects and the
     * right one redraws, and type 3 also hides the receive button.
     */
    @SuppressLint("SetTextI18n")
    private fun bindDrawStatus(slotMachineDatas: MellaFenSlotMachineDialogBean) {
        drawInfo?.let { bean ->
            if (bean.type == 1) {
                // With a video, the confirm row shows a video icon, replaced by the voice icon
                // when a voice prompt will be used; the same isNeedVoice && isNeedShowSpeech test
                // picks the prompt in onDrawButtonClick.
                if (bean.isNeedVideo) {
                    view?.findViewById<ImageView>(R.id.dialog_slot_machine_confirm_video)
                        ?.visible()
                    // 需要语音播放特殊处理
                    if (bean.isNeedVoice && isNeedShowSpeech()) {
                        view?.findViewById<ImageView>(R.id.dialog_slot_machine_confirm_video)!!
                            .setImageResource(R.drawable.ic_slot_machine_dialog_5)
                    }
                } else {
                    view?.findViewById<ImageView>(R.id.dialog_slot_machine_confirm_video)
                        ?.gone()
                }
                view?.findViewById<LinearLayout>(R.id.dialog_slot_machine_confirm_ll)?.visible()
                view?.findViewById<ImageView>(R.id.dialog_slot_machine_hand_iv)?.visible()
                view?.findViewById<ConstraintLayout>(R.id.cl_double_btn_container)?.gone()
                view?.findViewById<TextView>(R.id.dialog_slot_machine_confirm_tv)?.text =
                    bean.btnDesc
                view?.findViewById<ImageView>(R.id.dialog_slot_machine_hand_iv)
                    ?.animation = AnimationUtil.transAnimationXY(2, -1)
            } else {
                view?.findViewById<ConstraintLayout>(R.id.cl_double_btn_container)?.visible()
                view?.findViewById<LinearLayout>(R.id.dialog_slot_machine_confirm_ll)?.gone()
                view?.findViewById<ImageView>(R.id.dialog_slot_machine_hand_iv)?.gone()
                view?.findViewById<TextView>(R.id.dialog_tv_probability)?.text =
                    bean.redrawPopup
                if (bean.isNeedVideo) {
                    if (bean.type == 3) {
                        view?.findViewById<TextView>(R.id.dialog_tv_receive)?.gone()
                        view?.findViewById<TextView>(R.id.left_btn_tv)?.text = bean.btnDesc
                    } else {
                        view?.findViewById<TextView>(R.id.dialog_tv_receive)?.visible()
                        // The icon is placed in front of the label through an image span; the
                        // voice icon is sized 8 by 11 dp and the video icon 12 by 12 dp.
                        val leftVideoDrawable =
                            if (bean.isNeedVoice && isNeedShowSpeech()) {
                                ContextCompat.getDrawable(mAttachActivity, R.drawable.ic_slot_machine_dialog_5)
                            } else {
                                ContextCompat.getDrawable(
                                    mAttachActivity,
                                    R.drawable.ic_slot_machine_dialog_8
                                )
                            }
                        if (bean.isNeedVoice && isNeedShowSpeech()) {
                            leftVideoDrawable!!.setBounds(0, 0, 8.dp, 11.dp)
                        } else {
                            leftVideoDrawable!!.setBounds(0, 0, 12.dp, 12.dp)
                        }
                        // The label gets two leading spaces, and the indices 0 and 1 given to
                        // setImageSpan cover the first of them, which leaves one space between the
                        // icon and the text.
                        view?.findViewById<TextView>(R.id.left_btn_tv)?.text =
                            setImageSpan("  ${bean.btnDesc}", CenteredImageSpan(leftVideoDrawable), 0, 1)
                    }
                    // The right icon has four variants: voice or video, each with one image for
                    // redrawStatus true and another for false.
                    val rightVideoDrawable =
                        if (bean.isNeedVoice && isNeedShowSpeech()) {
                            if (bean.redrawStatus) {
                                ContextCompat.getDrawable(
                                    mAttachActivity,
                                    R.drawable.ic_slot_machine_dialog_4
                                )
                            } else {
                                ContextCompat.getDrawable(
                                    mAttachActivity,
                                    R.drawable.ic_slot_machine_dialog_3
                                )
                            }
                        } else {
                            if (bean.redrawStatus) {
                                ContextCompat.getDrawable(
                                    mAttachActivity,
                                    R.drawable.ic_slot_machine_dialog_10
                                )
                            } else {
                                ContextCompat.getDrawable(
                                    mAttachActivity,
                                    R.drawable.ic_slot_machine_dialog_9
                                )
                            }
                        }
                    if (bean.isNeedVoice && isNeedShowSpeech()) {
                        rightVideoDrawable!!.setBounds(0, 0, 8.dp, 11.dp)
                    } else {
                        rightVideoDrawable!!.setBounds(0, 0, 12.dp, 12.dp)
                    }
                    view?.findViewById<TextView>(R.id.right_btn_tv)?.text =
                        setImageSpan(
                            "  ${bean.redrawBtnDesc}",
                            CenteredImageSpan(rightVideoDrawable),
                            0,
                            1
                        )
                } else {
                    view?.findViewById<TextView>(R.id.left_btn_tv)?.text = bean.btnDesc
                    view?.findViewById<TextView>(R.id.right_btn_tv)?.text = bean.redrawBtnDesc
                }
                // The hand hint points at the redraw button while redrawStatus is true and at the
                // left button otherwise, and the right button image changes to match.
                if (bean.redrawStatus) {
                    view?.findViewById<ImageView>(R.id.iv_left_hand)?.gone()
                    view?.findViewById<ImageView>(R.id.iv_right_hand)?.visible()
                    view?.findViewById<ImageView>(R.id.iv_right_hand)?.animation =
                        AnimationUtil.transAnimationXY(2, -1)
                    view?.findViewById<ImageView>(R.id.iv_right_btn)
                        ?.setImageResource(R.drawable.ic_slot_machine_dialog_7)
                } else {
                    view?.findViewById<ImageView>(R.id.iv_right_hand)?.gone()
                    view?.findViewById<ImageView>(R.id.iv_left_hand)?.visible()
                    view?.findViewById<ImageView>(R.id.iv_left_hand)?.animation =
                        AnimationUtil.transAnimationXY(2, -1)
                    view?.findViewById<ImageView>(R.id.iv_right_btn)
                        ?.setImageResource(R.drawable.ic_slot_machine_dialog_6)
                }
            }
            view?.findViewById<TextView>(R.id.dialog_slot_machine_title_tv)?.text =
                slotMachineDatas.poolTitle
            view?.findViewById<TextView>(R.id.dialog_slot_machine_des_tv)?.text = boldFont(
                slotMachineDatas.poolMessage,
                slotMachineDatas.poolMessageHighlight
            )
            // A fresh layout never lets the left button collect; only a type 3 result sets
            // canCollect.
            canCollect = false
        }
    }

    /**
     * Takes the row height the adapter reports once it is nonzero and otherwise keeps the 51 dp
     * default; every spin distance is an item count multiplied by this value.
     */
    private fun updateItemHeight() {
        if (moneyAdapter.itemHeight != 0) {
            itemHeight = moneyAdapter.itemHeight
        }
    }

    /**
     * Places each reel at its list size times loopMultiplier, a multiple of the list size far from
     * both ends, with a 14 dp offset. The height update is posted, so it runs after this method
     * returns and the scrollBy calls below still use the earlier itemHeight. For types other than
     * 1 the reels then step back by size minus delta items onto the result: with 8 amounts and
     * result index 3 (delta 3 from start index 0), reel 1 moves from 80000 to 79995, which is 3
     * past the multiple 79992.
     */
    private fun initReels() {
        view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_1)!!.layoutManager =
            LinearLayoutManager(mAttachActivity)
        view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_1)!!.adapter = moneyAdapter
        view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_1)!!.post {
            updateItemHeight()
        }
        (view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_1)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
            moneyList.size * loopMultiplier,
            14.dp
        )
        view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_2)!!.layoutManager =
            LinearLayoutManager(mAttachActivity)
        val rewardTypeAdapter =
            RewardTypeAdapter(mAttachActivity, typeList)
        view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_2)!!.adapter = rewardTypeAdapter
        (view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_2)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
            typeList.size * loopMultiplier,
            14.dp
        )
        drawInfo?.let { info ->
            if (info.type != 1) {
                updateMoneyIndex()
                updateTypeIndex()
                view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_1)
                    ?.scrollBy(0, -(itemHeight * (moneyList.size - moneyScrollDelta)))
                view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_2)
                    ?.scrollBy(0, -(itemHeight * (typeList.size - typeScrollDelta)))
            }
        }
    }

    /**
     * Searches for the first amount equal to drawInfo.rewardMoney and stores its distance from the
     * previous index as moneyScrollDelta. lastMoneyIndex is saved first, so the delta is measured
     * from the result shown before.
     */
    private fun updateMoneyIndex() {
        lastMoneyIndex = moneyIndex
        drawInfo?.let { info ->
            for (i in 0 until moneyList.size) {
                if (moneyList[i] == info.rewardMoney) {
                    moneyScrollDelta = i - lastMoneyIndex
                    moneyIndex = i
                    break
                }
            }
        }
    }

    /**
     * Runs the same search for reel 2, matching typeList entries by type against
     * drawInfo.rewardType.
     */
    private fun updateTypeIndex() {
        lastTypeIndex = typeIndex
        drawInfo?.let { info ->
            for (i in 0 until typeList.size) {
                if (typeList[i].type == info.rewardType) {
                    typeScrollDelta = i - lastTypeIndex
                    typeIndex = i
                    break
                }
            }
        }
    }

    /**
     * Scrolls reel 1 backwards six list lengths over 3 s and reel 2 eight list lengths over 5 s,
     * each minus its delta, so both end on the new result. The finish step is posted after 5 s to
     * match the longer scroll.
     */
    private fun spinAllReels() {
        view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_1)?.smoothScrollBy(
            0,
            -(itemHeight * (moneyList.size * 6 - moneyScrollDelta)),
            AccelerateDecelerateInterpolator(),
            3000
        )
        view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_2)?.smoothScrollBy(
            0,
            -(itemHeight * (typeList.size * 8 - typeScrollDelta)),
            AccelerateDecelerateInterpolator(),
            5000
        )
        // Handler() binds to the calling thread's looper; this method is reached from an event
        // observer on the main thread.
        Handler().postDelayed({ finishSpinAllReels() }, 5000)
    }

    /**
     * Used for a redraw: only reel 1 moves, six list lengths minus its delta over 5 s, and the
     * reward type reel keeps its result.
     */
    private fun spinFirstReel() {
        view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_1)?.smoothScrollBy(
            0,
            -(itemHeight * (moneyList.size * 6 - moneyScrollDelta)),
            AccelerateDecelerateInterpolator(),
            5000
        )
        Handler().postDelayed({ finishSpinFirstReel() }, 5000)
    }

    /**
     * Snaps reel 1 onto an exact position so the result sits at the 14 dp offset even if
     * itemHeight differed from the real row height. Index 0 maps to the base multiple, e.g. 80000
     * for 8 amounts, while any other index is used as a raw position near the start of the list.
     * The next spin's event handler moves the reel back up before scrolling.
     */
    private fun finishSpinFirstReel() {
        drawInfo?.let { info ->
            (view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_1)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                if (moneyIndex == 0) moneyIndex + moneyList.size * loopMultiplier else moneyIndex,
                14.dp
            )
            rotatePullRod()
            showDrawResult(info)
            this.player?.stop()
        }
    }

    /**
     * Applies the same snap as finishSpinFirstReel to both reels; index 0 on reel 2 maps to
     * typeList.size times loopMultiplier.
     */
    private fun finishSpinAllReels() {
        drawInfo?.let { info ->
            (view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_1)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                if (moneyIndex == 0) moneyIndex + moneyList.size * loopMultiplier else moneyIndex,
                14.dp
            )
            (view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_2)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                if (typeIndex == 0) typeIndex + typeList.size * loopMultiplier else typeIndex,
                14.dp
            )
            rotatePullRod()
            showDrawResult(info)
            this.player?.stop()
        }
    }

    /**
     * A new MediaPlayer is created for each spin. It is stopped in the finish callbacks, and
     * released when the next spin starts and in onDestroy.
     */
    private fun playSpinSound() {
        // Releasing before creating keeps at most one MediaPlayer alive. player is cleared first,
        // so it stays null when sound is off.
        player?.release()
        player = null
        if (soundEnabled) {
            // MediaPlayer.create returns null when the resource cannot be prepared; the safe call
            // then skips start.
            player = MediaPlayer.create(context, R.raw.sound_slot_machine_dialog_1)
            player?.start()
        }
    }

    /**
     * Animates rotationX from 0 to the given angle in 300 ms, around a pivot 90 dp from the top of
     * the rod. Every call starts at 0, so rotatePullRod(-180f) swings the rod from rest to -180,
     * and the no-argument call at the end of a spin sets it straight back to 0.
     */
    private fun rotatePullRod(rotation: Float = 0f) {
        view?.findViewById<ImageView>(R.id.dialog_slot_machine_pull_rod_iv)?.let { pullRod ->
            view?.findViewById<ImageView>(R.id.dialog_slot_machine_pull_rod_iv)!!.pivotY =
                90f.dp
            ObjectAnimator.ofFloat(
                view?.findViewById<ImageView>(R.id.dialog_slot_machine_pull_rod_iv),
                "rotationX",
                0f,
                rotation
            )
                .setDuration(300)
                .start()
        }
    }

    /**
     * Every button gets its own throttled listener with an 800 ms gap. The observers are bound to
     * this dialog as lifecycle owner, so they stop with it.
     */
    override fun initListener() {
        val voiceSwitch = view?.findViewById<ImageView>(R.id.iv_voice_switch)
        voiceSwitch!!.setOnClickListener(VoiceSwitchClickListener(voiceSwitch, 800L, this))
        val confirmLayout = view?.findViewById<LinearLayout>(R.id.dialog_slot_machine_confirm_ll)
        confirmLayout!!.setOnClickListener(ConfirmClickListener(confirmLayout, 800L, this))
        val leftButton = view?.findViewById<ImageView>(R.id.iv_left_btn)
        leftButton!!.setOnClickListener(LeftButtonClickListener(leftButton, 800L, this))
        val rightButton = view?.findViewById<ImageView>(R.id.iv_right_btn)
        rightButton!!.setOnClickListener(RightButtonClickListener(rightButton, 800L, this))
        val receiveButton = view?.findViewById<TextView>(R.id.dialog_tv_receive)
        receiveButton!!.setOnClickListener(ReceiveClickListener(receiveButton, 800L, this))
        // On a draw event, the reel positions are reset to the currently shown indices at the base
        // multiple before the indices are recomputed. The spin therefore starts from the row the
        // user sees and has room to scroll backwards. During the spin the confirm label shows an
        // in-progress text and the video icon is hidden.
        LiveEventBus.get(
            "update_slot_machine_do_draw_data",
            MellaFenSlotMachineDialogBean::class.java
        ).observe(this) { info ->
            drawInfo = info
            (view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_1)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                moneyIndex + moneyList.size * loopMultiplier,
                14.dp
            )
            (view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_2)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                typeIndex + typeList.size * loopMultiplier,
                14.dp
            )
            rotatePullRod(-180f)
            updateMoneyIndex()
            updateTypeIndex()
            spinAllReels()
            playSpinSound()
            moneyAdapter.hideUnit = info.rewardType == 5
            view?.findViewById<ImageView>(R.id.dialog_title_iv)
                ?.setImageResource(R.drawable.ic_slot_machine_dialog_1)
            view?.findViewById<TextView>(R.id.dialog_slot_machine_confirm_tv)!!.text = "正在疯狂抢红包"
            view?.findViewById<View>(R.id.dialog_slot_machine_confirm_video)!!.gone()
        }
        // On a retry event, only reel 1 is repositioned and only the money index is recomputed, so
        // the type reel keeps the previous result and typeScrollDelta stays as it was.
        LiveEventBus.get(
            "update_slot_machine_retry_draw_data",
            MellaFenSlotMachineDialogBean::class.java
        ).observe(this) { redrawBean ->
            drawInfo = redrawBean
            (view?.findViewById<NoTouchRecyclerView>(R.id.dialog_slot_machine_rv_1)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                moneyIndex + moneyList.size * loopMultiplier,
                14.dp
            )
            rotatePullRod(-180f)
            // updateMoneyIndex must run before the spin, which reads the new moneyScrollDelta; in
            // the draw event the same order holds for both reels.
            updateMoneyIndex()
            spinFirstReel()
            playSpinSound()
            moneyAdapter.hideUnit =
                redrawBean.rewardType == 5
            view?.findViewById<ImageView>(R.id.dialog_title_iv)
                ?.setImageResource(R.drawable.ic_slot_machine_dialog_1)
        }
        // Any exception event closes the dialog; dismissAllowingStateLoss lets this happen even
        // after the host state has been saved.
        LiveEventBus.get<Any>("slot_machine_exception").observe(this) {
            dismissAllowingStateLoss()
        }
        // 监听 看视频提示 被点击退出 回调
        LiveEventBus.get<Any>("video_need_click_tip_Dialog_close").observe(this) {
            // Restores the four controls that onDrawButtonClick switches off.
            view?.findViewById<LinearLayout>(R.id.dialog_slot_machine_confirm_ll)?.isEnabled = true
            view?.findViewById<ImageView>(R.id.iv_left_btn)?.isEnabled = true
            view?.findViewById<ImageView>(R.id.iv_right_btn)?.isEnabled = true
            view?.findViewById<TextView>(R.id.dialog_tv_receive)?.isEnabled = true
        }
    }

    override fun getContentView() = R.layout.dialog_slot_machine

    /**
     * Everything depends on the draw-info argument. Without it the reels stay empty and no buttons
     * are laid out, but the banner, cantCloseDialog and the CPA observer still run. The lists must
     * be filled before initReels, which uses their sizes to compute positions.
     */
    override fun initView() {
        arguments?.let {
            val slotMachineResources =
                it.getParcelable<MellaFenSlotMachineDialogBean>(
                    "dialog_extra_do_draw_info"
                )
            if (slotMachineResources != null) {
                drawInfo = arguments?.getParcelable("dialog_extra_do_draw_info")
                it.getBoolean("dialog_extra_reward_need_animate")
                rewardForm = arguments?.getInt("dialog_extra_reward_form") ?: 0
                moneyList.addAll(slotMachineResources.rewardInfo.rewardMoneyList)
                typeList.addAll(slotMachineResources.rewardInfo.rewardTypeList)
                initReels()
                bindDrawStatus(slotMachineResources)
                // The record strip is shown only when there are records; showDrawResult may show
                // it later but never hides it.
                if (slotMachineResources.recordList.isNotEmpty()) {
                    view?.findViewById<FrameLayout>(R.id.dialog_fl_draw_bottom)?.visible()
                    showRecordList(slotMachineResources.recordList)
                } else {
                    view?.findViewById<FrameLayout>(R.id.dialog_fl_draw_bottom)?.gone()
                }
            }
        }
        AdvertUtils.showBannerAdvert(
            1,
            mAttachActivity,
            "YOUR_BANNER_AD_ID",
            270,
            66,
            view?.findViewById(R.id.banner_ad_layout)
        )
        cantCloseDialog()
        observeUnderwayTask()
    }

    /**
     * CPA task results arrive here after a voice prompt succeeds, because playVoicePrompt calls
     * queryCpaTask.
     */
    private fun observeUnderwayTask() {
        slotViewModel.observeCpaTask().observe(this) {
            onUnderwayTaskChecked(it)
        }
    }

    /**
     * extendData must hold an Int at index 0: a value of 1 starts a draw and any other value a
     * redraw. An empty list or a non-Int value throws.
     */
    private fun onUnderwayTaskChecked(response: CheckHaveUnderwayCPATaskResponseBean) {
        val data = response.extendData[0] as Int
        if (data == 1) {
            startDraw()
        } else {
            startRedraw()
        }
    }

    /**
     * Hides the redraw hand hint, then sends the redraw request for drawInfo's pool and record.
     * The controls disabled before the redraw are not re-enabled here, and every response callback
     * dismisses the dialog.
     */
    internal fun startRedraw() {
        drawInfo?.let { info ->
            view?.findViewById<ImageView>(R.id.iv_right_hand)?.animation?.cancel()
            view?.findViewById<ImageView>(R.id.iv_right_hand)?.invisible()
            // Callbacks switch to the UI thread and do nothing once activity is null. Codes 6007
            // and 6001 finish the host, which must then be a MellaFenRewardCardActivity or the
            // cast throws. Any other code requests the next receive.
            if (rewardForm == 0) {
                slotViewModel.retryReward(info.poolId, info.recordId, {
                    activity?.runOnUiThread {
                        ToastUtils.showLong(it?.message)
                        slotViewModel.getDetail()
                        dismissAllowingStateLoss()
                    }
                })
            } else {
                rewardCardViewModel.requestRetryRandDraw(info.poolId, info.recordId, {
                    activity?.runOnUiThread {
                        ToastUtils.showLong(it.message)
                        dismissAllowingStateLoss()
                        if (it.code == 6007 || it.code == 6001) {
                            (activity as MellaFenRewardCardActivity).finish()
                        } else {
                            rewardCardViewModel.requestMellaFenReceive(info.poolId)
                        }
                    }
                })
            }
        }
    }

    /**
     * Hides both hand hints, then sends the draw request for drawInfo.poolId. For rewardForm 0 the
     * response re-enables the four controls first, which matters when the Alipay check opens a
     * bind screen or tip dialog and this dialog stays open.
     */
    private fun startDraw() {
        drawInfo?.let { info ->
            view?.findViewById<ImageView>(R.id.dialog_slot_machine_hand_iv)?.animation?.cancel()
            view?.findViewById<ImageView>(R.id.dialog_slot_machine_hand_iv)?.invisible()
            view?.findViewById<ImageView>(R.id.iv_left_hand)?.animation?.cancel()
            view?.findViewById<ImageView>(R.id.iv_left_hand)?.invisible()
            if (rewardForm == 0) {
                slotViewModel.drawReward(info.poolId, {
                    activity?.runOnUiThread {
                        view?.findViewById<LinearLayout>(R.id.dialog_slot_machine_confirm_ll)?.isEnabled =
                            true
                        view?.findViewById<ImageView>(R.id.iv_right_btn)?.isEnabled = true
                        view?.findViewById<ImageView>(R.id.iv_left_btn)?.isEnabled = true
                        view?.findViewById<TextView>(R.id.dialog_tv_receive)?.isEnabled = true
                        // When user_reward_to is 1, Alipay binding is checked first. Only
                        // unnecessaryBind ends the way the plain path does, with a toast, a detail
                        // refresh and dismissal; the other two outcomes leave the dialog showing.
                        if (SpUtils.getInt("user_reward_to") == 1) {
                            AlipayHelper.checkAliPay(mAttachActivity as BaseActivity, object :
                                AlipayHelper.IAlipayCheckListener {
                                override fun unnecessaryBind() {
                                    ToastUtils.showLong(it?.message)
                                    slotViewModel.getDetail()
                                    dismissAllowingStateLoss()
                                }

                                override fun bindAlipay() {
                                    UserAliPayCheckActivity.start(mAttachActivity)
                                }

                                override fun showBindTipDialog(data: AliPayCheckResultBean) {
                                    (mAttachActivity as BaseActivity).showDialogFragment(
                                        AliPayCheckDialog.newInstance(
                                            data
                                        )
                                    )
                                }
                            })
                        } else {
                            ToastUtils.showLong(it?.message)
                            slotViewModel.getDetail()
                            dismissAllowingStateLoss()
                        }
                    }
                })
            } else {
                // Handles the draw request the same way as the rewardCardViewModel branch of
                // startRedraw.
                rewardCardViewModel.requestMellaFenDraw(info.poolId, {
                    activity?.runOnUiThread {
                        ToastUtils.showLong(it.message)
                        dismissAllowingStateLoss()
                        if (it.code == 6007 || it.code == 6001) {
                            (activity as MellaFenRewardCardActivity).finish()
                        } else {
                            rewardCardViewModel.requestMellaFenReceive(info.poolId)
                        }
                    }
                })
            }
        }
    }

    /**
     * Switches to the result layout once a spin stops: title image, texts, record strip and the
     * two-button row, with the left and right buttons re-enabled. The icon and hand logic below
     * repeats bindDrawStatus for types other than 1.
     */
    @SuppressLint("SetTextI18n")
    private fun showDrawResult(slotMachineDatas: MellaFenSlotMachineDialogBean) {
        view?.findViewById<ImageView>(R.id.dialog_title_iv)
            ?.setImageResource(R.drawable.ic_slot_machine_dialog_2)
        view?.findViewById<TextView>(R.id.dialog_slot_machine_title_tv)?.text =
            slotMachineDatas.poolTitle
        view?.findViewById<TextView>(R.id.dialog_slot_machine_des_tv)?.text = boldFont(
            slotMachineDatas.poolMessage,
            slotMachineDatas.poolMessageHighlight
        )
        view?.findViewById<TextView>(R.id.dialog_tv_probability)?.text =
            slotMachineDatas.redrawPopup
        if (slotMachineDatas.recordList.isNotEmpty()) {
            view?.findViewById<FrameLayout>(R.id.dialog_fl_draw_bottom)?.visible()
            showRecordList(slotMachineDatas.recordList)
        }
        view?.findViewById<LinearLayout>(R.id.dialog_slot_machine_confirm_ll)?.gone()
        view?.findViewById<ImageView>(R.id.dialog_slot_machine_hand_iv)?.gone()
        view?.findViewById<ConstraintLayout>(R.id.cl_double_btn_container)?.visible()
        view?.findViewById<ImageView>(R.id.iv_left_btn)?.isEnabled = true
        view?.findViewById<ImageView>(R.id.iv_right_btn)?.isEnabled = true
        // For type 3 the receive button is hidden, and canCollect sends the left button to
        // collectReward instead of a new draw.
        if (slotMachineDatas.type == 3) {
            view?.findViewById<TextView>(R.id.dialog_tv_receive)?.invisible()
            canCollect = true
        } else {
            // For other types the receive button shows a collect label and is re-enabled, and
            // canCollect is cleared so the left button draws again.
            view?.findViewById<TextView>(R.id.dialog_tv_receive)?.visible()
            view?.findViewById<TextView>(R.id.dialog_tv_receive)?.text = "收下奖励"
            view?.findViewById<TextView>(R.id.dialog_tv_receive)?.isEnabled = true
            canCollect = false
        }
        if (slotMachineDatas.isNeedVideo) {
            if (slotMachineDatas.type == 3) {
                view?.findViewById<TextView>(R.id.left_btn_tv)?.text =
                    slotMachineDatas.btnDesc
            } else {
                val leftVideoDrawable =
                    if (slotMachineDatas.isNeedVoice && isNeedShowSpeech()) {
                        ContextCompat.getDrawable(mAttachActivity, R.drawable.ic_slot_machine_dialog_5)
                    } else {
                        ContextCompat.getDrawable(
                            mAttachActivity,
                            R.drawable.ic_slot_machine_dialog_8
                        )
                    }
                if (slotMachineDatas.isNeedVoice && isNeedShowSpeech()) {
                    leftVideoDrawable!!.setBounds(0, 0, 8.dp, 11.dp)
                } else {
                    leftVideoDrawable!!.setBounds(0, 0, 12.dp, 12.dp)
                }
                view?.findViewById<TextView>(R.id.left_btn_tv)?.text =
                    setImageSpan(
                        "  ${slotMachineDatas.btnDesc}",
                        CenteredImageSpan(leftVideoDrawable),
                        0,
                        1
                    )
            }
            // 需要语音播放特殊处理
            val rightVideoDrawable =
                if (slotMachineDatas.isNeedVoice && isNeedShowSpeech()) {
                    if (slotMachineDatas.redrawStatus) {
                        ContextCompat.getDrawable(
                            mAttachActivity,
                            R.drawable.ic_slot_machine_dialog_4
                        )
                    } else {
                        ContextCompat.getDrawable(
                            mAttachActivity,
                            R.drawable.ic_slot_machine_dialog_3
                        )
                    }
                } else {
                    if (slotMachineDatas.redrawStatus) {
                        ContextCompat.getDrawable(
                            mAttachActivity,
                            R.drawable.ic_slot_machine_dialog_10
                        )
                    } else {
                        ContextCompat.getDrawable(
                            mAttachActivity,
                            R.drawable.ic_slot_machine_dialog_9
                        )
                    }
                }
            if (slotMachineDatas.isNeedVoice && isNeedShowSpeech()) {
                rightVideoDrawable!!.setBounds(0, 0, 8.dp, 11.dp)
            } else {
                rightVideoDrawable!!.setBounds(0, 0, 12.dp, 12.dp)
            }
            view?.findViewById<TextView>(R.id.right_btn_tv)?.text = setImageSpan(
                "  ${slotMachineDatas.redrawBtnDesc}",
                CenteredImageSpan(
                    rightVideoDrawable
                ),
                0,
                1
            )
        } else {
            view?.findViewById<TextView>(R.id.left_btn_tv)?.text =
                slotMachineDatas.btnDesc
            view?.findViewById<TextView>(R.id.right_btn_tv)?.text =
                slotMachineDatas.redrawBtnDesc
        }
        if (slotMachineDatas.redrawStatus) {
            view?.findViewById<ImageView>(R.id.iv_left_hand)?.gone()
            view?.findViewById<ImageView>(R.id.iv_right_hand)?.visible()
            view?.findViewById<ImageView>(R.id.iv_right_hand)
                ?.animation = AnimationUtil.transAnimationXY(2, -1)
            view?.findViewById<ImageView>(R.id.iv_right_btn)
                ?.setImageResource(R.drawable.ic_slot_machine_dialog_7)
        } else {
            view?.findViewById<ImageView>(R.id.iv_right_hand)?.gone()
            view?.findViewById<ImageView>(R.id.iv_left_hand)?.visible()
            view?.findViewById<ImageView>(R.id.iv_left_hand)?.animation =
                AnimationUtil.transAnimationXY(2, -1)
            view?.findViewById<ImageView>(R.id.iv_right_btn)
                ?.setImageResource(R.drawable.ic_slot_machine_dialog_6)
        }
    }

    /**
     * Does nothing when drawInfo has no records. The return exits collectReward itself, because it
     * sits inside an inline let lambda.
     */
    internal fun collectReward() {
        drawInfo?.let { info ->
            if (info.recordList.isEmpty()) {
                return
            }

            // Records with rewardType 2 or 3 trigger the Alipay check when user_reward_to is 1;
            // every other case notifies clickListener and dismisses at once.
            val cashList = info.recordList.filterIndexed { index, record ->
                record.rewardType == 2 || record.rewardType == 3
            }

            if (cashList.isNotEmpty()) {
                //需要检测是否绑定支付宝（转账）
                if (SpUtils.getInt("user_reward_to") == 1) {
                    // Only unnecessaryBind completes the collect; bindAlipay and showBindTipDialog
                    // leave this dialog open.
                    AlipayHelper.checkAliPay(mAttachActivity as BaseActivity, object : AlipayHelper.IAlipayCheckListener {
                        override fun unnecessaryBind() {
                            clickListener?.onButtonClick()
                            dismissAllowingStateLoss()
                        }

                        override fun bindAlipay() {
                            UserAliPayCheckActivity.start(mAttachActivity)
                        }

                        override fun showBindTipDialog(data: AliPayCheckResultBean) {
                            (mAttachActivity as BaseActivity).showDialogFragment(AliPayCheckDialog.newInstance(data))
                        }
                    })
                } else {
                    clickListener?.onButtonClick()
                    dismissAllowingStateLoss()
                }
            } else {
                clickListener?.onButtonClick()
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Shared entry for the confirm layout and the left button. Before drawing it disables the four
     * controls. They come back through the ad error callback, a failed voice prompt, the video tip
     * close event, or the draw response for rewardForm 0.
     */
    internal fun onDrawButtonClick() {
        if (canCollect) {
            collectReward()
        } else {
            view?.findViewById<LinearLayout>(R.id.dialog_slot_machine_confirm_ll)?.isEnabled = false
            view?.findViewById<ImageView>(R.id.iv_left_btn)?.isEnabled = false
            view?.findViewById<ImageView>(R.id.iv_right_btn)?.isEnabled = false
            view?.findViewById<TextView>(R.id.dialog_tv_receive)?.isEnabled = false
            // With video, the draw goes through a voice prompt when voice applies, otherwise
            // through an ad whose completion starts the draw; without video the draw starts at
            // once.
            drawInfo?.let { info ->
                if (info.isNeedVideo) {
                    // 需要语音播放特殊处理
                    if (info.isNeedVoice && isNeedShowSpeech()) {
                        // 语音播放
                        playVoicePrompt(
                            info.resourceId, 1
                        )
                    } else {
                        // 看视频
                        AdDispatchHelper.adDispatch(mAttachActivity as BaseActivity, 9,
                            object : AdDispatchHelper.IAdDispatchListener {
                                override fun adShow() {
                                    super.adShow()
                                }

                                override fun adComplete() {
                                    startDraw()
                                }

                                override fun onAdError() {
                                    view?.findViewById<LinearLayout>(R.id.dialog_slot_machine_confirm_ll)?.isEnabled =
                                        true
                                    view?.findViewById<ImageView>(R.id.iv_left_btn)?.isEnabled =
                                        true
                                    view?.findViewById<ImageView>(R.id.iv_right_btn)?.isEnabled =
                                        true
                                    view?.findViewById<TextView>(R.id.dialog_tv_receive)?.isEnabled =
                                        true
                                }
                            })
                    }
                } else {
                    startDraw()
                }
            }
        }
    }

    /**
     * On a successful prompt the CPA task is queried with type (1 draw, 2 redraw);
     * observeCpaTask picks the path from the response.
     */
    internal fun playVoicePrompt(
        resourceId: String, type: Int
    ) {
        // Only voiceSuccessClose and voiceFailClose change the dialog state; voiceFailThreeCount,
        // voiceCloseAndGoNext and voiceNoAd leave the controls disabled.
        SpeechVoiceHelper.checkAndPlaySpeechVoice(mAttachActivity as BaseActivity, resourceId, object :
            SpeechVoiceHelper.Companion.SpeechVoicePlayResult {
            override fun voiceSuccessClose() {
                slotViewModel.queryCpaTask(type)
            }

            override fun voiceFailClose() {
                super.voiceFailClose()
                view?.findViewById<LinearLayout>(R.id.dialog_slot_machine_confirm_ll)?.isEnabled =
                    true
                view?.findViewById<ImageView>(R.id.iv_left_btn)?.isEnabled = true
                view?.findViewById<ImageView>(R.id.iv_right_btn)?.isEnabled = true
                view?.findViewById<TextView>(R.id.dialog_tv_receive)?.isEnabled = true
            }

            override fun voiceFailThreeCount() {
                super.voiceFailThreeCount()
            }

            override fun voiceNoAd() {
                super.voiceNoAd()
                SpUtils.putBaseType("clock_slot_is_need_show_speech", false)
            }

            override fun voiceCloseAndGoNext() {
                super.voiceCloseAndGoNext()
            }
        })
    }

    /**
     * stop precedes release, and player is then set to null, so a finish callback from a spin that
     * outlives the dialog finds no player to stop.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        player?.release()
        player = null
    }

    /**
     * Builds a horizontal list with a new adapter on every call; does nothing if the layout has no
     * rv_record_list.
     */
    private fun showRecordList(recordList: List<Record>) {
        if (view?.findViewById<RecyclerView>(R.id.rv_record_list) != null) {
            view?.findViewById<RecyclerView>(R.id.rv_record_list)!!.layoutManager =
                LinearLayoutManager(mAttachActivity, LinearLayoutManager.HORIZONTAL, false)
            val adapter = MellaFenRewardAdapter(mAttachActivity, recordList)
            view?.findViewById<RecyclerView>(R.id.rv_record_list)!!.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }
}
