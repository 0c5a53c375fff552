/*
 * Shows the launch welcome screen, picks one of four layouts from the server's welcome data, and
 * moves the user on from there into login or the main screen. initView checks the device, saves an
 * OAID when none is stored, and asks the dispatch view model for welcome data. The observers set
 * up in initLiveDataObserver then draw a page through showPageByType. Button taps go through
 * routeByLoginStateOf, which opens MainActivity, starts a pre-login check or requests login types;
 * those results return through LiveData and lead to the login-type dialog, permission prompts and
 * a WeChat or Alipay login that ends in onLoginSuccess. Flags kept in SpUtils, such as isLogin,
 * is_new_user and isRequestLoginBeforeInterface, carry state between these steps.
 */
package com.xz.fksj.ui.activity.welcomedispatch

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.ExplainScope
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.LoginBeforeCheckResponseBean
import com.xz.fksj.bean.response.LoginSuccessResponseBean
import com.xz.fksj.bean.response.LoginTypeResponseBean
import com.xz.fksj.bean.response.WelcomeDispatchResponseBean
import com.xz.fksj.ui.activity.collectcard.CardMainActivity
import com.xz.fksj.ui.activity.launch.BindInviteCodeActivity
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.utils.EquipmentUtils
import com.xz.fksj.utils.LoadingCallback
import com.xz.fksj.utils.OaidHelper
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.widget.CustomBannerLayout
import com.xz.fksj.widget.CustomRewardCardTextView
import com.xz.fksj.widget.SpecialNumberTextView
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView
import com.xz.fksj.widget.recyclerview.NoTouchRecyclerView
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.checkDevicesValid
import com.xz.fksj.utils.checkImsi
import com.xz.fksj.utils.checkNecessaryPermission
import com.xz.fksj.utils.dp
import com.xz.fksj.utils.highLightAndChangeSize
import com.xz.fksj.utils.isLogin
import com.xz.fksj.utils.isNewUser
import com.xz.fksj.utils.isRequestLoginBeforeInterface
import com.xz.fksj.utils.loadUrl

import com.blankj.utilcode.util.PermissionUtils
import app.base.BaseActivity
import app.viewmodel.request.WelcomeDispatchViewModel
import app.viewmodel.request.LoginViewModel
import app.loading.dismissLoadingDialog
import app.loading.showLoadingDialog
import com.xz.fksj.utils.recyclerview.SpaceItemDecoration
import app.dialog.permission.SupportDialog
import app.dialog.permission.PermissionNoticeDialog
import app.dialog.bounty_retain.LoginTypeDialog as LoginTypeDialogFragment
import f.u.b.h.c.welcome.WelcomeDrawNoticeAdapter
import f.u.b.h.c.welcome.WelcomeRewardNoticeAdapter
import f.u.b.h.c.welcome.WelcomeAvatarAdapter
import f.u.b.h.c.welcome.WelcomeActivityAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.ArrayList

@SuppressLint("SetTextI18n")
class WelcomeDispatchActivity : BaseActivity() {

    /**
     * Created lazily on first use and scoped to this activity; it serves the welcome data, the
     * pre-login check and the login-type requests.
     */
    private val dispatchViewModel: WelcomeDispatchViewModel by lazy {
        getActivityViewModel(WelcomeDispatchViewModel::class.java)
    }

    /**
     * Created lazily and scoped to this activity; its getLoginResult LiveData delivers both WeChat
     * and Alipay login results to onLoginSuccess.
     */
    private val loginViewModel: LoginViewModel by lazy {
        getActivityViewModel(LoginViewModel::class.java)
    }

    override fun getContentView(): Int = R.layout.activity_welcome_dispatch

