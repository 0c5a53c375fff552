/*
 * Base fragment that wraps its content in a LoadSir status layout and turns view model signals
 * into UI reactions. View models from getFragmentViewModel come from a store owned by this
 * fragment and cleared in onDestroy, and each one is observed for errors, loading-dialog state and
 * request status. The companion handlers then show toasts or dialogs, navigate, or switch the
 * status layout. Three detail fragments skip the status layout, so statusService stays null for
 * them and the status handlers either fall back to toasts or do nothing.
 */
package app.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.account.bind.UserInfoViewModel
import app.cpa.detail.CpaDetailFragment
import app.cpa.detail.CpaTaskDetailFragment
import app.cpa.detail.CpaTaskDetailFragment2
import app.loading.dismissLoadingDialog
import app.loading.showLoadingDialog
import app.reward.dialog.SystemMaintenanceDialogFragment
import app.reward.dialog.VersionUpdateDialogFragment
import com.blankj.utilcode.util.ToastUtils
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.xz.corelibrary.core.base.CoreBaseFragment
import com.xz.corelibrary.core.base.CoreBaseViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.net.RequestStatusBean
import com.xz.fksj.R
import com.xz.fksj.app.MyApplication
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.ui.activity.user.RealNameAuthActivity
import com.xz.fksj.utils.EmptyCallback
import com.xz.fksj.utils.ErrorCallback
import com.xz.fksj.utils.LoadingCallback
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.TimeoutCallback
import com.xz.fksj.utils.getDp

/**
 * Fragment的基类
 * */
abstract class StatefulFragment : CoreBaseFragment(), Callback.OnReloadListener {

    /**
     * Set in onCreateView for every subclass except the three detail fragments; for those it stays
     * null, so every use goes through ?. with a toast or no-op fallback.
     */
    var statusService: LoadService<Any>? = null

    /**
     * Resolved on first access from the application's provider rather than this fragment's store,
     * so onDestroy does not clear it.
     */
    protected val userInfoViewModel by lazy {
        val myApplication = mAttachActivity.getApplication() as MyApplication
        val appViewModelProvider = myApplication.getAppViewModelProvider()
        appViewModelProvider[UserInfoViewModel::class.java]
    }

    /**
     * Owned by this fragment instead of the activity, so view models created here are not shared
     * with other fragments and live until onDestroy clears them.
     */
    private val fragmentViewModelStore = ViewModelStore()

    /**
     * Created on first use because it needs mAttachActivity's application; AndroidViewModelFactory
     * lets view models take the Application in their constructor.
     */
    private val viewModelProviderLazy = lazy {
        ViewModelProvider(
            fragmentViewModelStore,
            ViewModelProvider.AndroidViewModelFactory(mAttachActivity.application)
        )
    }

    val mFragmentViewModelProvider: ViewModelProvider
        get() = viewModelProviderLazy.value

    override fun onDestroy() {
        super.onDestroy()
        fragmentViewModelStore.clear()
    }

    /**
     * When cl_coordinator exists, the status bar height becomes its top padding; if that height
     * differs from STATUS_BAR_NORMAL_HEIGHT, the layout height grows by the difference from
     * 20.getDp(), so a bar 8 px taller adds 8 px.
     */
    override fun configView(rootView: View) {
        if (rootView.findViewById<View>(R.id.cl_coordinator) != null) {
            val coordinatorLayout = rootView.findViewById<ConstraintLayout>(R.id.cl_coordinator)
            val statusBarHeight = StatusBarUtils.getHeight(requireContext())
            coordinatorLayout.setPadding(0, statusBarHeight, 0, 0)
            if (statusBarHeight != StatusBarUtils.STATUS_BAR_NORMAL_HEIGHT) {
                val layoutParams: ViewGroup.LayoutParams = coordinatorLayout.layoutParams
                layoutParams.height =
                    layoutParams.height + (statusBarHeight - (20.getDp()))
            }
        }
    }

    override fun onReload(v: View) {
        //点击加载失败布局
    }

    /**
     * Each call registers a fresh set of observers, so requesting the same class twice makes every
     * event reach the handlers twice.
     */
    override fun <VM : CoreBaseViewModel> getFragmentViewModel(modelClass: Class<VM>): VM {
        val model = mFragmentViewModelProvider[modelClass]
        observeViewModel(model)
        return model
    }

    /**
     * Gives view models obtained elsewhere the same error, dialog and status handling.
     */
    fun bindViewModel(viewModel: CoreBaseViewModel) {
        observeViewModel(viewModel)
    }

