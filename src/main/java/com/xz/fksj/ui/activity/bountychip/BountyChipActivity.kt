/*
 * Runs the bounty-chip screen: it shows a header, a paged grid of tasks, a grid of red packets to
 * claim and a scrolling history of past claims. Every onResume reloads the detail from
 * bountyViewModel, and the detailLiveData observer rebinds all sections from the result. Tapping a
 * task routes by taskTypeId: type 10 opens the CPL screen, 13 plays a video ad, 14 plays a voice
 * ad, and any other type enters a try-play flow. That flow starts a CPA task, then launches,
 * downloads or installs the app, and reports status 1, 2 or 3 through loadCpaStatus. Tapping a
 * packet may first require a video ad, then passes piggy-bank and account checks before
 * composeBounty. pendingTask, taskIndex and the download flags are the state shared between
 * clicks, download events, the install watcher and onActivityResult.
 */
package com.xz.fksj.ui.activity.bountychip

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.meltara.speech.voicereadsdk.bean.AdSlot
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk
import com.xz.fksj.ui.activity.bountychip.VoiceAdListener
import com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.singleClick
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.CrazyBountyDetailBean
import com.xz.fksj.ui.activity.piggyBank.DepositInPiggyBankActivity
import com.xz.fksj.ui.activity.task.CPLTaskActivity
import com.xz.fksj.utils.MediaPlayerHelper
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.TimeUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.business.AdDispatchHelper
import com.xz.fksj.utils.business.AlipayHelper
import com.xz.fksj.utils.business.GetTaskRewardCheckHelper
import com.xz.fksj.utils.business.InterAdDispatch
import com.xz.fksj.utils.business.ReceiveRewardHelper
import com.xz.fksj.utils.callback.BountyListItemClickListener
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.checkApkFileExists
import com.xz.fksj.utils.deleteApkFile
import com.xz.fksj.utils.dp
import com.xz.fksj.utils.fileSizeToByte
import com.xz.fksj.utils.getApkFile
import com.xz.fksj.utils.getH5TaskDownloadUrl
import com.xz.fksj.utils.getLauncherIntentByPackageName
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.installApkForResult
import com.xz.fksj.utils.installAppNoResult
import com.xz.fksj.utils.isInstallApplication
import com.xz.fksj.utils.isToday
import com.xz.fksj.utils.isXIAOMI
import com.xz.fksj.utils.loadNumberStyle
import com.xz.fksj.utils.moveAppToFront
import com.xz.fksj.utils.openUrlByOutSideBrowser
import com.xz.fksj.utils.saveH5TaskDownloadUrl
import com.xz.fksj.utils.showVibrate
import com.xz.fksj.utils.startDownloadEvent
import com.xz.fksj.utils.stopDownloadEvent
import com.xz.fksj.widget.CustomBannerLayout
import com.xz.fksj.widget.CustomIndicatorView
import com.xz.fksj.widget.TaskRewardTypeLayout
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView
import com.xz.fksj.widget.recyclerview.PagerGridLayoutManager
import app.base.BaseActivity
import app.base.ActivityDefaultFactoryProvider
import app.base.ActivityViewModelStoreProvider
import app.download.DownloadStatusBean
import app.bounty.chip.BountyChipAdapter
import app.bounty.chip.CrazyBountyPacketAdapter
import app.bounty.chip.BountyBillAdapter
import app.bounty.dialog.BountyRuleDialog
import app.bounty.dialog.BountyComposeDialog
import app.bounty.dialog.BountyReceiveDialog
import app.bounty.dialog.BountyRecordDialog
import app.bounty.dialog.CrazyBountyGuideDialog
import app.dialog.keeptask.DownloadHintDialog
import app.account.bind.VoiceGuideViewModel
import app.viewmodel.request.BountyChipViewModel
import app.loading.showLoadingDialog
import app.loading.dismissLoadingDialog
import app.lib.common.widget.recyclerview.PagerGridSnapHelper
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.min

/**
 * Implements BountyListItemClickListener, so the packet adapter and the task adapter report taps
 * back here as adapter positions, through onPacketItemClick and onTaskItemClick.
 */
class BountyChipActivity : BaseActivity(), BountyListItemClickListener{


    companion object {
        /**
         * isNeedScroll travels as an intent extra and is read in initView. It is used once, when
         * the first detail arrives and no guide overlay is shown: the page then scrolls to the
         * packet section.
         */
        fun start(context: Context, isNeedScroll: Boolean = false) {
            Intent(context, BountyChipActivity::class.java)
                .apply {
                    putExtra("isNeedScroll", isNeedScroll)
                }.let {
                    context.startActivity(it)
                }
        }

        /**
         * Lets code outside the class reach the private bountyViewModel of a given screen
         * instance.
         */
        fun getBountyViewModel(activity: BountyChipActivity) = activity.bountyViewModel

        /**
         * Redraws the guide overlay at whatever step is stored under crazy_bounty_guide_step,
         * using the given detail for its texts.
         */
        fun refreshGuide(activity: BountyChipActivity, bean: CrazyBountyDetailBean) = activity.showGuide(bean)
    }




    override fun getContentView() = R.layout.activity_bounty_chip

