/*
 * Hosts the app's home screen: a ViewPager2 of three or four pages with a custom tab bar, a
 * sign-in entry and a user avatar, plus the login and permission dialogs started from them. Tab
 * clicks, page swipes and the mainActivityTabSelect event all go through selectTab, which styles
 * the tabs and picks a tab-bar background. Whether the extra ysb tab is shown is stored under
 * is_need_show_ysb, and that flag shifts the indexes of the later tabs. Logging in flows from
 * checkLoginOrRequest through the MainViewModel LiveData observers to dialogs, permission requests
 * and LoginHelper.dispatchLogin. The login_success event then closes dialogs and refreshes the
 * avatar.
 */
package com.xz.fksj.ui.activity.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.tauth.Tencent
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.invisible
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.LoginSuccessResponseBean
import com.xz.fksj.bean.response.LoginTypeResponseBean
import com.xz.fksj.bean.response.MainSignData
import com.xz.fksj.bean.response.UserInfoBean
import com.xz.fksj.ui.activity.launch.BindInviteCodeActivity
import com.xz.fksj.ui.activity.sign.SignRedPackageActivity
import com.xz.fksj.ui.activity.sign.SignRedPacketActivity
import com.xz.fksj.utils.EquipmentUtils
import com.xz.fksj.utils.EquipmentUtilsAsync
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.business.LoginHelper
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.utils.business.QQSdkUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.checkDevicesValid
import com.xz.fksj.utils.checkImsi
import com.xz.fksj.utils.checkNecessaryPermission
import com.xz.fksj.utils.fileSizeToByte
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.isFinishNewUserTask
import com.xz.fksj.utils.isRequestLoginBeforeInterface
import com.xz.fksj.utils.isRequestPreDownload
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.utils.startDownloadEvent
import com.xz.fksj.widget.CircleImageView
import app.main.HomePagerAdapter
import app.base.BaseActivity
import app.receiver.InstallPackageReceiver
import app.dialog.bounty_retain.BountyRetainDialog
import app.dialog.bounty_retain.CountdownDialog
import app.dialog.bounty_retain.NewUserRewardDialog
import app.dialog.permission.ContactServiceDialog
import common.app.module.ui.dialog.login.ForceRequestPermissionDialogFragment
import app.dialog.permission.LoginDialog
import app.dialog.permission.PermissionNoticeDialog
import app.dialog.permission.SupportDialog
import app.ui.dialog.ysbtips.YsbTipsDialogFragment
import app.viewmodel.request.MainViewModel
import app.account.bind.VoiceGuideViewModel
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ThreadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.jessyan.autosize.AutoSizeCompat
import sysalia.SdkManager

class MainActivity : BaseActivity() {
    /**
     * updateTabBackground reads and writes this state, so the tab-bar drawable is only swapped
     * when a scroll crosses the middle of a page and not on every scroll frame.
     */
    var tabState = 0 // 0:初始值，1：左半边，-1：右半边

