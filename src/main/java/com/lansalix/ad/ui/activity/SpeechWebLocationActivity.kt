/*
 * Hosts a WebView landing page for an ad, and lets that page's JavaScript drive the title bar,
 * downloads and installs through a bridge object named "android". Launcher packs the URL, log id,
 * ad detail, web config and flags into an Intent. onCreate reads them back, sets up the WebView
 * and loads the URL. Title-bar state lives in webConfig, closeType, rootLayoutVisible and
 * loadingPending, and refreshTitleBar redraws the bar from them whenever the page pushes a config
 * or reloads. EventBus messages report download progress, completion and package installs, and the
 * handler forwards them into the page by evaluating JavaScript.
 */
package com.lansalix.ad.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson
import com.lansalix.ad.R
import com.lansalix.ad.bean.AdInstallBean
import com.lansalix.ad.bean.AgainReadConfigBean
import com.lansalix.ad.bean.WebConfigBean
import com.lansalix.ad.bean.WebDownloadInfoBean
import com.lansalix.ad.bean.eventbus.Speech_EventBusEntity
import com.lansalix.ad.bean.request.AppDownloadSuccessInfo
import com.lansalix.ad.bean.response.SingleAdDetailBean
import com.lansalix.ad.entrance.SpeechVoice
import com.lansalix.ad.receiver.MyInstalledReceiver
import com.lansalix.ad.replacelib.ofs.AdClickParams
import com.lansalix.ad.replacelib.ofs.AdViewClick
import com.lansalix.ad.replacelib.ofs.AgainReadDialog
import com.lansalix.ad.replacelib.ofs.AnimationEndListener
import com.lansalix.ad.replacelib.ofs.AppUtils
import com.lansalix.ad.replacelib.ofs.BaseActivity
import com.lansalix.ad.replacelib.ofs.DownloadHelper
import com.lansalix.ad.replacelib.ofs.ExitManager
import com.lansalix.ad.replacelib.ofs.GsonUtils
import com.lansalix.ad.replacelib.ofs.InstallResultRunnable
import com.lansalix.ad.replacelib.ofs.InstallTracker
import com.lansalix.ad.replacelib.ofs.MvpView
import com.lansalix.ad.replacelib.ofs.Presenter
import com.lansalix.ad.replacelib.ofs.SpeechDownloadListener
import speech.webview.SpeechWebChromeClient
import speech.webview.SpeechWebViewClient
import com.lansalix.ad.replacelib.ofs.ThrottledClickListener
import com.lansalix.ad.ui.custom.CountDownCloseImg
import com.lansalix.ad.ui.custom.LollipopFixedWebView
import com.lansalix.ad.ui.custom.ToolBarView

import java.io.File
import com.lansalix.ad.utils.isOnHostOf

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity serves as its own MvpView and uses a plain Presenter, so all behaviour shown here
 * lives in the activity and its JsBridge.
 */
open class SpeechWebLocationActivity : BaseActivity<MvpView, Presenter<MvpView>>(), MvpView {

    companion object {
        /**
         * One shared Launcher instance lets callers write
         * SpeechWebLocationActivity.Launcher.start(...).
         */
        val Launcher = Launcher()
    }

    class Launcher {
        /**
         * Only url, logoUrl, logId and transparent are required. data and webConfig travel as
         * Serializable extras, so a null here is read back as null in onCreate. overPageData
         * defaults to an empty string, which the `!!` read in onCreate depends on.
         */
        fun start(
            context: Context,
            url: String,
            logoUrl: String,
            logId: String,
            transparent: Boolean,
            data: SingleAdDetailBean? = null,
            webConfig: WebConfigBean? = null,
            overPageData: String = "",
            showRootLayout: Boolean = false
        ) {
            val intent = Intent(context, SpeechWebLocationActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("logId", logId)
            intent.putExtra("logoUrl", logoUrl)
            // The key is "WebConfig" with capitals, and onCreate reads the same spelling, so the
            // two must change together.
            intent.putExtra("WebConfig", webConfig)
            intent.putExtra("transparent", transparent)
            intent.putExtra("data", data)
            intent.putExtra("overPageData", overPageData)
            intent.putExtra("showRootLayout", showRootLayout)
            context.startActivity(intent)
        }
    }

