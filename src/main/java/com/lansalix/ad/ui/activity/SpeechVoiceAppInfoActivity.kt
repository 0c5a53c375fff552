/*
 * Shows a download-confirmation page for one app ad passed in the launching intent, filling icon,
 * name, version and developer from it and sliding the root layout in from the bottom. Every button
 * is debounced at 800 ms, and most actions send a ReportInfo event through
 * ApiConstants.reportService, built from the globally current ad bean. Download either runs here
 * through AdRouter when isSdkDownload() is true, or is handed off by posting a start_download_app
 * event and finishing. Progress, completion and install results arrive later as EventBus messages
 * in onEvent, which update the progress bar and label and report installs. EventBus and the
 * install receiver are registered in onCreate and released in onDestroy, and the close button
 * stays unusable until closeEnabled is set, either at once or after the delaySecondClose
 * countdown.
 */
package com.lansalix.ad.ui.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Checkable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.JsonObject
import com.lansalix.ad.R
import com.lansalix.ad.bean.AdInstallBean
import com.lansalix.ad.bean.WebDownloadInfoBean
import com.lansalix.ad.bean.eventbus.Speech_EventBusEntity
import com.lansalix.ad.bean.request.AppDownloadSuccessInfo
import com.lansalix.ad.bean.request.ReportInfo
import com.lansalix.ad.bean.response.SingleAdDetailBean
import com.lansalix.ad.entrance.SpeechVoice
import com.lansalix.ad.receiver.MyInstalledReceiver
import com.lansalix.ad.replacelib.ofs.AdClickParams
import com.lansalix.ad.replacelib.ofs.AdRouter
import com.lansalix.ad.replacelib.ofs.ApiConstants
import com.lansalix.ad.replacelib.ofs.AppInfoPresenter
import com.lansalix.ad.replacelib.ofs.AppInstallReporter
import com.lansalix.ad.replacelib.ofs.AppUtils
import com.lansalix.ad.replacelib.ofs.BaseActivity
import com.lansalix.ad.replacelib.ofs.CloseCountDownTimer
import com.lansalix.ad.replacelib.ofs.ExitManager
import com.lansalix.ad.replacelib.ofs.GsonUtils
import com.lansalix.ad.replacelib.ofs.MvpView
import com.lansalix.ad.replacelib.ofs.Presenter
import com.lansalix.ad.replacelib.ofs.ViewHelper
import com.lansalix.ad.ui.custom.LollipopFixedWebView
import com.lansalix.ad.ui.custom.XzVoiceRoundImageView

import java.io.File
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as both the Activity and its own MvpView, so BaseActivity receives this same instance from
 * getView().
 */
class SpeechVoiceAppInfoActivity : BaseActivity<MvpView, Presenter<MvpView>>(), MvpView {
    companion object {
        /**
         * Passes the bean as a Serializable extra under "data", the key onCreate reads back; a
         * null bean leaves the field defaults: empty name and package, adId "0" and an immediately
         * usable close button.
         */
        fun start(context: Context, data: SingleAdDetailBean?) {
            context.startActivity(Intent(context, SpeechVoiceAppInfoActivity::class.java).putExtra("data", data))
        }
    }

    override fun getView(): MvpView {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_speech_voice_app_info
    }

    override fun createPresenter(): Presenter<MvpView> {
        return AppInfoPresenter()
    }

    /**
     * Set once in onCreate; later reads of the privacy link, permission page, button text and
     * download mode all go through it.
     */
    var adDetail: SingleAdDetailBean? = null
    var logId: Int = 0

