/*
 * Drives the invite screen: it loads the invite detail through InviteViewModel, fills the box
 * strip, the scrolling notice strip, the rule list and the invite records from it, and turns box
 * taps into open, detail or receive requests. Each receive goes through GetTaskRewardCheckHelper,
 * then either an Alipay binding check or a direct InviteViewModel request, and the reply shows a
 * dialog, plays a reward sound and then a voice guide. State is shared through fields across
 * callbacks: selectedBoxItem and pendingBoxIndex carry the box between a tap and later replies,
 * and firstLoad, resumed and needsRefresh decide what each detail load redraws or refetches.
 */
package app.invite.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.media.MediaPlayer
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.AliPayCheckResultBean
import com.xz.fksj.bean.response.InviteBoxInviteRecordBean
import com.xz.fksj.bean.response.InviteDetailResponseBean
import com.xz.fksj.bean.response.InviteOpenBoxResponseBean
import com.xz.fksj.bean.response.InviteReceiveBoxResponseBean
import com.xz.fksj.bean.response.VoiceGuideUrlResponseBean
import com.xz.fksj.ui.activity.invite.InviteBoxInviteRecordActivity
import com.xz.fksj.ui.activity.invite.InviteBoxRecordActivity
import com.xz.fksj.ui.activity.piggyBank.DepositInPiggyBankActivity
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity
import com.xz.fksj.utils.MediaPlayerHelper
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.business.AdDispatchHelper
import com.xz.fksj.utils.business.GetTaskRewardCheckHelper
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.utils.business.ReceiveRewardHelper
import com.xz.fksj.utils.business.ShareUtils
import com.xz.fksj.utils.callback.RecyclerViewItemClickListener
import com.xz.fksj.utils.copyDataToClipboard
import com.xz.fksj.utils.dp
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.utils.openQQUserService
import com.xz.fksj.utils.recyclerview.RecyclerViewItemDecoration
import com.xz.fksj.utils.showVibrate
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.transformSpecialChar
import com.xz.fksj.utils.underline
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView
import app.base.BaseActivity
import app.base.StatefulFragment
import app.invite.adapter.IndexedTextAdapter
import app.invite.adapter.InviteBoxAdapter
import app.invite.adapter.InviteDetailHorseAdapter
import app.invite.adapter.InviteRecordAdapter
import app.ui.dialog.invite.InviteOpenBoxDialog
import app.ui.dialog.invite.InviteOpenBoxDialog2
import app.ui.dialog.invite.InviteQrDialog
import app.ui.dialog.invite.InviteReceiveBoxDialog
import app.ui.dialog.invite.RewardResultDialog
import app.dialog.paycheck.AliPayCheckDialog
import app.viewmodel.request.AliPayCheckViewModel
import app.viewmodel.request.InviteViewModel
import app.viewmodel.request.MainViewModel
import app.account.bind.VoiceGuideViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class InviteFragment : StatefulFragment() {
    private val inviteViewModel : InviteViewModel by viewModels()
    private val userViewModel : MainViewModel by viewModels()
    private val dialogViewModel : VoiceGuideViewModel by viewModels()

    private val viewModel: AliPayCheckViewModel by lazy { getFragmentViewModel(AliPayCheckViewModel::class.java) }

    /**
     * voiceUrlReady and voicePlayed pair two independent async events: the voice-guide URL
     * arriving and the reward sound finishing. Whichever of the two happens second starts the
     * guide.
     */
    private var voiceUrlReady : Boolean = false
    private var voicePlayed : Boolean = false
    private var voiceUrl : String = ""

    // 领取奖励音效的播放器，播放完成之后再播放语音引导
    private var rewardPlayer: MediaPlayer? = null



    /**
     * Lazy so the adapter is built on first use in initView. The lists it wraps are declared
     * below, and an eager initializer would run before they are assigned.
     */
    private val boxAdapter : InviteBoxAdapter by lazy {
        InviteBoxAdapter(mAttachActivity, boxList)
    }
    private val horseAdapter : InviteDetailHorseAdapter by lazy {
        InviteDetailHorseAdapter(mAttachActivity, horseList)
    }
    private val recordAdapter : InviteRecordAdapter by lazy {
        InviteRecordAdapter(mAttachActivity, inviteRecordList)
    }
    private val ruleAdapter : IndexedTextAdapter by lazy {
        IndexedTextAdapter(mAttachActivity, ruleList)
    }
    /**
     * The adapters hold these same list instances, so every update clears or appends in place and
     * then calls notifyDataSetChanged instead of handing over a new list.
     */
    private val boxList = ArrayList<InviteDetailResponseBean.BoxItem>()
    private val horseList = ArrayList<InviteDetailResponseBean.Horse>()
    private val inviteRecordList = ArrayList<InviteBoxInviteRecordBean.InviteItem>()
    private val ruleList = ArrayList<String>()
    /**
     * Box whose reward is being received. The retries in onReceiveRewardCheck read it, so it must
     * be set before any receive request goes out, either by a box tap or by showOpenBoxResult.
     */
    private var selectedBoxItem: InviteDetailResponseBean.BoxItem? = null
    private var inviteDetail: InviteDetailResponseBean? = null
    /**
     * Stays true until the first updateRules call. It gates the one-time work: the initial box
     * scroll, the step header, the rules, the notice strip and its animator.
     */
    private var firstLoad = true
    private var resumed = false
    /**
     * Starts true so the first onResume loads the detail. showRewardAd clears it while an ad is on
     * screen so that returning from the ad does not refetch.
     */
    private var needsRefresh = true
    private var adCompleted = false

    // ==================== LifeCycle ====================

    override fun initView() {
        bindViewModel(inviteViewModel)
        bindViewModel(dialogViewModel)

        // Horizontal box strip. scrollToBox scrolls it by fixed per-item widths, so the 10dp
        // spacing and 20dp end spaces set here feed into those distances.
        requireView().findViewById<MaxHeightRecyclerView>(R.id.invite_box_rv).run {
            layoutManager = LinearLayoutManager(mAttachActivity, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(RecyclerViewItemDecoration().apply { setItemDecoration(10.dp);setSpecialItemSpace(20.dp, 20.dp) })
            adapter = boxAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.invite_rule_rv).run {
            layoutManager = LinearLayoutManager(mAttachActivity)
            addItemDecoration(RecyclerViewItemDecoration().apply { setItemDecoration(0,20.dp) })
            adapter = ruleAdapter
        }
        // Notice strip. It gets its adapter a few lines below, and startScrollAnimation moves it
        // continuously rather than the user.
        requireView().findViewById<MaxHeightRecyclerView>(R.id.invite_notice_rv).run {
            layoutManager = AutoScrollLinearLayutManager(mAttachActivity, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(RecyclerViewItemDecoration().apply { setItemDecoration(50.dp) })
        }
        requireView().findViewById<RecyclerView>(R.id.invite_box_invite_record_rv).run {
            layoutManager = LinearLayoutManager(mAttachActivity)
            adapter = recordAdapter
        }

        requireView().findViewById<MaxHeightRecyclerView>(R.id.invite_notice_rv).adapter = horseAdapter

        AdvertUtils.showBannerAdvert(1,mAttachActivity,"BANNER_AD_CODE_ID",310,77,requireView().findViewById(R.id.banner_ad_layout))
    }


    override fun initListener() {
        // Order of checks: a logged-out user is sent to login first, then a non-blank toast from
        // the adapter is shown and the tap stops there. Only then is the tapped box handled.
        boxAdapter.setItemClickListener(object : RecyclerViewItemClickListener {
            override fun onItemClick(position: Int, toast: String) {
                if (!LoginUtils.isLogin()) {
                    userViewModel.loginBeforeCheck()
                    return
                }

                if (toast.isNotBlank()) {
                    ToastUtils.showShort(toast)
                    return
                }

                // Stored before dispatch so later replies (the reward check, the Alipay check)
                // know which box is in play. Statuses other than 2, 3 and 4 do nothing.
                selectedBoxItem = boxList[position]
                when (boxList[position].status) {
                    2 -> { // 去开箱
                        inviteViewModel.openInviteBox(boxList[position].id)
                    }
                    3 -> {
                        inviteViewModel.getBoxTaskDetail(boxList[position].id)
                    }
                    4 -> { // 领取奖励
                        receiveBox(boxList[position].id, boxList[position].money)
                    }
                }
            }

        })
        // Every record row opens the same share popup, whichever position was tapped.
        recordAdapter.setItemClickListener(object : RecyclerViewItemClickListener {
            override fun onItemClick(position: Int) {
                showSharePopup()
            }

        })

        // clickEnable runs before onViewClick, so a repeated tap inside the debounce window never
        // reaches the login check.
        requireView().findViewById<View>(R.id.invite_box_record_jump_tv).setOnClickListener { if (it.clickEnable()) onViewClick(it) }
        requireView().findViewById<View>(R.id.invite_share_layout).setOnClickListener { if (it.clickEnable()) onViewClick(it) }
        requireView().findViewById<View>(R.id.invite_copy_invite_code_iv).setOnClickListener { if (it.clickEnable()) onViewClick(it) }
        // inviteDetail is null until the first load arrives, and it is passed on as it is.
        requireView().findViewById<View>(R.id.invite_box_invite_load_more_record_rv).setOnClickListener {
            if (!it.clickEnable()) return@setOnClickListener
            InviteBoxInviteRecordActivity.start(mAttachActivity, this.inviteDetail)
        }
    }

    /**
     * Login is checked once for all three buttons. A logged-out tap only triggers
     * loginBeforeCheck.
     */
    private fun onViewClick(view: View) {
        val isLogin = LoginUtils.isLogin()
        if (!isLogin) {
            userViewModel.loginBeforeCheck()
            return
        }

        // The when compares the clicked view against the views looked up by id, which picks the
        // branch by view identity.
        when(view) {
            requireView().findViewById<View>(R.id.invite_box_record_jump_tv) -> { InviteBoxRecordActivity.start(mAttachActivity) }
            requireView().findViewById<View>(R.id.invite_share_layout) -> { showSharePopup() }
            requireView().findViewById<View>(R.id.invite_copy_invite_code_iv) -> {
                val inviteCode = requireView().findViewById<TextView>(R.id.invite_invite_code_tv).text.toString()
                copyDataToClipboard(mAttachActivity, inviteCode)
                ToastUtils.showShort("您的邀请码已复制成功，快去分享给好友吧~")
            }
        }
    }

    /**
     * Every observer is bound to the fragment's lifecycle. Each reply is routed to one handler
     * below, and those handlers often trigger a fresh getInviteDetail.
     */
    override fun initLiveDataObserver() {
        inviteViewModel.getInviteDetailData().observe(this) { onInviteDetailLoaded(it) }
        inviteViewModel.getOpenBoxData().observe(this) { onOpenBoxLoaded(it) }
        inviteViewModel.getBoxTaskDetailData().observe(this) { onOpenBoxResultShown(it) }
        inviteViewModel.getReceiveBoxData().observe(this) { onReceiveBox(it) }

        // Carries the account-check result for a receive request. onReceiveRewardCheck turns it
        // into a retry of the same box.
        inviteViewModel.getUnPeekLiveData().observe(this) { onReceiveRewardCheck(it) }

        dialogViewModel.voiceGuideUrl.observe(this) { onVoiceGuideLoaded(it) }

        LiveEventBus.get<Any>("invite_boxopen_thrid_party_video").observe(this) { onThirdPartyVideo(it) }

        LiveEventBus.get<Any>("show_invite_box_reward_pop").observe(this) { onShowRewardPop(it) }

        // After login the detail is reloaded so the boxes and the invite code reflect the new
        // account.
        LiveEventBus.get<Any>("login_success").observe(this) {
            inviteViewModel.getInviteDetail()
        }

        viewModel.getCheckResult().observe(this) { onAliPayCheck(it) }
    }

    private var scrollAnimator: ValueAnimator? = null

    /**
     * The notice animator repeats forever, so it must be cancelled here. The reward player and the
     * shared voice player are released here too.
     */
    override fun onDestroy() {
        super.onDestroy()
        scrollAnimator?.cancel()
        scrollAnimator = null
        rewardPlayer?.stop()
        rewardPlayer?.release()
        rewardPlayer = null
        MediaPlayerHelper.INSTANCE.release()
    }

    /**
     * resumed gates showOpenBoxResult, so a pop that arrives while the screen is paused is not
     * shown.
     */
    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            inviteViewModel.getInviteDetail()
        }
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }



    // ==================== Observe Handle ====================

    private var pendingBoxIndex: Int = -1

    /**
     * Does nothing if no box is selected. On a successful mobile or real-name binding, it repeats
     * receiveBox with the same id and money.
     */
    private fun onReceiveRewardCheck(bean: ErrorDataBean) {
        selectedBoxItem?.let { box ->
            ReceiveRewardHelper.checkAccountCanReceiveReward(bean, box.money, mAttachActivity as BaseActivity, 5, object : ReceiveRewardHelper.ICheckAccountInfoListener {
                override fun bindMobileSuccess() {
                    receiveBox(box.id, box.money)
                }

                override fun bindRealNameSuccess() {
                    receiveBox(box.id, box.money)
                }
            })
        }
    }

    /**
     * If the reward sound has already finished, the guide plays at once. Otherwise the URL is kept
     * for onVoicePlayComplete.
     */
    private fun onVoiceGuideLoaded(bean: VoiceGuideUrlResponseBean) {
        voiceUrl = bean.path
        voiceUrlReady = true
        if (voicePlayed) {
            MediaPlayerHelper.INSTANCE.play(bean.path)
        }
    }

    private fun onThirdPartyVideo(any: Any?) {
        showRewardAd()
    }

    private fun onShowRewardPop(any: Any?) {
        adCompleted = true
    }

    /**
     * pendingBoxIndex holds the box id stored by receiveBox. -1 means no box is waiting. When the
     * account is not bound, needPop chooses between an in-page dialog and the binding activity.
     */
    private fun onAliPayCheck(bean: AliPayCheckResultBean) {
        if (bean.hasBind) {
            if (pendingBoxIndex != -1) {
                inviteViewModel.receiveInviteReward(pendingBoxIndex, 0)
            }
        } else {
            if (bean.needPop) {
                (mAttachActivity as BaseActivity).showDialogFragment(AliPayCheckDialog.newInstance(bean))
            } else {
                UserAliPayCheckActivity.start(mAttachActivity)
            }
        }
    }

    /**
     * Called for every detail load. It stores the share info and invite code that showSharePopup
     * reads later, then refreshes the amounts, boxes, records, pop and rules.
     */
    private fun onInviteDetailLoaded(r: InviteDetailResponseBean) {
        statusService?.showSuccess()
        this.inviteDetail = r
        this.shareInfo = r.share
        this.inviteCode = r.inviteCode

        requireView().findViewById<ImageView>(R.id.invite_top_title_iv).loadUrl(mAttachActivity, r.topImg)

        requireView().findViewById<TextView>(R.id.invite_box_record_box_reward_tv).text =
            "${r.openedMoney}元现金".changeSize("元现金", 17).boldFont(r.openedMoney)
        requireView().findViewById<TextView>(R.id.invite_box_record_wait_reward_tv).text =
            "${r.waitMoney}元现金".changeSize("元现金", 17).boldFont(r.waitMoney)
        requireView().findViewById<TextView>(R.id.invite_invite_code_tv).text = r.inviteCode

        // Order matters: updateBoxList reads firstLoad before updateRules sets it to false.
        // Swapping them would skip the initial box scroll.
        updateBoxList(r)
        updateInviteRecords(r)
        showOpenBoxResult(r.pop)
        updateRules(r)
    }

    /**
     * Opening a box changes box states, so the detail is refetched after the dialog is shown. The
     * status-3 detail path in onOpenBoxResultShown only shows the dialog.
     */
    private fun onOpenBoxLoaded(bean: InviteOpenBoxResponseBean) {
        showDialog(InviteOpenBoxDialog.newInstance(bean))
        inviteViewModel.getInviteDetail()
    }

    private fun onOpenBoxResultShown(bean: InviteOpenBoxResponseBean) {
        showDialog(InviteOpenBoxDialog.newInstance(bean))
    }

    /**
     * When extendData[0] is 1, the reward goes to the piggy-bank screen and none of the dialog,
     * sound or voice steps below run.
     */
    private fun onReceiveBox(bean: InviteReceiveBoxResponseBean) {
        if (bean.extendData[0] as Int == 1) {
            DepositInPiggyBankActivity.start(requireContext(), bean.piggyBank)
            return
        }

        val dialog = InviteReceiveBoxDialog.newInstance(bean)
        showDialog(dialog)

        inviteViewModel.getInviteDetail()

        // Reset before the new sound starts so flags left over from an earlier reward cannot
        // trigger the guide early.
        voicePlayed = false
        voiceUrlReady = false
        voiceUrl = ""
        rewardPlayer?.release()
        rewardPlayer = MediaPlayer.create(mAttachActivity, R.raw.resource_reward_broadcast)
        rewardPlayer?.start()
        showVibrate()
        // The listener is attached after start(). A very short sound still reaches
        // onVoicePlayComplete as long as it finishes after this line runs.
        rewardPlayer?.setOnCompletionListener { onVoicePlayComplete(it) }

        // The method text and the amount go into the spoken tip. For example, rewardMethod 2 and
        // money "5" give "微信" and "5.0", since toFloat().toString() always adds a decimal.
        val rewardToDesc = when(bean.rewardMethod) {
            1 -> "支付宝"
            2 -> "微信"
            else -> ""
        }
        dialogViewModel.requestVoiceGuide(
            getString(
                R.string.receive_money_voice_tips,
                rewardToDesc,
                bean.money.toFloat().toString()
            )
        )
    }

    /**
     * Marks the sound as done and frees its player.
     */
    private fun onVoicePlayComplete(it: MediaPlayer) {
        voicePlayed = true
        it.release()
        // A newer reward may already have replaced rewardPlayer, so only the finished instance is
        // cleared.
        if (rewardPlayer === it) rewardPlayer = null
        // This is the counterpart of onVoiceGuideLoaded: the guide plays only if a non-empty URL
        // has already arrived. Both flags are reset when a new reward is received.
        if (voiceUrlReady && voiceUrl != "") {
            MediaPlayerHelper.INSTANCE.play(voiceUrl)
        }
    }

    // ==================== Other ====================

    private var sharePopup: PopupWindow? = null
    private var inviteCode: String = ""
    private var shareInfo : InviteDetailResponseBean.Share? = null
    @SuppressLint("InflateParams")
    private fun showSharePopup() {
        // The popup is built once and reused. Its code text is refreshed on every show, and the
        // copy button reads inviteCode at click time.
        if (sharePopup == null) {
            val popView = LayoutInflater.from(mAttachActivity).inflate(R.layout.popup_invite_friends, null, false)
            // Full-screen window. popup_window_layout acts as the backdrop that dismisses it.
            sharePopup = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                contentView = popView
                animationStyle = R.style.bottom_translate_style
                isOutsideTouchable = true
                isClippingEnabled = true

                contentView.findViewById<TextView>(R.id.invite_invite_code_tv).text = inviteCode
                contentView.findViewById<ImageView>(R.id.invite_copy_invite_code_iv).setOnClickListener {
                    if (!it.clickEnable()) return@setOnClickListener
                    copyDataToClipboard(mAttachActivity, inviteCode)
                    ToastUtils.showShort("您的邀请码已复制成功，快去分享给好友吧~")
                }
                contentView.findViewById<ImageView>(R.id.share_popup_qq_iv).setOnClickListener {
                    if (!it.clickEnable()) return@setOnClickListener
                    shareInfo?.let { info ->
                        ShareUtils.shareToQQ(mAttachActivity, info.qq, info.title, info.description)
                    }
                }
                contentView.findViewById<ImageView>(R.id.share_popup_wx_iv).setOnClickListener {
                    if (!it.clickEnable()) return@setOnClickListener
                    shareInfo?.let { info ->
                        ShareUtils.shareToWx("分享至好友", info.linkUrlCircle, info.title, info.description)
                    }
                }
                popView.findViewById<ImageView>(R.id.share_popup_wx_friend_iv).setOnClickListener {
                    if (!it.clickEnable()) return@setOnClickListener
                    shareInfo?.let { info ->
                        ShareUtils.shareToWx("分享至朋友圈", info.linkUrlFriend, info.title, info.description)
                    }
                }
                popView.findViewById<ImageView>(R.id.share_popup_copy_link).setOnClickListener {
                    if (!it.clickEnable()) return@setOnClickListener
                    shareInfo?.let { info ->
                        copyDataToClipboard(mAttachActivity, info.linkCopy)
                        ToastUtils.showShort("您的邀请链接复制成功，快去分享给好友吧~")
                    }
                }
                // Needs both shareInfo and inviteDetail: the QR dialog takes the code from the
                // detail and the image from the share info.
                contentView.findViewById<ImageView>(R.id.share_popup_qr_code_iv).setOnClickListener {
                    if (!it.clickEnable()) return@setOnClickListener
                    shareInfo?.let { info ->
                        inviteDetail?.let { r ->
                            val dialog = InviteQrDialog.newInstance(r.inviteCode, info.qrcode)
                            showDialog(dialog)
                        }
                    }
                }
                // Inside apply, this is the PopupWindow, so a tap on the backdrop closes the
                // popup.
                popView.findViewById<FrameLayout>(R.id.popup_window_layout).setOnClickListener {
                    if (!it.clickEnable()) return@setOnClickListener
                    this.dismiss()
                }
            }
        }
        // Runs on every show, so a code loaded after the popup was first built still appears.
        sharePopup?.contentView?.findViewById<TextView>(R.id.invite_invite_code_tv)?.text = inviteCode
        sharePopup?.showAtLocation(mAttachActivity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Finds the first box with status 1, the first with status 2 and the first whose status is not
     * 5. For statuses [5,5,1,2,2] that gives boxIndex 2, nextIndex 3 and progressPosition 2. Any
     * index with no match stays -1.
     */
    private fun updateBoxList(r: InviteDetailResponseBean) {
        var boxIndex = -1
        var nextIndex = -1
        var progressPosition = -1
        r.list.forEachIndexed { index: Int, item: InviteDetailResponseBean.BoxItem ->
            if (item.status == 1 && boxIndex == -1) boxIndex = index
            if (item.status == 2 && nextIndex == -1) nextIndex = index
            if (item.status != 5 && progressPosition == -1) progressPosition = index
        }

        boxList.clear()
        boxList.addAll(r.list)

        boxAdapter.setHighlightPositions(boxIndex, nextIndex)
        boxAdapter.notifyDataSetChanged()

        // The strip scrolls to progress only on the first load. Later refreshes keep the user's
        // scroll position.
        if (firstLoad) {
            scrollToBox(progressPosition, r.list.size)
        }
    }

    /**
     * All of this runs once. Appending the rules and notices again on a refresh would duplicate
     * them, because these lists are never cleared.
     */
    private fun updateRules(r: InviteDetailResponseBean) {
        if (firstLoad) {
            val step = r.step
            // With fewer than three step entries, the step header and icons keep their layout
            // defaults.
            if (step.content.size >= 3) {
                requireView().findViewById<TextView>(R.id.invite_desc_step_1_title).text = step.title

                requireView().findViewById<ImageView>(R.id.invite_share_step_iv_1).loadUrl(mAttachActivity, step.content[0].iconUrl)
                requireView().findViewById<TextView>(R.id.invite_share_step_tv_1).text = step.content[0].title

                requireView().findViewById<ImageView>(R.id.invite_share_step_iv_2).loadUrl(mAttachActivity, step.content[1].iconUrl)
                requireView().findViewById<TextView>(R.id.invite_share_step_tv_2).text = step.content[1].title

                requireView().findViewById<ImageView>(R.id.invite_share_step_iv_3).loadUrl(mAttachActivity, step.content[2].iconUrl)
                requireView().findViewById<TextView>(R.id.invite_share_step_tv_3).text = step.content[2].title
            }

            ruleList.addAll(r.rule)
            ruleAdapter.notifyDataSetChanged()

            // An empty notice list hides the strip and never starts the animator.
            horseList.addAll(r.horseList)
            if (horseList.size == 0) {
                requireView().findViewById<View>(R.id.invite_notice_rv).gone()
            } else {
                horseAdapter.notifyDataSetChanged()
                startScrollAnimation()
            }
            firstLoad = false
        }
    }

    /**
     * Records are replaced on every load, and the empty or non-empty layout is toggled to match
     * the new count.
     */
    private fun updateInviteRecords(r: InviteDetailResponseBean) {
        inviteRecordList.clear()
        inviteRecordList.addAll(r.inviteList.list)
        val recordSize = inviteRecordList.size
        if (recordSize == 0) {
            requireView().findViewById<View>(R.id.invite_box_invite_record_un_empty_layout).gone()
            requireView().findViewById<View>(R.id.invite_box_invite_record_empty_layout).visible()
            // Every match of the contact text gets a ClickableSpan that opens the QQ service.
            // updateDrawState turns off the span's own underline, and underline() is then applied
            // to the text without its brackets.
            requireView().findViewById<TextView>(R.id.invite_box_invite_record_empty_desc).text = "若已邀请好友，此处没有显示,可点击【联系客服 >>】".highLight("【联系客服 >>】", Color.parseColor("#CD6007")).boldFont("【联系客服 >>】").apply {
                val p = Pattern.compile("【联系客服 >>】".transformSpecialChar())
                val m = p.matcher(this)
                while (m.find()) {
                    setSpan(object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }

                        override fun onClick(widget: View) {
                            openQQUserService(mAttachActivity)
                        }
                    }, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }.underline("联系客服 >>")
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            requireView().findViewById<TextView>(R.id.invite_box_invite_record_empty_desc).movementMethod = LinkMovementMethod.getInstance()
        } else {
            requireView().findViewById<View>(R.id.invite_box_invite_record_un_empty_layout).visible()
            requireView().findViewById<View>(R.id.invite_box_invite_record_empty_layout).gone()

            recordAdapter.notifyDataSetChanged()
            // Load more is shown only while inviteList.isEnd is false.
            requireView().findViewById<View>(R.id.invite_box_invite_load_more_record_rv).visibleOrGone(r.inviteList.isEnd.not())
        }
    }

    /**
     * Shows the pop from the detail reply only while resumed. Status 2 uses InviteOpenBoxDialog2,
     * status 3 uses InviteOpenBoxDialog, and any other status shows nothing.
     */
    private fun showOpenBoxResult(result: InviteOpenBoxResponseBean) {
        if (!resumed) return

        when (result.status) {
            2 -> {
                showDialog(InviteOpenBoxDialog2.newInstance(result))
            }
            3 -> {
                showDialog(InviteOpenBoxDialog.newInstance(result))
            }
            4 -> { // 领取奖励
                // Builds a BoxItem from the pop so that the retries in onReceiveRewardCheck have
                // an id and money to use.
                selectedBoxItem = InviteDetailResponseBean.BoxItem().apply {
                    id = result.id
                    money = result.money
                }
                showDialog(RewardResultDialog.newInstance(result).apply {
                    setClickListener(object : IDialogClickBtnListener {
                        override fun onButtonClick(position: Int, type: String) {
                            receiveBox(position, type)
                        }
                    })
                })
            }
        }
    }

    // ==================== Other method ====================
    private fun receiveBox(id: Int, money: String) {
        // GetTaskRewardCheckHelper chooses the path: canReceiveMoney goes to direct cash, and
        // saveToPiggyBack sends the request with mode 1 instead of 0.
        GetTaskRewardCheckHelper.inviteBoxCheckPiggyBank(this, id, money, object : GetTaskRewardCheckHelper.Companion.InviteBoxCheckResult {
            override fun canReceiveMoney(boxId: Int) {
                // The stored reward target decides whether an Alipay binding check must come
                // first. On that path the box id waits in pendingBoxIndex until onAliPayCheck.
                val check = SpUtils.getInt("user_reward_to") == 1 // 1 为支付宝
                if (check) { // 支付宝
                    pendingBoxIndex = boxId
                    viewModel.requestAlipayCheck()
                } else {
                    inviteViewModel.receiveInviteReward(boxId, 0)
                }
            }

            override fun saveToPiggyBack(boxId: Int) {
                inviteViewModel.receiveInviteReward(boxId, 1)
            }
        })
    }

    /**
     * Scroll distances assume 155dp per box. Progress at box 0 gets a show-all sweep, and any
     * other position gets a single scroll whose length and time grow with the index.
     */
    private fun scrollToBox(position: Int, boxSize: Int) {
        if (position == 0) {
            // 进度在第一个宝箱时，先滚到末尾展示全部宝箱，再滚回开头
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                // Interception is turned off for the sweep and turned back on as soon as the
                // return scroll starts, not when it ends. The lifecycle scope cancels the
                // coroutine if the view is destroyed during the delay.
                requireView().findViewById<MaxHeightRecyclerView>(R.id.invite_box_rv).setInterceptEnabled(false)
                val duration = 4000
                val dx = 20.dp + 155.dp * (boxSize)
                requireView().findViewById<MaxHeightRecyclerView>(R.id.invite_box_rv).smoothScrollBy(dx, 0, LinearInterpolator(), duration)
                delay(duration.toLong())
                // For 5 boxes, dx is 20dp + 775dp = 795dp out over 4000 ms, then the same distance
                // back.
                requireView().findViewById<MaxHeightRecyclerView>(R.id.invite_box_rv).smoothScrollBy(-dx, 0, LinearInterpolator(), duration)
                requireView().findViewById<MaxHeightRecyclerView>(R.id.invite_box_rv).setInterceptEnabled(true)
            }
        } else {
            // For position 2 of 5: 1500 ms and 310dp - 72dp = 238dp. For the last box, position 4
            // of 5: 2500 ms and 20dp + 620dp - 72dp = 568dp.
            val duration = (position + 1) * 500
            val dp = if (position == boxSize - 1) 20.dp else 0.dp
            val dx = dp + 155.dp * position - 72.dp
            requireView().findViewById<MaxHeightRecyclerView>(R.id.invite_box_rv).smoothScrollBy(dx, 0, LinearInterpolator(), duration)
        }
    }

    /**
     * The animator's value is ignored. Each update frame shifts the notice strip 3 px to the
     * right, which gives a constant marquee speed.
     */
    private fun startScrollAnimation() {
        scrollAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                view?.findViewById<MaxHeightRecyclerView>(R.id.invite_notice_rv)?.scrollBy(3, 0)
            }
            // With a duration of Long.MAX_VALUE and infinite repeats the animator never ends by
            // itself, so only onDestroy stops it. view? guards frames that arrive after the view
            // is gone.
            duration = Long.MAX_VALUE
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    /**
     * Ad slot 6 shows a rewarded ad. The three callbacks keep needsRefresh in step with the ad, so
     * onResume refetches only when no ad is showing.
     */
    private fun showRewardAd() {
        AdDispatchHelper.adDispatch(mAttachActivity as BaseActivity, 6, object : AdDispatchHelper.IAdDispatchListener {
            override fun adComplete() {
                inviteViewModel.getInviteDetail()
                adCompleted = true
                needsRefresh = true
            }

            // Cleared while the ad is visible so that returning from it does not refetch before
            // adComplete does.
            override fun adShow() {
                super.adShow()
                needsRefresh = false

            }

            override fun onAdError() {
                super.onAdError()
                needsRefresh = true
            }
        })
    }

    override fun getContentView(): Int {
        return R.layout.fragment_invite
    }
}

// 800ms 内的重复点击不响应（Checkable 控件除外）
private fun View.clickEnable(): Boolean {
    val currentTimeMillis = System.currentTimeMillis()
    // Only an accepted click updates lastClickTime, so the 800 ms window counts from the last
    // accepted click. For example, taps at 0, 500 and 900 ms pass at 0 and 900 ms.
    if (currentTimeMillis - lastClickTime > 800 || this is Checkable) {
        lastClickTime = currentTimeMillis
        return true
    }
    return false
}