    private var url: String? = null

    private var logId: String? = null

    private var adDetail: SingleAdDetailBean? = null   //获取当前详情信息

    private var titleVisible = false
    private var webConfig: WebConfigBean? = null

    //关闭控制
    private var closeType: Int = 0
    private var rootLayoutVisible = false
    private var loadingPending = false
    private var showRootLayout = false

    /**
     * Turns a view one full turn about its own centre every 800 ms at constant speed, repeating
     * forever. Being lazy, it is built only on first access.
     */
    val rotateAnimation by lazy {
        RotateAnimation(
            0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            interpolator = LinearInterpolator()
            duration = 800
            repeatCount = RotateAnimation.INFINITE
            fillAfter = true
        }
    }

    override fun createPresenter(): Presenter<MvpView> {
        return Presenter()
    }

    override fun getView(): MvpView {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.xzvoice_activity_web_location
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is requested on every Android version except API 26 (8.0), where the
        // orientation is left as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Paired with ExitManager.remove in onDestroy, so the activity is known to ExitManager for
        // exactly its lifetime.
        ExitManager.push(this)


        // A failed registration is swallowed so the page still opens, and onDestroy wraps its
        // unregistering the same way.
        try {
            EventBus.getDefault().register(this)

            // 注册广播：网络变化、应用安装
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            filter.addAction(Intent.ACTION_PACKAGE_ADDED)
            // ACTION_PACKAGE_ADDED broadcasts carry a package: URI, so the filter must declare
            // that scheme for them to match.
            filter.addDataScheme("package")
            // installReceiver is declared further down, but Kotlin runs property initializers
            // during construction, so it already holds its value when onCreate runs.
            registerReceiver(installReceiver, filter)
        } catch (ignore: Throwable) {
        }

        // The back icon and the page's closeCurrentUI go through the same close decision.
        findViewById<CountDownCloseImg>(R.id.icon_back).setOnClickListener {
            handleCloseAction()
        }

        if (intent.getBooleanExtra("transparent", false)) {
            // Colour 0x00000000 has zero alpha, so whatever lies behind the WebView shows through.
            findViewById<LollipopFixedWebView>(R.id.web_view).setBackgroundColor(0x00000000)
        }


        findViewById<LollipopFixedWebView>(R.id.web_view).webViewClient = SpeechWebViewClient(this)
        findViewById<LollipopFixedWebView>(R.id.web_view).webChromeClient =
            SpeechWebChromeClient(this)
        findViewById<LollipopFixedWebView>(R.id.web_view).requestFocusFromTouch()
        val settings: WebSettings = findViewById<LollipopFixedWebView>(R.id.web_view).settings
        settings.javaScriptEnabled = true
        // Page scripts see this object as window.android. Every @JavascriptInterface method on
        // JsBridge can be called from any page this WebView loads, which is why the token, track
        // id, download and install calls check isOwnPage.
        findViewById<LollipopFixedWebView>(R.id.web_view).addJavascriptInterface(JsBridge(), "android")
        settings.pluginState = WebSettings.PluginState.ON // 支持插件
        settings.mediaPlaybackRequiresUserGesture = true
        //设置自适应屏幕，两者合用
        settings.textZoom = 100
        settings.setSupportZoom(true)              //支持缩放
        settings.builtInZoomControls = true        //设置出现缩放工具
        settings.useWideViewPort = true           //扩大比例的缩放
        //自适应屏幕
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.setLoadWithOverviewMode(true)
        settings.domStorageEnabled = true
        val appCachePath = applicationContext.cacheDir.absolutePath
        settings.allowFileAccess = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // This later assignment overrides the earlier true, so media may start without a user
        // gesture.
        settings.mediaPlaybackRequiresUserGesture = false
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // The check is SDK > LOLLIPOP, so from API 22 up an HTTPS page may load some HTTP
            // subresources.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // File downloads started by the page are handed to SpeechDownloadListener rather than to
        // the browser.
        findViewById<LollipopFixedWebView>(R.id.web_view).setDownloadListener(SpeechDownloadListener(this))
        url = intent.getStringExtra("url")
        logId = intent.getStringExtra("logId")
        intent.getStringExtra("logoUrl")
        adDetail = intent.getSerializableExtra("data") as SingleAdDetailBean?
        webConfig = intent.getSerializableExtra("WebConfig") as WebConfigBean?
        overPageData = intent.getStringExtra("overPageData")!!
        showRootLayout = intent.getBooleanExtra("showRootLayout",false)

        // rootLayoutVisible becomes true only here. Without showRootLayout, refreshTitleBar
        // returns at once, so configs pushed by the page change closeType and defaultTitle but
        // never the bar.
        if (showRootLayout){
            rootLayoutVisible = true
            findViewById<RelativeLayout>(R.id.rootLayout).visibility = View.VISIBLE
        }

        //处理头部
        refreshTitleBar()
        // Taps on the refresh button are throttled to one per 800 ms, and the click is handled
        // through this activity.
        val refreshView = findViewById<FrameLayout>(R.id.fl_refresh)
        refreshView.setOnClickListener(ThrottledClickListener(refreshView, 800L, this))
        findViewById<LollipopFixedWebView>(R.id.web_view).loadUrl(url)
    }