    //广告延迟x秒后显示关闭按钮
    var closeEnabled = false
    /**
     * Created only when delaySecond is positive, and released and nulled in onDestroy.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * When true, a hand animation is shown over the download button until the button's first
     * accepted click.
     */
    var showDownloadButtonStyle = false
    /**
     * Seconds before the close button appears; zero or less shows it immediately.
     */
    var delaySecond = 0
    /**
     * Keyed by file name (appName) for downloads started here; download_finish looks up the
     * finished file name, so a name never started here yields an empty package and logId 0.
     */
    val trackingParams by lazy {
        HashMap<String, AdClickParams>()
    }
    val handAnimHelper by lazy {
        ViewHelper()
    }
    /**
     * Also forms the APK file name: download path "/d" and name "Foo" give "/d/Foo.apk".
     */
    var appName = ""
    var appPackageName = ""
    var downloadUrl = ""
    var adId = "0"
    val slideInAnimation by lazy {
        AnimationUtils.loadAnimation(
            this@SpeechVoiceAppInfoActivity,
            R.anim.xz_voice_bottom_in
        )
    }
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    val installedReceiver = MyInstalledReceiver.getInstance()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //取消透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //设置状态栏颜色
        window.statusBarColor = Color.parseColor("#b3000000")
        // Locks portrait on every release except Android 8.0 (API 26), where the requested
        // orientation is left as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The lazy animation is loaded on this first use, before the ad data is read.
        findViewById<ConstraintLayout>(R.id.rootLayout).startAnimation(slideInAnimation)
        // The extra must be a SingleAdDetailBean or absent; any other Serializable makes the cast
        // throw.
        adDetail = intent.getSerializableExtra("data") as SingleAdDetailBean?
        adDetail?.let {
            it.data?.let { detail ->
                appName = detail.adName
                appPackageName = detail.packageName
                downloadUrl = detail.downloadUrl
                // logId must be decimal integer text; parseInt throws NumberFormatException
                // otherwise, and this line is outside any try.
                logId = Integer.parseInt(detail.logId)
                adId = detail.adId
                showDownloadButtonStyle = detail.advertAppInfo.showDownloadButtonStyle
            }
        }
        try {
            //订阅我们的消息
            EventBus.getDefault()
                .register(this)
            // Registration failures are caught and ignored, so the page still opens but would get
            // no install updates through this receiver.
            var filter = IntentFilter()
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            filter.addAction("android.intent.action.PACKAGE_ADDED")
            filter.addDataScheme("package")
            registerReceiver(installedReceiver, filter)
        } catch (t: Throwable) {
        }
        var closeView = findViewById<ImageView>(R.id.iv_close)
        closeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only accepted clicks record a time: after an accepted click at 1000 ms, a tap at
                // 1500 (500 ms later) is ignored and one at 1801 (801 ms later) is accepted.
                var currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - AppUtils.getLastClickTime(closeView)>800
                    || closeView is Checkable) {
                    AppUtils.setLastClickTime(closeView, currentTimeMillis)
                    // In this class closeEnabled becomes true only when delaySecond is not
                    // positive; until it is set, taps pass the debounce but do nothing.
                    if (closeEnabled){
                        var paramsMap = JsonObject()
                        paramsMap.addProperty("adId", adId)
                        var paramsJson = paramsMap.toString()
                        // Reports only when a current ad bean with data exists; sloganId comes
                        // from that bean's data, and the time is whole seconds, so 12345678 ms
                        // becomes "12345".
                        SpeechVoice.getMCurrentAdDetailBean()?.run {
                            data?.run {
                                var trackId = AppUtils.getSpValue("speech_track_id", "") as String
                                var reportInfo = ReportInfo(
                                    trackId,
                                    "confirm_quit_click",
                                    "1",
                                    "3.0.0.0",
                                    adId,
                                    sloganId,
                                    (System.currentTimeMillis() / 1000).toString(),
                                    paramsJson
                                )
                                ApiConstants.reportService.report(GsonUtils.toJson(reportInfo))
                            }
                        }
                        // In SDK mode the whole flow is left through ExitManager instead of
                        // closing just this page.
                        if (isSdkDownload()){
                            //SDK下载,需要退出流程
                            ExitManager.exitFlow()
                        }
                        else{
                            finish()
                        }
                    }
                }
            }
        })
        var privacyView = findViewById<TextView>(R.id.tv_app_privacy)

        privacyView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - AppUtils.getLastClickTime(privacyView)>800
                    || privacyView is Checkable) {
                    AppUtils.setLastClickTime(privacyView, currentTimeMillis)
                    //应用隐私协议
                    var paramsMap = JsonObject()
                    paramsMap.addProperty("adId", adId)
                    var paramsJson = paramsMap.toString()
                    SpeechVoice.getMCurrentAdDetailBean()?.run {
                        data?.run {
                            var trackId = AppUtils.getSpValue("speech_track_id", "") as String
                            var reportInfo = ReportInfo(
                                trackId,
                                "appprivacy_click",
                                "1",
                                "3.0.0.0",
                                adId,
                                sloganId,
                                (System.currentTimeMillis() / 1000).toString(),
                                paramsJson
                            )
                            ApiConstants.reportService.report(GsonUtils.toJson(reportInfo))
                        }
                    }
                    // Falls back to an empty address when the ad has no privacy agreement.
                    SpeechWebViewActivity.companion.start(
                        this@SpeechVoiceAppInfoActivity,
                        adDetail?.data?.advertAppInfo?.privacyAgreement?:"",
                        false
                    )
                }
            }
        })
        val downloadView = findViewById<ProgressBar>(R.id.pr_download)
        downloadView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - AppUtils.getLastClickTime(downloadView)>800
                    || downloadView is Checkable) {
                    AppUtils.setLastClickTime(downloadView, currentTimeMillis)
                    // Stops and hides the hand animation before downloading so it does not keep
                    // playing over the progress display.
                    handAnimHelper.stopped = true
                    findViewById<ImageView>(R.id.iv_hand_anim).visibility = View.INVISIBLE
                    startDownload()
                }
            }
        })
        findViewById<TextView>(R.id.tv_app_permission).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var currentTimeMillis = System.currentTimeMillis();
                // The view is looked up again on each use, but every lookup returns the same
                // TextView, so the debounce time is stored against one view.
                if (currentTimeMillis - AppUtils.getLastClickTime(findViewById<TextView>(R.id.tv_app_permission))>800
                    || findViewById<TextView>(R.id.tv_app_permission) is Checkable) {
                    AppUtils.setLastClickTime(findViewById<TextView>(R.id.tv_app_permission), currentTimeMillis)
                    //应用权限
                    var paramsMap = JsonObject()
                    paramsMap.addProperty("adId", adId)
                    var paramsJson = paramsMap.toString()
                    SpeechVoice.getMCurrentAdDetailBean()?.run {
                        data?.run {
                            var trackId = AppUtils.getSpValue("speech_track_id", "") as String
                            var reportInfo = ReportInfo(
                                trackId,
                                "appauth_click",
                                "1",
                                "3.0.0.0",
                                adId,
                                sloganId,
                                (System.currentTimeMillis() / 1000).toString(),
                                paramsJson
                            )
                            ApiConstants.reportService.report(GsonUtils.toJson(reportInfo))
                        }
                    }
                    // Hands the whole ad bean to the permission page.
                    SpeechVoiceAppPermissionActivity.companion.start(this@SpeechVoiceAppInfoActivity, adDetail,false)
                }
            }
        })
        //下载确认页展示时上报
        var paramsMap = JsonObject()
        // Sent once per onCreate, before any click, to record that the confirmation page was
        // shown.
        paramsMap.addProperty("adId", adId)
        var paramsJson = paramsMap.toString()
        SpeechVoice.getMCurrentAdDetailBean()?.run {
            data?.run {
                var trackId = AppUtils.getSpValue("speech_track_id", "") as String
                var reportInfo = ReportInfo(
                    trackId,
                    "downloadconfirm_page_view",
                    "1",
                    "3.0.0.0",
                    adId,
                    sloganId,
                    (System.currentTimeMillis() / 1000).toString(),
                    paramsJson
                )
                ApiConstants.reportService.report(GsonUtils.toJson(reportInfo))
            }
        }
        // Started only when the ad asks for the download button style; the download click stops
        // it.
        if (showDownloadButtonStyle){
            findViewById<ImageView>(R.id.iv_hand_anim).visibility = View.VISIBLE
            handAnimHelper.startAnim(findViewById<ImageView>(R.id.iv_hand_anim))
        }
        // A full bar makes the button look filled before any download; upload_progress values are
        // then read as percentages of this max.
        findViewById<ProgressBar>(R.id.pr_download).max = 100
        findViewById<ProgressBar>(R.id.pr_download).progress = 100
        // Assigning flags replaces the whole flag set, so anti-aliasing has to be turned back on
        // in the next line.
        findViewById<TextView>(R.id.tv_app_permission).paint!!.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_app_permission).paint!!.isAntiAlias = true
        findViewById<TextView>(R.id.tv_app_privacy).paint!!.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_app_privacy).paint!!.isAntiAlias = true
        // Any error while filling views is caught, leaving later labels unset; delaySecond is read
        // first so the close delay still applies.
        adDetail?.data?.let {
            try {
                delaySecond = it.advertAppInfo?.delaySecondClose?:0
                AppUtils.loadImage(
                    this@SpeechVoiceAppInfoActivity,
                    it.iconUrl,
                    findViewById<XzVoiceRoundImageView>(
                        R.id.iv_icon
                    )
                )
                findViewById<TextView>(R.id.tv_app_name).text = it.adName
                // A null launch intent means the package is not installed, so an existing APK with
                // no installed app shows the install label; otherwise the ad's button text is
                // used.
                var launchIntentForPackage = packageManager.getLaunchIntentForPackage(appPackageName)
                val apkPath =
                    SpeechVoice.getDownloadPath() + File.separator + appName + ".apk"
                var apkFile = File(apkPath)
                if (apkFile.exists() && launchIntentForPackage == null) {
                    findViewById<TextView>(R.id.tv_progress).text = "安装"
                } else {
                    findViewById<TextView>(R.id.tv_progress).text = it.advertAppInfo.downloadButtonText
                }
                // A missing version or developer leaves just the label prefix.
                findViewById<TextView>(R.id.tv_app_version).text =
                    "版本号:V" + (it.advertAppInfo?.appVersion ?: "")
                findViewById<TextView>(R.id.tv_app_developer).text =
                    "开发者:" + (it.advertAppInfo?.developer ?: "")

            } catch (t: Throwable) {
            }
        }
        // For delaySecondClose 5 the timer runs 5000 ms, ticking every 1000 ms, while the close
        // button stays hidden.
        if (delaySecond > 0) {
            findViewById<ImageView>(R.id.iv_close).visibility = View.INVISIBLE
            closeEnabled = false
            // Guards against starting a second timer if this code runs again while one exists.
            if (countDownTimer == null) {
                var cs: Long = 1000L * delaySecond
                countDownTimer = CloseCountDownTimer(this, cs, 1000L)
                countDownTimer!!.start()
            }
        } else {
            findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
            closeEnabled = true
        }
    }

    /**
     * POSTING runs the handler on the poster's thread during post(); since every branch touches
     * views, posts must come from the main thread, and this page also receives its own
     * start_download_app post.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(eventBusEntity: Speech_EventBusEntity) {
        when (eventBusEntity.msg) {
            "download_finish" -> {
                //用来通知h5
                findViewById<ProgressBar>(R.id.pr_download).progress = 100
                findViewById<TextView>(R.id.tv_progress).text = "安装"

                // A missing file name skips the web callback and install report, but the bar and
                // install label are already updated.
                var fileName = eventBusEntity.data.getString("filename")
                fileName?.let {
                    var adClickParams = trackingParams.get(it)
                    var bean = WebDownloadInfoBean(
                        it,
                        adClickParams?.packageName ?: "", "100", true
                    )
                    var webDownloadDetailStr = GsonUtils.toJson(bean)
                    // Calls download_result in the page's web view with the bean as JSON, carrying
                    // the file name, package, "100" and true.
                    findViewById<LollipopFixedWebView>(R.id.web_view).evaluateJavascript(
                        "javascript:download_result($webDownloadDetailStr)", null
                    )
                    // Falls back to logId 0 when the file was not started from this page.
                    AppInstallReporter
                        .reportInstall(AdInstallBean(trackingParams.get(it)?.logId
                        ?: 0, bean.getAppPackageName()))
                }
            }
            "start_download_app"->{
                // In non-SDK mode any start_download_app event, including the one this page posts,
                // closes the page; in SDK mode it starts the download here.
                if (!isSdkDownload()){
                    finish()
                }
                else{
                    startDownload()
                }
            }
            "package_added" -> {
                AppUtils.log("收到安装信息")
                // Restores the normal button text once some package has been installed.
                findViewById<TextView>(R.id.tv_progress).text = adDetail?.data?.advertAppInfo?.downloadButtonText
                var package_name = eventBusEntity.data.getString("add_package")
                // Appends to a comma-joined list without checking duplicates: "" becomes ",a",
                // then ",a,b", and installing "a" again gives ",a,b,a".
                package_name?.let { addedPackage ->
                    AppUtils.putSpValue("has_upload_package",
                        AppUtils.getSpValue("has_upload_package", "").toString() + "," + addedPackage)
                    adDetail?.let {
                        // Each id must parse as an integer; a non-numeric value throws here,
                        // uncaught, and skips the report.
                        var pageId = Integer.parseInt(it.data.pageId)
                        var adId = Integer.parseInt(it.data.adId)
                        var logId = Integer.parseInt(it.data.logId)
                        var titleId = Integer.parseInt(it.data.titleId)
                        var sloganId = Integer.parseInt(it.data.sloganId)
                        var downloadSuccessInfo = AppDownloadSuccessInfo(
                            pageId,
                            adId,
                            logId,
                            titleId,
                            sloganId,
                            addedPackage
                        )
                        AppInstallReporter
                            .reportDownloadSuccess(downloadSuccessInfo)
                    }
                }
            }
            "upload_progress" -> {
                // Bundle.getInt returns 0 when the key is missing; a value of 42 shows "42%" and
                // fills the bar to 42 of 100.
                var i = eventBusEntity.data.getInt("progress")
                findViewById<TextView>(R.id.tv_progress).text = i.toString() + "%"
                findViewById<ProgressBar>(R.id.pr_download).progress = i
            }
        }
    }

    fun startDownload(){
        // SDK mode downloads in this page; otherwise another subscriber is told to download and
        // this page closes.
        if (isSdkDownload()) {
            //开始下载
            val filename = appName.toString()
            val _packageName = appPackageName.toString()
            val downloadUrl = downloadUrl.toString()
            val logId = logId
            val dInfoBean = AdClickParams()
            dInfoBean.let {
                it.type = 0
                it.fileName = filename
                it.packageName = _packageName
                it.downloadUrl = downloadUrl
                it.logId = logId
            }
            // Keyed by file name, so starting the same app twice replaces the earlier entry.
            trackingParams.put(filename, dInfoBean)
            AdRouter.route(this,dInfoBean,false)
            val apkPath =
                SpeechVoice.getDownloadPath() + File.separator + filename + ".apk"
            val apkFile = File(apkPath)
            // An existing APK or an installed app shows a full bar; only when neither exists does
            // the bar reset to 0 and "0%" to await upload_progress.
            if (apkFile.exists()) {
                findViewById<ProgressBar>(R.id.pr_download).progress = 100
            }
            else{
                var launchIntentForPackage = packageManager.getLaunchIntentForPackage(_packageName)
                if (launchIntentForPackage == null) {
                    findViewById<ProgressBar>(R.id.pr_download).progress = 0
                    findViewById<TextView>(R.id.tv_progress).text ="0%"
                }
                else{
                    findViewById<ProgressBar>(R.id.pr_download).progress = 100
                }
            }

        }
        else{
            //通知开始下载应用
            var download = Speech_EventBusEntity("start_download_app", Bundle())
            // The post is delivered synchronously to this page's own onEvent, whose non-SDK branch
            // also calls finish before the next line does.
            EventBus.getDefault()
                .post(download)
            finish()
        }
        // Reached in both modes; finish() does not end this method, so confirm_download_click is
        // still reported after the hand-off.
        var paramsMap = JsonObject()
        paramsMap.addProperty("adId", adId)
        var paramsJson = paramsMap.toString()
        SpeechVoice.getMCurrentAdDetailBean()?.run {
            data?.run {
                var trackId = AppUtils.getSpValue("speech_track_id", "") as String
                var reportInfo = ReportInfo(
                    trackId,
                    "confirm_download_click",
                    "1",
                    "3.0.0.0",
                    adId,
                    sloganId,
                    (System.currentTimeMillis() / 1000).toString(),
                    paramsJson
                )
                ApiConstants.reportService.report(GsonUtils.toJson(reportInfo))
            }
        }
    }
    /**
     * Drives every download decision: callers treat true as a download run in this page through
     * AdRouter, and false as a hand-off through start_download_app.
     */
    fun isSdkDownload():Boolean{
        return adDetail?.data?.advertAppInfo?.adAppInfoShowType?:"" == "sdk"
    }
    override fun onDestroy() {
        super.onDestroy()
        try {

            // Runs the timer's finish callback once directly, then cancels it so the countdown
            // cannot fire on its own after the page is gone.
            countDownTimer?.onFinish()
            countDownTimer?.cancel()
            countDownTimer = null
            //取消订阅消息
            EventBus.getDefault()
                .unregister(this)
            // Errors here are caught; if an earlier step throws, the later cleanup steps in this
            // block are skipped.
            unregisterReceiver(installedReceiver)
        } catch (t: Throwable) {
        }
        // The slide-in animation started in onCreate is cleared after the rest of the teardown.
        findViewById<ConstraintLayout>(R.id.rootLayout).clearAnimation()
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed and does nothing, so the page can be left only through its own buttons
        // or events.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