    companion object {
        /**
         * initView reads the selectPosition extra once and passes it to selectTab, so it takes the
         * same indexes as selectTab. Index 0 is always the bounty page.
         */
        fun start(context: Context, selectPosition: Int = 0) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                putExtra("selectPosition", selectPosition)
            })
        }
    }

    /**
     * Set by updateYsbTipText. selectTab(1) shows it in YsbTipsDialogFragment only while it is not
     * empty.
     */
    private var ysbTipText: String = ""

    /**
     * The ViewModel is bound to this activity's own viewModelStore and default factory, so it
     * lives as long as the activity and survives configuration changes.
     */
    private val mainViewModel: MainViewModel by ViewModelLazy(
        MainViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )
    /**
     * Set to true when the login dialog's button is used and reset to false on each login_success
     * event. Other code reads and writes it through getLoginSuccessHandledFlag and
     * setLoginSuccessHandledFlag.
     */
    private var loginSuccessHandled = false

    /**
     * Created on first use in registerPackageReceiver. onDestroy unregisters the same instance.
     */
    private val networkReceiver: InstallPackageReceiver by lazy {
        InstallPackageReceiver()
    }

    /**
     * Loaded from a coroutine at the end of initView with this activity's resources, which means
     * the density set in getResources applies.
     */
    private val sharedViewModel by lazy {
        getActivityViewModel(VoiceGuideViewModel::class.java)
    }


    /**
     * Tied to this activity. notifyDataSetChanged is called on it whenever is_need_show_ysb
     * changes, so the pager is rebuilt with or without the ysb page.
     */
    private val pagerAdapter: HomePagerAdapter by lazy { HomePagerAdapter(this) }

    /**
     * Set by updateSignData. It picks both the sign icon and animation there and the page that
     * openSignPage starts.
     */
    private var livelySign = false

    /**
     * Kept in a field because it is registered with observeForever, which does not follow the
     * lifecycle. onDestroy must remove this exact instance. Each updateInstallPackage event reruns
     * fetchDeviceInfo.
     */
    private val updateInstallPackageObserver = Observer<String> {
        fetchDeviceInfo()
    }

    override fun getContentView(): Int = R.layout.activity_main

    /**
     * Every resource lookup goes through this override. While ThreadUtils.isMainThread() is true, the density is
     * reconverted against a 360dp design width on each call, so screens lay out to that width.
     */
    override fun getResources(): Resources {
        if (ThreadUtils.isMainThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 360.0f, true)
        }
        return super.getResources()
    }

    /**
     * appLoadData is requested first so its result can reach the observer that
     * initLiveDataObserver sets up.
     */
    override fun initView() {
        mainViewModel.appLoadData()
        StatusBarUtils.setStatusLighting(this)

        // For a logged-in user, the SDK config gets the stored oaid and userId before any page
        // that might use the SDK is created.
        if (SpUtils.getBoolean("isLogin")) {
            val sdkConfig = SdkManager.getInstance().getConfig()
            sdkConfig.setOaid(SpUtils.getString("oaid", ""))
            sdkConfig.setMediaUserId(SpUtils.getInt("userId").toString())
        }
        // The ysb tab is made visible before the adapter is set and the first tab is selected, so
        // the initial tab indexes already count it.
        if (SpUtils.getBoolean("is_need_show_ysb"))
            findViewById<TextView>(R.id.activity_main_tab_ysb_tv).visible()

        findViewById<ViewPager2>(R.id.fragment_container_vp).adapter = pagerAdapter
        // A limit of 4 keeps every page of this pager (at most four) alive once it has been
        // created.
        findViewById<ViewPager2>(R.id.fragment_container_vp).offscreenPageLimit = 4
        findViewById<ViewPager2>(R.id.fragment_container_vp).isUserInputEnabled = true
        selectTab(intent.getIntExtra("selectPosition", 0))

        fetchDeviceInfo()

        registerPackageReceiver()

        // The pre-download request runs once: after the request, true is written under
        // is_request_pre_download. The same guard appears again in the login_success observer for
        // users who log in later.
        if (LoginUtils.isLogin() && checkNecessaryPermission(this) && !isFinishNewUserTask() && !isRequestPreDownload()) {
            mainViewModel.requestPreDownloadData()
            SpUtils.putBaseType("is_request_pre_download", true)
        }
        lifecycleScope.launch(Dispatchers.Main) {
            sharedViewModel.loadConfig(resources)
        }
    }

    /**
     * Package-added broadcasts carry a package: data URI, so the filter needs the data scheme to
     * match them. This registers once per initView, and onDestroy unregisters it.
     */
    fun registerPackageReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        intentFilter.addDataScheme("package")
        registerReceiver(networkReceiver, intentFilter)
    }

    /**
     * From Android Q on, the MD5 is built without checking permissions. Below Q it is built only
     * when all three phone and storage permissions are already granted, and otherwise nothing
     * happens. In both cases the work runs on Dispatchers.IO in lifecycleScope.
     */
    fun fetchDeviceInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            lifecycleScope.launch(Dispatchers.IO) {
                EquipmentUtilsAsync.generateMd5(this@MainActivity, this@MainActivity)
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            lifecycleScope.launch(Dispatchers.IO) {
                EquipmentUtilsAsync.generateMd5(this@MainActivity, this@MainActivity)
            }
        }
    }

    // Click listener that ignores repeated clicks within the given interval
    private inline fun <T : View> T.singleClick(time: Long = 800, crossinline block: (T) -> Unit) {
        // lastClickTime belongs to each listener, so every view keeps its own interval. It is
        // compared with the last accepted click: with time 800, clicks at 1000 and 1500 run once
        // (500 is not over 800), and a third click at 1900 runs again (900 is over 800).
        setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > time) {
                    lastClickTime = now
                    block(this@singleClick)
                }
            }
        })
    }

    override fun initListener() {
        // swallow clicks on the tab bar background
        findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).singleClick(800) {
        }
        // The animated sign view and the static sign icon share this handler, because
        // updateSignData shows one or the other.
        findViewById<LottieAnimationView>(R.id.activity_main_sign).singleClick(800) {
            if (!LoginUtils.isLogin()) {
                checkLoginOrRequest()
            } else {
                openSignPage()
            }
        }
        findViewById<ImageView>(R.id.activity_main_sign_icon).singleClick(800) {
            if (!LoginUtils.isLogin()) {
                checkLoginOrRequest()
            } else {
                openSignPage()
            }
        }
        // For a logged-in user the avatar click does nothing. selectHomeTab uses this click to
        // start the login flow.
        findViewById<CircleImageView>(R.id.activity_main_user_header_iv).singleClick(800) {
            if (!LoginUtils.isLogin()) {
                checkLoginOrRequest()
            }
        }
        findViewById<TextView>(R.id.activity_main_tab_bounty_tv).singleClick(800) {
            selectTab(0)
        }

        // When the ysb tab is shown it sits at index 1, so the clock-packet and invite-box tabs
        // each move up by one index.
        findViewById<TextView>(R.id.activity_main_tab_clock_packet_tv).singleClick(800) {
            selectTab(if (SpUtils.getBoolean("is_need_show_ysb")) 2 else 1)
        }

        findViewById<TextView>(R.id.activity_main_tab_invite_box_tv).singleClick(800) {
            selectTab(if (SpUtils.getBoolean("is_need_show_ysb")) 3 else 2)
        }

        findViewById<TextView>(R.id.activity_main_tab_ysb_tv).singleClick(800) {
            selectTab(1)
        }

        findViewById<ViewPager2>(R.id.fragment_container_vp).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Called on every scroll frame. The tabState guard inside makes most calls do
                // nothing.
                updateTabBackground(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Selecting page 1 or 2 writes false under unnecessary_refresh_daily before the
                // tab is restyled.
                if (position == 1 || position == 2) {
                    SpUtils.putBaseType("unnecessary_refresh_daily", false)
                }
                // A swipe ends here too, so swiping and clicking leave the same tab style.
                selectTab(position)
            }
        })
    }

    /**
     * Shows the background of whichever page is nearer while the pager is between pages. With an
     * offset up to 0.5 it uses the page at position, and above 0.5 it uses position + 1, both
     * taken from the mapping in selectTab. Example with no ysb tab, swiping from page 0 to 1: an
     * offset of 0.3 sets tabState to 1 and drawable 2, then 0.7 sets tabState to -1 and drawable
     * 4, which is page 1's background in selectTab.
     */
    private fun updateTabBackground(position: Int, positionOffset: Float) {
        when (position) {
            0 -> {
                if (positionOffset <= 0.5f) {
                    // tabState starts at 0, so the first callback always sets a drawable. After
                    // that, a drawable is set only when the offset moves to the other half.
                    if (tabState == 0 || tabState == -1) {
                        tabState = 1
                        findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_2)
                    }
                } else {
                    if (tabState == 0 || tabState == 1) {
                        tabState = -1
                        if (SpUtils.getBoolean("is_need_show_ysb")) {
                            findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_2)
                        } else {
                            findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_4)
                        }
                    }
                }
            }
            1 -> {
                if (positionOffset <= 0.5f) {
                    if (tabState == 0 || tabState == -1) {
                        tabState = 1
                        if (SpUtils.getBoolean("is_need_show_ysb")) {
                            findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_2)
                        } else {
                            findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_4)
                        }
                    }
                } else {
                    if (tabState == 0 || tabState == 1) {
                        tabState = -1
                        if (SpUtils.getBoolean("is_need_show_ysb")) {
                            findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_4)
                        } else {
                            findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_1)
                        }
                    }
                }
            }
            2 -> {
                if (positionOffset <= 0.5f) {
                    if (tabState == 0 || tabState == -1) {
                        tabState = 1
                        if (SpUtils.getBoolean("is_need_show_ysb")) {
                            findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_4)
                        } else {
                            findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_1)
                        }
                    }
                } else {
                    if (tabState == 0 || tabState == 1) {
                        tabState = -1
                        findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_1)
                    }
                }
            }
            // Position 3 always sets drawable 1 and leaves tabState as it is.
            3 -> {
                findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_1)
            }
        }

    }

    override fun initLiveDataObserver() {
        mainViewModel.appLoadData.observe(this) {
            // The ysb tab is turned on at most once here. Once the flag is stored, later results
            // skip this block, and nothing here hides the tab again.
            if (it.hasPiggyBank && SpUtils.getBoolean("isLogin", false) && !SpUtils.getBoolean("is_need_show_ysb")) {
                findViewById<TextView>(R.id.activity_main_tab_ysb_tv).visible()
                SpUtils.putBaseType("is_need_show_ysb", true)
                pagerAdapter.notifyDataSetChanged()
            }

            // interstitialTime is stored times 1000, so a value of 5 is saved as 5000.
            SpUtils.putBaseType("wakeUpAdvertBackgroundKeepTime", it.interstitialTime * 1000)
            SpUtils.putBaseType("wakeUpAdvertCodeId", it.interstitialCode)
            SpUtils.putBaseType("isNeedPlayWakeUpAdvert", it.interstitialStatus)
            SpUtils.putParcelable("appLoad", it)

            // is_new_user is only written for a logged-in user. The loginBeforeCheckData observer
            // below writes it without that check.
            if (LoginUtils.isLogin())
                SpUtils.putBaseType("is_new_user", !it.isReceivedNewUserReward)
        }

        // This data comes from requestLoginTypeData, which is called by checkLoginOrRequest and
        // the login dialog's text link.
        mainViewModel.loginTypeData.observe(this) {
            SpUtils.putBaseType("newUserRewardMoney", it.newUserRewardMoney)
            showLoginTypeDialog(it.userRegisterType)
        }

        mainViewModel.loginBeforeCheckData.observe(this) { bean ->
            lifecycleScope.launch(Dispatchers.IO) {
                // The UUID file is only overwritten when the server sends a non-empty uuid. The
                // write runs off the main thread.
                if ("" != bean.uuid) EquipmentUtils.overwriteUUIDToFile(
                    bean.uuid
                )
            }

            SpUtils.putBaseType("newUserRewardMoney", bean.newUserRewardMoney)
            // Written as true before the login dialogs are shown. showLoginTypeDialog and
            // requestPermissionsAndShow branch on isRequestLoginBeforeInterface().
            SpUtils.putBaseType("isRequestLoginBeforeInterface", true)

            SpUtils.putBaseType("is_new_user", !bean.isReceivedNewUserReward)

            // The first element of extendData picks the path. 0 shows either the login-type dialog
            // or the login dialog, depending on isNewRegister. 2 and 3 call dispatchLogin directly
            // with types 1 and 6. Any other value does nothing.
            when (bean.extendData[0] as Int) {
                0 -> {
                    if (bean.isNewRegister) {
                        showLoginTypeDialog(bean.userRegisterType)
                    } else {
                        var loginDialog = LoginDialog.newInstance(bean)
                        loginDialog.setClickListener(object : IDialogClickBtnListener {
                            override fun onTextClick() {
                                checkImsiThen { mainViewModel.requestLoginTypeData() }
                                loginDialog.dismissAllowingStateLoss()
                            }

                            override fun onButtonClick() {
                                // The flag is set before the IMSI check, so it stays true even
                                // when the check fails and no login starts.
                                loginSuccessHandled = true
                                checkImsiThen { loginWithPermissionCheck(1) }
                                loginDialog.dismissAllowingStateLoss()
                            }
                        })

                        showDialogFragment(loginDialog)
                    }
                }
                2 -> {
                    LoginHelper.dispatchLogin(this, 1)
                }
                3 -> {
                    LoginHelper.dispatchLogin(this, 6)
                }
            }
        }

        mainViewModel.preDownloadData.observe(this) {
            // The download only starts while the activity is not finishing and the response names
            // an app. The package size is converted with fileSizeToByte before it is passed on.
            if (!isFinishing) {
                if ("" != it.appName) {
                    startDownloadEvent(
                        this,
                        it.downloadUrl,
                        it.appName,
                        fileSizeToByte(it.packageSize),
                        "downloadNewUserTaskApk"
                    )
                }
            }
        }

        LiveEventBus.get("login_success", LoginSuccessResponseBean::class.java)
            .observe(this) { bean ->
                loginSuccessHandled = false
                if (!isFinishNewUserTask() && !isRequestPreDownload()) {
                    mainViewModel.requestPreDownloadData()
                    SpUtils.putBaseType("is_request_pre_download", true)
                }
                // Dialogs are dismissed before the new-user countdown dialog is shown. In the
                // other order, that dialog would be closed as well.
                dismissAllDialogFragment()
                showNewUserDialog()
                loadUrl(findViewById<CircleImageView>(R.id.activity_main_user_header_iv), this, bean.avatar)
                LiveEventBus.get<Any>("refreshHomeData").post("")
                // The invite-code screen opens only for a new user whose response asks for an
                // invite code.
                if (bean.isNewUser && bean.isNeedInviteCode) {
                    BindInviteCodeActivity.start(this, 3)
                }
            }

        LiveEventBus.get<Any>("login_out").observe(this) {
            // Logging out puts back the default avatar drawable and returns to the first tab.
            loadUrl(findViewById<CircleImageView>(R.id.activity_main_user_header_iv), this, R.drawable.ic_main_activity_3)
            selectTab(0)
        }

        LiveEventBus.get("mainActivityUserHeaderUrl", UserInfoBean::class.java)
            .observe(this) { userInfo ->
                loadUrl(findViewById<CircleImageView>(R.id.activity_main_user_header_iv), this, userInfo.avatar)
                findViewById<TextView>(R.id.app_user_name).text = userInfo.nickName
            }

        LiveEventBus.get("mainActivityTabSelect", Int::class.java)
            .observe(this) { index ->
                selectTab(index)
            }

        // observeForever keeps receiving events while the activity is stopped. onDestroy removes
        // this observer.
        LiveEventBus.get("updateInstallPackage", String::class.java)
            .observeForever(updateInstallPackageObserver)
    }

    /**
     * Switches to the first tab, then fires the avatar's click listener. That starts
     * checkLoginOrRequest when logged out and does nothing when logged in.
     */
    fun selectHomeTab() {
        selectTab(0)
        findViewById<CircleImageView>(R.id.activity_main_user_header_iv)?.callOnClick()
    }

    private fun checkImsiThen(onGranted: () -> Unit) {
        // When the check fails, onGranted never runs. The dialog's button (on top) does nothing and
        // its text link below only closes it.
        if (checkImsi(this)) {
            onGranted()
        } else {
            val dialog = ContactServiceDialog()
            dialog.setClickListener(object :
                IDialogClickBtnListener {
                override fun onButtonClick() {

                }

                override fun onTextClick() {
                    dialog.dismissAllowingStateLoss()
                }
            })
            this.showDialogFragment(dialog)
        }
    }

    /**
     * Needs the permissions first and then a valid device. Missing permissions start
     * requestPermissionsForLogin with the same type. An invalid device shows SupportDialog instead
     * of logging in.
     */
    private fun loginWithPermissionCheck(userRegisterTypeInt: Int) {
        if (checkNecessaryPermission(this)) {
            if (checkDevicesValid(this)) {
                LoginHelper.dispatchLogin(this, userRegisterTypeInt)
            } else {
                showDialogFragment(SupportDialog())
            }
        } else {
            requestPermissionsForLogin(userRegisterTypeInt)
        }
    }

    @SuppressLint("InflateParams")
    fun showGuideView() {
        val layoutInflater = LayoutInflater.from(this)
        val guideLayout =
            layoutInflater.inflate(R.layout.activity_read_bounty, null, false)
        // Posted so the tab bar and sign view have been laid out and their top values are real.
        // The margin is the sign view's top inside the tab bar plus the tab bar's top. The cast
        // requires tv_guide_view's parent in that layout to be a RelativeLayout.
        findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).post {
            val layoutParams = guideLayout.findViewById<View>(R.id.tv_guide_view)
                .layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = findViewById<LottieAnimationView>(R.id.activity_main_sign).top +
                    findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).top
            guideLayout.findViewById<View>(R.id.tv_guide_view).layoutParams = layoutParams
        }

        // highLight colours the second string inside the first with the given colour.
        guideLayout.findViewById<TextView>(R.id.tv_guide1).text = highLight(
            "新人每天来签到，最高领10元红包!",
            "10元",
            Color.parseColor("#ffec19")
        )

        // An empty click handler on the whole overlay takes touches, so views under the guide do
        // not get them. Only tv_guide_next removes the overlay.
        guideLayout.singleClick(800) {
        }

        guideLayout.findViewById<TextView>(R.id.tv_guide_next).singleClick(800) {
            (window?.decorView as? ViewGroup)?.removeView(guideLayout)
        }

        if (!guideLayout.isAttachedToWindow) {
            (window?.decorView as? ViewGroup)?.addView(guideLayout)
        }
    }

    fun updateYsbTipText(tipText: String) {
        ysbTipText = tipText
    }

    /** The sign entry of the tab bar opens the lively sign page or the sign red-packet page, as updateSignData says. */
    private fun openSignPage() {
        if (livelySign) SignRedPackageActivity.start(this) else SignRedPacketActivity.startActivity(this)
    }

    /**
     * Shows one of three states. When isShowNewSign is false, the slogan is shown and all sign
     * views are hidden. When today is signed, a static icon is shown whose image depends on
     * livelySign. When today is not signed, a looping Lottie animation is shown and the icon is
     * made invisible.
     */
    fun updateSignData(data: MainSignData) {
        livelySign = data.isLivelySign
        if (data.isShowNewSign) {
            findViewById<LottieAnimationView>(R.id.activity_main_slogan_view).gone()
            if (data.todayIsSigned) {
                findViewById<LottieAnimationView>(R.id.activity_main_sign).gone()
                findViewById<ImageView>(R.id.activity_main_sign_icon).visible()
                findViewById<ImageView>(R.id.activity_main_sign_can_receive).gone()
                if (livelySign) {
                    findViewById<ImageView>(R.id.activity_main_sign_icon).setImageResource(R.drawable.ic_main_activity_6)
                } else {
                    findViewById<ImageView>(R.id.activity_main_sign_icon).setImageResource(R.drawable.ic_main_activity_7)
                }
            } else {
                findViewById<LottieAnimationView>(R.id.activity_main_sign).visible()
                findViewById<LottieAnimationView>(R.id.activity_main_sign).animation?.cancel()
                if (livelySign) {
                    findViewById<LottieAnimationView>(R.id.activity_main_sign)
                        .setAnimation("lottie/lottie_home_sign_un.json")
                } else {
                    findViewById<LottieAnimationView>(R.id.activity_main_sign)
                        .setAnimation("lottie/lottie_home_sign_un_old.json")
                }
                // A repeatCount of -1 makes the Lottie animation loop without end until
                // updateSignData swaps the view out.
                findViewById<LottieAnimationView>(R.id.activity_main_sign).repeatCount = -1
                findViewById<LottieAnimationView>(R.id.activity_main_sign).playAnimation()
                findViewById<ImageView>(R.id.activity_main_sign_icon).invisible()
                findViewById<ImageView>(R.id.activity_main_sign_can_receive).visible()
                findViewById<ImageView>(R.id.activity_main_sign_can_receive).setImageResource(R.drawable.ic_main_activity_8)
            }
            // A pending reward shows the can-receive badge with drawable 5 in either signed state.
            // In the unsigned state it replaces drawable 8.
            if (data.isHasNewSignPendingReward) {
                findViewById<ImageView>(R.id.activity_main_sign_can_receive).visible()
                findViewById<ImageView>(R.id.activity_main_sign_can_receive).setImageResource(R.drawable.ic_main_activity_5)
            }
        } else {
            findViewById<LottieAnimationView>(R.id.activity_main_sign).gone()
            findViewById<ImageView>(R.id.activity_main_sign_icon).invisible()
            findViewById<LottieAnimationView>(R.id.activity_main_slogan_view).visible()
            findViewById<ImageView>(R.id.activity_main_sign_can_receive).gone()
        }
    }

    /**
     * Sets the pager page, makes that tab 16sp bold with its icon and makes the other tabs 14sp
     * plain. It also sets the tab-bar background that updateTabBackground matches during swipes.
     * With the ysb tab the pages are bounty, ysb, clock packet and invite box. Without it they are
     * bounty, clock packet and invite box. Index 3 restyles the tabs only when is_need_show_ysb is
     * true.
     */
    fun selectTab(position: Int) {
        when (position) {
            0 -> {
                findViewById<ViewPager2>(R.id.fragment_container_vp).currentItem = 0

                updateTabStyle(
                    tab = findViewById(R.id.activity_main_tab_bounty_tv),
                    textSizeSp = 16f,
                    typeface = Typeface.DEFAULT_BOLD,
                    iconView = findViewById(R.id.activity_main_tab_bounty_iv),
                    isIconVisible = true
                )
                updateTabStyle(
                    tab = findViewById(R.id.activity_main_tab_ysb_tv),
                    textSizeSp = 14f,
                    typeface = Typeface.DEFAULT,
                    iconView = findViewById(R.id.activity_main_tab_ysb_iv),
                    isIconVisible = false
                )
                updateTabStyle(
                    tab = findViewById(R.id.activity_main_tab_clock_packet_tv),
                    textSizeSp = 14f,
                    typeface = Typeface.DEFAULT,
                    iconView = findViewById(R.id.activity_main_tab_clock_packet_iv),
                    isIconVisible = false
                )
                updateTabStyle(
                    tab = findViewById(R.id.activity_main_tab_invite_box_tv),
                    textSizeSp = 14f,
                    typeface = Typeface.DEFAULT,
                    iconView = findViewById(R.id.activity_main_tab_invite_box_iv),
                    isIconVisible = false
                )

                findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_2)
            }
            1 -> {
                findViewById<ViewPager2>(R.id.fragment_container_vp).currentItem = 1
                if (SpUtils.getBoolean("is_need_show_ysb")) {
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_ysb_tv),
                        textSizeSp = 16f,
                        typeface = Typeface.DEFAULT_BOLD,
                        iconView = findViewById(R.id.activity_main_tab_ysb_iv),
                        isIconVisible = true
                    )
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_bounty_tv),
                        textSizeSp = 14f,
                        typeface = Typeface.DEFAULT,
                        iconView = findViewById(R.id.activity_main_tab_bounty_iv),
                        isIconVisible = false
                    )
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_clock_packet_tv),
                        textSizeSp = 14f,
                        typeface = Typeface.DEFAULT,
                        iconView = findViewById(R.id.activity_main_tab_clock_packet_iv),
                        isIconVisible = false
                    )
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_invite_box_tv),
                        textSizeSp = 14f,
                        typeface = Typeface.DEFAULT,
                        iconView = findViewById(R.id.activity_main_tab_invite_box_iv),
                        isIconVisible = false
                    )
                    findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_2)
                    // The tip dialog needs a tip from updateYsbTipText, and
                    // not_show_ysb_tips_dialog must be false. It opens on every selectTab(1) while
                    // both hold.
                    if (!SpUtils.getBoolean("not_show_ysb_tips_dialog") && ysbTipText != "") {
                        showDialogFragment(YsbTipsDialogFragment.newInstance(ysbTipText))
                    }

                } else {
                    // Without the ysb tab, index 1 is the clock-packet page. The ysb views are not
                    // touched here because the tab is hidden.
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_clock_packet_tv),
                        textSizeSp = 16f,
                        typeface = Typeface.DEFAULT_BOLD,
                        iconView = findViewById(R.id.activity_main_tab_clock_packet_iv),
                        isIconVisible = true
                    )
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_bounty_tv),
                        textSizeSp = 14f,
                        typeface = Typeface.DEFAULT,
                        iconView = findViewById(R.id.activity_main_tab_bounty_iv),
                        isIconVisible = false
                    )
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_invite_box_tv),
                        textSizeSp = 14f,
                        typeface = Typeface.DEFAULT,
                        iconView = findViewById(R.id.activity_main_tab_invite_box_iv),
                        isIconVisible = false
                    )
                    findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_4)
                }
            }
            2 -> {
                findViewById<ViewPager2>(R.id.fragment_container_vp).currentItem = 2
                if (SpUtils.getBoolean("is_need_show_ysb")) {
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_clock_packet_tv),
                        textSizeSp = 16f,
                        typeface = Typeface.DEFAULT_BOLD,
                        iconView = findViewById(R.id.activity_main_tab_clock_packet_iv),
                        isIconVisible = true
                    )
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_ysb_tv),
                        textSizeSp = 14f,
                        typeface = Typeface.DEFAULT,
                        iconView = findViewById(R.id.activity_main_tab_ysb_iv),
                        isIconVisible = false
                    )
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_invite_box_tv),
                        textSizeSp = 14f,
                        typeface = Typeface.DEFAULT,
                        iconView = findViewById(R.id.activity_main_tab_invite_box_iv),
                        isIconVisible = false
                    )
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_bounty_tv),
                        textSizeSp = 14f,
                        typeface = Typeface.DEFAULT,
                        iconView = findViewById(R.id.activity_main_tab_bounty_iv),
                        isIconVisible = false
                    )
                    findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_4)
                } else {
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_invite_box_tv),
                        textSizeSp = 16f,
                        typeface = Typeface.DEFAULT_BOLD,
                        iconView = findViewById(R.id.activity_main_tab_invite_box_iv),
                        isIconVisible = true
                    )
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_clock_packet_tv),
                        textSizeSp = 14f,
                        typeface = Typeface.DEFAULT,
                        iconView = findViewById(R.id.activity_main_tab_clock_packet_iv),
                        isIconVisible = false
                    )
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_bounty_tv),
                        textSizeSp = 14f,
                        typeface = Typeface.DEFAULT,
                        iconView = findViewById(R.id.activity_main_tab_bounty_iv),
                        isIconVisible = false
                    )
                    findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_1)
                }
            }
            3 -> {
                findViewById<ViewPager2>(R.id.fragment_container_vp).currentItem = 3
                if (SpUtils.getBoolean("is_need_show_ysb")) {
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_invite_box_tv),
                        textSizeSp = 16f,
                        typeface = Typeface.DEFAULT_BOLD,
                        iconView = findViewById(R.id.activity_main_tab_invite_box_iv),
                        isIconVisible = true
                    )
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_ysb_tv),
                        textSizeSp = 14f,
                        typeface = Typeface.DEFAULT,
                        iconView = findViewById(R.id.activity_main_tab_ysb_iv),
                        isIconVisible = false
                    )
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_clock_packet_tv),
                        textSizeSp = 14f,
                        typeface = Typeface.DEFAULT,
                        iconView = findViewById(R.id.activity_main_tab_clock_packet_iv),
                        isIconVisible = false
                    )
                    updateTabStyle(
                        tab = findViewById(R.id.activity_main_tab_bounty_tv),
                        textSizeSp = 14f,
                        typeface = Typeface.DEFAULT,
                        iconView = findViewById(R.id.activity_main_tab_bounty_iv),
                        isIconVisible = false
                    )
                    findViewById<ConstraintLayout>(R.id.activity_main_tab_layout).setBackgroundResource(R.drawable.ic_main_activity_1)
                }
            }
        }
    }

    /**
     * Shared by every branch of selectTab. The size is set in sp units, so it follows the user's
     * font scale.
     */
    private fun updateTabStyle(
        tab: TextView,
        textSizeSp: Float,
        typeface: Typeface,
        iconView: View,
        isIconVisible: Boolean
    ) {
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
        tab.typeface = typeface
        if (isIconVisible) {
            iconView.visible()
        } else {
            iconView.invisible()
        }
    }

    fun getLoginSuccessHandledFlag(): Boolean {
        return loginSuccessHandled
    }

    fun setLoginSuccessHandledFlag(flag: Boolean) {
        loginSuccessHandled = flag
    }

    fun showNewUserDialog() {
        val newUserCountDownDialogFragment = CountdownDialog.newInstance()
        newUserCountDownDialogFragment.setClickListener(NewUserGuideClickListener())
        showDialogFragment(newUserCountDownDialogFragment)
    }

    /**
     * The IMSI check comes first, and login is only attempted while the user is still logged out.
     * With the necessary permissions, loginBeforeCheck() is called and its result goes to the
     * loginBeforeCheckData observer. Without them, requestLoginTypeData is called and its result
     * opens showLoginTypeDialog through loginTypeData.
     */
    fun checkLoginOrRequest() {
        checkImsiThen {
            if (!LoginUtils.isLogin()) {
                if (checkNecessaryPermission(this)) {
                    mainViewModel.loginBeforeCheck()
                } else {
                    mainViewModel.requestLoginTypeData()
                }
            }
        }
    }

    /**
     * Asks for the storage and phone-state permissions and runs the given block only when all are
     * granted. A denial does nothing more. Refused requests first show a reason dialog, and a
     * permanent refusal opens the app's system settings page.
     */
    private fun requestPermissionsThen(the: () -> Unit) {
        Log.e("xxx", "check:${checkNecessaryPermission(this)}")
        val request = com.permissionx.guolindev.PermissionX.init(this)
            .permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
        request.onExplainRequestReason { scope, deniedList ->
            scope.showRequestReasonDialog(
                deniedList,
                "${getString(com.qq.e.R.string.app_name)}需要您同意以下权限才能正常使用",
                "确定",
                "取消"
            )
        }
        request.onForwardToSettings { _, _ -> PermissionUtils.launchAppDetailsSettings() }
        request.request { allGranted, _, _ ->
            if (allGranted) {
                the()
            }
        }
    }

    /**
     * The top button leads to login type 1 with pre-login type 2, and the bottom button to type 6
     * with pre-login type 3. With permissions and a finished pre-login check, login is dispatched
     * at once. With permissions only, loginBeforeCheck runs first. Without permissions, the notice
     * dialog comes first. The dialog is dismissed in each case.
     */
    fun showLoginTypeDialog(userRegisterType: ArrayList<LoginTypeResponseBean.LoginTypeBean>) {
        val dialog = NewUserRewardDialog.newInstance(userRegisterType)
        dialog.setListener(object : IDialogClickBtnListener {

            override fun onTopButtonClick() {
                super.onTopButtonClick()
                if (checkNecessaryPermission(this@MainActivity)) {
                    if (isRequestLoginBeforeInterface()) {
                        LoginHelper.dispatchLogin(this@MainActivity, 1)
                    } else {
                        requestPermissionsThen { mainViewModel.loginBeforeCheck(2) }
                    }
                } else {
                    showConfirmDialog(1, 2)
                }

                dialog.dismissAllowingStateLoss()
            }

            override fun onBottomButtonClick() {
                super.onBottomButtonClick()
                if (checkNecessaryPermission(this@MainActivity)) {
                    if (isRequestLoginBeforeInterface()) {
                        LoginHelper.dispatchLogin(this@MainActivity, 6)
                    } else {
                        requestPermissionsThen { mainViewModel.loginBeforeCheck(3) }
                    }
                } else {
                    showConfirmDialog(6, 3)
                }

                dialog.dismissAllowingStateLoss()
            }
        })

        showDialogFragment(dialog)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the user returns from settings with the permissions now granted, the dialog
        // fragment tagged with ForceRequestPermissionDialogFragment's class name is dismissed.
        if (requestCode == 1002 && checkNecessaryPermission(this)) {
            dismissDialogFragmentByTag(ForceRequestPermissionDialogFragment::class.java.name)
        }
        // Request code 11101 is passed to the Tencent SDK together with the shared QQ login
        // listener.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQSdkUtils.loginListener)
        }
    }

    /**
     * Like requestPermissionsThen, but a permanent refusal shows
     * ForceRequestPermissionDialogFragment rather than opening settings. onActivityResult closes
     * that dialog once the permissions are granted. After every permission is granted, the device
     * check decides between dispatchLogin and SupportDialog.
     */
    fun requestPermissionsForLogin(userRegisterTypeInt: Int) {
        val po = com.permissionx.guolindev.PermissionX.init(this)
            .permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
        po.onExplainRequestReason { scope, deniedList ->
            scope.showRequestReasonDialog(
                deniedList,
                "${getString(com.qq.e.R.string.app_name)}需要您同意以下权限才能正常使用",
                "确定",
                "取消"
            )
        }
        po.onForwardToSettings { _, _ ->
            showDialogFragment(ForceRequestPermissionDialogFragment.newInstance())
        }
        po.request { allGranted, _, _ ->
            if (allGranted) {
                if (checkDevicesValid(this)) {
                    LoginHelper.dispatchLogin(this, userRegisterTypeInt)
                } else {
                    showDialogFragment(SupportDialog())
                }
            }
        }
    }

    /**
     * The notice dialog's button starts the permission request with both types, and its text link
     * only closes the dialog.
     */
    private fun showConfirmDialog(userRegisterTypeInt: Int, loginBeforeTypeInt: Int) {
        val noticeDialog = PermissionNoticeDialog.newInstance(1)
        noticeDialog.setListener(object : IDialogClickBtnListener {
            override fun onButtonClick() {
                super.onButtonClick()
                requestPermissionsAndShow(userRegisterTypeInt, loginBeforeTypeInt)
                noticeDialog.dismissAllowingStateLoss()
            }

            override fun onTextClick() {
                super.onTextClick()
                noticeDialog.dismissAllowingStateLoss()
            }
        })
        showDialogFragment(noticeDialog)
    }

    /**
     * Unlike the other two permission requests, this one shows no reason dialog. Once everything
     * is granted, both IMEI values are stored before login goes on, so they are saved before
     * dispatchLogin or loginBeforeCheck runs.
     */
    private fun requestPermissionsAndShow(userRegisterTypeInt: Int, loginBeforeTypeInt: Int) {
        val request = com.permissionx.guolindev.PermissionX.init(this)
            .permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
        request.onForwardToSettings { _, _ ->
            PermissionUtils.launchAppDetailsSettings()
        }
        request.request { allGranted, _, _ ->
            if (allGranted) {
                SpUtils.putBaseType("imei", EquipmentUtils.getIMEI(this))
                SpUtils.putBaseType("imei_all", EquipmentUtils.getIMEIAll(this))

                if (isRequestLoginBeforeInterface()) {
                    LoginHelper.dispatchLogin(this, userRegisterTypeInt)
                } else {
                    requestPermissionsThen {
                        mainViewModel.loginBeforeCheck(loginBeforeTypeInt)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registerReceiver in registerPackageReceiver and the observeForever in
        // initLiveDataObserver. Observers bound to the lifecycle are removed automatically.
        unregisterReceiver(networkReceiver)
        LiveEventBus.get("updateInstallPackage", String::class.java)
            .removeObserver(updateInstallPackageObserver)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The SDK fragment gets the back key first. If it takes it, the pager and the retain
            // dialog are skipped.
            if (SdkManager.getInstance().createFragment(getDp(95)).onKeyBack(keyCode)) {
                return true
            } else if (findViewById<ViewPager2>(R.id.fragment_container_vp) != null
                && findViewById<ViewPager2>(R.id.fragment_container_vp).currentItem != 0) {
                findViewById<ViewPager2>(R.id.fragment_container_vp).currentItem =
                    findViewById<ViewPager2>(R.id.fragment_container_vp).currentItem - 1
                return true
            } else {
                val bountyRetainDialog = BountyRetainDialog.newInstance()
                bountyRetainDialog.setClickListener(object : IDialogClickBtnListener {
                    override fun onCloseClick() {
                        bountyRetainDialog.dismissAllowingStateLoss()
                    }

                    // left: leave the app; right: stay and keep earning
                    override fun onLeftButtonClick() {
                        bountyRetainDialog.dismissAllowingStateLoss()
                        finish()
                    }

                    override fun onRightButtonClick() {
                        bountyRetainDialog.dismissAllowingStateLoss()
                    }
                })
                showDialogFragment(bountyRetainDialog)
                // The key is consumed either way. The activity only finishes from the dialog's
                // left button.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Changes things only when the tab's visibility actually differs from the request, so repeated
     * calls do not store the flag again or rebuild the pager. Hiding uses gone(), which is the
     * state the show branch checks for.
     */
    fun updateYsbVisibility(show: Boolean) {
        if (show) {
            if (findViewById<TextView>(R.id.activity_main_tab_ysb_tv).visibility == View.GONE) {
                findViewById<TextView>(R.id.activity_main_tab_ysb_tv).visible()
                SpUtils.putBaseType("is_need_show_ysb", true)
                pagerAdapter.notifyDataSetChanged()
            }
        } else {
            if (findViewById<TextView>(R.id.activity_main_tab_ysb_tv).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.activity_main_tab_ysb_tv).gone()
                SpUtils.putBaseType("is_need_show_ysb", false)
                pagerAdapter.notifyDataSetChanged()
            }
        }
    }

}
