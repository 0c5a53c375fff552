/*
 * Runs the voice-reading ad screen. It takes an ad detail from the launching intent, binds its
 * slogan, poster and intro audio to the layout, and turns recording, recognition and help-read
 * results into tips, guides and server reports. onCreate and onNewIntent both go through
 * handleIntent, which reads the intent, rebuilds introMap, sets up the poster pager, registers
 * receivers and EventBus, and calls bindAdContent. That either starts help-read or builds an
 * AdPosterController whose callbacks drive intro audio, guides and follow-up requests. Recognition
 * results come back through the VoiceContract overrides, and onDestroy releases the players,
 * timers, receivers and speech engine.
 */
package com.lansalix.ad.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonObject
import com.lansalix.ad.R
import com.lansalix.ad.bean.AdAppIntroduceInfoList
import com.lansalix.ad.bean.PageConfig
import com.lansalix.ad.bean.eventbus.Speech_EventBusEntity
import com.lansalix.ad.bean.request.AppDownloadSuccessInfo
import com.lansalix.ad.bean.request.AudioPermissionStatus
import com.lansalix.ad.bean.request.ReportInfo
import com.lansalix.ad.bean.response.MatchContentResultBean
import com.lansalix.ad.bean.response.RetryInstallResponseBean
import com.lansalix.ad.bean.response.SingleAdDetailBean
import com.lansalix.ad.entrance.SpeechVoice
import com.lansalix.ad.receiver.MyInstalledReceiver
import com.lansalix.ad.replacelib.ofs.AdCallback
import com.lansalix.ad.replacelib.ofs.AdPosterController
import com.lansalix.ad.replacelib.ofs.ApiConstants
import com.lansalix.ad.replacelib.ofs.AppInfoCallback
import com.lansalix.ad.replacelib.ofs.AppUtils
import com.lansalix.ad.replacelib.ofs.AsrEngine
import com.lansalix.ad.replacelib.ofs.BaseActivity
import com.lansalix.ad.replacelib.ofs.DownloadReporter
import com.lansalix.ad.replacelib.ofs.ExitDataHelper
import com.lansalix.ad.replacelib.ofs.ExitManager
import com.lansalix.ad.replacelib.ofs.GsonUtils
import com.lansalix.ad.replacelib.ofs.HelpReadAnimListener
import com.lansalix.ad.replacelib.ofs.HelpReadController
import com.lansalix.ad.replacelib.ofs.HelpReadDone
import com.lansalix.ad.replacelib.ofs.HelpReadListener
import com.lansalix.ad.replacelib.ofs.HelpReadUpdateListener
import com.lansalix.ad.replacelib.ofs.HideGuideListener
import com.lansalix.ad.replacelib.ofs.IntroCompletionListener
import com.lansalix.ad.replacelib.ofs.ListenerWrapper
import com.meltara.speech.dialog.MicPermissionDialog
import com.lansalix.ad.replacelib.ofs.MvpView
import com.lansalix.ad.replacelib.ofs.PageConfigCallback
import com.lansalix.ad.replacelib.ofs.PosterAdapter
import com.lansalix.ad.replacelib.ofs.PosterBounceListener
import com.lansalix.ad.replacelib.ofs.Presenter
import com.lansalix.ad.replacelib.ofs.ReadyCallback
import com.lansalix.ad.replacelib.ofs.ReanalysisPresenter
import com.lansalix.ad.replacelib.ofs.RecognizeCallback
import com.lansalix.ad.replacelib.ofs.RecordCallback
import com.lansalix.ad.replacelib.ofs.ReportCallback
import com.lansalix.ad.replacelib.ofs.ResultHandler
import com.lansalix.ad.replacelib.ofs.RetryInstallCallback
import com.lansalix.ad.replacelib.ofs.ViewHelper
import com.lansalix.ad.replacelib.ofs.ViewPagerHelper
import com.lansalix.ad.replacelib.ofs.VoiceContract
import com.lansalix.ad.replacelib.ofs.VoiceCore
import com.lansalix.ad.replacelib.ofs.VoiceEngine
import com.lansalix.ad.replacelib.ofs.VoiceHolder
import com.lansalix.ad.replacelib.ofs.VolumeReceiver
import com.lansalix.ad.ui.custom.CircularProgressView
import com.lansalix.ad.ui.custom.CountDownCloseImg
import com.lansalix.ad.ui.custom.CustomVoiceImage
import com.lansalix.ad.ui.custom.HelpReadAnimTv
import com.lansalix.ad.ui.custom.XfermodeTextView
import com.lansalix.ad.ui.custom.XzVoiceRoundImageView
import com.lansalix.ad.utils.TimerTaskManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable
import java.text.NumberFormat
import java.util.Date
import java.util.Locale

