/*
 * Decides what the launch screen shows on each start and then hands off to
 * WelcomeDispatchActivity. On the first run it shows three guide images in a ViewPager2, and the
 * button on the last page leads to the privacy dialogs, a permission notice, the runtime
 * permission request and SDK initialisation. Later starts, steered by flags kept in SpUtils, show
 * the agreement dialog, go straight on, or show a splash ad whose provider alternates on each
 * start. Each ad end path (dismiss, skip, timeout, error, no ad) goes through goToWelcomePage,
 * which does nothing once the activity is finishing. hasStopped and canNavigateOnResume decide
 * whether coming back to the foreground also navigates.
 */
package com.xz.fksj.ui.activity.splash

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.app.MyApplication
import com.xz.fksj.ui.activity.welcomedispatch.WelcomeDispatchActivity
import com.xz.fksj.utils.EquipmentUtils
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.checkNecessaryPermission
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import app.account.bind.AdViewModel
import app.base.BaseActivity
import app.dialog.permission.PermissionNoticeDialog
import app.dialog.permission.PrivacyAgreementDialog
import app.dialog.permission.PrivacyDetailDialog
import app.ui.adapter.SplashImageAdapter
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CancelAdapt

/**
 * 启动页
 */
class SplashActivity : BaseActivity(), CancelAdapt {

    /**
     * 广告
     */
    private val splashViewModel: AdViewModel by lazy {
        // Created only on first access, which in this class happens only inside the ad-loaded and
        // ad-shown callbacks that report ads.
        getActivityViewModel(AdViewModel::class.java)
    }

    /**
     * 广告引导页ID集合
     */
    private val guidePageIds: Array<Int> =
        arrayOf(R.drawable.ic_guide_ad_one, R.drawable.ic_guide_ad_two, R.drawable.ic_guide_ad_three)

    /**
     * 用于标记页面是否已停止（onStop）过，防止首次进入时重复跳转
     */
    private var hasStopped = false

    /**
     * 穿山甲
     */
    private val mTTAdNative: TTAdNative by lazy {
        // Built lazily and bound to this activity, so it is only created when loadTtSplashAd runs.
        TTAdSdk.getAdManager().createAdNative(this@SplashActivity)
    }

    /**
     * 腾讯广告
     */
    private val splashAd: SplashAD by lazy {

        // Built lazily with its listener, so it exists only after loadGdtSplashAd touches it.
        // Dismissal and no-ad both navigate on; click, tick, exposure and present do nothing.
        SplashAD(this@SplashActivity, "YOUR_GDT_SPLASH_POS_ID", object : SplashADListener {

            override fun onADDismissed() {
                goToWelcomePage()
            }

            override fun onNoAD(adError: AdError?) {
                goToWelcomePage()
            }

            override fun onADClicked() {
            }

            override fun onADTick(millisUntilExpiry: Long) {
            }

            override fun onADLoaded(expireTimestamp: Long) {
                // The report is sent on load, not on display. It passes 2 as the second argument,
                // where the other provider's path passes 1 from onAdShow.
                splashViewModel.channelAdReport("YOUR_GDT_SPLASH_POS_ID", 2, 4)
            }

            override fun onADExposure() {
            }

            override fun onADPresent() {
            }
        })
    }

    /**
     * 标记是否允许在 onResume 时自动跳转到 WelcomeDispatchActivity
     */
    private var canNavigateOnResume = true

    /**
     * 申请存储权限
     */
    private fun requestStoragePermissions() {
        // All three permissions are requested in one call, and the grant result is all-or-nothing
        // for the IMEI step below.
        val grantedRequest = PermissionX.init(this@SplashActivity)
            .permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
        // Neither hook shows a reason or opens settings. Each leaves the page at once, and the
        // later result callback then finds the activity finishing.
        grantedRequest.onExplainRequestReason { granted, all -> onPermissionGranted(granted, all) }
        grantedRequest.onForwardToSettings { denied, all -> onPermissionDenied(denied, all) }
        grantedRequest.request { allGranted, granted, denied ->
            onPermissionsHandled(
                allGranted,
                granted,
                denied
            )
        }
    }

    /**
     * Ignores both arguments and only leaves the page.
     */
    private fun onPermissionGranted(granted: ExplainScope, all: MutableList<String>) {
        goToWelcomePage()
    }

    /**
     * Like the hook above, it ignores its arguments and leaves the page.
     */
    private fun onPermissionDenied(granted: ForwardScope, all: MutableList<String>) {
        goToWelcomePage()
    }

