/*
 * Base activity that gives each screen shared setup and shared reactions to ViewModel state.
 * configView sets the status bar, registers a LoadSir load service for screens not on an exclusion
 * list, and pads the top navigation bar below the status bar. ViewModels from getActivityViewModel
 * or observeViewModel have their error, loading-dialog and loading-status LiveData sent to
 * handlers that show toasts, dialogs, redirects or LoadSir callback pages. ViewModels from
 * getActivityViewModel live in a store owned by this activity and cleared in onDestroy. The
 * AutoSize overrides and onResume keep screen density based on a 360 design size.
 */
package app.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.blankj.utilcode.util.ToastUtils
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.xz.corelibrary.core.base.CoreBaseActivity
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.app.MyApplication
import com.xz.fksj.ui.activity.mellaFen.MellaFenRewardCashActivity
import com.xz.fksj.ui.activity.face.CameraActivity
import com.xz.fksj.ui.activity.face.FaceVerifyExampleActivity
import com.xz.fksj.ui.activity.face.FaceVerifyExplainActivity
import com.xz.fksj.ui.activity.invite.InviteBoxInviteRecordActivity
import com.xz.fksj.ui.activity.invite.InviteBoxRecordActivity
import com.xz.fksj.ui.activity.launch.BindInviteCodeActivity
import com.xz.fksj.ui.activity.login.LoginActivity
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.ui.activity.newuser.FirstCardRewardActivity
import com.xz.fksj.ui.activity.newuser.FirstDoDrawRewardActivity
import com.xz.fksj.ui.activity.splash.SplashActivity
import com.xz.fksj.ui.activity.task.AfterSubmitScreenShotActivity
import com.xz.fksj.ui.activity.task.ImageDetailActivity
import com.xz.fksj.ui.activity.task.TaskDispatchActivity
import com.xz.fksj.ui.activity.user.AboutUsActivity
import com.xz.fksj.ui.activity.user.CardCenterActivity
import com.xz.fksj.ui.activity.user.ChangeIdentityActivity
import com.xz.fksj.ui.activity.user.CheckOldIdentityActivity
import com.xz.fksj.ui.activity.user.DeleteAccountTipsActivity
import com.xz.fksj.ui.activity.user.RealNameAuthActivity
import com.xz.fksj.utils.EmptyCallback
import com.xz.fksj.utils.ErrorCallback
import com.xz.fksj.utils.LoadingCallback
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.TimeoutCallback
import com.xz.fksj.utils.Weak
import com.xz.fksj.utils.advert.AdvertUtils
import app.account.bind.UserInfoViewModel
import app.loading.dismissLoadingDialog
import app.loading.showLoadingDialog
import app.reward.dialog.SystemMaintenanceDialogFragment
import app.reward.dialog.VersionUpdateDialogFragment
import com.blankj.utilcode.util.ThreadUtils
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.internal.CustomAdapt

/**
 * Activity的基类
 */
