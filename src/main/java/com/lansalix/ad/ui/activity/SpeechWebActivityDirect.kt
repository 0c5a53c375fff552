/*
 * Shows a full-screen web page for a speech reward ad. The URL comes from the launching intent and
 * loads into a WebView, and the page can call a JavaScript bridge named android. onCreate must run
 * first: it reads the url, baseAdInfo and showNavLayout extras into fields that the back handling,
 * refresh listener, top tip and bridge all read later. Download progress arrives through EventBus
 * events and is kept in a field that the page polls through the bridge. getToken, getPageDatas and
 * startDownloadTask first check that the WebView's current page is on the launch URL's host, and a
 * download request is filled with the ad's identifiers and handed to AdRouter.
 */
package com.lansalix.ad.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import com.lansalix.ad.replacelib.ofs.MvpView
import com.lansalix.ad.replacelib.ofs.Presenter
import com.lansalix.ad.replacelib.ofs.ScrollChangeListener
import com.lansalix.ad.replacelib.ofs.SpanUtils
import speech.webview.SpeechWebViewClient
import com.lansalix.ad.replacelib.ofs.WebDownloadListener
import com.lansalix.ad.ui.custom.CountDownCloseImg
import com.lansalix.ad.ui.custom.LollipopFixedWebView
import java.io.File
import com.lansalix.ad.utils.isOnHostOf
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpeechWebActivityDirect : BaseActivity<MvpView, Presenter<MvpView>>(), MvpView {

    /**
     * Starts at 0. It takes the progress value of each upload_progress event and is forced to 100
     * on download_finish; the page reads it through getDownloadProgress.
     */
    private var downloadProgress = 0
    /**
     * Launch URL from the url extra. It is loaded on create and on every refresh, and it is the
     * host that isOwnPage compares the current page against.
     */
    private var redirectUrl: String? = null
    /**
     * Ad info from the baseAdInfo extra. It is null when the extra is absent or not a BaseAdInfo,
     * so readers use safe calls and a null fromPage never equals 2.
     */
    private var baseInfo: BaseAdInfo? = null
    private var tipShown = false

    override fun createPresenter(): Presenter<MvpView> = Presenter()

    override fun getView(): MvpView = this

    override fun getLayoutId(): Int = R.layout.xzvoice_activity_web_direct

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The light status bar flag needs API 23. The layout fullscreen flag lets content draw
        // under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }

        // Registered here and unregistered in onDestroy, so onEvent receives progress events only
        // while this activity exists.
        EventBus.getDefault().register(this)

        // Top title back button — styled with drawable
        val backView = findViewById<CountDownCloseImg>(R.id.icon_back)
        backView.applyStyle(R.drawable.xz_voice_icon_arrow_left_2, "#000000")

        // The back icon calls ExitManager.exitApp when fromPage is 2 and otherwise only finishes
        // this screen. onKeyDown and closeCurrentUI repeat the same rule.
        backView.setOnClickListener {
            val info = baseInfo
            if (info?.fromPage == 2) {
                ExitManager.exitApp()
            } else {
                finish()
            }
        }

        // Top title refresh button
        val refreshView = findViewById<ImageView>(R.id.iv_refresh)
        // Refresh taps are debounced with an 800 ms window; see RefreshClickListener.
        refreshView.setOnClickListener(RefreshClickListener(refreshView, 800L, this))

        // Top title text
        val title = findViewById<TextView>(R.id.status_bar_title)
        // The title is a fixed prefix followed by the reward text from SpeechVoice.
        title.text = StringBuilder("拆语音红包领")
            .append(SpeechVoice.mSpeechReward).toString()

        val webView = findViewById<LollipopFixedWebView>(R.id.web_view)
        webView.webViewClient = SpeechWebViewClient(this)
        findViewById<LollipopFixedWebView>(R.id.web_view).requestFocusFromTouch()

        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = true
        // Scripts in the page reach JsBridge's @JavascriptInterface methods as window.android.
        findViewById<LollipopFixedWebView>(R.id.web_view).addJavascriptInterface(JsBridge(), "android")
        settings.pluginState = WebSettings.PluginState.ON
        // Lets page media start playing without a user tap.
        settings.mediaPlaybackRequiresUserGesture = false
        // Pinned at 100 so the system font scale does not resize page text.
        settings.textZoom = 100
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.loadWithOverviewMode = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        settings.javaScriptCanOpenWindowsAutomatically = true

        // Compatibility mode lets an HTTPS page load some HTTP subresources. The setter exists
        // only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        findViewById<LollipopFixedWebView>(R.id.web_view).setDownloadListener(WebDownloadListener(this))

        // Defaults to true, so the nav bar shows unless the caller passes false.
        val showNavigationLayout = intent.getBooleanExtra("showNavLayout", true)
        redirectUrl = intent.getStringExtra("url")
        baseInfo = intent.getSerializableExtra("baseAdInfo") as? BaseAdInfo
        AppUtils.log( "webActivity source >> " + baseInfo.toString())

        // Without the nav bar, the back icon is enabled at once so the hardware back key works.
        // With it, a countdown of the ad's delaySeconds starts on the back icon, and no countdown
        // starts when baseInfo is null.
        if (!showNavigationLayout) {
            findViewById<FrameLayout>(R.id.top_title_layout).visibility = View.GONE
            findViewById<CountDownCloseImg>(R.id.icon_back).isEnabled = true
        } else {
            val info = baseInfo
            if (info != null) {
                val delay = info.delaySeconds
                CountDownCloseImg.startCountdown(findViewById(R.id.icon_back), delay, false, false, null, 14)
            }
        }

        AppUtils.log( "realUrl = $redirectUrl")
        findViewById<LollipopFixedWebView>(R.id.web_view).loadUrl(redirectUrl)
        // Must run after baseInfo is assigned, because the tip branch comes from sourcePageOf.
        updateTopTip()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The back key is swallowed while the back icon is disabled. Otherwise it first walks back
     * through WebView history, and only on the first page does it apply the same exit-or-finish
     * rule as the back icon.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back button
            if (!findViewById<CountDownCloseImg>(R.id.icon_back).isEnabled) {
                return true // 返回按钮不可用时不能后退
            } else {
                val canBack = findViewById<LollipopFixedWebView>(R.id.web_view).canGoBack()
                if (canBack) {
                    findViewById<LollipopFixedWebView>(R.id.web_view).goBack()
                    return true
                } else {
                    val info = baseInfo
                    if (info?.fromPage == 2) {
                        ExitManager.exitApp()
                    } else {
                        finish()
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * POSTING delivers on the poster's thread, so downloadProgress can be written off the main
     * thread while the bridge reads it on the WebView's JavaScript thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(entity: Speech_EventBusEntity) {
        // Any other msg is ignored. download_finish logs the previous value before setting 100.
        when (entity.msg) {
            "upload_progress" -> {
                downloadProgress = entity.data.getInt("progress")
                AppUtils.log( "  mDownloadProgress >> " + downloadProgress)
            }
            "download_finish" -> {
                AppUtils.log("  mDownloadProgress >> " + downloadProgress)
                downloadProgress = 100
            }
        }
    }

    /**
     * Runs again on every refresh. Source 1 shows the success tip with the reward highlighted, and
     * source 2 shows the variant that also inserts the stored speech_success_time. Both attach a
     * ScrollChangeListener to the WebView; source 3 hides the tip.
     */
    private fun updateTopTip() {
        tipShown = false
        when (sourcePageOf()) {
            1 -> {
                findViewById<LinearLayout>(R.id.ll_top_tip_layout).visibility = View.VISIBLE
                // highlight colours the reward substring #FFE556 inside the formatted text and
                // passes size 16.
                val rewardText = getString(R.string.success_tip_text, SpeechVoice.mSpeechReward)
                findViewById<TextView>(R.id.tv_title_one).text =
                    SpanUtils.highlight(rewardText, SpeechVoice.mSpeechReward, Color.parseColor("#FFE556"), 16)
                findViewById<LollipopFixedWebView>(R.id.web_view).setOnScrollChangeListener(
                    ScrollChangeListener(this)
                )
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_top_tip_layout).visibility = View.VISIBLE
                val rewardInfo = getString(
                    R.string.success_tip_text_ago,
                    AppUtils.getSp("speech_success_time", "") as String,
                    SpeechVoice.mSpeechReward
                )
                findViewById<TextView>(R.id.tv_title_one).text =
                    SpanUtils.highlight(rewardInfo, SpeechVoice.mSpeechReward, Color.parseColor("#FFE556"), 16)
                findViewById<LollipopFixedWebView>(R.id.web_view).setOnScrollChangeListener(
                    ScrollChangeListener(this)
                )
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ll_top_tip_layout).visibility = View.GONE
            }
        }
    }

    /**
     * 用广告信息组装参数并交给 AdRouter 处理
     */
    private fun reportDownload(appName: String, appPackageName: String, downloadUrl: String) {
        val params = AdClickParams().apply {
            val info = baseInfo
            if (info != null) {
                logId = info.logId
                titleId = info.titleId
                sloganId = info.sloganId
                pageId = info.pageId
                adId = info.adId
                iconUrl = info.iconUrl
            }
            // clickType 0 and sourcePage 3 are fixed for downloads started from this page. The ad
            // identifiers keep their AdClickParams defaults when baseInfo is null.
            clickType = 0
            this.appName = appName
            this.appPackageName = appPackageName
            this.downloadUrl = downloadUrl
            sourcePage = 3
        }
        AdRouter.route(this, params, true)
    }

    /**
     * 解析来源页
     * @return fromPage 为 6 时返回 2；fromPage 为 2 且 downloadFromDetail 不为 1 时返回 1；其余返回 3
     */
    private fun sourcePageOf(): Int {
        // A null baseInfo counts as source 3, which hides the top tip. For example, fromPage 2
        // with downloadFromDetail 1 also gives 3.
        val info = baseInfo ?: return 3
        val result = if (info.fromPage == 6) {
            2
        } else if (info.fromPage == 2 && info.downloadFromDetail != 1) {
            1
        } else {
            3
        }
        println("webActivity result >> " + result)
        return result
    }

    /**
     * 当前页面是否在本页启动地址的主机上：JS 桥只把令牌、广告数据和下载交给本页。
     */
    private fun isOwnPage() = isOnHostOf(redirectUrl) { findViewById<LollipopFixedWebView>(R.id.web_view).url }

    /**
     * The last accepted click time is stored as a tag on the view through AppUtils, and a click
     * counts only when more than interval ms have passed. With 800, a tap at 1000 is accepted, one
     * at 1500 is dropped (500 ms), and one at 1900 reloads (900 ms). A Checkable view skips the
     * time check.
     */
    private class RefreshClickListener(
        private val view: View,
        private val interval: Long,
        private val activity: SpeechWebActivityDirect
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = AppUtils.getViewTag(view)
            val lastClick = (currentTime - lastClickTime) > interval
            if (lastClick || view is android.widget.Checkable) {
                AppUtils.setViewTag(view, currentTime)
                val refreshView = view as ImageView
                // Reloads the launch URL rather than the page currently shown, then scrolls to the
                // top and rebuilds the tip.
                activity.findViewById<LollipopFixedWebView>(R.id.web_view).loadUrl(activity.redirectUrl)
                activity.findViewById<LollipopFixedWebView>(R.id.web_view).scrollTo(0, 0)
                activity.updateTopTip()
            }
        }
    }

    /**
     * The WebView calls these methods on a background thread, not the UI thread.
     */
    inner class JsBridge {

        /**
         * Returns an empty string when the current page is not on the launch host; otherwise it
         * returns the stored speech_token.
         */
        @JavascriptInterface
        fun getToken(): String = if (!isOwnPage()) "" else AppUtils.getSp("speech_token", "") as String

        /**
         * Applies the same exit-or-finish rule as the back icon.
         */
        @JavascriptInterface
        fun closeCurrentUI() {
            val info = baseInfo
            if (info?.fromPage == 2) {
                ExitManager.exitApp()
            } else {
                finish()
            }
        }

        /**
         * Yields the text "null" when baseInfo or its pageId is null, because toString is called
         * on the nullable result.
         */
        @JavascriptInterface
        fun getPageId(): String = baseInfo?.pageId.toString()

        /**
         * The whole BaseAdInfo as JSON, handed only to pages on the launch host.
         */
        @JavascriptInterface
        fun getPageDatas(): String = if (!isOwnPage()) "" else GsonUtils.gsonToString(baseInfo)

        @JavascriptInterface
        fun getDownloadProgress(): Int = downloadProgress

        @JavascriptInterface
        fun getRedirectUrl(): String? = redirectUrl

        @JavascriptInterface
        fun checkApkFileExist(appName: String): Boolean {
            val apkFile = File(
                SpeechVoice.downloadPath.toString() + File.separator + appName + ".apk"
            )
            return apkFile.exists()
        }

        /**
         * The same value that chose the top tip in updateTopTip.
         */
        @JavascriptInterface
        fun getSourcePage(): Int = sourcePageOf()

        @JavascriptInterface
        fun getRewardContent(): String = SpeechVoice.mSpeechReward

        @JavascriptInterface
        fun getSpeechSuccessTime(): String = AppUtils.getSp("speech_success_time", "") as String

        @JavascriptInterface
        fun startDownloadTask(appName: String, appPackageName: String, downloadUrl: String, logId: String) {
            // Requests from pages off the launch host are dropped without any result to the
            // caller.
            if (!isOwnPage()) return
            reportDownload(appName, appPackageName, downloadUrl)
        }
    }
}
