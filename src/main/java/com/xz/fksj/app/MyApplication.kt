/*
 * Sets up process-wide state when the app process starts. Companion fields publish the application
 * context, a WeChat API handle, a shared LayoutParams and a number font to the rest of the app.
 * The class also acts as an app-scoped ViewModelStoreOwner. onCreate initializes storage, ad,
 * analytics, video, novel, voice and bounty-task SDKs in a fixed order, and some of these steps
 * read or write persisted values through SpUtils. Lifecycle callbacks then show a one-time tip on
 * the voice play screen and, for logged-in users, drive wake-up adverts on foreground and
 * background changes.
 */
package com.xz.fksj.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.bytedance.msdk.api.v2.GMAdConfig
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.qq.e.R
import com.qq.e.comm.managers.GDTAdSdk
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.meltara.speech.voicereadsdk.bean.VoiceConfig
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoicePlayFirstActivity
import com.xz.fksj.utils.EmptyCallback
import com.xz.fksj.utils.ErrorCallback
import com.xz.fksj.utils.FileDownloadManager
import com.xz.fksj.utils.LoadingCallback
import com.xz.fksj.utils.OaidHelper
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.TimeoutCallback
import com.xz.fksj.utils.WakeUpAdvertManager
import com.xz.fksj.utils.advert.TTAdManagerHolder
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.utils.getChannel
import com.xz.fksj.utils.isMainProcess
import com.xz.fksj.utils.currentProcessName
import com.xz.fksj.utils.isNeedPlayWakeUpAdvert
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import me.jessyan.autosize.AutoSizeConfig
import java.io.File
import novel.pangolin.NovelConfig
import novel.pangolin.NovelEntry
import novel.pangolin.PangolinDocker
import sysalia.SdkConfig
import sysalia.SdkManager

/**
 * Implements ViewModelStoreOwner so that ViewModels created through getAppViewModelProvider live
 * in one store tied to the application rather than to any single screen.
 */
class MyApplication : Application(), ViewModelStoreOwner {
    companion object {
        /**
         * 提供application的context
         */
        lateinit var context: Context
        /**
         * Like the other lateinit fields here, reading this before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var application: MyApplication
        lateinit var wxApi: IWXAPI
        /**
         * Holds a blank LayoutParams created once in onCreate; every reader gets the same
         * instance, so changes made through it are visible to all callers.
         */
        lateinit var windowParams: WindowManager.LayoutParams
        lateinit var typeface: Typeface
    }