class SpeechVoiceActivity : BaseActivity<MvpView, Presenter<MvpView>>(), MvpView,
        VoiceContract {
    /**
     * start2 puts the ad detail under "data" and the mode under "model", the same keys
     * handleIntent reads back. A model of 1 selects help-read mode through isHelpReadMode. The
     * intent gets no task flags, so the caller's context must be one that can start an activity as
     * given.
     */
    companion object Launcher {
        fun start2(context: Context, data: SingleAdDetailBean?, model: Int) {
            val intent = Intent(context, SpeechVoiceActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("model", model)
            context.startActivity(intent)
        }
    }

    /**
     * Read together with adAppInfoShowType by openAdDetail and onMatchSuccess: only the pair
     * (true, "sdk") opens the in-app info screen. handleIntent overwrites both, and turns a
     * missing show type into "" rather than the "sdk" default.
     */
    var hasAdvertAppInfo = false
    var adAppInfoShowType = "sdk"

    /**
     * Once-only latch for reportVoiceError. Nothing in this class sets it back to false, including
     * handleIntent, so a new intent on the same instance reports no further errors.
     */
    var errorReported = false

    /**
     * With app info present and show type "sdk", this opens SpeechVoiceAppInfoActivity with the
     * current adDetail. Otherwise, unless a finish is already pending, it slides the root layout
     * out to the left and posts a "show_web_ui" EventBus event carrying an empty Bundle.
     */
    fun openAdDetail() {
        if (hasAdvertAppInfo && adAppInfoShowType == "sdk") {
            val detail = adDetail
            val intent = Intent(this, SpeechVoiceAppInfoActivity::class.java)
            intent.putExtra("data", detail)
            startActivity(intent)
        } else {
            if (!pendingFinish) {
                val animation = AnimationUtils.loadAnimation(this, R.anim.xz_voice_slide_out_left)
                val rootLayout = findViewById<ConstraintLayout>(R.id.rootLayout)
                rootLayout.startAnimation(animation)
                EventBus.getDefault().post(Speech_EventBusEntity("show_web_ui", Bundle()))
            }
        }
    }

    /**
     * Taken from the record button in bindAdContent. Its max is introDuration in milliseconds, and
     * the timer task writes mediaPlayer.currentPosition into it on each tick, so both are on the
     * same scale.
     */
    var voiceProgressView: CircularProgressView? = null

    /**
     * Set true in onIntroStart. onPause and onResume use it to decide whether the intro audio and
     * the timer must be paused or resumed.
     */
    var introPlaying = false
    /**
     * Intro length in milliseconds, derived from the intro duration in seconds, so 15.5 s becomes
     * 15500.
     */
    var introDuration = 0
    /**
     * Last introMap key applied as a subtitle. Several ticks that format to the same position then
     * change the text and advance the poster only once.
     */
    var lastSubtitleKey = ""
    /**
     * Next pager page to show when an intro entry has switchImg set. It resets to 0 at intro start
     * in packet mode only.
     */
    var posterIndex = 0
    /**
     * Bracketed ad name, e.g. "【Name】", reused in the countdown sentence and its highlighted part.
     */
    var adNameTag = ""

    /**
     * bindAdContent assigns its Runnable task before onIntroStart or onResume can schedule it.
     * onPause and onDestroy cancel it.
     */
    val timerManager: TimerTaskManager by lazy { TimerTaskManager() }
    /**
     * The intro entry whose subtitle was applied last by the timer task.
     */
    var currentIntroInfo: AdAppIntroduceInfoList? = null
    /**
     * Keys are the entries' timeLine strings, and lookups use positionFormat output. A key matches
     * only if written the same way, e.g. "6.2" or "12", not "12.0". A duplicate timeLine replaces
     * the earlier entry.
     */
    val introMap: LinkedHashMap<String, AdAppIntroduceInfoList> by lazy { LinkedHashMap<String, AdAppIntroduceInfoList>() }
    /**
     * Backing list handed to posterAdapter. bindAdContent replaces its contents and then calls
     * notifyDataSetChanged so the pager refreshes.
     */
    val posterImages: MutableList<String> by lazy { ArrayList<String>() }
    val posterAdapter: PosterAdapter by lazy { PosterAdapter(this, posterImages) }
    var ready = true

    // Shaking animation for warning tips
    val tipAnimation: Animation by lazy {
        // CycleInterpolator(3f) swings the 10 px offset out and back three times within the 500
        // ms. The single instance is reused by every warning tip, so each start restarts it.
        TranslateAnimation(0f, 10f, 0f, 0f).apply {
            duration = 500L
            interpolator = CycleInterpolator(3f)
        }
    }
    /**
     * Filled with the matched result's audio in onMatchSuccess when the result is non-null.
     */
    var matchedAudio = ""

    val guideController: ViewHelper by lazy { ViewHelper() }
    val helpReadController: HelpReadController by lazy { HelpReadController() }
    /**
     * One player serves both the ad audio and the intro audio, started through
     * ExitDataHelper.play. onDestroy resets and releases it.
     */
    val mediaPlayer: MediaPlayer by lazy { MediaPlayer() }
    /**
     * Separate from the presenter returned by createPresenter. Recognition, the recognizer wiring
     * and resetPresenter all go through this one.
     */
    val presenter: ReanalysisPresenter by lazy { ReanalysisPresenter() }

    // Formats the playback position (in seconds) into the keys of introMap
    val positionFormat: NumberFormat by lazy {
        // Locale.US fixes the decimal separator to '.', and one fraction digit rounds 6.24 s to
        // "6.2" while 12.0 s prints as "12". The result must match introMap keys character for
        // character.
        NumberFormat.getInstance(Locale.US).apply { maximumFractionDigits = 1 }
    }

    /**
     * Carries the ad fields read throughout the screen. handleIntent replaces it, and most readers
     * use safe calls, so a null leaves views unbound.
     */
    var adDetail: SingleAdDetailBean? = null
    /**
     * Page configuration read by the guides, by onAnimEnd and by the hold-time check. Code that
     * reads it skips its work or falls back to defaults while it or its data is null.
     */
    var pageConfig: PageConfig? = null
    /**
     * Set when jumpToWebPage must wait for the screen to resume on API 29+. onResume then opens
     * the web page and finishes, and openAdDetail skips its slide-out while it is set.
     */
    var pendingFinish = false
    /**
     * True between onPause and onResume. jumpToWebPage reads it to defer launching.
     */
    var paused = false
    /**
     * The single bottom-guide countdown. startGuideCountdown cancels any earlier one before
     * replacing it.
     */
    var bottomGuideTimer: CountDownTimer? = null
    /**
     * Compared with Date().time in updateAdTipByCode, so it is read as epoch milliseconds marking
     * when recording began.
     */
    var startTime: Long = 0
    /**
     * Set in bindAdContent before any ad audio starts, because the audio completion listener
     * reaches the controller through this field.
     */
    var adPosterController: AdPosterController? = null

    /**
     * A value of 2 means packet (poster) mode for isPacketMode. bindAdContent forces it to 1 when
     * the poster branch is not taken, which turns packet mode off for the rest of the screen.
     */
    var packetImgType = 0
    /**
     * Taken from the intent's "model" extra, defaulting to 0. A value of 1 selects help-read mode.
     */
    var voiceModel = 0

    /**
     * Checked first by the package_added event, so an install matching it is reported with its
     * fields and the ad-detail check is skipped.
     */
    var retryInstallBean: RetryInstallResponseBean? = null

    /**
     * Created in handleIntent with a callback that reruns setupHelpRead. setupHelpRead registers
     * it only when the volume reads zero or lower.
     */
    var volumeReceiver: VolumeReceiver? = null
    /**
     * Shared instance registered in handleIntent and unregistered in onDestroy.
     */
    val installReceiver: MyInstalledReceiver = MyInstalledReceiver.getInstance()
    var hasAdvertVoiceIntroduce = false
    var showNewUserGuide = false
    /**
     * logId and adId come from the ad detail and default to "". logId is the key of the app-info
     * request in onMatchSuccess.
     */
    var logId = ""
    var adId = ""
    /**
     * Passed unchanged to the web page as "overPageData".
     */
    var overPageData = ""

    /**
     * Requests gain of music-stream focus with no listener, so later focus changes are not
     * observed. Any error is swallowed. It is called when the intro starts and again when it
     * resumes.
     */
    fun requestAudioFocus() {
        try {
            (getSystemService("audio") as AudioManager).requestAudioFocus(
                    null,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
            )
        } catch (_: Throwable) {
        }
    }

    /**
     * Lets collaborators clear the recognition presenter's state without holding it directly.
     */
    fun resetPresenter() {
        presenter.reset()
    }

    /**
     * Shared by onCreate and onNewIntent, so every field it assigns is overwritten on each new
     * intent. The order matters: the pager and adapter are in place before bindAdContent fills
     * posterImages, and the ad detail is on the presenter before recognition can start.
     */
    fun handleIntent(intent: Intent?) {
        SpeechVoice.mVoiceResultListener?.closeMediaVoice()
        // Page config is fetched asynchronously. Until PageConfigCallback delivers it, pageConfig
        // may be null and guides and config-based checks are skipped.
        AppUtils.post(
                ApiConstants.pageConfigUrl, "",
                PageConfigCallback(this),
                PageConfig::class.java
        )
        // Drops a deferred web-page launch left by an earlier intent.
        pendingFinish = false
        // A missing extra gives null. A Serializable of another type fails the cast with
        // ClassCastException.
        adDetail = intent?.getSerializableExtra("data") as SingleAdDetailBean?
        voiceModel = intent?.getIntExtra("model", 0) ?: 0
        packetImgType = adDetail?.data?.packetImgType ?: 0
        logId = adDetail?.data?.logId ?: ""
        adId = adDetail?.data?.adId ?: ""
        hasAdvertAppInfo = adDetail?.data?.advertAppInfo?.hasAdvertAppInfo ?: false
        // A missing show type becomes "", so openAdDetail and onMatchSuccess treat the ad as
        // having no in-app info screen.
        adAppInfoShowType = adDetail?.data?.advertAppInfo?.adAppInfoShowType ?: ""
        hasAdvertVoiceIntroduce =
                adDetail?.data?.advertVoiceIntroduce?.hasAdvertVoiceIntroduce ?: false
        // introMap is rebuilt from scratch so subtitles from an earlier ad cannot match this one.
        introMap.clear()
        adDetail?.data?.advertVoiceIntroduce?.infoList?.forEach { info ->
            introMap[info.timeLine] = info
        }

        val vpPoster = findViewById<ViewPager2>(R.id.vp_ad_poster)
        // Swiping is disabled, so pages change only through setCurrentItem in the timer task.
        vpPoster.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        vpPoster.adapter = posterAdapter
        vpPoster.isUserInputEnabled = false
        vpPoster.offscreenPageLimit = 1
        // Replace the pager's layout manager with a wrapper, also inside ViewPager2's private helpers
        val helper = ViewPagerHelper()
        // The reflective writes point ViewPager2's layout-manager fields, including those inside
        // its page transformer adapter and scroll event adapter, at the wrapper so every part of
        // the pager uses the same manager. A missing or inaccessible field is only printed, and
        // the writes done before it stay in place.
        try {
            // ViewPager2's first child is its internal RecyclerView.
            val recyclerView = vpPoster.getChildAt(0) as RecyclerView
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            val originalLm = recyclerView.layoutManager as LinearLayoutManager?
            val safeLm = helper.LayoutManagerWrapper(this, originalLm)
            recyclerView.layoutManager = safeLm
            val rvField = RecyclerView.LayoutManager::class.java.getDeclaredField("mRecyclerView")
            rvField.isAccessible = true
            // Setting a new layout manager detaches the old one and clears its mRecyclerView.
            // Writing the view back lets the wrapped original keep reaching the RecyclerView
            // through the wrapper.
            rvField.set(originalLm, recyclerView)
            val lmField = ViewPager2::class.java.getDeclaredField("mLayoutManager")
            lmField.isAccessible = true
            lmField.set(vpPoster, safeLm)
            val ptaField = ViewPager2::class.java.getDeclaredField("mPageTransformerAdapter")
            ptaField.isAccessible = true
            ptaField.get(vpPoster)?.let {
                val f = it.javaClass.getDeclaredField("mLayoutManager")
                f.isAccessible = true
                f.set(it, safeLm)
            }
            val seaField = ViewPager2::class.java.getDeclaredField("mScrollEventAdapter")
            seaField.isAccessible = true
            seaField.get(vpPoster)?.let {
                val f = it.javaClass.getDeclaredField("mLayoutManager")
                f.isAccessible = true
                f.set(it, safeLm)
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        // The same ad detail is stored on the presenter and on SpeechVoice.mCurrentAdDetailBean,
        // which the report code reads back.
        presenter.adDetail = adDetail
        SpeechVoice.mCurrentAdDetailBean = adDetail
        // The waiting text stays until recording or recognition replaces it.
        showTip("tip_waiting")
        // The "package" data scheme is needed for PACKAGE_ADDED broadcasts, whose data is a
        // package: URI. The receiver is registered on every handleIntent call.
        registerReceiver(
                installReceiver,
                IntentFilter().apply {
                    addAction("android.net.conn.CONNECTIVITY_CHANGE")
                    addAction("android.intent.action.PACKAGE_ADDED")
                    addDataScheme("package")
                }
        )
        // When the volume receiver fires, setupHelpRead runs again and can now take the
        // normal-volume branch.
        val onVolumeChanged = {
            setupHelpRead()
        }
        volumeReceiver = VolumeReceiver(this, onVolumeChanged)

        (SpeechVoice.mCurrentAdDetailBean?.data as SingleAdDetailBean?)?.let {
            // Page-view report with the stored track id, the ad and slogan ids, and a timestamp in
            // whole seconds. It is sent only when the global ad detail's data casts to
            // SingleAdDetailBean.
            val speechTrackId = AppUtils.getSp("speech_track_id", "") as String
            val report = ReportInfo(
                    speechTrackId, "reading_page_view", "1",
                    "3.0.0.0", it.adId, it.sloganId,
                    (System.currentTimeMillis() / 1000).toString(), ""
            )
            AppUtils.postJson(ApiConstants.reportUrl, GsonUtils.toJson(report), ReportCallback())
        }

        // Binding runs before the recognizer is wired below. Nothing here starts recognition
        // synchronously; it begins from user or playback callbacks.
        bindAdContent()

        try {
            // Registration is wrapped because onNewIntent reruns this method on an already
            // registered instance, and EventBus throws on double registration.
            EventBus.getDefault().register(this)
        } catch (_: Throwable) {
        }

        // RecordCallback receives the record button's press, hold and release events.
        findViewById<CustomVoiceImage>(R.id.detail_record_btn).setRecordListener(
                RecordCallback(this)
        )

        presenter.apply {
            // The recognizer gets this activity and a ReadyCallback wrapping a ResultHandler. A
            // new VoiceHolder is built only when mVoicePlatForm is 1; otherwise voiceHolder keeps
            // whatever it held before.
            getRecognizer().run {
                this.activity = this@SpeechVoiceActivity
                val resultCallback = ReadyCallback(this@SpeechVoiceActivity, ResultHandler(this, this@SpeechVoiceActivity))
                readyCallback = resultCallback

                if (SpeechVoice.mVoicePlatForm == 1) {
                    voiceHolder = VoiceHolder(
                            this@SpeechVoiceActivity,
                            VoiceEngine(VoiceCore(resultCallback))
                    )
                }
            }
            getRecognizer().listener = ListenerWrapper(this)

            // Inside apply, adDetail and view resolve to the presenter's properties, so
            // recognition results are delivered back to this activity.
            adDetail = this@SpeechVoiceActivity.adDetail
            view = this@SpeechVoiceActivity
        }
    }

    /**
     * Each key maps to a text color and a string from the ad's text group, or its readText group
     * in help-read mode. A missing string shows as empty text. Warning keys shake the tip and turn
     * it yellow, and reading and verify keys stop an earlier shake.
     */
    fun showTip(tip: String) {
        val adData = adDetail?.data
        val textView: TextView = findViewById(R.id.detail_ad_tip)
        val textColor: String
        val textContent: String
        when (tip) {
            "tip_waiting" -> {
                textColor = "#FFFFFF"
                textContent = adData?.text?.waiting ?: ""
            }

            "tip_reading" -> {
                // Stops a shake left by an earlier warning tip before the reading text appears.
                findViewById<TextView>(R.id.detail_ad_tip).clearAnimation()
                textColor = "#ffffff"
                textContent = if (isHelpReadMode()) {
                    adData?.readText?.reading ?: ""
                } else {
                    adData?.text?.reading ?: ""
                }
            }

            "tip_no_voice" -> {
                animateTipText()
                textColor = "#FFE556"
                textContent = if (isHelpReadMode()) {
                    adData?.readText?.noVoice ?: ""
                } else {
                    adData?.text?.noVoice ?: ""
                }
            }

            "tip_no_short_voice" -> {
                animateTipText()
                textColor = "#FFE556"
                textContent = if (isHelpReadMode()) {
                    // In help-read mode the short-voice case reuses readText.noVoice, since only
                    // the normal text group has a separate noShortVoice string.
                    adData?.readText?.noVoice ?: ""
                } else {
                    adData?.text?.noShortVoice ?: ""
                }
            }

            "tip_failed" -> {
                animateTipText()
                textColor = "#FFE556"
                textContent = if (isHelpReadMode()) {
                    adData?.readText?.failed ?: ""
                } else {
                    adData?.text?.failed ?: ""
                }
            }

            "tip_verify" -> {
                findViewById<TextView>(R.id.detail_ad_tip).clearAnimation()
                textColor = "#ffffff"
                textContent = if (isHelpReadMode()) {
                    adData?.readText?.verify ?: ""
                } else {
                    adData?.text?.verify ?: ""
                }
            }

            "tip_success" -> {
                textColor = "#ffffff"
                textContent = if (isHelpReadMode()) {
                    adData?.readText?.success ?: ""
                } else {
                    adData?.text?.success ?: ""
                }
            }

            "tip_voice_repeat" -> {
                animateTipText()
                textColor = "#FFE556"
                textContent = if (isHelpReadMode()) {
                    adData?.readText?.voiceRepeat ?: ""
                } else {
                    adData?.text?.voiceRepeat ?: ""
                }
            }

            "tip_no_net" -> {
                animateTipText()
                val tvTip = findViewById<TextView>(R.id.detail_ad_tip)
                // Fixed text that bypasses the ad's strings. The early return skips the shared
                // color assignment, so the yellow set by animateTipText stays.
                tvTip.text = "未检测到网络，请检查并重新连接网络"
                return
            }

            "tip_low_volume" -> {
                // The low-volume text always comes from helpRead, whatever the mode.
                textColor = "#FFFFFF"
                textContent = adData?.helpRead?.lowVolume ?: ""
            }

            else -> {
                // An unknown key only shakes the tip and leaves its current text in place.
                animateTipText()
                return
            }
        }

        // The color and text are applied after the switch. textView and this lookup are the same
        // view.
        findViewById<TextView>(R.id.detail_ad_tip).setTextColor(Color.parseColor(textColor))
        textView.text = textContent
    }

    /**
     * Turns the tip yellow and restarts the shared shake animation from its beginning.
     */
    private fun animateTipText() {
        val textView = findViewById<TextView>(R.id.detail_ad_tip)
        textView.setTextColor(Color.parseColor("#FFE556"))
        textView.startAnimation(tipAnimation)
    }

    /**
     * Type 1 is the new-user guide, 2 short hold, 3 no voice, 4 voice error and 5 an unconditional
     * microphone guide. Types 1–4 return early in help-read mode, when page config data is
     * missing, or when their flag is not true. stopped is cleared before those checks, so it reads
     * false even when nothing is shown.
     */
    fun showGuide(type: Int) {
        val clm = guideController
        clm.stopped = false

        when (type) {
            1 -> {
                if (isHelpReadMode()) return
                // The "!= true" comparison treats a missing flag the same as false.
                if (pageConfig?.data == null || pageConfig?.data?.spotVoice?.showNewUserGuide != true) return
                findViewById<ImageView>(R.id.iv_guide_long_click).setImageResource(R.drawable.xz_voice_guide_long_click_deep)
                findViewById<LinearLayout>(R.id.guide_microphone).visibility = View.VISIBLE
                guideController
                        .startGuideAnimation(
                                isPacketMode(),
                                findViewById<LinearLayout>(R.id.guide_microphone),
                                findViewById<ImageView>(R.id.iv_guide_microphone),
                                findViewById<ImageView>(R.id.iv_guide_long_click)
                        )
            }

            2 -> {
                if (isHelpReadMode()) return
                if (pageConfig?.data == null || pageConfig?.data?.spotVoice?.showShortHoldTips != true) return
                findViewById<LinearLayout>(R.id.guide_microphone).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_guide_long_click).setImageResource(R.drawable.xz_voice_guide_long_click_deep)
                guideController.startGuideAnimation(
                        isPacketMode(),
                        findViewById<LinearLayout>(R.id.guide_microphone),
                        findViewById<ImageView>(R.id.iv_guide_microphone),
                        findViewById<ImageView>(R.id.iv_guide_long_click)
                )
                // The bottom text box scales in, and startGuideCountdown hides it after
                // shortHoldShowTime seconds, or at once when that is 0 or missing.
                findViewById<ConstraintLayout>(R.id.layout_bottom_text_guide).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_bottom_top_guide).text =
                        pageConfig?.data?.spotVoice?.text?.shortHoldTitle ?: ""
                ViewHelper.scaleIn(findViewById<ConstraintLayout>(R.id.layout_bottom_text_guide))
                startGuideCountdown(pageConfig?.data?.spotVoice?.shortHoldShowTime ?: 0)
            }

            3 -> {
                if (isHelpReadMode()) return
                if (pageConfig?.data == null || pageConfig?.data?.spotVoice?.showNoVoiceTips != true) return
                findViewById<ImageView>(R.id.iv_guide_long_click).setImageResource(R.drawable.xz_voice_guide_long_click_deep)
                findViewById<LinearLayout>(R.id.guide_microphone).visibility = View.VISIBLE
                guideController.startGuideAnimation(
                        isPacketMode(),
                        findViewById<LinearLayout>(R.id.guide_microphone),
                        findViewById<ImageView>(R.id.iv_guide_microphone),
                        null
                )
                findViewById<ConstraintLayout>(R.id.layout_bottom_text_guide).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_bottom_top_guide).text =
                        pageConfig?.data?.spotVoice?.text?.noVoiceTitle ?: ""
                ViewHelper.scaleIn(findViewById<ConstraintLayout>(R.id.layout_bottom_text_guide))
                startGuideCountdown(pageConfig?.data?.spotVoice?.noVoiceShowTime ?: 0)
            }

            5 -> {
                // Type 5 skips both the mode and the config checks.
                findViewById<ImageView>(R.id.iv_guide_long_click).setImageResource(R.drawable.xz_voice_guide_long_click_deep)
                findViewById<LinearLayout>(R.id.guide_microphone).visibility = View.VISIBLE
                guideController
                        .startGuideAnimation(
                                isPacketMode(),
                                findViewById<LinearLayout>(R.id.guide_microphone),
                                findViewById<ImageView>(R.id.iv_guide_microphone),
                                findViewById<ImageView>(R.id.iv_guide_long_click)
                        )
            }

            4 -> {
                if (isHelpReadMode()) return
                if (pageConfig?.data == null || pageConfig?.data?.spotVoice?.showErrorVoiceTips != true) return
                // Type 4 only swaps the long-press image and changes no visibility, so it shows
                // only if the microphone guide is already visible.
                findViewById<ImageView>(R.id.iv_guide_long_click).setImageResource(R.drawable.xz_voice_guide_long_click_deep)
            }
        }
    }

    /**
     * Hides the close mask, arrow, microphone guide and bottom text. The controller's stopped flag
     * is set before its animation is stopped, and view animations are cleared so no hidden view
     * keeps moving.
     */
    fun hideGuide() {
        findViewById<XzVoiceRoundImageView>(R.id.close_hint_mask).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_guide_arrow).visibility = View.INVISIBLE
        guideController.let {
            it.stopped = true
            it.stopAnimation()
        }
        findViewById<ConstraintLayout>(R.id.layout_bottom_text_guide).visibility = View.INVISIBLE
        val layGuideMicrophone = findViewById<LinearLayout>(R.id.guide_microphone)
        layGuideMicrophone.visibility = View.INVISIBLE
        layGuideMicrophone.clearAnimation()
        findViewById<ImageView>(R.id.iv_guide_microphone).clearAnimation()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draws a 70%-black status bar in place of a translucent one.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.parseColor("#b3000000")
        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Both close controls get a click listener built from the view, an 800 ms value and this
        // activity.
        findViewById<TextView>(R.id.tv_close_btn).let { v ->
            v.setOnClickListener(CloseHintClickListener(v, 800L, this))
        }
        findViewById<CountDownCloseImg>(R.id.icon_back).let { v ->
            v.setOnClickListener(CloseImageClickListener(v, 800L, this))
        }

        // The caller's loading indicator is dismissed before any content is bound.
        SpeechVoice.dismissLoading()

        // All setup happens in handleIntent, the same path onNewIntent takes.
        handleIntent(intent)
    }

    /**
     * Tears down everything handleIntent and bindAdContent started: EventBus, lists, players,
     * timers, guide animators, receivers and the speech engine. References the recognizer holds to
     * this activity are cleared last.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The close event may already have unregistered this subscriber, so the check avoids a
        // second unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        posterImages.clear()
        introMap.clear()
        ExitDataHelper.getInstance()
        val player = mediaPlayer
        player.reset()
        player.release()
        // The static ExitDataHelper reference is dropped.
        if (ExitDataHelper.instance != null) {
            ExitDataHelper.instance = null
        }
        timerManager.cancel()
        guideController.stopped = true
        guideController.stopAnimation()
        guideController.cancelAnimators()
        // The bottom-guide countdown is cancelled so its onFinish cannot animate views of a
        // destroyed screen.
        bottomGuideTimer?.cancel()
        bottomGuideTimer = null
        findViewById<ConstraintLayout>(R.id.rootLayout).clearAnimation()
        try {
            // volumeReceiver is registered only when volume was zero, so unregistering it may
            // fail. Its own try keeps that failure from skipping the installReceiver unregister.
            volumeReceiver?.let { receiver ->
                try {
                    receiver.context.unregisterReceiver(receiver)
                } catch (_: Throwable) {
                }
            }
            unregisterReceiver(installReceiver)
        } catch (e: Throwable) {
            AppUtils.logE("解除广播报错" + e.message)
        }

        // The help-read player held by ExitManager is reset, released and dropped.
        val audioPlayer = ExitManager.getInstance()
        audioPlayer.player?.reset()
        audioPlayer.player?.release()
        audioPlayer.player = null

        val recognizer = presenter.getRecognizer()
        val holder = recognizer.voiceHolder
        val asrManager = holder?.asrManager
        // The engine is torn down only when both a holder and its manager exist. Recognition is
        // cancelled, the keyword model is unloaded if loaded, and the listener is removed. The
        // flags are then reset so a later screen starts from an unloaded state.
        if (holder != null && asrManager != null) {
            AppUtils.logD("取消识别")
            // AsrEngine.release runs only while engineLoaded is still false.
            if (!VoiceHolder.engineLoaded) {
                AsrEngine.release()
                AppUtils.logE("release() was called")
            }
            asrManager.send("asr.cancel", "{}", null, 0, 0)
            if (VoiceHolder.kwsLoaded) {
                asrManager.send("asr.kws.unload", null, null, 0, 0)
                VoiceHolder.kwsLoaded = false
            }
            asrManager.unregisterListener(holder.asrListener)
            holder.asrManager = null
            VoiceHolder.engineLoaded = false
        }
        recognizer.activity = null
        recognizer.voiceHolder = null
        recognizer.readyCallback = null
    }

    override fun onPause() {
        super.onPause()
        // paused lets jumpToWebPage defer launching while the screen is in the background.
        paused = true
        // Only a playing intro is paused. Its timer is cancelled too, so the countdown and
        // subtitles freeze at the paused position.
        if (introPlaying) {
            ExitDataHelper.getInstance()
            mediaPlayer.apply { if (isPlaying) pause() }
            timerManager.cancel()
        }
    }

    /**
     * Request code 1 is the record-audio request. The current grant is reported as 1 or 0. If it
     * is still denied and no rationale should be shown, as after a permanent denial, the user is
     * sent to a settings screen chosen by device manufacturer.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        when (requestCode) {
            1 -> {
                // 申请录音权限的返回结果
                val granted =
                        ContextCompat.checkSelfPermission(
                                SpeechVoice.application,
                                android.Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED

                // 申请录音权限上报
                val requestBean =
                        AudioPermissionStatus(if (granted) 1 else 0)

                AppUtils.postJson(
                        ApiConstants.audioPermissionUrl, GsonUtils.toJson(requestBean),
                        ReportCallback()
                )

                // The permission is read again after the report, and this second value alone
                // decides whether settings are opened.
                val requestPermission =
                        ContextCompat.checkSelfPermission(
                                SpeechVoice.application,
                                android.Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED

                if (!requestPermission) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        // 提示用户手动打开权限
                        val deviceManufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
                        openPermissionSettings(deviceManufacturer)
                    }
                }
            }
        }
    }

    /**
     * Each manufacturer key tries a vendor-specific permission screen and falls back to
     * AppUtils.openAppSettings when starting it fails. Some keys go straight to the generic
     * settings, and unknown manufacturers use the else branch.
     */
    private fun openPermissionSettings(manufacturer: String) {
        when (manufacturer) {
            "huawei" -> AppUtils.openAppSettings(this)
            "xiaomi" -> {
                try {
                    val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                    intent.setClassName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity"
                    )
                    intent.putExtra("extra_pkgname", packageName)
                    startActivity(intent)
                } catch (_: Throwable) {
                    // If the first editor activity cannot start, a second one is tried before
                    // falling back to generic app settings.
                    try {
                        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                        intent.setClassName(
                                "com.miui.securitycenter",
                                "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
                        )
                        intent.putExtra("extra_pkgname", packageName)
                        startActivity(intent)
                    } catch (_: Throwable) {
                        AppUtils.openAppSettings(this)
                    }
                }
            }

            "meizu" -> {
                try {
                    val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.putExtra("packageName", packageName)
                    startActivity(intent)
                } catch (_: Exception) {
                    AppUtils.openAppSettings(this)
                }
            }

            "samsung" -> {
                AppUtils.openAppSettings(this)
            }

            "360", "qiku" -> {
                try {
                    val intent = Intent().apply {
                        // The settings screen is started in a new task, with the package name
                        // passed as an extra.
                        action = Intent.ACTION_MAIN
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra("packageName", packageName)
                        component = ComponentName(
                                "com.qihoo360.mobilesafe",
                                "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"
                        )
                    }
                    startActivity(intent)
                } catch (_: Exception) {
                    AppUtils.openAppSettings(this)
                }
            }

            "oppo" -> {
                try {
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra("packageName", packageName)
                        component = ComponentName(
                                "com.coloros.securitypermission",
                                "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity"
                        )
                    }
                    startActivity(intent)
                } catch (_: Exception) {
                    AppUtils.openAppSettings(this)
                }
            }

            "lg" -> {
                try {
                    val intent = Intent().apply {
                        action = Intent.ACTION_MAIN
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra("packageName", packageName)
                        component = ComponentName(
                                "com.android.settings",
                                "com.android.settings.Settings\$AccessLockSummaryActivity"
                        )
                    }
                    startActivity(intent)
                } catch (_: Exception) {
                    AppUtils.openAppSettings(this)
                }
            }

            "sony" -> {
                try {
                    val intent = Intent().apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        component = ComponentName(
                                "com.sonymobile.cta",
                                "com.sonymobile.cta.SomcCTAMainActivity"
                        )
                    }
                    startActivity(intent)
                } catch (_: Exception) {
                    AppUtils.openAppSettings(this)
                }
            }

            "letv" -> {
                try {
                    val intent = Intent().apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra("packageName", packageName)
                        component = ComponentName(
                                "com.letv.android.letvsafe",
                                "com.letv.android.letvsafe.PermissionAndApps"
                        )
                    }
                    startActivity(intent)
                } catch (_: Exception) {
                    AppUtils.openAppSettings(this)
                }
            }

            else -> {
                // 其他手机引导用户去应用设置页
                AppUtils.openAppSettings(this)
            }
        }
    }

    /**
     * paused is cleared first, so a deferred jumpToWebPage(true) now launches instead of deferring
     * again, and the activity then finishes. A paused intro resumes its audio and timer and takes
     * audio focus again.
     */
    override fun onResume() {
        super.onResume()
        paused = false
        if (pendingFinish) {
            jumpToWebPage(true)
            finish()
        }
        if (introPlaying) {
            ExitDataHelper.getInstance()
            mediaPlayer.apply { if (!isPlaying) start() }
            timerManager.schedule()
            requestAudioFocus()
        }
    }

    /**
     * Installs the help-read listener on the controller, then branches on the current volume. At
     * zero or below, or with no receiver, which reads as -1, it waits for a volume change, resets
     * the record button and shows the low-volume tip. Otherwise it starts help-read and sets the
     * controller's state to 1.
     */
    fun setupHelpRead() {
        helpReadController.listener = object : HelpReadListener {
            override fun showAnimText() {
                // The static slogan is swapped for the animated text view during help-read.
                findViewById<XfermodeTextView>(R.id.detail_ad_content).visibility = View.INVISIBLE
                findViewById<HelpReadAnimTv>(R.id.detail_help_read_anim).visibility = View.VISIBLE
            }

            override fun showVerifying() {
                // The verify tip and a stopped record animation mark the wait for the recognition
                // result.
                showTip("tip_verify")
                findViewById<CustomVoiceImage>(R.id.detail_record_btn).stopRecordAnim()
            }

            override fun submitRead(adDetail: SingleAdDetailBean) {
                // Help-read submits the ad detail with empty text and mode 1, without captured
                // user speech.
                presenter.recognize(adDetail, "", 1)
            }

            override fun startHelpRead() {
                val manager = helpReadController
                // The reading state is shown even when helpRead is missing. In that case no begin
                // audio plays and HelpReadDone is never attached.
                manager.listener?.showReadingState()
                val helpRead = manager.adDetail?.data?.helpRead ?: return
                ExitManager.getInstance().play(
                        helpRead.beginAudio,
                        HelpReadDone(manager)
                )
            }

            override fun showReadingState() {
                // The record button shows the reading GIF, hides its record view and is disabled
                // so the user cannot record over the help-read.
                findViewById<CustomVoiceImage>(R.id.detail_record_btn).apply {
                    gifView.visibility = View.VISIBLE
                    recordView.visibility = View.INVISIBLE
                    isEnabled = false
                    Glide.with(hostContext).asGif().load(R.drawable.xz_voice_help_read_reading).into(gifView)
                    recordListener?.onRecordHold()
                }
            }

            override fun startTextAnim(duration: Long) {
                findViewById<HelpReadAnimTv>(R.id.detail_help_read_anim).apply {
                    // stopAnim is set before the checks. With a zero duration or empty text, no
                    // new animator starts.
                    stopAnim = true
                    if (duration > 0 && !TextUtils.isEmpty(fullText)) {
                        charIndex = 0
                        lastCharIndex = -1
                        // A previous text animator is cancelled and dropped before the new one is
                        // created, so two animators never update the same view.
                        if (textAnimator != null) {
                            textAnimator!!.cancel()
                            textAnimator = null
                        }
                        textAnimator = ValueAnimator.ofFloat(0f, textWidth)
                        // Each animator run lasts the total duration divided by the character
                        // count, e.g. 6000 ms over 12 characters gives 500 ms, while the value
                        // sweeps 0 to textWidth.
                        textAnimator!!.duration = duration / fullText.length
                        textAnimator!!.repeatCount = 0
                        textAnimator!!.interpolator = LinearInterpolator()
                        textAnimator!!.addUpdateListener(HelpReadUpdateListener(this))
                        textAnimator!!.addListener(HelpReadAnimListener(this))
                        textAnimator!!.start()
                    }
                }
            }
        }

        // The close icon shows only when the ad allows closing.
        if (adDetail?.data?.showClose == true) {
            findViewById<CountDownCloseImg>(R.id.icon_back).visibility = View.VISIBLE
        } else {
            findViewById<CountDownCloseImg>(R.id.icon_back).visibility = View.INVISIBLE
        }

        // 处理音量跟说话方式
        val volumeLevel = volumeReceiver?.getCurrentVolume() ?: -1
        // A missing receiver reads as -1 and takes the low-volume branch too.
        if (volumeLevel <= 0) {
            // 如果音量是0
            volumeReceiver?.handled = false
            // handled is reset before registering so the receiver reacts to the next volume
            // change.
            volumeReceiver?.let { receiver ->
                try {
                    val filter = IntentFilter()
                    filter.addAction(receiver.action)
                    receiver.context.registerReceiver(receiver, filter)
                } catch (_: Throwable) {
                }
            }

            findViewById<CustomVoiceImage>(R.id.detail_record_btn).apply {
                gifView.visibility = View.INVISIBLE
                recordView.visibility = View.VISIBLE
                isEnabled = true

                // The button is re-enabled and put back to its idle record state so the user can
                // still record manually.
                stopRecordAnim()
                recordListener?.onRecordStart()
            }

            showTip("tip_low_volume")
        } else {
            helpReadController.apply {
                // The controller gets the current ad detail before startHelpRead reads its
                // helpRead data.
                adDetail = this@SpeechVoiceActivity.adDetail
                listener?.startHelpRead()
                state = 1
            }
        }
    }

    /**
     * 2004 shows a toast and reports, 2100 shows the no-network tip and reports, and 6001 shows
     * the verify tip. 3101, 7001, 8004 and 9001 report, pick a tip and re-enable the record
     * button. Any other code is only logged.
     */
    fun updateAdTipByCode(errorCode: Int) {
        AppUtils.logD("updateAdTipByType type >> $errorCode")
        when (errorCode) {
            2004 -> {
                // 需要关闭代理
                AppUtils.showToast("请先关闭代理，再进行朗读")
                reportVoiceError(errorCode)
            }

            2100 -> {
                // 当前无网络连接
                showTip("tip_no_net")
                reportVoiceError(errorCode)
            }

            6001 -> {
                showTip("tip_verify")
            }

            3101, 7001, 8004, 9001 -> {
                reportVoiceError(errorCode)
                val tip = when (errorCode) {
                    9001 -> "tip_failed"
                    8004 -> "tip_voice_repeat"
                    else -> {
                        // Whole seconds since recording started, compared with the configured hold
                        // time, defaulting to 2. With 3500 ms elapsed, 3 > 2 gives the no-voice
                        // guide. With 1800 ms, 1 ≤ 2 gives the short-hold guide.
                        val durationSec = (Date().time - startTime) / 1000
                        val holdTime = pageConfig?.data?.spotVoice?.microphoneHoldTime ?: 2
                        if (holdTime < durationSec) {
                            showGuide(3)
                            "tip_no_voice"
                        } else {
                            showGuide(2)
                            "tip_no_short_voice"
                        }
                    }
                }
                showTip(tip)
                findViewById<CustomVoiceImage>(R.id.detail_record_btn).apply {
                    isEnabled = true
                    resetRecordState()
                }
            }
        }
    }

    /**
     * 上报语音识别错误
     */
    fun reportVoiceError(errorCode: Int) {
        // The first error is the only one reported. issuccess 1 marks failure, with the code in
        // the event info.
        if (!errorReported) {
            errorReported = true
            val jsonObject = JsonObject()
            jsonObject.addProperty("issuccess", 1)
            jsonObject.addProperty("errorCode", errorCode)
            val eventInfo = jsonObject.toString()
            (SpeechVoice.mCurrentAdDetailBean?.data as SingleAdDetailBean?)?.let { data ->
                val speechTrackId = AppUtils.getSp("speech_track_id", "") as String
                val report = ReportInfo(
                        speechTrackId, "reading_voice_click",
                        "1",
                        "3.0.0.0",
                        data.adId,
                        data.sloganId,
                        (System.currentTimeMillis() / 1000).toString(),
                        eventInfo
                )
                AppUtils.postJson(ApiConstants.reportUrl, GsonUtils.toJson(report), ReportCallback())
            }
        }
    }

    /**
     * interval is in seconds. Zero or less hides the bottom guide at once. Otherwise an interval
     * of 3 gives a 3000 ms countdown whose ticks do nothing.
     */
    fun startGuideCountdown(interval: Int) {
        if (interval <= 0) {
            findViewById<ConstraintLayout>(R.id.layout_bottom_text_guide).visibility = View.GONE
            return
        }
        // An earlier countdown is cancelled so only one timer can hide the guide.
        bottomGuideTimer?.cancel()
        bottomGuideTimer = null
        bottomGuideTimer = object : CountDownTimer(interval * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            // On finish the box shrinks to zero on both axes over 300 ms, and HideGuideListener
            // runs when the animation ends.
            override fun onFinish() {
                val guideTipView = findViewById<ConstraintLayout>(R.id.layout_bottom_text_guide)
                val animatorScaleXDown = ObjectAnimator.ofFloat(guideTipView, "scaleX", 1f, 0f)
                val animatorScaleYDown = ObjectAnimator.ofFloat(guideTipView, "scaleY", 1f, 0f)
                AnimatorSet().apply {
                    duration = 300
                    interpolator = AccelerateInterpolator()
                    play(animatorScaleXDown).with(animatorScaleYDown)
                    addListener(HideGuideListener(guideTipView))
                    start()
                }
            }
        }.start()
    }

    fun jumpToWebPage(finishCurrent: Boolean = false) {
        // On API 29 and later a launch while paused is deferred by setting pendingFinish, even
        // when finishCurrent is false. onResume later calls this with true and finishes the
        // activity.
        if (Build.VERSION.SDK_INT >= 29 && paused) {
            pendingFinish = true
            return
        }
        pendingFinish = false
        // With no ad detail nothing launches, though the pending flag has already been cleared.
        val detail = adDetail ?: return
        val targetUrl = "https://voicefront.example?sdk=1&versionCode=" + 28 + '#'
        val logoUrl = detail.data.iconUrl
        val logId = detail.data.logId
        // Mode 2 ads open the web page with "transparent" true.
        val isPackageType = detail.data.mode == 2
        val overData = overPageData
        val intent = Intent(this, SpeechWebLocationActivity::class.java).apply {
            putExtra("url", targetUrl)
            putExtra("logId", logId)
            putExtra("logoUrl", logoUrl)
            putExtra("WebConfig", null as Serializable?)
            putExtra("transparent", isPackageType)
            putExtra("data", detail)
            putExtra("overPageData", overData)
            // finishCurrent is passed as "showRootLayout", true only on the deferred path that
            // also finishes this screen.
            putExtra("showRootLayout", finishCurrent)
        }
        startActivity(intent)
    }

    /**
     * Resets the success icon, record button and slogan views, then installs the timer task. After
     * that it binds the ad's icon, name, slogan, sizes and poster, and finishes by either starting
     * help-read or building the AdPosterController that reveals the layout step by step.
     */
    fun bindAdContent() {
        findViewById<ImageView>(R.id.iv_read_success).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_read_success).clearAnimation()
        findViewById<CustomVoiceImage>(R.id.detail_record_btn).apply {
            resetRecordState()
            voiceButton.setImageResource(R.drawable.xz_voice_detail_voice_btn_image_dialog)
        }
        findViewById<XfermodeTextView>(R.id.detail_ad_content).visibility = View.INVISIBLE
        findViewById<HelpReadAnimTv>(R.id.detail_help_read_anim).visibility = View.INVISIBLE
        findViewById<XfermodeTextView>(R.id.detail_ad_content).apply {
            // The line list and progress are cleared so a later highlight starts from the first
            // line.
            lineInfos.clear()
            progress = 0
            animating = false
            invalidate()
        }
        voiceProgressView = findViewById<CustomVoiceImage>(R.id.detail_record_btn).voiceIntroduceProgress
        // Updates the countdown, progress and subtitles while the intro audio plays
        timerManager.task = Runnable {
            // The countdown shows remaining whole seconds, e.g. 15000 ms total at position 6200
            // gives 8.
            AppUtils.setHighlightText(
                    findViewById<TextView>(R.id.tv_count_down),
                    "${(introDuration - mediaPlayer.currentPosition) / 1000} 秒后请读${adNameTag}的口令拆红包",
                    "读${adNameTag}的口令",
                    "#FFE556"
            )
            // A position of 6200 ms formats as "6.2". The subtitle and poster change only when
            // that key exists and differs from the last one applied.
            val position = positionFormat.format(mediaPlayer.currentPosition / 1000.0)
            voiceProgressView?.progress = mediaPlayer.currentPosition
            if (lastSubtitleKey != position && introMap.containsKey(position)) {
                lastSubtitleKey = position
                currentIntroInfo = introMap[position]
                findViewById<TextView>(R.id.detail_ad_tip).text = currentIntroInfo?.text ?: ""
                findViewById<TextView>(R.id.tv_voice_introduce).text = currentIntroInfo?.text ?: ""
                try {
                    // posterIndex is used and then incremented, so the first switch targets page 0
                    // and the next page 1. An error from setCurrentItem is swallowed.
                    if (currentIntroInfo?.switchImg == true) {
                        findViewById<ViewPager2>(R.id.vp_ad_poster).setCurrentItem(posterIndex, true)
                        posterIndex++
                    }
                } catch (_: Throwable) {
                }
            }
        }
        findViewById<CountDownCloseImg>(R.id.icon_back).setCloseIcon(R.drawable.xz_voice_icon_detail_dialog_close)

        // Without an ad detail only the resets and the timer task above take effect. The "!!" on
        // data throws if the detail carries none.
        val detail = adDetail ?: return
        val data = detail.data!!
        AppUtils.loadImage(this, data.iconUrl, findViewById<XzVoiceRoundImageView>(R.id.detail_ad_icon))
        findViewById<TextView>(R.id.tv_ad_name_subtitle).text = data.adNameSuffix.toString()
        findViewById<TextView>(R.id.tv_ad_name).text = "【${data.adName.trim()}】"
        adNameTag = "【${data.adName.trim()}】"
        // Help-read shows the helpRead slogan. The normal mode shows adContent and also builds a
        // subtitle that ends in an icon.
        if (isHelpReadMode()) {
            findViewById<XfermodeTextView>(R.id.detail_ad_content).text =
                    "\"${data.helpRead?.sloganText ?: ""}\""
            findViewById<HelpReadAnimTv>(R.id.detail_help_read_anim)
                    .setMessageText(data.helpRead?.sloganText ?: "")
        } else {
            findViewById<XfermodeTextView>(R.id.detail_ad_content).text = "\"${data.adContent}\""
            findViewById<HelpReadAnimTv>(R.id.detail_help_read_anim).setMessageText(data.adContent ?: "")
            // The trailing "1" is a placeholder character that the ImageSpan below draws as the
            // slogan icon.
            val subtitleString = "\"${data.adContent}\" 1"
            val spannable = SpannableString(subtitleString)
            val iconDrawable: Drawable? =
                    ContextCompat.getDrawable(this, R.drawable.xz_voice_icon_slogan)
            // The icon is drawn at 70% of its intrinsic size.
            iconDrawable?.setBounds(
                    0, 0, (iconDrawable.intrinsicWidth * 0.7).toInt(),
                    (iconDrawable.intrinsicHeight * 0.7).toInt()
            )
            spannable.setSpan(
                    ImageSpan(iconDrawable, ImageSpan.ALIGN_BASELINE),
                    spannable.length - 1,
                    spannable.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.tv_ad_content).text = spannable
        }
        // A missing intro section throws inside runCatching and is ignored, leaving introDuration
        // and the progress bar as they were.
        runCatching {
            introDuration = (data.advertVoiceIntroduce.duration * 1000).toInt()
            voiceProgressView?.max = introDuration
            voiceProgressView?.progress = 0
        }
        val packetUrl = adDetail?.data?.packetImg ?: ""
        // Packet mode pulls the content down by 10 dp and uses a smaller bottom padding for the
        // read area than the dialog style does.
        if (isPacketMode()) {
            findViewById<ConstraintLayout>(R.id.cl_content).layoutParams =
                    (findViewById<ConstraintLayout>(R.id.cl_content).layoutParams
                            as ConstraintLayout.LayoutParams)
                            .apply {
                                topMargin = AppUtils.dp2px(10f)
                            }
            findViewById<LinearLayout>(R.id.layout_read).setPadding(0, AppUtils.dp2px(36f), 0, AppUtils.dp2px(10f))

            (findViewById<LinearLayout>(R.id.layout_read).layoutParams
                    as ConstraintLayout.LayoutParams)
                    .also { findViewById<LinearLayout>(R.id.layout_read).layoutParams = it }
        } else {
            findViewById<ConstraintLayout>(R.id.cl_content).layoutParams =
                    (findViewById<ConstraintLayout>(R.id.cl_content).layoutParams
                            as ConstraintLayout.LayoutParams)
                            .apply {
                                topMargin = AppUtils.dp2px(0f)
                            }
            findViewById<LinearLayout>(R.id.layout_read).setPadding(0, AppUtils.dp2px(36f), 0, AppUtils.dp2px(20f))

            (findViewById<LinearLayout>(R.id.layout_read).layoutParams
                    as ConstraintLayout.LayoutParams)
                    .apply {
                        topMargin = AppUtils.dp2px(0f)
                    }
                    .also { findViewById<LinearLayout>(R.id.layout_read).layoutParams = it }
        }
        runCatching {
            // The poster branch runs only in packet mode with a packet image or an intro. With an
            // intro and a non-empty packetImgList it shows that list; otherwise it shows the
            // single packetUrl, which may be "" when only the intro exists.
            if (isPacketMode() && (packetUrl.isNotEmpty() || hasAdvertVoiceIntroduce)) {
                val current = adDetail
                if (current != null && isPacketMode()) {
                    if (hasAdvertVoiceIntroduce) {
                        if ((current.data.packetImgList?.size ?: 0) > 0) {
                            current.data.packetImgList?.let { imageList ->
                                posterImages.clear()
                                posterImages.addAll(imageList)
                                posterAdapter.notifyDataSetChanged()
                            }
                        } else {
                            posterImages.clear()
                            posterImages.add(packetUrl)
                            posterAdapter.notifyDataSetChanged()
                        }
                    } else {
                        posterImages.clear()
                        posterImages.add(packetUrl)
                        posterAdapter.notifyDataSetChanged()
                    }
                }
                findViewById<ImageView>(R.id.ad_tag).setImageResource(R.drawable.xz_voice_post_ad_icon)
                findViewById<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.xz_voice_red_packet_poster_bg)
            } else {
                // Outside the poster branch packetImgType is forced to 1, so isPacketMode is false
                // from here on and the banner loads packetUrl, or the default image when it is
                // empty.
                packetImgType = 1
                findViewById<ImageView>(R.id.ad_tag).setImageResource(R.drawable.xz_voice_detail_dialog_icon)
                findViewById<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.xz_voice_dialog_red_packet_bg)
                findViewById<ImageView>(R.id.iv_bg).visibility = View.VISIBLE
                if (packetUrl.isNotEmpty()) {
                    val defaultOptions = RequestOptions().placeholder(R.drawable.xz_voice_packet_default_top_bg)
                            .error(R.drawable.xz_voice_packet_default_top_bg)
                    Glide.with(this).load(packetUrl).apply(defaultOptions)
                            .into(findViewById<XzVoiceRoundImageView>(R.id.detail_ad_banner))
                } else {
                    findViewById<XzVoiceRoundImageView>(R.id.detail_ad_banner).setImageResource(R.drawable.xz_voice_packet_default_top_bg)
                }
            }
        }.onFailure {
            // If anything in the poster setup throws, the dialog-style backgrounds and default
            // banner are applied instead.
            findViewById<ConstraintLayout>(R.id.detail_ad_sub_title).setBackgroundResource(R.drawable.xz_voice_text_bg_package_detail_title)
            findViewById<ConstraintLayout>(R.id.content).setBackgroundResource(R.drawable.xz_voice_dialog_red_packet_bg)
            findViewById<XzVoiceRoundImageView>(R.id.detail_ad_banner).setImageResource(R.drawable.xz_voice_packet_default_top_bg)
            findViewById<ImageView>(R.id.ad_tag).setImageResource(R.drawable.xz_voice_detail_dialog_icon)
        }
        // Help-read mode skips the poster controller entirely. The normal mode hides every section
        // so AdPosterController can reveal them in order.
        if (isHelpReadMode()) {
            setupHelpRead()
        } else {
            findViewById<CountDownCloseImg>(R.id.icon_back).visibility = View.INVISIBLE
            findViewById<XzVoiceRoundImageView>(R.id.detail_ad_poster).visibility = View.INVISIBLE
            findViewById<XzVoiceRoundImageView>(R.id.detail_ad_poster_mask).visibility = View.INVISIBLE
            findViewById<XzVoiceRoundImageView>(R.id.detail_ad_banner).visibility = View.INVISIBLE
            findViewById<CardView>(R.id.cd_ad_poster).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_bg).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ad_tag).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.layout_read).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.guide_microphone).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.layout_bottom_text_guide).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.cl_ad_info).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.cl_content).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_voice_introduce).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_count_down).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.layout_close).visibility = View.INVISIBLE
            val controller = AdPosterController(
                    isPacketMode(),
                    hasAdvertVoiceIntroduce,
                    guideController,
                    findViewById<ConstraintLayout>(R.id.cl_ad_info),
                    findViewById<ImageView>(R.id.iv_bg),
                    findViewById<XzVoiceRoundImageView>(R.id.detail_ad_banner),
                    findViewById<CardView>(R.id.cd_ad_poster),
                    findViewById<ConstraintLayout>(R.id.cl_content),
                    findViewById<CustomVoiceImage>(R.id.detail_record_btn),
                    findViewById<LinearLayout>(R.id.layout_read),
                    findViewById<TextView>(R.id.detail_ad_tip),
                    findViewById<XzVoiceRoundImageView>(R.id.detail_ad_poster_mask),
                    findViewById<LinearLayout>(R.id.xz_voice_slogan_hint),
                    findViewById<ImageView>(R.id.xz_voice_tv_slogan_1),
                    findViewById<ImageView>(R.id.xz_voice_tv_slogan_2),
                    findViewById<ImageView>(R.id.xz_voice_tv_slogan_3),
                    object : AdCallback {
                        // The music volume is raised to half when it is at or below half, e.g. 4
                        // of 15 (0.27) becomes 7. Then the intro UI is set up, introPlaying is
                        // raised, the timer is scheduled, focus is taken and the intro audio plays
                        // with IntroCompletionListener.
                        override fun onIntroStart() {
                            volumeReceiver?.let { receiver ->
                                val currentVolume = receiver.getCurrentVolume()
                                val maxVolume = receiver.getAudioManager()?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: -1
                                // Raise the music volume to half if it is not above half
                                if (!(currentVolume.toFloat() / maxVolume > 0.5)) {
                                    receiver.getAudioManager()?.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume / 2, 0)
                                }
                            }
                            // Without ad data the intro does not start and introPlaying stays
                            // false.
                            adDetail?.data?.let { adData ->
                                lastSubtitleKey = ""
                                if (isPacketMode()) {
                                    findViewById<TextView>(R.id.tv_voice_introduce).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tv_voice_introduce).isSelected = true
                                    findViewById<TextView>(R.id.tv_voice_introduce).text = ""
                                    posterIndex = 0
                                }
                                findViewById<TextView>(R.id.tv_count_down).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.detail_ad_tip).isSelected = true
                                voiceProgressView?.progress = 0
                                findViewById<TextView>(R.id.detail_ad_tip).setTextColor(Color.parseColor("#FFE556"))
                                introPlaying = true
                                timerManager.schedule()
                                requestAudioFocus()
                                mediaPlayer.setVolume(1.0f, 1.0f)
                                ExitDataHelper.getInstance().play(
                                        mediaPlayer,
                                        adData.advertVoiceIntroduce.audio,
                                        IntroCompletionListener(this@SpeechVoiceActivity)
                                )
                            }
                        }

                        override fun onPlayAdAudio() {
                            adDetail?.let { current ->
                                ExitDataHelper.getInstance().play(
                                        mediaPlayer,
                                        current.data.audio,
                                        MediaPlayer.OnCompletionListener {
                                            // nextStep runs on completion only if audioDone was
                                            // already true. Otherwise completion just sets it to
                                            // true, so a second party setting the flag decides
                                            // when the controller moves on.
                                            adPosterController?.let { poster ->
                                                if (poster.audioDone) {
                                                    poster.nextStep()
                                                }
                                            }
                                            adPosterController?.audioDone = true
                                        }
                                )
                            }
                        }

                        override fun onAnimEnd() {
                            adDetail?.let { current ->
                                if (current.data.showClose && !hasAdvertVoiceIntroduce) {
                                    findViewById<CountDownCloseImg>(R.id.icon_back)
                                            .startCountDown(current.data.delaySecondClose, false)
                                }
                            }
                            // The new-user guide is attempted once config data exists, and its
                            // flag is kept in showNewUserGuide.
                            pageConfig?.data?.let { config ->
                                showGuide(1)
                                showNewUserGuide = config.spotVoice.showNewUserGuide
                            }
                            pageConfig?.data?.let { config ->
                                if (config.microphonePermissionsAuto &&
                                        ContextCompat.checkSelfPermission(
                                                SpeechVoice.application,
                                                android.Manifest.permission.RECORD_AUDIO
                                        ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    val micPermission = pageConfig?.data?.micPermission
                                    val dialog: Dialog = MicPermissionDialog.create(this@SpeechVoiceActivity, micPermission)
                                    if (!isFinishing) {
                                        dialog.show()
                                    }
                                }
                            }
                            // The retry-install request runs after every animation end. Its
                            // callback is expected to fill retryInstallBean for package_added.
                            AppUtils.post(
                                    ApiConstants.retryInstallUrl, "",
                                    RetryInstallCallback(this@SpeechVoiceActivity),
                                    RetryInstallResponseBean::class.java
                            )
                        }

                        override fun onShowAdTag() {
                            findViewById<ImageView>(R.id.ad_tag).visibility = View.VISIBLE
                        }
                    }
            )
            // The controller is stored and its audioDone reset before onPlayAdAudio, so the
            // completion listener sees this controller with the flag cleared.
            adPosterController = controller
            controller.audioDone = false
            // The info panel starts visible at 1.2x scale, 30 dp lower. The bounce animator below
            // moves it a further 60 dp.
            controller.infoLayout.visibility = View.VISIBLE
            controller.infoLayout.alpha = 1.0f
            controller.infoLayout.scaleX = 1.2f
            controller.infoLayout.scaleY = 1.2f
            controller.infoLayout.translationY = AppUtils.dp2px(30f).toFloat()
            controller.callback.onPlayAdAudio()
            val viewHelper = controller.viewHelper
            val target = controller.infoLayout
            val bounceListener = PosterBounceListener(controller)
            val translationY = target.translationY
            // After cancelAnimators the bounce is created only if no bounce animator remains. It
            // runs 500 ms with a bounce interpolator, and PosterBounceListener takes over when it
            // ends.
            viewHelper.cancelAnimators()
            if (viewHelper.bounceAnimator == null) {
                val animator = ObjectAnimator.ofFloat(
                        target, "translationY",
                        translationY, translationY + AppUtils.dp2px(60f)
                )
                viewHelper.bounceAnimator = animator
                animator.duration = 500L
                animator.interpolator = BounceInterpolator()
                animator.addListener(bounceListener)
                animator.start()
            }
        }
    }

    /**
     * Help-read mode is model 1 from the intent, and packet mode is packet image type 2, which
     * bindAdContent can change.
     */
    fun isHelpReadMode() = voiceModel == 1
    fun isPacketMode() = packetImgType == 2

    /**
     * Reports success with issuccess 0 and passes the match's logId to the result listener. It
     * hides the close icon and spins the success icon. Without the in-app info screen it requests
     * app info, then starts the line-by-line slogan highlight. The "!!" on bean.data throws when a
     * non-null result has no data.
     */
    override fun onMatchSuccess(bean: MatchContentResultBean?) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("issuccess", 0)
        val eventInfo: String = jsonObject.toString()
        (SpeechVoice.mCurrentAdDetailBean?.data as SingleAdDetailBean?)?.let { it1 ->
            val speechTrackId = AppUtils.getSp("speech_track_id", "") as String
            val report = ReportInfo(
                    speechTrackId, "reading_voice_click",
                    "1",
                    "3.0.0.0",
                    it1.adId,
                    it1.sloganId,
                    (System.currentTimeMillis() / 1000).toString(),
                    eventInfo
            )
            AppUtils.postJson(ApiConstants.reportUrl, GsonUtils.toJson(report), ReportCallback())
        }
        if (bean !== null) {
            SpeechVoice.mVoiceResultListener?.voiceSuccess(bean.data!!.logId)
            matchedAudio = bean.data!!.audio
        }

        findViewById<CountDownCloseImg>(R.id.icon_back).visibility = View.INVISIBLE
        val rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.xz_voice_rotate)
        findViewById<ImageView>(R.id.iv_read_success).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_read_success).startAnimation(rotateAnimation)
        if (!hasAdvertAppInfo || adAppInfoShowType != "sdk") {
            val logId: String = logId
            val call = AppInfoCallback(this)
            val requestJson = JsonObject()
            requestJson.addProperty("logId", logId)
            requestJson.addProperty("fromPage", 3)
            val data: String = requestJson.toString()
            val url: String = ApiConstants.appInfoUrl

            val tokenInfo = AppUtils.getSp("speech_token", "") as String
            // The Authorization header is "Bearer <token>" only when a token is stored. Otherwise
            // the empty value is sent.
            val value: String = if (!TextUtils.isEmpty(tokenInfo)) "Bearer $tokenInfo" else tokenInfo
            val requestBuilder = com.zhy.http.okhttp.builder.PostFormBuilder()
            requestBuilder.url(url)
            val request = AppUtils.applyCommonParams(requestBuilder)
            request.addParams("data", data)
            request.addHeader("Authorization", value)
            request.build().execute(call)
        }

        // The static slogan is shown again in place of the help-read animation and the subtitle
        // line.
        findViewById<XfermodeTextView>(R.id.detail_ad_content).visibility = View.VISIBLE
        findViewById<HelpReadAnimTv>(R.id.detail_help_read_anim).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_ad_content).visibility = View.INVISIBLE
        // Collect each text line's bounds and start the line-by-line highlight
        val contentView = findViewById<XfermodeTextView>(R.id.detail_ad_content)
        val recognizeCallback = RecognizeCallback(this)
        contentView.lineInfos.clear()
        // One LineInfo is built per laid-out line, with its bounds and character count. A 2-line
        // slogan of 10 and 6 characters gives two entries, counted 10 and 6.
        val lineCount = contentView.layout.lineCount
        for (line in 0 until lineCount) {
            val rect = Rect()
            contentView.layout.getLineBounds(line, rect)
            val charCount = contentView.layout.getLineEnd(line) - contentView.layout.getLineStart(line)
            contentView.lineInfos.add(XfermodeTextView.LineInfo(rect, line, charCount))
        }
        // RecognizeCallback is notified as the highlight animation runs.
        contentView.animating = true
        contentView.animCallback = recognizeCallback
        contentView.startAnim()
    }

    /**
     * Error voice only swaps the guide image, as type 4 does in showGuide.
     */
    override fun onErrorVoice(type: Int) {
        showGuide(4)
    }

    /**
     * The tip and guide are updated first, then the result listener gets 4001 with the
     * recognizer's code as a string.
     */
    override fun onRecognizeError(code: Int) {
        updateAdTipByCode(code)
        SpeechVoice.mVoiceResultListener?.voiceError(
                4001,
                code.toString()
        )
    }

    /**
     * The reading tip text depends on help-read mode, as chosen in showTip.
     */
    override fun onReading() {
        showTip("tip_reading")
    }

    override fun onPrepared() {
    }

    override fun getLayoutId(): Int {
        return R.layout.xzvoice_activity_speech_voice
    }

    /**
     * The base presenter is a plain Presenter. Recognition uses the separate presenter field.
     */
    override fun createPresenter(): Presenter<MvpView> {
        return Presenter()
    }

    override fun getMvpView(): MvpView {
        return this
    }

    /**
     * The subscription is sticky, so a matching sticky event posted earlier is delivered as soon
     * as handleIntent registers. A leftover close event would finish the screen at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: Speech_EventBusEntity) {
        when (event.msg) {
            "close_voice_activity" -> {
                findViewById<ConstraintLayout>(R.id.rootLayout).clearAnimation()
                // Unregistering here is why onDestroy checks isRegistered first.
                EventBus.getDefault().unregister(this)
                finish()
            }

            "package_added" -> {
                val packageName =
                        event.data.getString("add_package")

                var isRetry = false
                retryInstallBean?.let { it ->
                    if (!TextUtils.isEmpty(packageName)) {
                        // A package name arrives as "package:<name>". A match against the
                        // retry-install data is reported and returns before the current ad is
                        // checked.
                        if (packageName == "package:" + it.data!!.packageName) {
                            val successInfo =
                                    AppDownloadSuccessInfo(
                                            it.data!!.pageId,
                                            it.data!!.adId,
                                            it.data!!.logId,
                                            it.data!!.titleId,
                                            it.data!!.sloganId,
                                            packageName!!
                                    )
                            DownloadReporter.instance.report(successInfo)
                            isRetry = true
                        }
                    }
                }
                if (isRetry) return
                adDetail?.let { it ->
                    if (!TextUtils.isEmpty(packageName) && packageName == "package:" + it.data!!.packageName) {
                        // The current ad's ids are parsed as integers, and a non-numeric id throws
                        // NumberFormatException.
                        val pageId = Integer.parseInt(it.data!!.pageId)
                        val adId = Integer.parseInt(it.data!!.adId)
                        val logId = Integer.parseInt(it.data!!.logId)
                        val titleId = Integer.parseInt(it.data!!.titleId)
                        val sloganId = Integer.parseInt(it.data!!.sloganId)
                        val successInfo =
                                AppDownloadSuccessInfo(pageId, adId, logId, titleId, sloganId, packageName!!)
                        DownloadReporter.instance.report(successInfo)
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so back does not close this screen and other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent reruns the full setup on this instance, overwriting the ad fields.
        // errorReported and the media player carry over.
        handleIntent(intent)
    }
}