    override fun initView() {
        StatusBarUtils.setStatusLighting(this)
        //判断下设备是否可以正常运行
        if (!checkDevicesValid(this) && checkNecessaryPermission(this)) {
            dispatchViewModel.reportUnSupportDevice()
            showDialogFragment(SupportDialog())
        } else {
            // The OAID is fetched only when none is saved and only on API 29 or higher. The
            // callback stores only a non-null value. Any exception is swallowed so that the
            // welcome request below still runs.
            if (TextUtils.isEmpty(SpUtils.getString("oaid"))) {
                try {
                    if (Build.VERSION.SDK_INT >= 29) {
                        val oaid =
                            OaidHelper(object : OaidHelper.AppIdsUpdater {
                                override fun getOaId(oaid: String?) {
                                    if (oaid != null) {
                                        SpUtils.putBaseType("oaid", oaid)
                                    }
                                }
                            })
                        oaid.getDeviceIds(this)
                    }
                } catch (e: Exception) {
                }
            }
            // Its result arrives through welcomeDispatchLiveData1 and is handled by
            // onWelcomeDataLoaded.
            dispatchViewModel.requestWelcomeDispatchDetailData()
        }
    }

    override fun initListener() {
    }

    override fun onReload(v: View) {
        super.onReload(v)
        // Puts the loading state back over the content before data is requested again;
        // showPageByType later calls showSuccess to clear it.
        loadService?.showCallback(LoadingCallback::class.java)
        dispatchViewModel.requestWelcomeDispatchDetailData()
    }