abstract class BaseActivity : CoreBaseActivity(), Callback.OnReloadListener,
    CustomAdapt {
    /**
     * Assigned to this activity at the start of configView.
     */
    var mActivity: Activity? by Weak()

    /**
     * 由该Activity所创建的ViewModelProvider
     */
    private val mActivityViewModelStore = ViewModelStore()

    /**
     * Built lazily on first use. AndroidViewModelFactory with the application lets
     * AndroidViewModel subclasses receive the Application. The provider uses
     * mActivityViewModelStore instead of the activity's own store, so its instances belong to that
     * store and are cleared in onDestroy.
     */
    val mActivityViewModelProvider: ViewModelProvider by lazy {
        ViewModelProvider(
            mActivityViewModelStore,
            ViewModelProvider.AndroidViewModelFactory(application)
        )
    }

    /**
     * Stays null for every activity excluded in initLoadService. Each use in this class goes
     * through a safe call, and only the error and timeout states fall back to a toast.
     */
    var loadService: LoadService<Any?>? = null
        private set

    /**
     * 全局共享的用户信息ViewModel
     */
    private val userInfoViewModel: UserInfoViewModel by lazy {
        (application as MyApplication).getAppViewModelProvider()[UserInfoViewModel::class.java]
    }

    /**
     * A plain View lookup runs first, so screens without the top bar skip the padding. Top padding
     * equals the status bar height. The bar grows only when that height differs from
     * STATUS_BAR_NORMAL_HEIGHT: with a 100px bar and a 30px status bar that is not the normal
     * height, the bar becomes 130px tall.
     */
    override fun configView() {
        mActivity = this
        StatusBarUtils.setStatusGray(this)
        initLoadService()

        if (findViewById<View>(R.id.app_top_navigation_layout) != null) {
            val topLayout = findViewById<ConstraintLayout>(R.id.app_top_navigation_layout)
            val height = StatusBarUtils.getHeight(this)
            topLayout.setPadding(0, height, 0, 0)
            if (height != StatusBarUtils.STATUS_BAR_NORMAL_HEIGHT) {
                topLayout.layoutParams.height = topLayout.layoutParams.height + height
            }
        }
    }

    /**
     * 设置顶部标题和字号
     */
    fun setTitle(title: String, @ColorInt color: Int = 0, titleSize: Float = 14f) {
        // TextView.setTextSize(float) reads the size as sp. A color of 0 keeps the current color,
        // so a fully transparent color cannot be set here.
        findViewById<TextView>(R.id.app_top_navigation_title_tv)?.text = title
        findViewById<TextView>(R.id.app_top_navigation_title_tv)?.textSize = titleSize
        if (color != 0) findViewById<TextView>(R.id.app_top_navigation_title_tv)?.setTextColor(
            color
        )
    }

    /**
     * 设置富文本标题
     */
    fun setSpannableTitle(title: SpannableString) {
        findViewById<TextView>(R.id.app_top_navigation_title_tv)?.text = title
    }

    /**
     * 设置粗体标题，可变色
     */
    fun setBoldTitle(title: String, @ColorInt color: Int) {
        // The title passes through boldFont before display. As in setTitle, a color of 0 leaves
        // the text color unchanged.
        findViewById<TextView>(R.id.app_top_navigation_title_tv)?.text = title.boldFont(title)
        if (color != 0) findViewById<TextView>(R.id.app_top_navigation_title_tv)?.setTextColor(
            color
        )
    }

    /**
     * 设置顶部导航栏样式
     * @param bg 背景色
     * @param backIcon 返回图标
     * @param rightIcon 右边的图标
     */
    fun setTopNavigationBackground(
        @ColorInt bg: Int,
        @DrawableRes backIcon: Int = 0,
        @DrawableRes rightIcon: Int = 0
    ) {
        // An icon of 0 makes that image INVISIBLE rather than GONE, so it keeps its layout space
        // and the title does not shift. Any missing view is skipped through a safe call.
        findViewById<ConstraintLayout>(R.id.app_top_navigation_layout)?.setBackgroundColor(bg)
        if (backIcon != 0) {
            findViewById<ImageView>(R.id.app_top_navigation_back_iv)?.visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.app_top_navigation_back_iv)?.setImageResource(backIcon)
        } else {
            findViewById<ImageView>(R.id.app_top_navigation_back_iv)?.visibility =
                View.INVISIBLE
        }
        if (rightIcon != 0) {
            findViewById<ImageView>(R.id.app_top_navigation_right_iv)?.visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.app_top_navigation_right_iv)?.setImageResource(rightIcon)
        } else {
            findViewById<ImageView>(R.id.app_top_navigation_right_iv)?.visibility =
                View.INVISIBLE
        }
    }

    /**
     * 显示顶部导航栏底部的分隔线
     */
    fun showTopNavigationBottomLine() {
        findViewById<View>(R.id.app_top_navigation_bottom_line_view).visible()
    }

    /**
     * Sends the given ViewModel's base LiveData to this activity's handlers when the ViewModel was
     * not obtained through getActivityViewModel.
     */
    fun observeViewModel(viewModel: CoreBaseViewModel) {
        observeLiveData(viewModel)
    }

    /**
     * Every call attaches a new set of observers, even when the class is already in the store and
     * the same instance is returned.
     */
    override fun <VM : CoreBaseViewModel> getActivityViewModel(modelClass: Class<VM>): VM {
        return mActivityViewModelProvider.get(modelClass).also {
            observeLiveData(it)
        }
    }

    /**
     * 初始化加载
     */
    private fun initLoadService() {
        // Uses LoadSir's default configuration, with this activity as both target and reload
        // listener. Listed screens get no load service, so their loading states either end in a
        // toast or do nothing.
        if (this !is SplashActivity
            && this !is MainActivity
            && this !is LoginActivity
            && this !is ImageDetailActivity
            && this !is AfterSubmitScreenShotActivity
            && this !is AboutUsActivity
            && this !is DeleteAccountTipsActivity
            && this !is CardCenterActivity
            && this !is BindInviteCodeActivity
            && this !is MellaFenRewardCashActivity
            && this !is InviteBoxRecordActivity
            && this !is InviteBoxInviteRecordActivity
            && this !is FaceVerifyExplainActivity
            && this !is FaceVerifyExampleActivity
            && this !is CameraActivity
            && this !is TaskDispatchActivity
            && this !is FirstDoDrawRewardActivity
            && this !is FirstCardRewardActivity
            && this !is CheckOldIdentityActivity
            && this !is ChangeIdentityActivity
        ) {
            loadService = LoadSir.getDefault().register(this, this)
        }
    }

    /**
     * 观察LiveData
     */
    private fun observeLiveData(viewModel: CoreBaseViewModel) {
        // The observers are bound to this activity's lifecycle, so they receive values only while
        // it is started and are removed on destroy.
        viewModel.mBaseErrorLiveData.observe(this) {
            onBaseError(it)
        }

        viewModel.mLoadingDialogStatusLiveData.observe(this) {
            onLoadingDialogStatus(it)
        }

        viewModel.mLoadingStatusLiveData.observe(this) {
            onLoadingStatus(viewModel, it)
        }
    }

    /**
     * 错误处理
     */
    private fun onBaseError(base: ErrorDataBean) {
        // Codes must match exactly. An unlisted code shows its message only when the message is
        // not blank.
        when (base.code) {
            604 -> {
                // 关闭页面并提示
                finish()
                ToastUtils.showShort("换个任务试玩吧")
            }

            605 -> {
                // The duplicate check looks for a visible fragment tagged with the dialog's class
                // name, so it blocks a second copy only when show() uses that tag.
                if (!dialogIsShowing(VersionUpdateDialogFragment::class.java.name)) {
                    showDialogFragment(VersionUpdateDialogFragment())
                }
            }

            608 -> {
                if (!dialogIsShowing(SystemMaintenanceDialogFragment::class.java.name)) {
                    showDialogFragment(SystemMaintenanceDialogFragment())
                }
            }

            1002 -> {
                // 标记未登录并去登录
                SpUtils.putBaseType("isLogin", false)
                LoginActivity.start(this)
                ToastUtils.showShort(base.message)
            }

            1008 -> {
                // 返回首页并标记未登录
                val intent = Intent(this, MainActivity::class.java)
                // With CLEAR_TOP, an existing MainActivity in the task has all activities above it
                // finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                SpUtils.putBaseType("isLogin", false)
                ToastUtils.showShort(base.message)
            }

            1011 -> {
                //未认证
                ToastUtils.showShort(base.message)
                // The toast appears first, then the real-name screen opens with argument 0.
                RealNameAuthActivity.start(this, 0)
            }

            else -> {
                if (!base.message.isBlank()) {
                    ToastUtils.showShort(base.message)
                }
            }
        }
    }

    /**
     * 显示取消loading框
     */
    private fun onLoadingDialogStatus(status: Int?) {
        // Only -1 shows the dialog. Any other value, null included, dismisses it.
        if (status == -1) {
            showLoadingDialog()
        } else {
            dismissLoadingDialog()
        }
    }

    /**
     * 加载状态
     */
    private fun onLoadingStatus(viewModel: CoreBaseViewModel, status: RequestStatusBean) {
        // 0 shows loading, 2 shows the error page, 3 shows the timeout page and 4 shows the empty
        // page. Other values, such as 1, leave the current page unchanged. Without a load service,
        // 0 and 4 do nothing visible.
        when (status.status) {
            0 -> {
                loadService?.showCallback(LoadingCallback::class.java)
            }

            2 -> {
                loadService?.apply {
                    // The transform is set again on each error, so the page shows the latest
                    // status message instead of an older one.
                    setCallBack(
                        ErrorCallback::class.java
                    ) { context, view ->
                        setErrorText(status, context, view)
                    }
                    showCallback(ErrorCallback::class.java)
                } ?: ToastUtils.showShort(status.message)
            }

            4 -> {
                loadService?.showCallback(EmptyCallback::class.java)
            }

            3 -> {
                loadService?.showCallback(TimeoutCallback::class.java)
                    ?: ToastUtils.showShort(status.message)
            }
        }
    }

    /**
     * 加载错误提示
     */
    private fun setErrorText(status: RequestStatusBean, context: Context?, view: View) {
        // The ErrorCallback layout must contain error_tips_tv, because the lookup result is used
        // without a null check.
        view.findViewById<TextView>(R.id.error_tips_tv).text = status.message
    }

    override fun onResume() {
        super.onResume()
        // Reapplies AutoSize density on each resume, using a 360 design width. This happens only
        // on the main thread and never in SplashActivity.
        if (ThreadUtils.isMainThread() && this !is SplashActivity) {
            // 非 SplashActivity 时重新设置适配密度
            AutoSizeCompat.autoConvertDensity(super.getResources(), 360f, true)
        }
    }

    /**
     * Matches the 360 passed to autoConvertDensity in onResume.
     */
    override fun getSizeInDp(): Float {
        return 360f
    }

    override fun isBaseOnWidth(): Boolean {
        // Portrait adapts by screen width and landscape by height.
        return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    override fun onDestroy() {
        AdvertUtils.destroyBannerAdvert()
        // The store is cleared before super.onDestroy, so every ViewModel from
        // getActivityViewModel is cleared along with the activity.
        mActivityViewModelStore.clear()
        super.onDestroy()
    }

    override fun onReload(v: View) {

    }

    override fun finish() {
        // Every finish path dismisses the loading dialog first, including the finish call for
        // error code 604.
        dismissLoadingDialog(true)
        super.finish()
    }

    fun showDialogFragment(
        dialogFragment: BaseDialogFragment,
        fm: FragmentManager = supportFragmentManager
    ) {
        dialogFragment.show(fm)
    }

    fun dialogIsShowing(
        tag: String,
        fm: FragmentManager = supportFragmentManager
    ): Boolean {
        // Returns false when no fragment has the tag, and also when the tagged fragment exists but
        // is not visible.
        return fm.findFragmentByTag(tag)?.isVisible ?: false
    }

    fun dismissAllDialogFragment(fm: FragmentManager = supportFragmentManager) {
        // Only BaseDialogFragment instances that are added get dismissed, and other fragments are
        // left alone. dismissAllowingStateLoss avoids the exception a normal dismiss throws after
        // state has been saved.
        fm.fragments.forEach {
            if (it is BaseDialogFragment) {
                if (it.isAdded) {
                    it.dismissAllowingStateLoss()
                }
            }
        }
    }

    fun dismissDialogFragmentByTag(tag: String, fm: FragmentManager = supportFragmentManager) {
        // A tagged fragment that is not a DialogFragment, or no fragment at all, is ignored.
        fm.findFragmentByTag(tag)
            .let { if (it is DialogFragment) it else null }
            ?.dismissAllowingStateLoss()
    }
    fun hasDialogShowing(fm: FragmentManager = supportFragmentManager): Boolean {
        // Returns true as soon as any BaseDialogFragment is in the manager, visible or not. An
        // empty list returns false at once.
        if (fm.fragments.isEmpty()) return false
        fm.fragments.forEach { fragment ->
            if (fragment is BaseDialogFragment) {
                return true
            }
        }
        return false
    }
}