    /**
     * Runs at construction, before onCreate, so the static SmartRefreshLayout creators are in
     * place before any layout is inflated; every SmartRefreshLayout without its own header or
     * footer gets the classic ones.
     */
    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, _ ->
            return@setDefaultRefreshHeaderCreator ClassicsHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, _ ->
            ClassicsFooter.REFRESH_FOOTER_NOTHING = "~已经到底了~"
            // The static "nothing more" text is assigned before the footer is constructed, so each
            // new footer picks up this wording.
            return@setDefaultRefreshFooterCreator ClassicsFooter(context)
        }
    }

    //是否已经显示语音提示气泡
    private var isSpeechTipShown = false
    /**
     * Only one observer is kept at a time, so it can be removed on re-resume or destroy before a
     * new one is attached.
     */
    private var speechTipShowObserver: Observer<Any>? = null

    override val viewModelStore: ViewModelStore
        get() = internalViewModelStore
    /**
     * Assigned in onCreate; any getAppViewModelProvider call made earlier would fail because the
     * store is not yet set.
     */
    private lateinit var internalViewModelStore: ViewModelStore
    private var viewModelFactory: ViewModelProvider.Factory? = null

    /**
     * 提供Application生命周期绑定的ViewModel构造
     */
    fun getAppViewModelProvider(): ViewModelProvider {
        // Because every call uses the same store and the same cached factory, asking twice for the
        // same ViewModel class returns the same instance.
        return ViewModelProvider(this, getViewModelFactory())
    }

    fun getViewModelFactory(): ViewModelProvider.Factory {
        // Lazily caches the factory on first use, so later calls reuse it instead of fetching it
        // again.
        if (viewModelFactory == null) {
            viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(this)
        }
        return viewModelFactory ?: throw NullPointerException(
            "null cannot be cast to non-null type androidx.lifecycle.ViewModelProvider.Factory"
        )
    }

    override fun onCreate() {
        super.onCreate()
        // The static context and application are set first because later steps, such as the
        // isMainProcess check, read MyApplication.context.
        context = applicationContext
        application = this
        internalViewModelStore = ViewModelStore() //初始化ViewModelStore

        windowParams = WindowManager.LayoutParams()

        //加载自定义字体
        typeface = Typeface.createFromAsset(assets, "fonts/number_style.ttf")

        //MMKV
        MMKV.initialize(this)

        //初始化微信
        initWeChat()

        //oaid
        requestOaid()

        //初始化下载路径
        initDownloadPath()

        //初始化文件下载管理器
        FileDownloadManager.init(this)

        //部分sdk初始化
        preInitSdks()
        //初始化LoadSir
        initLoadSir()
        //设置一些第三方的开关
        configureSdkSwitch()
        //初始化LiveEventBus
        configureLiveEventBus()
        //语音视频播放提示
        registerSpeechTipCallbacks()
        //WebView-9.0
        if (!isMainProcess(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and above, WebView requires a per-process data directory suffix to be
            // set before its first use in that process. That is why this runs before the ad SDKs
            // that follow are initialized. The main process keeps the default directory.
            WebView.setDataDirectorySuffix(currentProcessName(context))
        }
        //初始化TTAdSDK
        TTAdManagerHolder.init(this)
        //广点通
        GDTAdSdk.init(applicationContext, "YOUR_GDT_APP_ID")

        initUpdateSdk()

        //初始化短剧SDK
        initDpSdk()
        //悬赏任务
        initBountyTask()

        //需要播放唤醒广告且已登录时注册唤醒广告监听
        if (isNeedPlayWakeUpAdvert() && LoginUtils.isLogin()) {
            // The listener is registered only if both conditions hold when the process starts;
            // logging in later does not register it until the next start.
            registerWakeUpListener()
        }

        //取消部分Activity的屏幕适配
        configureAutoSize()
    }

    /**
     * AutoSize配置
     */
    fun configureAutoSize() {  //在此处处理需要特殊适配的Activity
        // Excludes this stub activity from AutoSize scaling, so it is laid out with the unscaled
        // system density.
        AutoSizeConfig.getInstance().externalAdaptManager
            .addCancelAdaptOfActivity(Stub_Standard_Portrait_Activity::class.java)
    }

    /**
     * 初始化UpdateSdk
     */
    fun initUpdateSdk() {
        // Builds the novel SDK configuration from the app name, version, channel and a bundled
        // JSON file, then hands it to NovelEntry wrapped in a PangolinDocker.
        val builder = NovelConfig.NovelConfigBuilder()
        builder.withAppName(getString(R.string.app_name)) //应用名称
        builder.withAppVersionName("1.3.7") //应用版本名称
        builder.withVersionCode(38) //应用版本号
        builder.withChannel(getChannel(this)) //应用渠道
        builder.withPreloadEnabled(true)
        builder.withInnerAppLogEnabled(true)
        builder.withJsonFileName("config.json")
        val config = builder.build()

        NovelEntry.INSTANCE.init(PangolinDocker(config), this)
    }

    /**
     * 部分SDK初始化
     */
    fun preInitSdks(){
        //友盟统计预初始化
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", getChannel(this))
        //还需要同意开启
        if (!SpUtils.getBoolean("is_agree_agreement", true)) {
            // The full SDK set starts here only when the stored agreement flag is false. If the
            // key has never been written, the default of true skips it, leaving initFullSdks to
            // other callers.
            initFullSdks()
        }
    }

    /**
     * 初始化全部SDK
     */
    fun initFullSdks() {
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

        //页面采集模式设为自动
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        //oaid
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Fetches the oaid asynchronously on Android Q and above. saveOaid overwrites a stored
            // value that differs, unlike OaidUpdater, which keeps the first one stored.
            UMConfigure.getOaid(this) { saveOaid(it) }
        }
        UMConfigure.setLogEnabled(false) //设置组件化的Log开关

        //语音视频
        val voiceConfig = VoiceConfig.Builder()
            .appId("YOUR_VOICE_APP_ID")
            .appSecret("YOUR_VOICE_APP_SECRET")
            .showToast(false)
            .showLoadingView(false)
            .build()
        SpeechVoiceSdk.init(this, voiceConfig)

        //聚合SDK
        GMMediationAdSdk.initialize(
            this, GMAdConfig.Builder()
                .setAppId("YOUR_GM_APP_ID")
                .setAppName("疯狂赏金")
                .build()
        )
    }

    /**
     * 初始化短剧SDK
     */
    fun initDpSdk() {
        // The init listener ignores the result, so a failed initialization is silent here; debug
        // mode is on and the video SDK's own app log and luck features are off.
        DPSdk.init(this, "config.json", DPSdkConfig.Builder()
            .debug(true)
            .needInitAppLog(false)
            .initListener { _: Boolean -> } //初始化结果不做处理
            .luckConfig(DPSdkConfig.LuckConfig()
                .application(this)
                .enableLuck(false)
            )
            .build()
        )
    }

    /**
     * 悬赏任务初始化
     */
    fun initBountyTask() {
        val manager = SdkManager.getInstance()
        val builder = SdkConfig.Builder()
        builder.setDebug(false)
        builder.setSource("悬赏任务")
        builder.setMediaId("YOUR_MEDIA_ID")
        // Passes the platform value 2 to the bounty-task SDK config as given.
        builder.setPlatform(2)
        manager.init(this, builder.build())
    }

    /**
     * oaid
     */
    class OaidUpdater : OaidHelper.AppIdsUpdater {
        override fun getOaId(oaId: String?) {
            // A null oaid is ignored. Once any non-empty oaid is stored this path never replaces
            // it: with "a" stored and "b" delivered, "a" remains.
            if (null != oaId) {
                //已保存过oaid时不再覆盖
                if (!TextUtils.isEmpty(SpUtils.getString("oaid"))) {
                    return
                }
                SpUtils.putBaseType("oaid", oaId)
            }
        }
    }
    fun requestOaid() {
        // Runs only on Android Q and above. Any Throwable from the helper is swallowed, so a
        // missing or failing oaid provider cannot stop startup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val oaidHelper: OaidHelper = OaidHelper(OaidUpdater())
                oaidHelper.getDeviceIds(this)
            } catch (e: Throwable) {
            }
        }
    }

    private fun saveOaid(oaid: String?) {
        // Writes only when the new value is non-empty and differs from the stored one: with "a"
        // stored and "b" received, "b" replaces it, while receiving "a" again causes no write.
        if (oaid != null && "" != oaid) {
            val spOaid = SpUtils.getString("oaid")
            if (spOaid != oaid) {
                SpUtils.putBaseType("oaid", oaid)
            }
        }
    }

    /**
     * 初始下载路径
     */
    fun initDownloadPath() {
        val downloadPath = SpUtils.getString("downloadPath")
        // Computed only on the first run; once a path is stored, later starts keep it.
        if ("" == downloadPath) { //没有存储路径
            //获取AppData目录
            val externalFilesDir =
                getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            // Stores the app-specific external downloads directory with a trailing separator so
            // callers can append file names directly. If external storage is unavailable the
            // directory is null, nothing is stored, and the next start tries again.
            externalFilesDir?.let { SpUtils.putBaseType("downloadPath", it.absolutePath + File.separator) }
        }
    }

    /**
     * 语音视频播放提示气泡显示
     */
    fun registerSpeechTipCallbacks() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            @SuppressLint("InflateParams")
            override fun onActivityResumed(activity: Activity) {
                // Only the voice play screen takes part, and only while no tip has been shown
                // since it was last destroyed.
                if (activity is SpeechVoicePlayFirstActivity) {
                    if (!isSpeechTipShown) {
                        try {
                            //气泡提示
                            speechTipShowObserver?.let { LiveEventBus.get<Any>("event_speech_voice_show_tip").removeObserver(it) }
                            // The observer captures this activity. When an event arrives on the
                            // "event_speech_voice_show_tip" key, it marks the tip as shown and
                            // inflates the tip layout into that activity's content root at
                            // wrap-content size.
                            speechTipShowObserver = Observer<Any> {
                                isSpeechTipShown = true
                                val decorView = activity.window.decorView
                                val contentView = decorView.rootView
                                val rootView = contentView.findViewById<ViewGroup>(android.R.id.content)
                                val topTipImg = LayoutInflater.from(context).inflate(com.xz.fksj.R.layout.view_top_tip_start, null, false)
                                rootView.addView(topTipImg, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                            }
                            if (null != speechTipShowObserver)
                                // observeForever is not tied to a lifecycle, so this observer
                                // stays registered until onActivityDestroyed or the next resume
                                // removes it.
                                LiveEventBus.get<Any>("event_speech_voice_show_tip").observeForever(speechTipShowObserver!!)
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (activity is SpeechVoicePlayFirstActivity) {
                    //清除语音广告气泡提示显示
                    isSpeechTipShown = false
                    if (null != speechTipShowObserver)
                        LiveEventBus.get<Any>("event_speech_voice_show_tip").removeObserver(speechTipShowObserver!!)
                }
            }

            override fun onActivityStarted(activity: Activity) {}
        })
    }

    /**
     * 初始化WeChat
     */
    fun initWeChat() {
        // Signature checking is enabled for the WeChat API handle, and the app must be registered
        // before other code uses wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        wxApi.registerApp("YOUR_WX_APP_ID")
    }

    /**
     * 启动事件总线
     */
    fun configureLiveEventBus() {
        // With this set to false, lifecycle-bound observers receive events only while their owner
        // is active; observeForever observers, such as the speech tip, are unaffected.
        LiveEventBus.config()
            .lifecycleObserverAlwaysActive(false)
    }

    /**
     * 初始化LoadSir
     */
    fun initLoadSir() {
        val builder = LoadSir.beginBuilder()
        builder.addCallback(LoadingCallback()) //加载
        builder.addCallback(TimeoutCallback()) //超时
        builder.addCallback(ErrorCallback()) //错误
        builder.addCallback(EmptyCallback()) //空
        // Targets registered with LoadSir start in the loading state until the caller switches
        // them to timeout, error, empty or success.
        builder.setDefaultCallback(LoadingCallback::class.java) //设置默认加载状态页
        builder.commit()
    }

    /**
     * 设置一些第三方的开关
     */
    fun configureSdkSwitch() {
        // Turns off LogUtils output for the whole process.
        LogUtils.getConfig().setLogSwitch(false)
    }

    /**
     * Plays a wake-up advert when the app returns to the foreground and caches one when it goes to
     * the background, so the next foreground switch has an advert ready.
     */
    class WakeUpAdvertListener : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity?) {
            //播放唤醒广告
            WakeUpAdvertManager.playWakeUpAdvert(activity)
        }

        override fun onBackground(activity: Activity?) {
            //缓存唤醒广告
            WakeUpAdvertManager.cacheWakeUpAdvert(activity)
        }
    }

    /**
     * 注册唤醒广告监听
     */
    fun registerWakeUpListener() {
        AppUtils.registerAppStatusChangedListener(WakeUpAdvertListener())
    }
}
