/*
 * Shows the about screen, with the version label, the user agreement and privacy links and,
 * outside production, a debug panel for switching environment and deleting a user by id. initView
 * fills the labels. initListener gives each control its own listener with an 800 ms click
 * interval. initLiveDataObserver shows each deletion result as a toast. Listeners reach the shared
 * DeleteUserViewModel through viewModelOf, which passes them the private lazy getter.
 */
package com.xz.fksj.ui.activity.user

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.main.DeleteUserViewModel
import app.base.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.isProd

/**
 * @ClassName AboutUsActivity
 * @Description 关于我们界面
 */
@SuppressLint("SetTextI18n")
class AboutUsActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }

        /**
         * Gives the listener classes, which sit outside this class, access to the view model;
         * JvmStatic also makes it a static method for Java callers.
         */
        @JvmStatic
        fun viewModelOf(activity: AboutUsActivity): DeleteUserViewModel = activity.getViewModel()
    }

    /**
     * The view model is created on first read, so it is fetched once per activity instance and
     * only when needed.
     */
    private val viewModelLazy = lazy {
        getActivityViewModel(DeleteUserViewModel::class.java)
    }

    // 布局资源 id
    override fun getContentView() = R.layout.activity_about_us

    override fun initView() {
        StatusBarUtils.setStatusGray(this)
        setTopNavigationBackground(bg = Color.WHITE, backIcon = R.drawable.ic_third_active_activity_1)
        setTitle(getString(R.string.about_app))
        // R.string.about_us_version：版本号文案的字符串资源 id
        if (isProd){
            findViewById<TextView>(R.id.activity_about_us_version_tv).text = getString(R.string.about_us_version, "1.3.7")
            findViewById<LinearLayout>(R.id.about_us_layout).gone()
        }else{
            findViewById<LinearLayout>(R.id.about_us_layout).visible()
            findViewById<EditText>(R.id.about_us_et).setText(SpUtils.getInt("userId").toString())
            // This reads the flag that EnvToggleClickListener flips: true adds 预发布 to the version
            // and false adds 开发.
            if (SpUtils.getBoolean("isProd")){
                findViewById<TextView>(R.id.activity_about_us_version_tv).text = getString(R.string.about_us_version, "1.3.7")+"预发布"
            }else{
                findViewById<TextView>(R.id.activity_about_us_version_tv).text = getString(R.string.about_us_version, "1.3.7")+"开发"
            }
        }
    }

    /**
     * The environment toggle is the only listener that needs no reference to this activity.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.iv_logo).let {
            it.setOnClickListener(ChannelInfoClickListener(target = it, interval = 800, activity = this))
        }
        findViewById<ImageView>(R.id.app_top_navigation_back_iv).let {
            it.setOnClickListener(BackClickListener(target = it, interval = 800, activity = this))
        }
        findViewById<RelativeLayout>(R.id.activity_about_us_user_agreement_layout).let {
            it.setOnClickListener(UserAgreementClickListener(target = it, interval = 800, activity = this))
        }
        findViewById<RelativeLayout>(R.id.activity_about_us_user_privacy_layout).let {
            it.setOnClickListener(UserPrivacyClickListener(target = it, interval = 800, activity = this))
        }
        // 切换环境
        findViewById<TextView>(R.id.activity_about_us_version_tv).let {
            it.setOnClickListener(EnvToggleClickListener(target = it, interval = 800))
        }
        // 输入用户id删除用户
        findViewById<Button>(R.id.about_us_btn).let {
            it.setOnClickListener(UserIdSubmitClickListener(target = it, interval = 800, activity = this))
        }
    }

    /**
     * Each call returns the same instance held by viewModelLazy.
     */
    private fun getViewModel() = viewModelLazy.value

    override fun initLiveDataObserver() {
        // The test build's delete-user answers with a message for the user who was deleted.
        getViewModel().resultLiveData.observe(this) { ToastUtils.showShort(it) }
    }
}