    private fun onPermissionsHandled(
        allGranted: Boolean,
        granted: MutableList<String>,
        denied: MutableList<String>,
    ) {
        // The IMEI values are stored only when every requested permission was granted. A partial
        // grant stores nothing.
        if (allGranted) {
            SpUtils.putBaseType("imei", EquipmentUtils.getIMEI(this@SplashActivity))
            SpUtils.putBaseType("imei_all", EquipmentUtils.getIMEIAll(this@SplashActivity))
        }
        // The flag is false until goToWelcomePage first runs, so the first pass always navigates
        // without an ad. For example, the first launch navigates and sets the flag. A later launch
        // that reaches this point loads a splash ad.
        if (!SpUtils.getBoolean("isLoadWelcomePage", false)) {
            goToWelcomePage()
        } else {
            loadSplashAds()
        }
    }

    /**
     * 跳转到欢迎页
     */
    private fun goToWelcomePage() {
        // A late ad callback after the page has already navigated or been closed starts nothing.
        if (isFinishing) return
        // Marks that navigation has happened once, which switches later launches onto the
        // splash-ad path.
        SpUtils.putBaseType("isLoadWelcomePage", true)
        // Detaches any ad view shown in the container before leaving.
        findViewById<FrameLayout>(R.id.activity_splash_advert_layout)?.removeAllViews()
        val intent = Intent(this@SplashActivity, WelcomeDispatchActivity::class.java)
        startActivity(intent)
        // After this, isFinishing is true, so ad or permission callbacks that arrive later return
        // early.
        finish()
    }

    /**
     * 加载闪屏广告
     */
    private fun loadSplashAds() {
        // The stored flag picks the provider, and it is flipped right after the load starts,
        // whatever the load's result. For example, false loads the SplashAD path and stores true,
        // so the next ad launch uses TTAdNative.
        val isAd = SpUtils.getBoolean("changeSplashAdPlatform", false)
        if (isAd) {
            loadTtSplashAd()
        } else {
            loadGdtSplashAd()
        }
        SpUtils.putBaseType("changeSplashAdPlatform", !isAd)
    }