    @SuppressLint("SetTextI18n")
    override fun initView() {
        observeViewModel(rewardViewModel)
        isNeedScroll = intent.getBooleanExtra("isNeedScroll", false)
        observeViewModel(bountyViewModel)
        bountyViewModel.loadSpeechInfo()
        StatusBarUtils.setStatusGray(this)
        setTitle("赏金碎片")
        setTopNavigationBackground(-1, R.mipmap.icon_back_gray)
        findViewById<TextView>(R.id.crazy_bounty_task_div_desc).text = "打开试玩30秒即可获得红包碎片"
        findViewById<TextView>(R.id.crazy_bounty_packet_div_desc).text = "使用红包碎片兑换红包，直接入账微信/支付宝/QQ"

        // The adapter keeps a reference to packetList. bindHeader refills that same list in place
        // and notifies the adapter, so the list object must never be replaced.
        val packageAdapter = CrazyBountyPacketAdapter(this, packetList).apply {
            setListener(this@BountyChipActivity)
        }
        findViewById<RecyclerView>(R.id.crazy_bounty_packet_div_rv).apply {
            isNestedScrollingEnabled = false
            isFocusableInTouchMode = false
            layoutManager = GridLayoutManager(this@BountyChipActivity, 3)
            adapter = packageAdapter
        }
        // billList is shared with this adapter in the same way. The history view scrolls itself
        // only when bindHeader finds more than three entries.
        val historyAdapter = BountyBillAdapter(this, billList)

        findViewById<MaxHeightRecyclerView>(R.id.crazy_bounty_packet_history_div_rv).apply {
            isNestedScrollingEnabled = false
            isFocusableInTouchMode = false
            layoutManager = AutoScrollLinearLayutManager(this@BountyChipActivity,500f)
            adapter = historyAdapter
        }


        // No layout manager or adapter is set here. bindTaskList attaches both after the first
        // detail arrives, because the grid height depends on how many tasks there are.
        findViewById<RecyclerView>(R.id.crazy_bounty_task_div_rv).apply {
            isNestedScrollingEnabled = false
            isFocusableInTouchMode = false
        }
        // Pull-to-refresh is off. Reloading is done through pull-up load-more instead, which
        // initListener wires to loadBountyDetail.
        findViewById<SmartRefreshLayout>(R.id.crazy_bounty_refresh_view).setEnableRefresh(false)

        AdvertUtils.showBannerAdvert(
            1,
            this,
            "YOUR_BANNER_AD_SLOT_ID",
            330,
            52,
            findViewById<CustomBannerLayout>(R.id.banner_ad_layout)
        )
        InterAdDispatch.interAdDispatch(this, 19)
    }

