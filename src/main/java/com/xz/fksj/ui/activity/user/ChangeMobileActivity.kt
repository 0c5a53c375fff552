package com.xz.fksj.ui.activity.user

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.viewmodel.request.ChangeMobileViewModel
import changemobile.ui.ChangeMobileStep1Fragment
import changemobile.ui.ChangeMobileStep2Fragment
import changemobile.ui.ChangeMobileStep3Fragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R

/**
 * 更换手机号，三步共用宿主的 ChangeMobileViewModel（各步用 requireActivity() 的 ViewModelStore 取得）：
 * 第一步显示当前号码，第二步填写新号码并获取验证码，第三步填写验证码提交
 * （v1/user-center/send-rebind-verify、v1/user-center/rebind-phone）。
 * 成功后发出 "changeMobileSuccess" = 101，账户与安全页据此弹出提示。
 */
class ChangeMobileActivity : BaseActivity() {

    companion object {
        fun start(context: Context, phone: String) {
            context.startActivity(Intent(context, ChangeMobileActivity::class.java).apply {
                putExtra("phone", phone)
            })
        }
    }

    /** The activity's own store, the one the step fragments reach through requireActivity(). */
    private val viewModel: ChangeMobileViewModel by lazy {
        ViewModelProvider(this)[ChangeMobileViewModel::class.java].also { observeViewModel(it) }
    }

    private var step = 1

    override fun getContentView(): Int = R.layout.activity_change_mobile

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        setTitle(getString(R.string.screens_change_mobile_title))
        viewModel.textLiveData.value = intent.getStringExtra("phone") ?: ""
        showStep(1)
        // The steps are fragments with their own loading state; the host shows its content at once.
        loadService?.showSuccess()
    }

    override fun initListener() {
        findViewById<View>(R.id.app_top_navigation_back_iv).singleClick { goBack() }
    }

    override fun initLiveDataObserver() {
        // Step 1 posts 1 to move on to the new-number step.
        viewModel.countdownLiveData.observe(this) {
            if (it == 1 && step == 1) showStep(2)
        }
        // A code was sent for the new number: the number becomes the text the last step shows.
        viewModel.authCodeData.observe(this) {
            if (step == 2) showStep(3)
        }
        viewModel.changeData.observe(this) {
            LiveEventBus.get<Int>("changeMobileSuccess").post(101)
            finish()
        }
    }

    private fun showStep(newStep: Int) {
        step = newStep
        val fragment: Fragment = when (newStep) {
            1 -> ChangeMobileStep1Fragment()
            2 -> ChangeMobileStep2Fragment()
            else -> ChangeMobileStep3Fragment()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.change_mobile_fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    private fun goBack() {
        if (step > 1) showStep(step - 1) else finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        goBack()
    }
}