    /**
     * Although declared after onCreate, this initializer runs at construction, so the value read
     * in onCreate is the one that stays.
     */
    private var overPageData: String = ""

    /**
     * Undoes onCreate's EventBus and receiver registrations, ignoring any failure.
     */
    override fun onDestroy() {
        super.onDestroy()
        try{
            EventBus.getDefault().unregister(this)
            unregisterReceiver(installReceiver)
        }catch (e:Throwable){

        }

        ExitManager.remove(this)
        // Also calls finish when the system destroys the activity without a finish request.
        if (!isFinishing) {
            finish()
        }
        // Stops any slide-in animation started by the show_web_ui event.
        findViewById<RelativeLayout>(R.id.rootLayout).clearAnimation()
    }


    /**
     * title holds config.title. defaultTitle is filled by applyWebConfig, while refreshTitleBar
     * reads config.defaultTitle directly.
     */
    private var title = ""
    private var defaultTitle = ""
    /**
     * Redraws the bar from webConfig, step by step, with a return at each disabling flag. For
     * example, showTitle true, title "" and defaultTitle "Info" gives a visible bar reading
     * "Info". If both titles are empty the bar is hidden, but the refresh and back buttons are
     * still styled. Any exception abandons the rest of the update silently.
     */
    private fun refreshTitleBar() {
        try {
            if (!rootLayoutVisible) return

            // With no config the bar is hidden, closeType falls back to 0, and the next line
            // returns.
            if (webConfig == null) {
                findViewById<FrameLayout>(R.id.top_title_layout).visibility = View.GONE
            }
            closeType = webConfig?.closeType ?: 0
            val config = webConfig ?: return

            // The toolbar's visibility is set before the showTitle check, so it applies even when
            // the title bar is hidden.
            findViewById<ToolBarView>(R.id.tool_bar).visibility = if (config.showToolBar) View.VISIBLE else View.GONE
            title = config.title ?: ""
            titleVisible = config.showTitleText
            if (!config.showTitle) {
                findViewById<FrameLayout>(R.id.top_title_layout).visibility = View.GONE
                return
            }
            val showBackView = config.showBackView
            val titleColor = config.titleColor ?: "#222222"
            val backgroundColor = config.background ?: "#FFFFFF"
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(config.defaultTitle)) {
                findViewById<FrameLayout>(R.id.top_title_layout).visibility = View.GONE
            } else {
                findViewById<FrameLayout>(R.id.top_title_layout).visibility = View.VISIBLE
                // loadingPending is set by reloadUrl. The loading overlay appears on the first
                // refresh that shows the bar, and the flag then clears. While the bar stays
                // hidden, the flag waits for a later refresh.
                if (loadingPending) {
                    loadingPending = false
                    findViewById<ConstraintLayout>(R.id.cl_loading).visibility = View.VISIBLE
                }
            }

            findViewById<TextView>(R.id.status_bar_title).text = if (TextUtils.isEmpty(title)) config.defaultTitle else title
            // Color.parseColor throws on a malformed string, and runCatching then keeps the
            // widget's existing colour while the rest of the refresh continues.
            runCatching {
                findViewById<TextView>(R.id.status_bar_title).setTextColor(Color.parseColor(titleColor))
            }
            runCatching {
                findViewById<FrameLayout>(R.id.top_title_layout).setBackgroundColor(Color.parseColor(backgroundColor))
            }
            findViewById<FrameLayout>(R.id.fl_refresh).visibility = if (config.showRefreshView) View.VISIBLE else View.GONE
            if (showBackView) {
                val backColor = config.backColor ?: "#222222"
                // A null backColor is already "#222222" by the elvis above; this line also turns
                // an empty string into "#222222".
                val color = if (!TextUtils.isEmpty(backColor)) backColor else "#222222"
                val closeCountdown = config.countDown
                findViewById<CountDownCloseImg>(R.id.icon_back).visibility = View.VISIBLE
                // Starts the icon's countdown from config.countDown and config.showCountDown, with
                // the remaining arguments fixed.
                CountDownCloseImg.startCountdown(findViewById(R.id.icon_back), closeCountdown, config.showCountDown, false, null, 12)
                findViewById<CountDownCloseImg>(R.id.icon_back).applyStyle(R.drawable.xz_voice_icon_arrow_left_2, color)
            } else {
                findViewById<CountDownCloseImg>(R.id.icon_back).visibility = View.GONE
            }

        } catch (ignore: Throwable) {
        }
    }