    /**
     * 设置loading加载
     * */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // These three fragments return their plain view, so no status layout wraps them.
        return if (this is CpaTaskDetailFragment2 || this is CpaDetailFragment || this is CpaTaskDetailFragment) {
            view
        } else {
            // LoadSir wraps the view, and returning loadLayout puts the wrapper in the hierarchy
            // so callbacks can replace the content; reload clicks reach the empty onReload.
            statusService = LoadSir.getDefault().register(view, this) as LoadService<Any>
            statusService?.loadLayout
        }
    }

    /**
     * The fragment itself is the lifecycle owner, so observers last until the fragment is
     * destroyed, not just until its view is.
     */
    fun observeViewModel(viewModel: CoreBaseViewModel) {
        //网络请求错误回调
        viewModel.mBaseErrorLiveData.observe(this) { errorDataBean: ErrorDataBean ->
            handleRequestError(this, errorDataBean)
        }
        //显示或关闭loading弹窗
        viewModel.mLoadingDialogStatusLiveData.observe(this) {
            handleLoadingDialog(this, it)
        }
        //切换加载状态布局
        viewModel.mLoadingStatusLiveData.observe(this) {
            handleLoadingStatus(this, viewModel, it)
        }
    }

    /**
     * 显示对话框
     * */
    fun showDialog(dialogFragment: BannerDialogFragment) {
        try {
            // If the host is not a BaseActivity, the cast throws and the catch drops the dialog
            // silently, as it does for any failure while showing it.
            val baseActivity = requireActivity() as BaseActivity
            baseActivity.showDialogFragment(dialogFragment, childFragmentManager)
        } catch (e: Exception) {
        }
    }

    fun dialogIsShowing(tag: String, fm: FragmentManager = childFragmentManager): Boolean {
        // True only if a fragment with this tag exists and is visible; one that is added but
        // hidden counts as not showing.
        return fm.findFragmentByTag(tag)?.isVisible ?: false
    }

    /**
     * 界面是否有dialog显示
     * @return true 代表已经有dialog显示
     * */
    fun hasDialogShowing(): Boolean {
        // Unlike showDialog, failures here are not caught, so an unattached fragment or a
        // non-BaseActivity host throws.
        val baseActivity = requireActivity() as BaseActivity

        return baseActivity.hasDialogShowing(childFragmentManager)
    }

    companion object {

        private fun handleRequestError(fragment: StatefulFragment, it: ErrorDataBean) {
            // Codes 608 and 605 each open their dialog only while no visible fragment holds that
            // class-name tag, so repeated errors do not stack copies.
            when (it.code) {
                -1 -> ToastUtils.showShort(it.message)
                608 -> {//维护
                    val tag = SystemMaintenanceDialogFragment::class.java.name
                    if (!fragment.dialogIsShowing(tag)) {
                        fragment.showDialog(SystemMaintenanceDialogFragment())
                    }
                }

                605 -> {
                    val tag = VersionUpdateDialogFragment::class.java.name
                    if (!fragment.dialogIsShowing(tag)) {
                        fragment.showDialog(VersionUpdateDialogFragment())
                    }
                }

                604 -> {
                    // If the fragment is detached, activity is null and only the toast runs.
                    fragment.activity?.finish()
                    ToastUtils.showShort("换个任务试玩吧")
                }

                1008 -> {
                    val intent = Intent(fragment.requireContext(), MainActivity::class.java)
                    // CLEAR_TOP reuses an existing MainActivity in the task and finishes the
                    // activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    fragment.startActivity(intent)
                }

                1011 -> {
                    ToastUtils.showShort(it.message)
                    RealNameAuthActivity.start(fragment.requireContext(), 0)
                }

                else -> {
                    // Unlisted codes with a blank message stay silent.
                    if (it.message.isNotBlank()) {
                        ToastUtils.showShort(it.message)
                    }
                }
            }
        }

        private fun handleLoadingDialog(fragment: StatefulFragment, it: Int?) {
            // Only -1 shows the dialog; any other value, including null, dismisses it.
            if (it == -1) {
                fragment.showLoadingDialog()
            } else {
                fragment.dismissLoadingDialog()
            }
        }

        private fun handleLoadingStatus(
            fragment: StatefulFragment,
            viewModel: CoreBaseViewModel,
            bean: RequestStatusBean
        ) {
            // Statuses 0, 2, 3 and 4 map to the loading, error, timeout and empty layouts; any
            // other value leaves the layout unchanged.
            when (bean.status) {
                0 -> {//开始网络请求
                    fragment.statusService?.showCallback(LoadingCallback::class.java)
                }

                2 -> {//其他错误类型
                    fragment.statusService?.let {
                        // The transport writes this request's message into the error view before
                        // it is shown, so the text matches the latest failure.
                        it.setCallBack(ErrorCallback::class.java) { context, view ->
                            val tvError = view.findViewById<TextView>(R.id.error_tips_tv)
                            tvError.text = bean.message
                        }
                        it.showCallback(ErrorCallback::class.java)
                    } ?: run {
                        ToastUtils.showShort(bean.message)
                    }

                }

                3 -> {//超时，无网络
                    fragment.statusService?.let {
                        it.showCallback(TimeoutCallback::class.java)
                    } ?: run {
                        ToastUtils.showShort(bean.message)
                    }

                }

                4 -> {
                    fragment.statusService?.showCallback(EmptyCallback::class.java)
                }

            }
        }

    }
}