    /**
     * Null emissions on the three dispatch LiveData are ignored. The WeChat auth code is not
     * delivered as a return value; it arrives as an event on the "wxAuthCode" key of LiveEventBus.
     */
    override fun initLiveDataObserver() {
        //欢迎页数据
        dispatchViewModel.welcomeDispatchLiveData1.observe(this) { it?.let(this::onWelcomeDataLoaded) }
        // 登录之前判断
        dispatchViewModel.loginBeforeCheckLiveData1.observe(this) { it?.let(this::onLoginBeforeCheck) }
        //登录方式的数据
        dispatchViewModel.loginTypeLiveData1.observe(this) { it?.let(this::onLoginTypeLoaded) }
        // 登录
        loginViewModel.getLoginResult().observe(this, this::onLoginSuccess)
        //微信登录的code返回
        LiveEventBus.get(
            "wxAuthCode",
            String::class.java
        ).observe(this, this::onWxAuthCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        //停止正在滚动的列表
        findViewById<MaxHeightRecyclerView?>(R.id.new_user_task_list_rv)?.stopScrollAnimation()
        findViewById<MaxHeightRecyclerView?>(R.id.clock_packet_list_rv)?.stopScrollAnimation()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed, so the back key never closes this screen. The user leaves it only
        // through one of the routes that start another activity and call finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /** 适配类型 */
    private fun onWelcomeDataLoaded(bean: WelcomeDispatchResponseBean) {
        // 有权限且还没请求过登录前的判断时，先请求一次
        if (checkNecessaryPermission(this) && !isRequestLoginBeforeInterface()) {
            // The pre-login check is sent here at most once per stored state: only when the
            // permissions are held and the check has not yet been recorded. Its result goes to
            // onLoginBeforeCheck.
            dispatchViewModel.loginBeforeCheck()
        }
        // A value of 0 stores false; any other value, not just 1, stores true. Later taps read
        // this flag through isLogin().
        if (bean.isLogin == 0) {
            SpUtils.putBaseType("isLogin", false)
        } else {
            SpUtils.putBaseType("isLogin", true)
        }
        showPageByType(bean)
    }

    private fun showPageByType(bean: WelcomeDispatchResponseBean) {
        // Clears the loading or error state first, so even an unknown page type leaves an empty
        // success view and not the spinner.
        loadService?.showSuccess()
        // Only types 1 to 4 draw anything: 1 is the new-user page, 2 the normal page, 3 the
        // check-in page and 4 the bounty card. Any other value draws nothing.
        when (bean.showPageType) {
            1 -> {
                showNewUser(bean)
            }
            2 -> {
                showNormal(bean)
            }
            3 -> {
                showMellaFen(bean)
            }
            4 -> {
                showBountyCard(bean)
            }
        }
    }

    /** 新用户 */
    private fun showNewUser(bean: WelcomeDispatchResponseBean) {
        // After inflate, a ViewStub replaces itself in the hierarchy, so this lookup returns null
        // on a second call, for example when a reload delivers data again. The early return
        // prevents a second inflate, which would throw.
        if (findViewById<ViewStub?>(R.id.activity_welcome_new_user_view_stub) == null) {
            return
        }
        findViewById<ViewStub>(R.id.activity_welcome_new_user_view_stub).inflate()
        // 显示横幅广告
        AdvertUtils.showBannerAdvert(
            1,
            this,
            "YOUR_BANNER_CODE_ID",
            320,
            50,
            findViewById<CustomBannerLayout>(R.id.activity_new_user_banner)
        )
        // Only isLogin == 1 shows the nickname; 0 or any other value falls back to the default
        // greeting. The other page builders use the same rule.
        if (bean.isLogin == 1) {
            findViewById<TextView>(R.id.activity_welcome_new_user_name_tv).text =
                getString(R.string.welcome_user_name, bean.nickname)
        } else {
            findViewById<TextView>(R.id.activity_welcome_new_user_name_tv).text =
                getString(R.string.welcome_user_name_default)
        }
        findViewById<SpecialNumberTextView>(R.id.activity_welcome_new_user_total_reward).apply {
            setCenterText(bean.newUserData.platformTotalIssueMoney)
            setRightText("元")
        }
        findViewById<SpecialNumberTextView>(R.id.activity_welcome_new_user_average_reward).apply {
            setCenterText(bean.newUserData.platformAverageMakeMoney)
            setRightText("元")
        }
        // 设置任务推荐和头像数据
        findViewById<MaxHeightRecyclerView>(R.id.icon_rv).apply {
            layoutManager = LinearLayoutManager(this@WelcomeDispatchActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = WelcomeAvatarAdapter(
                this@WelcomeDispatchActivity,
                bean.newUserData.recommendTask.icons as MutableList
            )
        }
        // The descHighlight substring of desc is recoloured, enlarged to size 24 and made bold, so
        // both calls must receive the same highlight text.
        findViewById<TextView>(R.id.new_user_task_recommend_tv).text =
            bean.newUserData.recommendTask.desc.highLightAndChangeSize(
                bean.newUserData.recommendTask.descHighlight,
                Color.parseColor("#ff3953"),
                24
            ).boldFont(bean.newUserData.recommendTask.descHighlight)
        findViewById<Button>(R.id.activity_welcome_new_user_btn).text = bean.btnDesc
        //任务中心数据
        findViewById<MaxHeightRecyclerView>(R.id.new_user_task_list_rv).apply {
            this.setNestedScrollingEnabled(false)
            this.setFocusableInTouchMode(false)
            this.addItemDecoration(SpaceItemDecoration(0, 10.dp, true))
            // The auto-scrolling layout manager is given 500f; the list only moves once
            // startScrollAnimation is called below.
            this.layoutManager = AutoScrollLinearLayutManager(this@WelcomeDispatchActivity, 500f)
            this.adapter = WelcomeRewardNoticeAdapter(
                this@WelcomeDispatchActivity,
                bean.newUserData.rewardNoticeBar as MutableList
            )
            // Scrolling starts only with three or more notices. With two or fewer entries the list
            // stays still and onDestroy's stop call does nothing harmful.
            if (bean.newUserData.rewardNoticeBar.size > 2) {
                this.startScrollAnimation(this@WelcomeDispatchActivity)
            }
        }
        //立即登录
        findViewById<Button>(R.id.activity_welcome_new_user_btn).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Debounce: a click is accepted only if more than 800 ms have passed since the
                // last accepted click. For example, clicks at 1000 ms and 1500 ms give a gap of
                // 500, so the second is dropped; a click at 1900 ms gives 900 and passes.
                if (currentTimeMillis - lastClickTime > 800L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    routeByLoginStateOf()
                }
            }
        }
    }

    /** 签到 */
    private fun showMellaFen(bean: WelcomeDispatchResponseBean) {
        //签到
        if (findViewById<ViewStub?>(R.id.activity_welcome_clock_packet_view_stub) == null) {
            // Same guard as the other pages: a stub that is already inflated is gone from the
            // hierarchy, so a repeat call returns here.
            return
        }
        findViewById<ViewStub>(R.id.activity_welcome_clock_packet_view_stub).inflate()
        // 显示横幅广告
        AdvertUtils.showBannerAdvert(
            1,
            this,
            "YOUR_BANNER_CODE_ID",
            320,
            50,
            findViewById<CustomBannerLayout>(R.id.activity_clock_packet_banner)
        )
        if (bean.isLogin == 1) {
            findViewById<TextView>(R.id.activity_welcome_clock_packet_name_tv).text =
                getString(R.string.welcome_user_name, bean.nickname)
        } else {
            findViewById<TextView>(R.id.activity_welcome_clock_packet_name_tv).text =
                getString(R.string.welcome_user_name_default)
        }
        // 展示图片
        if (!TextUtils.isEmpty(bean.drawData.poolPic)) {
            // The slogan image loads only for a non-empty poolPic, so an empty URL leaves whatever
            // image the layout sets.
            findViewById<ImageView>(R.id.clock_packet_slogan).apply {
                this.loadUrl(this@WelcomeDispatchActivity, bean.drawData.poolPic)
            }
        }
        findViewById<TextView>(R.id.clock_packet_tv_date).text = bean.drawData.poolName
        findViewById<Button>(R.id.activity_welcome_clock_packet_btn).apply {
            this.text = bean.btnDesc
        }
        findViewById<MaxHeightRecyclerView>(R.id.clock_packet_list_rv).apply {
            this.setNestedScrollingEnabled(false)
            this.setFocusableInTouchMode(false)
            this.addItemDecoration(SpaceItemDecoration(0, 10.dp, true))
            this.layoutManager = AutoScrollLinearLayutManager(this@WelcomeDispatchActivity, 500f)
            this.adapter = WelcomeDrawNoticeAdapter(
                this@WelcomeDispatchActivity,
                bean.drawData.drawNoticeBar as MutableList
            )
            if (bean.drawData.drawNoticeBar.size > 2) {
                this.startScrollAnimation(this@WelcomeDispatchActivity)
            }
        }
        findViewById<Button>(R.id.activity_welcome_clock_packet_btn).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 800L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    // The stored is_need_show_ysb flag decides the value passed to MainActivity: 3
                    // when true, otherwise 2. This button never goes through the login routing.
                    if (SpUtils.getBoolean("is_need_show_ysb")) {
                        MainActivity.start(this@WelcomeDispatchActivity, 3)
                    } else {
                        MainActivity.start(this@WelcomeDispatchActivity, 2)
                    }
                    finish()
                }
            }
        }
    }

    /** 普通 */
    private fun showNormal(bean: WelcomeDispatchResponseBean) {
        if (findViewById<ViewStub?>(R.id.activity_welcome_normal_view_stub) == null) {
            return
        }
        findViewById<ViewStub>(R.id.activity_welcome_normal_view_stub).inflate()
        if (bean.isLogin == 1) {
            findViewById<TextView>(R.id.activity_welcome_dispatch_user_name_tv).text =
                getString(R.string.welcome_user_name, bean.nickname)
        } else {
            findViewById<TextView>(R.id.activity_welcome_dispatch_user_name_tv).text =
                getString(R.string.welcome_user_name_default)
        }
        //展示推荐活动
        findViewById<NoTouchRecyclerView>(R.id.activity_welcome_dispatch_show_rv).apply {
            // A two-column grid of the recommended activities; NoTouchRecyclerView is used for
            // display here.
            this.layoutManager = GridLayoutManager(this@WelcomeDispatchActivity, 2)
            this.adapter = WelcomeActivityAdapter(this@WelcomeDispatchActivity, bean.activityList)
        }
        //立即登录
        findViewById<Button>(R.id.activity_welcome_dispatch_action_btn).apply {
            this.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 800L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    routeByLoginStateOf()
                }
            }
        }
    }

    /**
     * Decision order: a logged-in user goes straight to MainActivity. Otherwise, if the pre-login
     * check was already recorded and permissions are held, a new user goes to checkImsiAndProceed
     * and anyone else to MainActivity. If the check is not recorded, or permissions are missing,
     * the check is sent with type 1 when permissions are held; when they are not,
     * checkImsiAndProceed runs.
     */
    private fun routeByLoginStateOf() {
        if (isLogin()) {
            MainActivity.start(this)
            finish()
        } else {
            if (isRequestLoginBeforeInterface() && checkNecessaryPermission(this)) {
                if (isNewUser()) {
                    //获取后台配置的登录类型
                    checkImsiAndProceed()
                } else {
                    MainActivity.start(this)
                    finish()
                }
            } else {
                // loginBeforeCheck(1) does not navigate by itself. Its response reaches
                // onLoginBeforeCheck, which picks the dialog, WeChat or Alipay from extendData.
                if (checkNecessaryPermission(this)) {
                    dispatchViewModel.loginBeforeCheck(1)
                } else {
                    checkImsiAndProceed()
                }
            }
        }
    }

    /**
     * When checkImsi passes, login types are requested and the response later opens the login-type
     * dialog through onLoginTypeLoaded; when it fails, login is skipped and MainActivity opens.
     */
    private fun checkImsiAndProceed() {
        if (checkImsi(this)) {
            dispatchViewModel.requestLoginTypeData()
        } else {
            MainActivity.start(this)
            finish()
        }
    }

    /** 展示赏金卡 */
    private fun showBountyCard(bean: WelcomeDispatchResponseBean) {
        if (findViewById<ViewStub?>(R.id.activity_welcome_bounty_card_view_stub) == null) {
            return
        }
        findViewById<ViewStub>(R.id.activity_welcome_bounty_card_view_stub).inflate()
        AdvertUtils.showBannerAdvert(
            1,
            this,
            "YOUR_BANNER_CODE_ID",
            320,
            50,
            findViewById<CustomBannerLayout>(R.id.activity_welcome_bounty_banner)
        )
        if (bean.isLogin == 1) {
            findViewById<TextView>(R.id.activity_welcome_bounty_card_title).text =
                getString(R.string.welcome_user_name, bean.nickname)
        } else {
            findViewById<TextView>(R.id.activity_welcome_bounty_card_title).text =
                getString(R.string.welcome_user_name_default)
        }
        // 获取精彩日期
        findViewById<TextView>(R.id.activity_welcome_bounty_card_date).text =
            bean.collectCardData.cycleTitle
        // A rewardTo of 1 selects the second drawable; every other value, including 0, selects the
        // first.
        if(bean.collectCardData.rewardTo == 1) {
            findViewById<ImageView>(R.id.iv_wx_icon).setImageResource(R.drawable.ic_welcome_dispatch_activity_2)
        }else{
            findViewById<ImageView>(R.id.iv_wx_icon).setImageResource(R.drawable.ic_welcome_dispatch_activity_1)
        }
        // Only the first three steps are shown; extra entries are ignored. With fewer than three,
        // the remaining step views keep their layout text.
        bean.collectCardData.stepList.forEachIndexed { index, s ->
            when (index) {
                0 -> findViewById<TextView>(R.id.activity_welcome_tv_step1).text = s
                1 -> findViewById<TextView>(R.id.activity_welcome_tv_step2).text = s
                2 -> findViewById<TextView>(R.id.activity_welcome_tv_step3).text = s
            }
        }
        findViewById<CustomRewardCardTextView>(R.id.activity_welcome_tv_man_count_tip2).apply {
            this.setText(bean.collectCardData.totalFinished)
        }
        // 立即收集
        findViewById<ImageView>(R.id.activity_welcome_bounty_card_btn).apply {
            this.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 800L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    // A value of 0 opens CardMainActivity with 2, and 1 opens MainActivity. Any
                    // other value does nothing, so the page stays open.
                    if (bean.collectCardData.isStartedCollectCard == 0) {
                        CardMainActivity.start(this@WelcomeDispatchActivity,2)
                        finish()
                    } else if (bean.collectCardData.isStartedCollectCard == 1) {
                        MainActivity.start(this@WelcomeDispatchActivity)
                        finish()
                    }
                }
            }
        }

    }

    private fun onLoginBeforeCheck(bean: LoginBeforeCheckResponseBean) {
        //重写设备文件到sdCard
        lifecycleScope.launch(Dispatchers.IO) {
            // The UUID file is written on the IO dispatcher inside lifecycleScope, so the work is
            // cancelled if the activity is destroyed first. An empty uuid skips the write.
            if ("" != bean.uuid) {
                EquipmentUtils.overwriteUUIDToFile(bean.uuid)
            }
        }
        // 修改本地是否为新用户
        SpUtils.putBaseType("is_new_user", !bean.isReceivedNewUserReward)
        //新人奖励金额
        SpUtils.putBaseType("newUserRewardMoney", bean.newUserRewardMoney)
        // 是否已经请求判断首次登录的接口
        SpUtils.putBaseType("isRequestLoginBeforeInterface", true)
        // 判断登录方式
        when (bean.extendData[0] as Int) {
            // The reward and pre-login flags above are stored before this branch, so they are set
            // whichever route follows. The first extendData element chooses the next step: 1 shows
            // the login-type dialog, 2 starts WeChat login, 3 starts Alipay login. Any other value
            // stops here.
            1 -> showLoginTypeDialog(bean.userRegisterType)
            2 -> startWxLogin()
            3 -> startAliPayLogin()
        }
    }

    /** 处理登录方式 */
    private fun onLoginTypeLoaded(bean: LoginTypeResponseBean) {
        //新人奖励金额
        SpUtils.putBaseType("newUserRewardMoney", bean.newUserRewardMoney)
        // Stores the reward amount before the dialog opens, the same way onLoginBeforeCheck does.
        showLoginTypeDialog(bean.userRegisterType)
    }

    private fun onLoginSuccess(bean: LoginSuccessResponseBean) {
        // Login state is stored before any navigation, so the next screen already sees the user as
        // logged in.
        LoginUtils.loginSuccess(bean)
        hideLoginTypeDialog()
        // A new user goes to BindInviteCodeActivity with 2 when an invite code is needed,
        // otherwise to MainActivity. Both calls are made without finish, so this activity stays on
        // the back stack. A returning user goes to MainActivity and this screen finishes. The
        // loading dialog is dismissed in every case.
        if (bean.isNewUser) {
            if (bean.isNeedInviteCode) {
                BindInviteCodeActivity.start(this, 2)
            } else {
                MainActivity.start(this)
            }
        } else {
            MainActivity.start(this)
            finish()
        }
        dismissLoadingDialog()
    }

    /**
     * Receives the code posted on the "wxAuthCode" event after LoginUtils.loginWx; the login
     * result comes back through onLoginSuccess.
     */
    private fun onWxAuthCode(authCode: String) {
        //微信登录的回调
        loginViewModel.loginByWx(authCode)
    }

    /**
     * Shown by PermissionX before a request when the user must be told why; the list holds the
     * permissions still being asked for.
     */
    private fun showPermissionRationale(scope: ExplainScope, list: List<String>) {
        scope.showRequestReasonDialog(
            list,
            "${getString(R.string.app_name)}需要您同意以下权限才能正常使用",
            "确定", "取消"
        )
    }

    /**
     * Only full success runs block, after the IMEI values are saved so the login code can use
     * them. On denial the loading dialog shown by the login starters is dismissed and nothing else
     * happens.
     */
    private fun onPermissionsGranted(
        block: () -> Unit,
        granted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        if (granted) {
            //获取设备信息
            SpUtils.putBaseType("imei", EquipmentUtils.getIMEI(this))
            SpUtils.putBaseType("imei_all", EquipmentUtils.getIMEIAll(this))
            block()
        } else {
            dismissLoadingDialog()
        }
    }

    /**
     * Closes the login-type dialog first, so the unsupported-device dialog is the only one left,
     * then reports the device.
     */
    private fun showSupportDialog() {
        hideLoginTypeDialog()
        dispatchViewModel.reportUnSupportDevice()
        showDialogFragment(SupportDialog())
    }

    /**
     * Asks for storage and phone-state permissions. When the user has permanently refused, the app
     * settings page opens instead. block runs only after every permission is granted.
     */
    private fun requestPermissions(block: () -> Unit) {
        PermissionX.init(this).permissions(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        ).onExplainRequestReason { scope, list ->
            showPermissionRationale(scope, list)
        }.onForwardToSettings { _, _ ->
            PermissionUtils.launchAppDetailsSettings()
        }.request { granted: Boolean, grantedList: List<String>, deniedList: List<String> ->
            onPermissionsGranted(block, granted, grantedList, deniedList)
        }
    }

    /**
     * type 2 means WeChat and 3 means Alipay, matching the top and bottom buttons of the
     * login-type dialog.
     */
    private fun handleStartClick(type: Int) {
        // If the pre-login check is missing or permissions are not held, a notice dialog is shown
        // first. Its text link skips login and opens MainActivity. Its button asks for
        // permissions, then either sends the check with this type, whose response routes the
        // login, or shows the unsupported-device dialog.
        if (!isRequestLoginBeforeInterface() || !checkNecessaryPermission(this)) {
            val noticeDialog = PermissionNoticeDialog.newInstance(1)
            noticeDialog.setListener(object : IDialogClickBtnListener {
                override fun onTextClick() {
                    super.onTextClick()
                    hideLoginTypeDialog()
                    noticeDialog.dismissAllowingStateLoss()
                    MainActivity.start(this@WelcomeDispatchActivity)
                    finish()
                }

                override fun onButtonClick() {
                    requestPermissions {
                        //判断设备是否可以运行
                        if (checkDevicesValid(this@WelcomeDispatchActivity)) {
                            dispatchViewModel.loginBeforeCheck(type)
                        } else {
                            showSupportDialog()
                        }
                    }
                    noticeDialog.dismissAllowingStateLoss()
                }
            })
            showDialogFragment(noticeDialog)
        } else if (checkDevicesValid(this)) {
            // Only 2 starts WeChat; any other value starts Alipay.
            if (type == 2) {
                startWxLogin()
            } else {
                startAliPayLogin()
            }
        } else {
            showSupportDialog()
        }
    }

    private fun startWxLogin() {
        // The loading dialog stays up until onLoginSuccess or a permission denial dismisses it.
        showLoadingDialog()
        requestPermissions {
            LoginUtils.loginWx()
        }
    }

    /**
     * Same pattern as WeChat, except the Alipay auth code comes back through the listener here,
     * not through LiveEventBus.
     */
    private fun startAliPayLogin() {
        showLoadingDialog()
        requestPermissions {
            LoginUtils.loginAliPay(
                this,
                object : LoginUtils.AliPayOpenAuthListener {
                    override fun authOpenSuccess(authCode: String) {
                        loginViewModel.loginByAliPay(authCode)
                    }
                })
        }
    }

    private fun showLoginTypeDialog(list: ArrayList<LoginTypeResponseBean.LoginTypeBean>) {
        // Skipped while the activity is finishing or while a dialog is already registered under
        // this class name, which is the same key hideLoginTypeDialog uses, so at most one copy is
        // shown.
        if (!this@WelcomeDispatchActivity.isFinishing && !dialogIsShowing(LoginTypeDialogFragment::class.java.name)) {
            val loginTypeDialog = LoginTypeDialogFragment.newInstance(list)
            loginTypeDialog.setListener(object : IDialogClickBtnListener {
                // The bottom button starts the Alipay flow and the top button starts WeChat. Each
                // closes the dialog after handing off; the text link skips login and opens
                // MainActivity.
                override fun onBottomButtonClick() {
                    super.onBottomButtonClick()
                    handleStartClick(3)
                    loginTypeDialog.dismissAllowingStateLoss()
                }

                override fun onTopButtonClick() {
                    super.onTopButtonClick()
                    handleStartClick(2)
                    loginTypeDialog.dismissAllowingStateLoss()
                }

                override fun onTextClick() {
                    super.onTextClick()
                    loginTypeDialog.dismissAllowingStateLoss()
                    MainActivity.start(this@WelcomeDispatchActivity)
                    finish()

                }
            })
            showDialogFragment(loginTypeDialog)
        }
    }

    private fun hideLoginTypeDialog() {
        // Dismisses only when a dialog under that class-name key is showing, so calling this with
        // no dialog open does nothing.
        if (dialogIsShowing(LoginTypeDialogFragment::class.java.name)) {
            dismissDialogFragmentByTag(LoginTypeDialogFragment::class.java.name)
        }
    }
}