    /**
     * 加载闪屏广告（穿山甲）
     */
    private fun loadTtSplashAd() {
        val params = AdSlot.Builder()
            .setCodeId("YOUR_TT_SPLASH_CODE_ID")
            .setImageAcceptedSize(1080, 1760)
            .setSplashButtonType(2)
            .build()

        mTTAdNative.loadSplashAd(params, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String) {
                goToWelcomePage()
            }

            override fun onSplashAdLoad(ad: TTSplashAd?) {

                // The ad object is returned by also, so the elvis branch runs only when the SDK
                // delivers a null ad.
                ad?.also {

                    val splashView = it.splashView

                    // The ad can arrive after the activity has started finishing. In that case the
                    // ad is dropped; if only the container is missing, navigation continues.
                    if (findViewById<FrameLayout>(R.id.activity_splash_advert_layout) != null && !isFinishing) {
                        // Clearing first keeps a single ad view in the container.
                        findViewById<FrameLayout>(R.id.activity_splash_advert_layout).removeAllViews()
                        findViewById<FrameLayout>(R.id.activity_splash_advert_layout).addView(splashView)
                        // Skip and time-over leave the page. A click does not navigate from here.
                        it.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                            override fun onAdClicked(view: View?, type: Int) {
                            }

                            override fun onAdShow(view: View?, type: Int) {
                                splashViewModel.channelAdReport("YOUR_TT_SPLASH_CODE_ID", 1, 4)
                            }

                            override fun onAdSkip() {
                                goToWelcomePage()
                            }

                            override fun onAdTimeOver() {
                                goToWelcomePage()
                            }
                        })
                    } else {
                        goToWelcomePage()
                    }
                } ?: goToWelcomePage()
            }

            override fun onTimeout() {
                goToWelcomePage()
            }
        })
    }

    /**
     * 加载闪屏广告（腾讯）
     */
    private fun loadGdtSplashAd() {
        // Shows into the same container that goToWelcomePage clears; the listener on splashAd
        // drives navigation from here on.
        splashAd.fetchAndShowIn(findViewById<FrameLayout>(R.id.activity_splash_advert_layout))
    }

    /**
     * 展示权限协议
     */
    private fun showUsePermissionDialog() {
        // 初始化权限弹窗
        val permissionNoticeDialog = PermissionNoticeDialog.newInstance()
        // Runs in this order: dismiss the notice, start the permission request, clear the
        // agreement flag, then start SDK initialisation.
        permissionNoticeDialog.setListener(object : IDialogClickBtnListener {
            override fun onButtonClick() {
                // 关闭权限对话框
                permissionNoticeDialog.dismissAllowingStateLoss()
                // 请求存储权限
                requestStoragePermissions()
                // 此时隐私已同意，不需要再展示隐私窗口
                SpUtils.putBaseType("is_agree_agreement", false)
                // 同意隐私和权限时初始化三方SDK
                // ATOMIC: the dismissal above ends the dialog's scope on the next main-loop message,
                // often before an IO thread takes the coroutine; it runs all the same.
                permissionNoticeDialog.lifecycleScope.launch(Dispatchers.IO, CoroutineStart.ATOMIC) {
                    // Runs on an IO thread, so initFullSdks overlaps with the permission request
                    // started above.
                    MyApplication.application.initFullSdks()
                }
            }
        })
        // 展示权限弹窗
        showDialogFragment(permissionNoticeDialog)
    }

    /**
     * 启动页底部同意、不同意服务和隐私政策弹窗
     */
    private fun showAgreementDialog() {
        // 阻止 onResume 时自动跳转
        canNavigateOnResume = false
        // Button: go to the permission notice. Text: open the full agreement. In both cases this
        // dialog is dismissed after the next one is shown.
        val privacyDetailDialog = PrivacyDetailDialog()
        privacyDetailDialog.setClickListener(object : IDialogClickBtnListener {

            override fun onButtonClick() {
                // 展示权限窗口
                showUsePermissionDialog()
                privacyDetailDialog.dismissAllowingStateLoss()
            }

            override fun onTextClick() {
                // 隐私协议窗口
                val agreement = PrivacyAgreementDialog()
                agreement.setClickListener(object : IDialogClickBtnListener {
                    override fun onTextClick() {
                        // Declining closes the activity without navigation and without saving any
                        // flag, so the next launch asks again.
                        this@SplashActivity.finish()
                    }

                    override fun onButtonClick() {
                        // 展示权限窗口
                        showUsePermissionDialog()
                        agreement.dismissAllowingStateLoss()
                    }
                })
                showDialogFragment(agreement)
                privacyDetailDialog.dismissAllowingStateLoss()
            }
        })
        showDialogFragment(privacyDetailDialog)
    }

    override fun initLiveDataObserver() {

    }

    override fun initListener() {
        // 引导页监听
        findViewById<ViewPager2>(R.id.splash_view_pager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // With three images the last index is 2, so the enter button is visible only on
                // that page.
                if (position == guidePageIds.size - 1) {
                    findViewById<View>(R.id.splash_view_pager_btn).visible()
                } else {
                    findViewById<View>(R.id.splash_view_pager_btn).gone()
                }
            }
        })
        // 进入app按钮（800ms 内防重复点击）
        findViewById<View>(R.id.splash_view_pager_btn).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = it.lastClickTime
            // Clicks within 800 ms of the last accepted one are ignored unless the view is
            // Checkable. A rejected click does not update the stored time. For example, accepted
            // at 1000, ignored at 1500, accepted at 1900.
            if (currentTime - lastClickTime > 800 || it is Checkable) {
                it.lastClickTime = currentTime
                // After this the guide pages are skipped on later launches.
                SpUtils.putBaseType("is_show_splash_guide_page", false)
                this@SplashActivity.showAgreementDialog()
            }
        }
    }

    override fun initView() {
        // 获取imei、imei_all
        if (TextUtils.isEmpty(SpUtils.getString("imei"))
            && checkNecessaryPermission(this@SplashActivity)
        ) {
            // 获取IMEI
            SpUtils.putBaseType("imei", EquipmentUtils.getIMEI(this@SplashActivity))
            SpUtils.putBaseType("imei_all", EquipmentUtils.getIMEIAll(this@SplashActivity))
        }

        // 判断当前根activity是不是SplashActivity
        if (!isTaskRoot) {
            // If this was started from the launcher icon but is not the root of its task, it
            // closes so the existing task is shown instead.
            val action = intent?.action
            if (intent?.hasCategory(Intent.CATEGORY_LAUNCHER) == true && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }
        // Hides the status and navigation bars and lays the content out behind them.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        if (SpUtils.getBoolean("is_show_splash_guide_page", true)) {
            // 设置引导页适配器
            findViewById<ViewPager2>(R.id.splash_view_pager).adapter = SplashImageAdapter(
                this@SplashActivity, guidePageIds
            )
            findViewById<ViewPager2>(R.id.splash_view_pager).visible()
        } else {
            // The agreement flag defaults to true, so it stays true until the permission notice
            // button stores false.
            if (SpUtils.getBoolean("is_agree_agreement", true)) {
                showAgreementDialog()
            } else {
                // Without the needed permissions it navigates directly, so no splash ad is loaded
                // on such launches.
                if (checkNecessaryPermission(this@SplashActivity)) {
                    if (!SpUtils.getBoolean("isLoadWelcomePage", false)) {
                        goToWelcomePage()
                    } else {
                        loadSplashAds()
                    }
                } else {
                    goToWelcomePage()
                }
            }
        }
    }


    override fun getContentView(): Int {
        return R.layout.activity_splash
    }

    override fun onResume() {
        super.onResume()
        // 仅当页面非首次进入（已停止/返回前台）且引导页未显示时才触发跳转
        if (hasStopped && !SpUtils.getBoolean("is_show_splash_guide_page", true) && canNavigateOnResume) {
            goToWelcomePage()
        }
    }

    override fun onStop() {
        super.onStop()
        // Set on every stop and never reset, so every later resume checks the other two
        // conditions.
        hasStopped = true
    }
}