    /**
     * The decision runs in this order. If againRead.showPop is set, the dialog shows and nothing
     * closes. Otherwise closeType 0 calls ExitManager.finishAll(), and any other value finishes
     * only this activity. For example, closeType 2 with showPop false leads to finish(). With no
     * config, closeType keeps its last value, which starts at 0.
     */
    private fun handleCloseAction() {
        val config = webConfig
        if (config != null) {
            val againRead = config.againRead
            if (againRead.showPop) {
                showAgainReadDialog(againRead)
                return
            }
            if (closeType == 0) {
                ExitManager.finishAll()
                return
            }
        } else {
            if (closeType == 0) {
                ExitManager.finishAll()
                return
            }
        }
        finish()
    }

    /**
     * If parsing throws, runCatching leaves the previous webConfig, closeType and defaultTitle
     * untouched. The bridge calls this through runOnUiThread, so the view updates in
     * refreshTitleBar run on the main thread.
     */
    private fun applyWebConfig(json: String?) {
        runCatching {
            webConfig = GsonUtils.gsonToBean(json, WebConfigBean::class.java)
            closeType = webConfig?.closeType ?: 0
            defaultTitle = webConfig?.defaultTitle ?: ""
            refreshTitleBar()
        }
    }

    private fun showAgainReadDialog(config: AgainReadConfigBean) {
        val dialog = AgainReadDialog(this, config)
        // The dialog is only shown while the activity is not finishing, so it is never attached to
        // a window that is going away.
        if (!isFinishing) {
            dialog.show()
        }
    }

    /**
     * 当前页面是否在本页启动地址的主机上：JS 桥只把令牌、追踪 id 和下载安装交给本页。
     */
    private fun isOwnPage() = isOnHostOf(intent.getStringExtra("url")) { findViewById<LollipopFixedWebView>(R.id.web_view).url }

