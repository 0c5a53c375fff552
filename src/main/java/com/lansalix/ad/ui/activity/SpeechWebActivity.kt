/*
 * Hosts a full-screen WebView page for the voice red-packet flow. onCreate configures the web view
 * and reads "url", "extra_url", "showNavLayout" and "baseAdInfo" from the intent. It then loads
 * the page and starts a 3000 ms SpeechCountDownTimer. Page JavaScript calls back through JsBridge,
 * registered as "android"; the token, ad data and download start are answered only while isOwnPage
 * finds the current page on the launch url's host. Download progress arrives as EventBus events
 * between registration in onCreate and unregistration in onDestroy, and every close path uses
 * ExitManager.appBackStart when fromPage is 2, otherwise finish.
 */
package com.lansalix.ad.ui.activity

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.widget.Checkable

import com.lansalix.ad.R
import com.lansalix.ad.bean.eventbus.Speech_EventBusEntity
import com.lansalix.ad.bean.request.BaseAdInfo
import com.lansalix.ad.entrance.SpeechVoice
import com.lansalix.ad.replacelib.ofs.AdClickParams
import com.lansalix.ad.replacelib.ofs.AdRouter
import com.lansalix.ad.replacelib.ofs.AppUtils
import com.lansalix.ad.replacelib.ofs.BaseActivity
import com.lansalix.ad.replacelib.ofs.ExitManager
import com.lansalix.ad.replacelib.ofs.GsonUtils
import com.lansalix.ad.replacelib.ofs.JsCallRunnable
import com.lansalix.ad.replacelib.ofs.MvpView
import com.lansalix.ad.replacelib.ofs.Presenter
import com.lansalix.ad.replacelib.ofs.SpeechCountDownTimer
import speech.webview.SpeechWebViewClient
import com.lansalix.ad.ui.custom.CountDownCloseImg
import com.lansalix.ad.replacelib.ofs.WebDownloadListener

import kotlinx.android.synthetic.main.xzvoice_activity_web.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.File
import java.util.HashMap
import com.lansalix.ad.utils.isOnHostOf

/**
 * @description WebView承载页面
 */
class SpeechWebActivity : BaseActivity<MvpView, Presenter<MvpView>>(), MvpView {

    private val jsPrefix = "javascript:"
    /**
     * Written by onEvent on the posting thread and read by JsBridge.getDownloadProgress; set to
     * 100 once "download_finish" arrives.
     */
    private var downloadProgress = 0
    /**
     * Taken unchanged from the "extra_url" extra and returned as-is to JavaScript, null when the
     * extra is absent.
     */
    private var redirectUrl: String? = null
    var baseAdInfo: BaseAdInfo? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Starts false; while false, closeCurrentUI and the back key (once web history is exhausted)
     * do nothing.
     */
    var canClose = false