    override fun initLiveDataObserver() {
        // Central rebind: each detail replaces detailBean, then runs the guide or scroll check and
        // refills every section. extendData is read as a Boolean, an Int and a String. These match
        // the three arguments that the ad callbacks pass to loadBountyDetail. When the flag is
        // true and the video target is met, the claim resumes with that id and money. Example: an
        // ad completes for packet 7 worth "1.5", the reload returns [true, 7, "1.5"], and
        // checkRewardAndClaim(7, "1.5") runs.
        bountyViewModel.detailLiveData.observe(this) {
            loadService?.showSuccess()
            detailBean = it
            checkGuideAndScroll(it)
            bindHeader(it)
            // A userId of 0 is never stored. The stored id becomes the mediaUserId of the voice ad
            // request.
            if (it.userId != 0) {
                SpUtils.putBaseType("userId", it.userId)
            }
            // Ends the pull-up spinner that the load-more listener started.
            findViewById<SmartRefreshLayout>(R.id.crazy_bounty_refresh_view).finishLoadMore()
            if ((it.extendData[0] as Boolean) && isVideoWatched()) {
                checkRewardAndClaim(it.extendData[1] as Int, it.extendData[2] as String)
            }
        }

        // The CPA task has started on the server. pendingTask is marked started (status 1), and so
        // is the list entry with the same taskId. The list may hold a separate object after a
        // rebind, which is why the match is by id rather than by reference. The flow then
        // continues straight to launching or downloading the app.
        bountyViewModel.cpaStartLiveData.observe(this) {
            pendingTask?.fragmentStatus = 1
            val size = bountyTasks.size
            if (size > 0) {
                for (i in 0 until size) {
                    if (bountyTasks[i].taskId == pendingTask?.taskId) {
                        bountyTasks[i].fragmentStatus = 1
                        break
                    }
                }
            }
            openOrDownloadTask()
        }

        // Every status report (1, 2 or 3) is followed by a full reload, so the task buttons show
        // the new server state.
        bountyViewModel.cpaStatusLiveData.observe(this) {
            bountyViewModel.loadBountyDetail()
        }

        bountyViewModel.receiveBountyLiveData.observe(this) { receiveBean ->
            bountyViewModel.loadBountyDetail()
            // packetId and packetMoney are stored when the button is pressed, so the
            // account-binding callbacks in the unPeekLiveData observer can retry this same claim.
            val dialog = BountyReceiveDialog.newInstance(receiveBean.pop).apply {
                setClickListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        packetId = receiveBean.id
                        packetMoney = receiveBean.pop.money
                        if (receiveBean.isNeedVideo) {
                            // Enough ads watched means the claim runs directly. Otherwise ad slot
                            // 10 plays, and its completion reloads with the claim arguments, so
                            // the detail observer finishes the claim. A failed ad only reloads.
                            if (receiveBean.currentVideoNo >= receiveBean.targetVideoNo) {
                                checkRewardAndClaim(receiveBean.id, receiveBean.pop.money)
                            } else {
                                AdDispatchHelper.adDispatch(this@BountyChipActivity, 10, object : AdDispatchHelper.IAdDispatchListener {
                                    override fun adComplete() {
                                        bountyViewModel.loadBountyDetail(true, receiveBean.id, receiveBean.pop.money)
                                    }

                                    override fun onAdError() {
                                        bountyViewModel.loadBountyDetail()
                                    }
                                })
                            }
                        } else {
                            checkRewardAndClaim(receiveBean.id, receiveBean.pop.money)
                        }
                        // The dialog closes right after the chosen path has started; the ad and
                        // the claim continue without it.
                        dismissAllowingStateLoss()
                    }
                })
            }
            showDialogFragment(dialog)
        }

        bountyViewModel.receiveRecordLiveData.observe(this) {
            // No record dialog is shown while another dialog is open; such a result is dropped,
            // not queued.
            if (!hasDialogShowing()) {
                val recordDialog = BountyRecordDialog.newInstance(it)
                showDialogFragment(recordDialog)
            }
        }

        bountyViewModel.composeLiveData.observe(this) {
            // An extendData[0] of 1 opens the piggy-bank deposit screen instead of the success
            // dialog, sound and voice guide.
            if (it.extendData[0] as Int == 1) {
                DepositInPiggyBankActivity.start(this, it.piggyBank)
            } else {
                val dialog = BountyComposeDialog.newInstance(it)
                showDialogFragment(dialog)
                bountyViewModel.loadBountyDetail()
                // The previous player is released and the voice state is reset before the new
                // sound starts. This keeps a URL from an earlier compose from playing after this
                // sound.
                mediaPlayer?.release()
                voiceReady = false
                voiceCompleted = false
                voiceUrl = ""
                mediaPlayer = MediaPlayer.create(this, R.raw.crazy_bounty_receive_voice)
                mediaPlayer?.start()
                showVibrate()
                // The sound ending and the guide URL arriving can happen in either order, and
                // whichever comes second plays the clip. Example: the URL arrives first, so
                // voiceReady is true and voiceCompleted is false, and nothing plays. When the
                // sound ends, the completion listener plays it.
                mediaPlayer?.setOnCompletionListener { mp ->
                    voiceCompleted = true
                    if (voiceReady && !TextUtils.isEmpty(voiceUrl) && !isFinishing) {
                        MediaPlayerHelper.INSTANCE.play(voiceUrl)
                    }
                }
                // rewardTo 1 and 2 choose a destination label; any other value gives an empty
                // label in the spoken text.
                val rewardText = when (it.rewardTo) {
                    1 -> "支付宝"
                    2 -> "微信"
                    else -> ""
                }
                // The money goes through a float and back to text, so "1.50" becomes "1.5" and "2"
                // becomes "2.0" in the requested voice text.
                val param = getString(
                    R.string.receive_money_voice_tips,
                    rewardText,
                    java.lang.String.valueOf(java.lang.Float.parseFloat(it.pop.extra.money))
                )
                rewardViewModel.requestVoiceGuide(param)
            }
        }

        bountyViewModel.bountyDialogLiveData.observe(this) {
            // Only popType 1 shows the rule dialog; other types are ignored.
            if (it.popType == 1) {
                val dialog = BountyRuleDialog.newInstance(it)
                showDialogFragment(dialog)
            }
        }

        // The real download URL is stored under the pending task's id, so the retried
        // openOrDownloadTask reads it through getH5TaskDownloadUrl. Nothing happens when no task
        // is pending.
        LiveEventBus.get("getRealDownloadUrl", String::class.java).observe(this) { downloadUrl ->
            pendingTask?.let {
                saveH5TaskDownloadUrl(it.taskId.toString(), downloadUrl)
                openOrDownloadTask()
            }
        }

        // Download events arrive under the same tag that startDownloadEvent is given below. Status
        // 1 updates progress, 3 reports status 1 and starts the install, and 4 ends the download.
        // Other statuses are ignored.
        LiveEventBus.get("downloadBountyChipApk", DownloadStatusBean::class.java).observe(this) { downloadStatueBean ->
            when (downloadStatueBean.status) {
                1 -> {
                    downloading = true
                    updateTaskButton(1, downloadStatueBean.progress)
                }
                3 -> {
                    downloading = false
                    updateTaskButton(3, 100)
                    reportTaskStatus(1)
                    installDownloadedApk()
                }
                4 -> {
                    downloading = false
                    updateTaskButton(4)
                }
            }
        }

        bountyViewModel.unPeekLiveData.observe(this) {
            bountyViewModel.loadBountyDetail()
            // Runs the account check on the result. After a phone or real-name binding succeeds,
            // the claim is retried with the packet stored at click time.
            ReceiveRewardHelper.checkAccountCanReceiveReward(it, "", this@BountyChipActivity, 4, object : ReceiveRewardHelper.ICheckAccountInfoListener {
                override fun bindMobileSuccess() {
                    checkRewardAndClaim(packetId, packetMoney)
                }

                override fun bindRealNameSuccess() {
                    checkRewardAndClaim(packetId, packetMoney)
                }
            })
        }

        rewardViewModel.voiceGuideUrl.observe(this) {
            // The guide URL arriving is the other half of the handshake set up in the compose
            // observer; the clip plays now only if the sound has already finished.
            voiceUrl = it.path
            voiceReady = true
            if (voiceCompleted && !isFinishing) {
                MediaPlayerHelper.INSTANCE.play(it.path)
            }
        }

        bountyViewModel.refresh.observe(this) {
            ToastUtils.showLong("任务已发完！")
            bountyViewModel.loadBountyDetail()
        }

        bountyViewModel.speechInfoLiveData.observe(this) {
            // An empty resourceId keeps the previous value. While resourceId is still empty, voice
            // tasks stay inert.
            if (!TextUtils.isEmpty(it.resourceId)) {
                resourceId = it.resourceId
            }
        }
    }

    override fun initListener() {
        // Both history links open the same record dialog. The true argument is passed the same way
        // from each.
        findViewById<TextView>(R.id.crazy_bounty_task_div_reward_histoty_tv).singleClick(800) {
            bountyViewModel.loadReceiveRecord(true)
        }
        findViewById<TextView>(R.id.crazy_bounty_packet_div_reward_histoty_tv).singleClick(800) {
            bountyViewModel.loadReceiveRecord(true)
        }
        findViewById<ImageView>(R.id.app_top_navigation_back_iv).singleClick(800) {
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.crazy_bounty_refresh_view).apply {
            // No-more-data is set so the footer never asks for real paging; each pull-up just
            // reloads the whole detail.
            setNoMoreData(true)
            setOnLoadMoreListener {
                bountyViewModel.loadBountyDetail()
            }
        }
    }


    /**
     * The latest detail, read by isVideoWatched and by the try-play guide dialog. It is null until
     * the first load.
     */
    private var detailBean: CrazyBountyDetailBean? = null
    /**
     * Stays null until bindTaskList first configures the task grid, and so marks whether that
     * one-time setup has run.
     */
    private var gridLayoutManager: PagerGridLayoutManager? = null
    /**
     * The last packet the user tried to claim, kept so a claim can be retried after account
     * binding.
     */
    private var packetId: Int = 0
    private var packetMoney: String = "0"
    private var voiceUrl: String = ""
    /**
     * voiceReady and voiceCompleted together decide when the guide clip may play; see the compose
     * observer.
     */
    private var voiceReady: Boolean = false
    private var voiceCompleted: Boolean = false
    /**
     * Read from the intent and cleared after its single scroll.
     */
    private var isNeedScroll: Boolean = false
    private var mediaPlayer: MediaPlayer? = null
    /**
     * The speech resource id. While it is empty, type 14 tasks cannot start.
     */
    private var resourceId: String = ""

    /**
     * Both view models are held in this screen's own store, so they survive configuration changes
     * along with the screen.
     */
    private val bountyViewModel: BountyChipViewModel by ViewModelLazy(
        BountyChipViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityDefaultFactoryProvider(this)
    )
    private val rewardViewModel: VoiceGuideViewModel by ViewModelLazy(
        VoiceGuideViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityDefaultFactoryProvider(this)
    )
    /**
     * Shared with taskAdapter and refilled in place. The cpaStartLiveData observer also changes
     * its entries directly.
     */
    private val bountyTasks: ArrayList<CrazyBountyDetailBean.KeepTask.BountyTask> = arrayListOf()
    private val taskAdapter = BountyChipAdapter(this, bountyTasks)
    private val packetList: ArrayList<CrazyBountyDetailBean.RedPacket.BountyPacket> = arrayListOf()
    private val billList: ArrayList<CrazyBountyDetailBean.RedPacketBill> = arrayListOf()
    /**
     * A single worker thread, so a second install watcher waits behind the first. It is created on
     * first use and shut down in onDestroy.
     */
    private val mExecutorService: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    override fun onPacketItemClick(position: Int) {
        // Only packets with status 1 respond to a tap. The video check uses the counters of the
        // whole red-packet section, not those of this item. Example: the section shows 2 of 3
        // videos watched, so ad slot 10 plays first.
        val item = packetList[position]
        if (item.status == 1) {
            packetId = item.id
            packetMoney = item.money
            if (item.isNeedVideo) {
                if (isVideoWatched()) {
                    checkRewardAndClaim(item.id, item.money)
                } else {
                    AdDispatchHelper.adDispatch(this, 10, object : AdDispatchHelper.IAdDispatchListener {
                        override fun adComplete() {
                            bountyViewModel.loadBountyDetail(true, item.id, item.money)
                        }

                        override fun onAdError() {
                            bountyViewModel.loadBountyDetail()
                        }
                    })
                }
            } else if (!item.isNeedVideo) {
                checkRewardAndClaim(item.id, item.money)
            }
        }
    }

    /**
     * GetTaskRewardCheckHelper decides between paying out and saving to the piggy bank. On payout,
     * a user_reward_to of 1 first runs an account check through a listener bound to the id;
     * otherwise composeBounty(id, 0) runs at once. Saving to the piggy bank calls
     * composeBounty(id, 1).
     */
    private fun checkRewardAndClaim(bonusId: Int, money: String) {
        GetTaskRewardCheckHelper.bountyChipCheckPiggyBank(this, bonusId, money, object : GetTaskRewardCheckHelper.Companion.BountyChipCheckResult {
            override fun canReceiveMoney(id: Int) {
                if (SpUtils.getInt("user_reward_to") == 1) {
                    AlipayHelper.checkAliPay(this@BountyChipActivity, BindAlipayListener(this@BountyChipActivity, id))
                } else {
                    bountyViewModel.composeBounty(id, 0)
                }
            }

            override fun saveToPiggyBack(id: Int) {
                bountyViewModel.composeBounty(id, 1)
            }
        })
    }

    private fun tryDownloadTask() {
        // Defers openOrDownloadTask by 100 ms, so it runs after the current click handling and
        // after the stopDownloadEvent call that each caller makes first.
        Handler().postDelayed({ openOrDownloadTask() }, 100)
    }

    /**
     * The checks run in this order, and each one that matches returns. First come capped video or
     * voice tasks, then finished type 10, 13 or 14 tasks, which are claimed. Next are finished
     * try-play tasks, and last is routing by type.
     */
    override fun onTaskItemClick(position: Int) {
        val item = bountyTasks[position]
        if (item.taskTypeId == 13 && item.currentVideoNo >= item.targetVideoNo) {
            ToastUtils.showShort(item.toast)
            return
        }
        if (item.taskTypeId == 14 && item.currentVoiceNo >= item.targetVoiceNo) {
            ToastUtils.showShort(item.toast)
            return
        }
        // A fragmentStatus of 1 on these types means the fragment is ready to collect, so the
        // item's position is sent with the claim.
        if ((item.taskTypeId == 10 || item.taskTypeId == 13 || item.taskTypeId == 14) && item.fragmentStatus == 1) {
            bountyViewModel.receiveBounty(item.fragmentId, item.position)
            return
        }
        // A try-play task with subStatus 5 is claimed only while its app can still be launched. If
        // the app is gone, it becomes the pending task again and the download restarts.
        if (item.fragmentStatus == 1 && item.subStatus == 5) {
            if (getLauncherIntentByPackageName(this@BountyChipActivity, item.app.packageName) == null) {
                ToastUtils.showShort("该应用已被删除，重新安装后即可拆礼包")
                stopDownloadEvent(this)
                pendingTask = item
                taskIndex = position
                tryDownloadTask()
                return
            }
            bountyViewModel.receiveBounty(item.fragmentId)
            return
        }
        when (item.taskTypeId) {
            10 -> {
                stopDownloadEvent(this)
                CPLTaskActivity.start(this@BountyChipActivity, item.taskId)
            }
            13 -> {
                stopDownloadEvent(this)
                // The ad slot is the item's own position value; after it completes or fails, the
                // reload brings in the new video count.
                AdDispatchHelper.adDispatch(this@BountyChipActivity, item.position, object : AdDispatchHelper.IAdDispatchListener {
                    override fun adComplete() {
                        bountyViewModel.loadBountyDetail()
                    }

                    override fun onAdError() {
                        bountyViewModel.loadBountyDetail()
                    }
                })
            }
            14 -> {
                // Without a resource id no voice ad can be requested, so the tap is ignored.
                if (resourceId == "") return
                showLoadingDialog()
                MobclickAgent.onEvent(this, "voice_ad_click_event")
                // The token is submitted before the ad loads. A loading dialog covers the wait and
                // is dismissed in both callbacks.
                bountyViewModel.submitToken(item.token, 1)
                SpeechVoiceSdk.getAdManger().loadVoiceAd(this,
                    AdSlot.Builder().resourceId(resourceId).mediaUserId(SpUtils.getInt("userId").toString()).build(),
                    object : VoiceAdLoadListener {
                        override fun onAdLoadSuccess(first: Int, second: Int, third: Int, fourth: Int) {
                            this@BountyChipActivity.dismissLoadingDialog()
                            // VoiceAdListener receives the tapped item, so it can report on this
                            // task once the ad has run.
                            SpeechVoiceSdk.getAdManger().showVoiceAd(this@BountyChipActivity, VoiceAdListener(this@BountyChipActivity, item))
                        }

                        override fun onAdLoadError(code: Int, msg: String) {
                            this@BountyChipActivity.dismissLoadingDialog()
                            // A failed load reports the current time, formatted by TimeUtils.
                            bountyViewModel.submitDate(TimeUtils.formatTimeToDetail(System.currentTimeMillis()))
                        }
                    })
            }
            else -> handleTaskClick(item, position)
        }
    }

    /**
     * The task currently being opened, downloaded or installed. Download events,
     * installDownloadedApk, the launch watcher and reportTaskStatus all act on it.
     */
    private var pendingTask: CrazyBountyDetailBean.KeepTask.BountyTask? = null
    /**
     * The adapter position whose button shows download progress; -1 means none.
     */
    private var taskIndex: Int = -1
    /**
     * The package checked in onActivityResult when the installer returns without RESULT_OK.
     */
    private var pendingPackageName: String = ""
    /**
     * True from the first progress event until the done (3) or end (4) event. A second tap on the
     * same task while it is true stops the download.
     */
    private var downloading = false
    /**
     * Set only when openOrDownloadTask starts a download directly, and cleared after the next
     * button update.
     */
    private var scrollNudge = false

    /**
     * A fragmentStatus of -1 ignores the tap, and 0 starts the task through the guide dialog.
     * Otherwise the order is: launch the installed app, install an APK already downloaded, toggle
     * the same task's download, or switch to a new task. A new task stops any other download first
     * and starts after a short delay.
     */
    private fun handleTaskClick(task: CrazyBountyDetailBean.KeepTask.BountyTask, position: Int) {
        if (task.fragmentStatus == -1) return
        if (task.fragmentStatus == 0) {
            pendingTask = task
            taskIndex = position
            showTryplayGuide(task)
            return
        }
        val launchIntent = getLauncherIntentByPackageName(this@BountyChipActivity, task.app.packageName)
        if (launchIntent != null) {
            pendingTask = task
            stopDownloadEvent(this)
            startActivity(launchIntent)
            reportTaskStatus(3)
            return
        }
        if (checkApkFileExists(task.app.appName)) {
            pendingTask = task
            stopDownloadEvent(this)
            installDownloadedApk()
            return
        }
        if (pendingTask?.taskId == task.taskId) {
            when {
                downloading -> stopDownloadEvent(this)
                else -> {
                    taskIndex = position
                    pendingTask = task
                    openOrDownloadTask()
                }
            }
        } else {
            stopDownloadEvent(this)
            pendingTask = task
            taskIndex = position
            tryDownloadTask()
        }
    }

    private fun showTryplayGuide(task: CrazyBountyDetailBean.KeepTask.BountyTask) {
        // Once the guide has been closed today (the timestamp is stored under this key), the CPA
        // task starts without the dialog. Without tryplayInstruction, nothing happens on a tap.
        val today = isToday(SpUtils.getLong("close_crazy_bounty_task_guide_dialog_time"))
        if (today) {
            bountyViewModel.startCpaTask(task.taskId)
            return
        }
        detailBean?.tryplayInstruction?.let { dialog ->
            val tipDialog = CrazyBountyGuideDialog.newInstance(dialog.oneTitle, dialog.oneSubtitle, dialog.twoTitle)
                .apply {
                    setClickListener(object : IDialogClickBtnListener {
                        override fun onButtonClick() {
                            bountyViewModel.startCpaTask(task.taskId)
                            dismissAllowingStateLoss()
                        }
                    })
                }
            showDialogFragment(tipDialog)
        }
    }

    private fun openOrDownloadTask() {
        // Launching an installed app always wins and reports status 3. A cached URL replaces
        // downloadUrl. downloadMethod 2 opens the external browser, and method 1 without a cached
        // URL asks for confirmation before downloading. Every other case downloads at once.
        // Example: method 1 with a cached URL takes the direct branch.
        pendingTask?.let {
            val launchIntent = getLauncherIntentByPackageName(this@BountyChipActivity, it.app.packageName)
            if (launchIntent != null) {
                startActivity(launchIntent)
                reportTaskStatus(3)
                return
            }
            val url = getH5TaskDownloadUrl(it.taskId.toString()) ?: ""
            if (url.isNotBlank()) {
                it.app.downloadUrl = url
            }
            if (it.app.downloadMethod == 2) {
                openUrlByOutSideBrowser(this@BountyChipActivity, it.app.downloadUrl)
            } else if (it.app.downloadMethod == 1 && url.isBlank()) {
                val linkDialog = DownloadHintDialog.newInstance(DownloadHintDialog.TYPE_DOWNLOAD)
                    .apply {
                        setListener(object : IDialogClickBtnListener {
                            override fun onButtonClick() {
                                // The download runs under the same event tag as a direct start, so
                                // its progress reaches the same observer.
                                startDownloadEvent(
                                    requireActivity(),
                                    it.app.downloadUrl,
                                    it.app.appName,
                                    fileSizeToByte(it.app.packageSize),
                                    "downloadBountyChipApk"
                                )
                                dismissAllowingStateLoss()
                            }
                        })
                    }
                showDialogFragment(linkDialog)
            } else {
                // Arms the one-time nudge scroll that follows the next button update.
                scrollNudge = true
                startDownloadEvent(this@BountyChipActivity, it.app.downloadUrl, it.app.appName, fileSizeToByte(it.app.packageSize), "downloadBountyChipApk")
            }
        }
    }

    private fun installDownloadedApk() {
        pendingTask?.let {
            // Returns silently when getApkFile finds no file for the app name.
            val file = getApkFile(it.app.appName) ?: return
            // Integer division rounds down, so a file of 1,900,000 bytes counts as 1 MB, is under
            // 2 and is deleted rather than installed.
            val fileSizeInMB = file.length() / 1024 / 1024
            if (fileSizeInMB < 2) {
                deleteApkFile()
            } else {
                pendingPackageName = it.app.packageName
                // When isXIAOMI is true, the install gives no result, so a polling watcher detects
                // when the app becomes launchable. Other devices use request code 200, which
                // onActivityResult handles.
                if (isXIAOMI) {
                    startLaunchWatcher(it)
                    installAppNoResult(this@BountyChipActivity, it.app.appName)
                } else {
                    installApkForResult(this@BountyChipActivity, it.app.appName, it.app.packageName, 200)
                }
            }
        }
    }

    /**
     * Written by the UI thread in onResume and onActivityResult and by the watcher thread. Setting
     * it to true ends the polling loop.
     */
    private var launchWatchDone = false

    // Polls once a second until the installed app can be launched, then brings this app back to the front
    private fun startLaunchWatcher(task: CrazyBountyDetailBean.KeepTask.BountyTask) {
        mExecutorService.execute {
            // Reset at the start of each run, so a true left by an earlier onResume does not end
            // this watch at once. Coming back to this screen sets it again and stops the poll.
            launchWatchDone = false
            while (!launchWatchDone && !Thread.interrupted()) {
                try {
                    Thread.sleep(1000)
                    val launchIntent = getLauncherIntentByPackageName(this@BountyChipActivity, task.app.packageName)
                    if (launchIntent != null) {
                        runOnUiThread {
                            moveAppToFront(this@BountyChipActivity)
                            reportTaskStatus(2)
                        }
                        launchWatchDone = true
                    }
                } catch (e: Exception) {
                    // shutdownNow in onDestroy interrupts the sleep. Restoring the interrupt flag
                    // makes Thread.interrupted() true, so the loop exits.
                    Thread.currentThread().interrupt()
                }
            }
        }
    }

    private fun updateTaskButton(state: Int, progress: Int = 0) {
        // Only the visible holder at taskIndex is updated; an off-screen row gives null and its
        // progress is not shown.
        if (taskIndex == -1) return
        val holder = findViewById<RecyclerView>(R.id.crazy_bounty_task_div_rv)
            ?.findViewHolderForAdapterPosition(taskIndex) as? BountyChipAdapter.BountyTaskViewHolder
        holder?.getStatusButton()?.setProgressState(state, progress)
        // After a direct download starts, the grid is scrolled 5 px one way and straight back,
        // once.
        if (scrollNudge) {
            findViewById<RecyclerView>(R.id.crazy_bounty_task_div_rv).apply {
                smoothScrollBy(5, 0)
                smoothScrollBy(-5, 0)
            }
            scrollNudge = false
        }
    }

    /**
     * The statuses used here are 1 (downloaded), 2 (installed) and 3 (launched). Each reply
     * reloads the detail through the cpaStatusLiveData observer. Nothing is sent without a pending
     * task.
     */
    private fun reportTaskStatus(status: Int) {
        pendingTask?.let {
            bountyViewModel.loadCpaStatus(it.taskId, status)
        }
    }

    private fun bindTaskList(keepTask: CrazyBountyDetailBean.KeepTask) {
        // The first bind runs inside post, so the layout params exist after layout. The row count
        // is fixed then. Example: 5 tasks give 2 rows, a 320 dp height and 2-by-3 pages. 8 tasks
        // give 3 rows and 480 dp. Later loads only refill the list.
        if (gridLayoutManager == null) {
            findViewById<RecyclerView>(R.id.crazy_bounty_task_div_rv).post {
                val layoutParams = findViewById<RecyclerView>(R.id.crazy_bounty_task_div_rv).layoutParams as ConstraintLayout.LayoutParams
                val row = when {
                    keepTask.list.size <= 3 -> 1
                    keepTask.list.size <= 6 -> 2
                    else -> 3
                }
                val pagerSize = min(row, 3)
                layoutParams.height = when (row) {
                    1 -> 160.dp
                    2 -> 320.dp
                    else -> 480.dp
                }
                gridLayoutManager = PagerGridLayoutManager(pagerSize, 3, 1)
                findViewById<RecyclerView>(R.id.crazy_bounty_task_div_rv).layoutManager = gridLayoutManager
                findViewById<RecyclerView>(R.id.crazy_bounty_task_div_rv).isNestedScrollingEnabled = false
                findViewById<RecyclerView>(R.id.crazy_bounty_task_div_rv).isFocusableInTouchMode = false
                findViewById<RecyclerView>(R.id.crazy_bounty_task_div_rv).adapter = taskAdapter
                findViewById<RecyclerView>(R.id.crazy_bounty_task_div_rv).adapter?.notifyDataSetChanged()
                taskAdapter.setClickListener(this)
                val pagerSnapHelper = PagerGridSnapHelper()
                // The existing fling listener is cleared before the snap helper attaches its own
                // to the grid.
                findViewById<RecyclerView>(R.id.crazy_bounty_task_div_rv).onFlingListener = null
                pagerSnapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.crazy_bounty_task_div_rv))
                gridLayoutManager?.setPageListener(object : PagerGridLayoutManager.PageListener {
                    override fun onPageSelect(pageIndex: Int) {
                        findViewById<CustomIndicatorView>(R.id.crazy_bounty_task_div_custom_indicator).setSelected(pageIndex)
                    }

                    override fun onPageSizeChanged(size: Int) {
                        // With 0 or 1 pages the indicator is hidden. Otherwise its dots are set
                        // 200 ms later and the first page is selected.
                        if (size == 0 || size == 1) {
                            findViewById<CustomIndicatorView>(R.id.crazy_bounty_task_div_custom_indicator).gone()
                        } else {
                            findViewById<CustomIndicatorView>(R.id.crazy_bounty_task_div_custom_indicator).visible()
                            Handler().postDelayed({
                                findViewById<CustomIndicatorView>(R.id.crazy_bounty_task_div_custom_indicator).setDotCount(size)
                                findViewById<CustomIndicatorView>(R.id.crazy_bounty_task_div_custom_indicator).setSelected(0)
                            }, 200)
                        }
                    }
                })
                // The list is filled inside the same post, after the adapter is attached, so the
                // first page is laid out with the real tasks.
                bountyTasks.clear()
                bountyTasks.addAll(keepTask.list)
                taskAdapter.notifyDataSetChanged()
            }
        } else {
            bountyTasks.clear()
            bountyTasks.addAll(keepTask.list)
            taskAdapter.notifyDataSetChanged()
        }
    }

    private fun bindHeader(detail: CrazyBountyDetailBean) {
        findViewById<TextView>(R.id.crazy_bounty_header_title).text = detail.top.title
        findViewById<TextView>(R.id.crazy_bounty_top_package_price_tv).loadNumberStyle(detail.top.moneyRange)
        val tags = detail.top.subtitle
        // Up to three tags are shown and any extra are ignored. Views for missing tags are not
        // hidden here, so they keep whatever visibility they already had.
        if (tags.isNotEmpty()) {
            findViewById<ImageView>(R.id.crazy_bounty_header_tag_icon_1).visible()
            findViewById<TextView>(R.id.crazy_bounty_header_tag_name_1).visible()
            findViewById<TextView>(R.id.crazy_bounty_header_tag_name_1).text = tags[0]
            if (tags.size >= 2) {
                findViewById<ImageView>(R.id.crazy_bounty_header_tag_icon_2).visible()
                findViewById<TextView>(R.id.crazy_bounty_header_tag_name_2).visible()
                findViewById<TextView>(R.id.crazy_bounty_header_tag_name_2).text = tags[1]
                if (tags.size == 3) {
                    findViewById<ImageView>(R.id.crazy_bounty_header_tag_icon_3).visible()
                    findViewById<TextView>(R.id.crazy_bounty_header_tag_name_3).visible()
                    findViewById<TextView>(R.id.crazy_bounty_header_tag_name_3).text = tags[2]
                }
            }
        }
        val steps = detail.top.tip
        // The step texts change only when at least three tips arrive; with fewer, the previous
        // texts stay.
        if (steps.size >= 3) {
            findViewById<TextView>(R.id.crazy_bounty_header_step_1).text = getString(R.string.str_crazy_bounty_step_1, steps[0])
            findViewById<TextView>(R.id.crazy_bounty_header_step_2).text = getString(R.string.str_crazy_bounty_step_2, steps[1])
            findViewById<TextView>(R.id.crazy_bounty_header_step_3).text = getString(R.string.str_crazy_bounty_step_3, steps[2])
        }
        val task = detail.keepTask
        findViewById<TextView>(R.id.crazy_bounty_task_div_title).text = task.title
        findViewById<TextView>(R.id.crazy_bounty_task_div_desc).text = task.subtitle
        findViewById<TextView>(R.id.crazy_bounty_task_div_tip).text = task.tip
        bindTaskList(task)
        val packetSection = detail.redPacket
        findViewById<TextView>(R.id.crazy_bounty_packet_div_title).text = packetSection.title
        findViewById<TextView>(R.id.crazy_bounty_packet_div_desc).text = packetSection.subtitle
        packetList.clear()
        packetList.addAll(packetSection.list)
        findViewById<RecyclerView>(R.id.crazy_bounty_packet_div_rv).adapter?.notifyDataSetChanged()
        val billSection = detail.redPacketBill
        billList.clear()
        billList.addAll(billSection)
        // Auto-scroll starts only when there are more than three entries. The section is hidden
        // when the list is empty.
        if(billList.size > 3){
            findViewById<MaxHeightRecyclerView>(R.id.crazy_bounty_packet_history_div_rv).startScrollAnimation(this@BountyChipActivity)
        }
        findViewById<MaxHeightRecyclerView>(R.id.crazy_bounty_packet_history_div_rv).adapter?.notifyDataSetChanged()
        if (billList.size == 0) {
            findViewById<ConstraintLayout>(R.id.crazy_bounty_packet_history_div_layout).gone()
        } else {
            findViewById<ConstraintLayout>(R.id.crazy_bounty_packet_history_div_layout).visible()
        }
    }

    private fun checkGuideAndScroll(detail: CrazyBountyDetailBean) {
        // The guide shows while the stored step is below 3 and the detail carries at least three
        // guide entries. It always restarts at step 1; for example, a stored step 2 left midway is
        // reset to 1. The guide takes priority, and isNeedScroll then waits for a later load.
        val guideStep = SpUtils.getInt("crazy_bounty_guide_step", 1)
        if (guideStep < 3 && detail.guide.size >= 3) {
            SpUtils.putBaseType("crazy_bounty_guide_step", 1)
            showGuide(detail)
        } else if (isNeedScroll) {
            isNeedScroll = false
            val scrollView = findViewById<NestedScrollView>(R.id.crazy_bounty_scroll_view)
            scrollView?.post {
                // Skips the scroll if the packet section cannot be found.
                val targetY = findViewById<ConstraintLayout>(R.id.crazy_bounty_packet_div_layout)?.top ?: return@post
                scrollView.smoothScrollTo(0, targetY)
            }
        }
    }

    private fun isVideoWatched(): Boolean {
        // Example: 3 of 3 watched gives true. With no detail or no red-packet section the result
        // is also true, so no ad is required.
        return detailBean?.redPacket?.let {
            it.currentVideoNo >= it.targetVideoNo
        } ?: true
    }

    private fun showGuide(detail: CrazyBountyDetailBean) {
        // Old pages are removed before the current step is added, so only one guide page is ever
        // in the container.
        findViewById<FrameLayout>(R.id.guide_contain).removeAllViews()
        findViewById<FrameLayout>(R.id.guide_contain).visible()
        when (SpUtils.getInt("crazy_bounty_guide_step", 1)) {
            1 -> showGuideStep1(detail)
            2 -> showGuideStep2(detail)
            3 -> showGuideStep3(detail)
        }
    }

    private fun showGuideStep1(detail: CrazyBountyDetailBean) {
        // Places the highlight image at the nav bar's bottom plus the header's top, so it sits
        // over the header.
        val headerTop = findViewById<ConstraintLayout>(R.id.app_top_navigation_layout).bottom +
                findViewById<ConstraintLayout>(R.id.crazy_bounty_header_layout).top
        val view = LayoutInflater.from(this).inflate(
            R.layout.layout_crazy_bounty_guide_page_1,
            findViewById(R.id.guide_contain),
            false
        )
        val guideImage = view.findViewById<ImageView>(R.id.crazy_bounty_guide_1_target_view)
        val imageParams = guideImage.layoutParams as RelativeLayout.LayoutParams
        imageParams.setMargins(0, headerTop, 0, 0)
        view.findViewById<TextView>(R.id.crazy_bounty_guide_1_reward_desc).text = detail.guide[0].title
        view.findViewById<TextView>(R.id.crazy_bounty_guide_1_reward_method).text = detail.guide[0].subTitle
        view.findViewById<TaskRewardTypeLayout>(R.id.crazy_bounty_guide_1_reward_layout).setRewardType2(detail.guide[0].rewardMethods)
        // A tap stores step 2 and redraws, so leaving now resumes at step 2 next time.
        view.singleClick(800) {
            SpUtils.putBaseType("crazy_bounty_guide_step", 2)
            showGuide(detail)
        }
        findViewById<FrameLayout>(R.id.guide_contain).addView(view)
    }

    private fun showGuideStep2(detail: CrazyBountyDetailBean) {
        val bottomOffset = 10.dp
        // The highlight is the task section's height minus 10 dp.
        val targetHeight = findViewById<ConstraintLayout>(R.id.crazy_bounty_task_div_layout).height - bottomOffset
        val view = LayoutInflater.from(this).inflate(
            R.layout.layout_crazy_bounty_guide_page_2,
            findViewById(R.id.guide_contain),
            false
        )
        view.findViewById<TextView>(R.id.crazy_bounty_guide_2_reward_desc).text = detail.guide[1].title
        val guideImage = view.findViewById<ImageView>(R.id.crazy_bounty_guide_2_target_view)
        val imageParams = guideImage.layoutParams as RelativeLayout.LayoutParams
        imageParams.height = targetHeight
        // After layout, the page scrolls so the task section lines up with the highlight: the
        // section top minus the image top plus the nav bar bottom, plus 5 dp.
        view.findViewById<ImageView>(R.id.crazy_bounty_guide_2_target_view).post {
            val targetTop = findViewById<ConstraintLayout>(R.id.crazy_bounty_task_div_layout).top -
                    view.findViewById<ImageView>(R.id.crazy_bounty_guide_2_target_view).top +
                    findViewById<ConstraintLayout>(R.id.app_top_navigation_layout).bottom
            findViewById<NestedScrollView>(R.id.crazy_bounty_scroll_view).smoothScrollTo(0, targetTop + bottomOffset / 2)
        }
        view.singleClick(800) {
            SpUtils.putBaseType("crazy_bounty_guide_step", 3)
            showGuide(detail)
        }
        findViewById<FrameLayout>(R.id.guide_contain).addView(view)
    }

    private fun showGuideStep3(detail: CrazyBountyDetailBean) {
        val bottomOffset = 10.dp
        // Same layout as step 2, measured against the packet section.
        val targetHeight = findViewById<ConstraintLayout>(R.id.crazy_bounty_packet_div_layout).height - bottomOffset
        val view = LayoutInflater.from(this).inflate(
            R.layout.layout_crazy_bounty_guide_page_3,
            findViewById(R.id.guide_contain),
            false
        )
        val guideImage = view.findViewById<ImageView>(R.id.crazy_bounty_guide_3_target_view)
        val imageParams = guideImage.layoutParams as RelativeLayout.LayoutParams
        imageParams.height = targetHeight
        view.findViewById<ImageView>(R.id.crazy_bounty_guide_3_target_view).post {
            val targetTop = findViewById<ConstraintLayout>(R.id.crazy_bounty_packet_div_layout).top -
                    view.findViewById<ImageView>(R.id.crazy_bounty_guide_3_target_view).top +
                    findViewById<ConstraintLayout>(R.id.app_top_navigation_layout).bottom
            findViewById<NestedScrollView>(R.id.crazy_bounty_scroll_view).smoothScrollTo(0, targetTop + bottomOffset / 2)
        }
        view.findViewById<TextView>(R.id.crazy_bounty_guide_3_reward_desc).text = detail.guide[2].title.highLight(detail.guide[2].highLight, Color.parseColor("#FFE347"))
        // The last tap hides the overlay. The stored step stays at 3, so checkGuideAndScroll does
        // not show the guide again.
        view.singleClick(800) {
            findViewById<FrameLayout>(R.id.guide_contain).removeAllViews()
            findViewById<FrameLayout>(R.id.guide_contain).gone()
        }
        findViewById<FrameLayout>(R.id.guide_contain).addView(view)
    }

    override fun onResume() {
        super.onResume()
        // Each return to this screen reloads, for example after playing a try-play app, and ends
        // any running launch watcher.
        bountyViewModel.loadBountyDetail()
        launchWatchDone = true
    }

    override fun onStop() {
        super.onStop()
        // Downloads run only while this screen is visible; leaving it stops them.
        stopDownloadEvent(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopDownloadEvent(this)
        // shutdownNow interrupts a running launch watcher, and the history view's scroll animation
        // is stopped as well.
        mExecutorService.shutdownNow()
        findViewById<MaxHeightRecyclerView>(R.id.crazy_bounty_packet_history_div_rv).stopScrollAnimation()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        MediaPlayerHelper.INSTANCE.release()
    }

    /**
     * Code 200 comes from installApkForResult. Installation counts either with RESULT_OK or when
     * the package is now installed, and then reports status 2 and stops the watcher.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200
            && (resultCode == Activity.RESULT_OK || isInstallApplication(this@BountyChipActivity, pendingPackageName))
        ) {
            reportTaskStatus(2)
            launchWatchDone = true
        }
    }
}