    /**
     * Tasks are keyed by appName, and the progress and finish events look them up by their
     * "filename" value, so the download side must report the same name. A second task with the
     * same appName replaces the first.
     */
    private fun addDownloadTask(appName: String, appPackageName: String, downloadUrl: String, logId: Int) {
        val adClickParams = AdClickParams()
        adClickParams.status = 0
        adClickParams.appName = appName
        adClickParams.appPackageName = appPackageName
        adClickParams.downloadUrl = downloadUrl
        adClickParams.logId = logId
        downloadTasks[appName] = adClickParams
        AdViewClick.onClick(this, adClickParams, false)
    }

    /**
     * This and the following message strings are compared against Speech_EventBusEntity.msg in
     * onEvent.
     */
    private val EVENT_MESSAGE_START_DOWNLOAD_APP = "start_download_app"

    private val EVENT_MESSAGE_SHOW_UI = "show_web_ui"

    private val EVENT_MESSAGE_UPLOAD_PROGRESS = "upload_progress"

    private val EVENT_MESSAGE_DOWNLOAD_FINISH = "download_finish"

    private val EVENT_MESSAGE_PACKAGE_ADDED = "package_added"

    //接收广告安装的回调
    private val EVENT_MESSAGE_INSTTALL_RESULT = "install_result"

    private val jsPrefix = "javascript:"

    /**
     * Entries are added only by addDownloadTask and are never removed here, so they last for the
     * activity's lifetime.
     */
    private val downloadTasks = hashMapOf<String, AdClickParams>()