    companion object {
        /**
         * Builds AdClickParams with type 0 and source 3, copying the ad ids and icon only when the
         * activity already has a baseAdInfo, then hands them to AdRouter.startP.
         */
        fun openAdPage(
            activity: SpeechWebActivity,
            appName: String,
            appPackageName: String,
            downloadUrl: String
        ) {
            val params = AdClickParams().apply {
                activity.baseAdInfo?.let { info ->
                    logId = info.logId
                    titleId = info.titleId
                    sloganId = info.sloganId
                    pageId = info.pageId
                    adId = info.adId
                    iconUrl = info.iconUrl
                }
                type = 0
                this.appName = appName
                this.appPackageName = appPackageName
                this.downloadUrl = downloadUrl
                source = 3
            }
            AdRouter.startP(activity, params, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The light status bar flag exists from API 23, so older devices keep the default decor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Must happen before the page starts a download so no progress event is missed; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this)
        icon_back.applyStyle(R.drawable.xz_voice_icon_arrow_left_2, "#000000") // 黑色
        icon_back.setOnClickListener {
            if (baseAdInfo?.fromPage == 2) {
                ExitManager.appBackStart()
            } else {
                finish()
            }
        }
        status_bar_title.text = buildString {
            append("拆语音红包领${SpeechVoice.getMSpeechReward()}")
        }

        // Taps closer than 800 ms to the previous accepted tap are dropped by
        // RefreshClickListener.
        iv_refresh.setOnClickListener(RefreshClickListener(iv_refresh, 800L, this))
        web_view.webViewClient = SpeechWebViewClient(this)
        web_view.requestFocusFromTouch()
        val webSetting = web_view.settings
        webSetting.javaScriptEnabled = true
        // Page scripts reach the JsBridge methods as window.android.<method>.
        web_view.addJavascriptInterface(JsBridge(), "android")
        webSetting.pluginState = WebSettings.PluginState.ON
        webSetting.mediaPlaybackRequiresUserGesture = false
        webSetting.textZoom = 100
        webSetting.setSupportZoom(true)
        webSetting.builtInZoomControls = true
        webSetting.useWideViewPort = true
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSetting.loadWithOverviewMode = true
        webSetting.domStorageEnabled = true
        val appCachePath = applicationContext.cacheDir.absolutePath
        webSetting.allowFileAccess = true
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        // Strictly greater than, so API 21 keeps the platform default mixed-content mode and API
        // 22 and up use compatibility mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        web_view.setDownloadListener(WebDownloadListener(this))

        val realUrl = intent.getStringExtra("url")
        val showNavLayout = intent.getBooleanExtra("showNavLayout", true)
        redirectUrl = intent.getStringExtra("extra_url")
        // The safe cast leaves baseAdInfo null when the extra is missing or of another type, which
        // skips the countdown below.
        baseAdInfo = intent.getSerializableExtra("baseAdInfo") as? BaseAdInfo

        AppUtils.log("webActivity source >> ${baseAdInfo?.fromPage}")
        if (showNavLayout) {
            baseAdInfo?.let {
                val countDownSeconds = it.delaySeconds
                // Starts the back-icon countdown using the ad's delaySeconds.
                CountDownCloseImg.startCountdown(icon_back, countDownSeconds, false, false, null, 14)
            }
        } else {
            top_title_layout.visibility = View.GONE
            // With the navigation bar hidden the back icon is enabled at once, so the back key is
            // not swallowed by the isEnabled check in onKeyDown.
            icon_back.isEnabled = true
        }

        AppUtils.log("realUrl = $realUrl")
        var headers = HashMap<String, String>()
        web_view.loadUrl(realUrl, headers)
        // Kept in a field so onDestroy can cancel it if the page closes before its 3000 ms run
        // ends.
        countDownTimer = SpeechCountDownTimer(this, 3000L, 1000L).start()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the back icon is disabled the key is consumed and the page cannot be left.
            if (!icon_back.isEnabled) return true
            // Web history is unwound before any attempt to close the activity.
            if (web_view.canGoBack()) {
                web_view.goBack()
                return true
            }
            if (!canClose) return true
            if (baseAdInfo?.fromPage == 2) {
                ExitManager.appBackStart()
            } else {
                finish()
            }
        }
        // Non-back keys, and a back press that closed the page, still reach the base handler.
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int {
        return R.layout.xzvoice_activity_web
    }

    override fun createPresenter(): Presenter<MvpView> {
        return Presenter()
    }

    override fun getView(): MvpView {
        return this
    }

    /**
     * 当前页面是否在本页启动地址的主机上：JS 桥只把令牌、广告数据和下载交给本页。
     */
    private fun isOwnPage() = isOnHostOf(intent.getStringExtra("url")) { web_view.url }

    /**
     * POSTING runs this on whichever thread posted the event, not necessarily the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(entity: Speech_EventBusEntity) {
        when (val msg = entity.msg) {
            "download_finish" -> {
                AppUtils.log("  mDownloadProgress >> $downloadProgress")
                downloadProgress = 100
            }
            "upload_progress" -> {
                // Expects "upload_progress" events to carry a non-null data bundle with an int
                // under "progress".
                downloadProgress = entity.data!!.getInt("progress")
                AppUtils.log("  mDownloadProgress >> $downloadProgress")
            }
            else -> {
            }
        }
    }

    /**
     * WebView calls these methods off the UI thread, so any view change is passed through
     * runOnUiThread.
     */
    inner class JsBridge {

        @JavascriptInterface
        fun setRefreshIconVisible(visible: String) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    // Only the exact string "1" shows the icon; any other value hides it.
                    if (visible == "1") {
                        iv_refresh?: return
                        iv_refresh.visibility = View.VISIBLE
                    } else {
                        iv_refresh?: return
                        iv_refresh.visibility = View.GONE
                    }
                }
            })
        }

        @JavascriptInterface
        fun startDownloadTask(
            appName: String,
            appPackageName: String,
            downloadUrl: String,
            logId: String
        ) {
            // Calls from a page on another host are ignored, so only the launch page can start a
            // download.
            if (!isOwnPage()) return
            openAdPage(this@SpeechWebActivity, appName, appPackageName, downloadUrl)
        }

        @JavascriptInterface
        fun checkApkFileExist(appName: String): Boolean {
            // Builds the download path plus separator plus appName plus ".apk"; for example,
            // appName "demo" checks for a file named demo.apk in that folder.
            return File("${SpeechVoice.getDownloadPath()}${File.separator}$appName.apk").exists()
        }

        @JavascriptInterface
        fun getDownloadProgress(): Int {
            return downloadProgress
        }

        @JavascriptInterface
        fun getPageId(): String {
            // Yields the string "null" when baseAdInfo or its pageId is null.
            return (baseAdInfo?.pageId).toString()
        }

        @JavascriptInterface
        fun getRedirectUrl(): String? {
            return redirectUrl
        }

        @JavascriptInterface
        fun getPageDatas(): String {
            // Pages off the launch host get an empty string instead of the serialized ad info.
            if (!isOwnPage()) return ""
            return GsonUtils.gsonToString(baseAdInfo)
        }

        @JavascriptInterface
        fun getToken(): String {
            if (!isOwnPage()) return ""
            return AppUtils.getSpValue("speech_token", "") as String
        }

        @JavascriptInterface
        fun closeCurrentUI() {
            // Ignored while canClose is false.
            if (canClose) {
                if (baseAdInfo?.fromPage == 2) {
                    ExitManager.appBackStart()
                } else {
                    finish()
                }
            }
        }

        @JavascriptInterface
        fun getSourcePage(): Int {
            // Mapping: no baseAdInfo or any unlisted fromPage gives 3, fromPage 6 gives 2, and
            // fromPage 2 gives 1 unless downloadFromDetail is 1; for example, fromPage 2 with
            // downloadFromDetail 1 gives 3.
            baseAdInfo?: return 3
            var result = 3
            if (baseAdInfo?.fromPage == 6) {
                result = 2
            } else if (baseAdInfo != null && baseAdInfo?.fromPage == 2 && baseAdInfo!!.downloadFromDetail != 1) {
                result = 1
            }
            println("webActivity result >> $result")
            return result
        }

        @JavascriptInterface
        fun getRewardContent(): String? {
            return SpeechVoice.getMSpeechReward()
        }

        @JavascriptInterface
        fun getSpeechSuccessTime(): String {
            return AppUtils.getSpValue("speech_success_time", "") as String
        }
    }

    /**
     * Debounces refresh taps using the last-click time that AppUtils stores for the anchor view.
     */
    class RefreshClickListener(
        private val anchor: View,
        private val interval: Long,
        private val activity: SpeechWebActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            var isSuccess = false
            val lastClickTime = AppUtils.getLastClickTime(anchor)
            // Example with interval 800: after an accepted tap at 1000 ms, a tap at 1500 ms fails
            // (500 is not above 800) and one at 1900 ms passes; Checkable anchors always pass.
            if ((currentTime - lastClickTime > interval) || (anchor is Checkable)) {
                AppUtils.setLastClickTime(anchor, currentTime)
                isSuccess = true
            }
            if (isSuccess) {
                activity.run {
                    AppUtils.printLog("调用点击返回")
                    // Posting to the web view's queue runs the "refresh" JavaScript call on the UI
                    // thread after the current tap handling finishes.
                    web_view.post {
                        JsCallRunnable(activity, "refresh", "").run()
                    }
                }
            }
        }
    }

}