    /**
     * POSTING runs this handler on whatever thread posted the event, so the poster decides which
     * thread reaches the WebView calls below.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(event: Speech_EventBusEntity) {
        when (event.msg) {
            EVENT_MESSAGE_START_DOWNLOAD_APP -> {
                // Asks the page to start its download by calling its androidStartDownLoad
                // function.
                findViewById<LollipopFixedWebView>(R.id.web_view).evaluateJavascript("javascript:androidStartDownLoad()", null)
            }

            EVENT_MESSAGE_SHOW_UI -> {
                val animation = AnimationUtils.loadAnimation(this, R.anim.xz_voice_slide_in_right)
                animation.setAnimationListener(AnimationEndListener(this))
                // The slide-in starts 10 ms after being scheduled, and AnimationEndListener
                // receives this activity for the end callback.
                animation.startOffset = 10
                findViewById<RelativeLayout>(R.id.rootLayout).startAnimation(animation) //开始动画
            }

            EVENT_MESSAGE_UPLOAD_PROGRESS -> {
                val rate = event.data.getInt("progress")
                val filename = event.data.getString("filename")
                if (filename != null) {
                    // For example, progress 42 for filename "game", registered with package
                    // "com.x", produces download_result(...) with rate "42" and finished false.
                    // The JSON is inlined as a JavaScript object literal, and an unknown filename
                    // gets an empty package name.
                    val json = Gson().toJson(WebDownloadInfoBean(filename, downloadTasks[filename]?.appPackageName ?: "", rate.toString(), false))
                    AppUtils.log("json数据是$json")
                    findViewById<LollipopFixedWebView>(R.id.web_view).evaluateJavascript("${jsPrefix}download_result($json)", null)
                }
            }

            EVENT_MESSAGE_DOWNLOAD_FINISH -> {
                val filename = event.data.getString("filename")
                if (filename != null) {
                    val bean = WebDownloadInfoBean(
                        filename,
                        (downloadTasks[filename]?.appPackageName ?: ""), "100", true
                    )
                    // Completion always reports rate "100" and finished true. The install tracking
                    // below falls back to logId 0 when no task matches.
                    val json = GsonUtils.gsonToString(bean)
                    findViewById<LollipopFixedWebView>(R.id.web_view).evaluateJavascript("${jsPrefix}download_result($json)", null)
                    //安装完毕跟踪
                    InstallTracker.onInstalled(AdInstallBean(downloadTasks[filename]?.logId ?: 0, bean.appPackageName))
                }
            }

            EVENT_MESSAGE_PACKAGE_ADDED -> {
                AppUtils.log("收到安装信息")
                val packageName = event.data.getString("add_package")
                if (packageName != null) {
                    // Appends to a comma-separated preference string, so the stored value starts
                    // with a comma: "" plus "a.b" becomes ",a.b". Repeat installs append the name
                    // again.
                    AppUtils.putString("has_upload_package", "${AppUtils.getString("has_upload_package", "")},$packageName")
                    // Posting to the WebView's queue runs InstallResultRunnable on the main
                    // thread, whatever thread delivered the event.
                    findViewById<LollipopFixedWebView>(R.id.web_view).post(
                        InstallResultRunnable(this, EVENT_MESSAGE_INSTTALL_RESULT, packageName)
                    )
                    adDetail?.also {
                        // Every id in the nested detail must be non-null and numeric; otherwise
                        // the `!!` or the toInt conversion throws.
                        val data : SingleAdDetailBean = it.data as SingleAdDetailBean
                        val singleAdDetailBean = AppDownloadSuccessInfo(
                            data.pageId?.toInt()!!, data.adId?.toInt()!!,
                            data.logId?.toInt()!!, data.titleId?.toInt()!!,
                            data.sloganId?.toInt()!!,
                            packageName
                        )

                        InstallTracker.reportInstallSuccess(singleAdDetailBean)
                    }
                }
            }
        }
    }


    inner class JsBridge {

        @JavascriptInterface
        fun checkAppDownload(appName: String): Boolean {
            // For example, appName "game" checks for downloadPath/game.apk.
            return File(SpeechVoice.downloadPath + File.separator + appName + ".apk").exists()
        }

        @JavascriptInterface
        fun checkInstallApk(appPackageName : String): Boolean {
            // Counts an app as installed when it has a launch intent, so an installed package with
            // no launcher activity reads as false.
            return packageManager.getLaunchIntentForPackage(appPackageName)!= null
        }


        @JavascriptInterface
        fun getToken(): String {
            // A page outside the launch URL's host gets an empty string instead of the stored
            // token.
            if (!isOwnPage()) return ""
            return AppUtils.getString("speech_token", "") as String
        }

        @JavascriptInterface
        fun getLogId(): String {
            return logId ?: ""
        }

        @JavascriptInterface
        fun getOverPageData(): String {
            return overPageData
        }

        @JavascriptInterface
        fun startDownloadTask(appName: String, appPackageName: String, downloadUrl: String, logId: String) {
            if (!isOwnPage()) return
            // logId must be a decimal integer string, or toInt throws NumberFormatException before
            // any task is added.
            addDownloadTask(appName, appPackageName, downloadUrl, logId.toInt())
        }

        @JavascriptInterface
        fun rewardSuccess(logId: String) {
            // A non-numeric logId is reported as 0.
            SpeechVoice.mVoiceResultListener?.voiceSuccess(logId.toIntOrNull() ?: 0)
        }

        @JavascriptInterface
        fun webConfig(config: String) {
            runOnUiThread {
                applyWebConfig(config)
            }
        }

        @JavascriptInterface
        fun getTrackId() : String{
            if (!isOwnPage()) return ""
            return AppUtils.getString("speech_track_id","") as String
        }

        @JavascriptInterface
        fun installApk(appName: String, appPackageName: String): Boolean {
            // Returns false when the page is outside the launch host or the app already has a
            // launch intent. Otherwise it returns DownloadHelper.checkAndDownload's answer. Click
            // tracking uses the ad detail's logId, or "0" when it is missing, and tracking errors
            // never change the result.
            return if (isOwnPage() && packageManager.getLaunchIntentForPackage(appPackageName) == null) {
                val checkAndDownload = DownloadHelper.checkAndDownload(this@SpeechWebLocationActivity, appName)
                if (checkAndDownload) {
                    try {
                        val adLogId = adDetail?.data?.logId ?: "0"
                        //安装点击数据跟踪
                        InstallTracker.onInstallClicked(AdInstallBean(adLogId.toInt(), appPackageName))
                    } catch (ignore: Throwable) {

                    }
                }
                checkAndDownload
            } else {
                false
            }
        }

        @JavascriptInterface
        fun installApk(appName: String, appPackageName: String, logId: String): Boolean {
            // Same as the two-argument overload, except the tracking logId comes from the page. A
            // bad value such as "abc" only makes tracking fail, and the call still returns true.
            return if (isOwnPage() && packageManager.getLaunchIntentForPackage(appPackageName) == null) {
                val checkAndDownload = DownloadHelper.checkAndDownload(this@SpeechWebLocationActivity,appName)
                if (!checkAndDownload){
                    return false
                }

                try {
                    //安装点击数据跟踪
                    InstallTracker.onInstallClicked(AdInstallBean(logId.toInt(), appPackageName))
                } catch (ignore: Throwable) {

                }
                true
            } else {
                false
            }
        }

        //广告详情 点击事件回调js广告详情
        @JavascriptInterface
        fun getDetailData(): String {
            AppUtils.log("获取的值${GsonUtils.gsonToString(adDetail)}")
            // Returns the ad detail that Launcher passed in, serialized as JSON.
            return GsonUtils.gsonToString(adDetail)
        }

        @JavascriptInterface
        fun showAdAppInfo() {
            SpeechVoiceAppInfoActivity.start(this@SpeechWebLocationActivity, adDetail)
        }

        @JavascriptInterface
        fun showPermissionActivity() {
            SpeechVoiceAppPermissionActivity.companion.start(this@SpeechWebLocationActivity, adDetail, false)
        }

        @JavascriptInterface
        fun showPrivacyActivity() {
            // Opens the app's privacy agreement, or an empty URL when the ad detail has none.
            SpeechWebViewActivity.companion.start(this@SpeechWebLocationActivity, adDetail?.data?.advertAppInfo?.privacyAgreement ?:"", false)
        }

        @JavascriptInterface
        fun showAgainRead(
            dialogConfig: String
        ) {
            runOnUiThread {
                runCatching {
                    // Malformed dialog JSON makes runCatching swallow the error, and no dialog
                    // appears.
                    val config = GsonUtils.gsonToBean(dialogConfig, AgainReadConfigBean::class.java)
                    showAgainReadDialog(config)
                }
            }
        }

        @JavascriptInterface
        fun getToolBarHeight(
        ): Int {
            val context = SpeechVoice.application
            // Looks up the platform's status_bar_height dimension and returns it in pixels, or 0
            // if it is absent. For example, 24dp at 3x density gives 72.
            val resid = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resid > 0) context.resources.getDimensionPixelSize(resid) else 0
        }

        @JavascriptInterface
        fun closeCurrentUI() {
            // Uses the same close decision as tapping the back icon.
            handleCloseAction()
        }

        @JavascriptInterface
        fun reloadUrl(url: String) {
            runOnUiThread {
                // loadingPending is set before refreshTitleBar so the loading overlay can show for
                // the new page. isOwnPage still compares against the Intent's original url extra,
                // not this updated field.
                loadingPending = true
                refreshTitleBar()
                this@SpeechWebLocationActivity.url = url
                findViewById<LollipopFixedWebView>(R.id.web_view).loadUrl(url)
            }
        }

    }

    //接收广告安装的广播
    private val installReceiver: MyInstalledReceiver? = MyInstalledReceiver.getInstance()

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back presses never reach the default handler: the page's androidBack function
            // decides what happens, and returning true stops the activity from finishing on its
            // own.
            findViewById<LollipopFixedWebView>(R.id.web_view).evaluateJavascript("javascript:androidBack()", null)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
