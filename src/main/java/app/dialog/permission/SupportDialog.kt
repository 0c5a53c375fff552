package app.dialog.permission

import android.widget.TextView
import app.base.BannerDialogFragment
import com.blankj.utilcode.util.AppUtils
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R

/**
 * 设备不支持运行时的提示弹窗：不能关闭，只能退出应用。
 * WelcomeDispatchActivity / MainActivity 在 checkDevicesValid 为 false 时弹出。
 */
class SupportDialog : BannerDialogFragment() {

    override fun getContentView(): Int {
        return R.layout.dialog_support_device_layout
    }

    override fun initView() {
        // The device stays unsupported for this run, so the dialog can't be closed by back or
        // outside touches; the only way on is the exit button.
        cantCloseDialog()
        view?.findViewById<TextView>(R.id.dialog_support_device_content_tv)!!.text =
            getString(R.string.start_support_device_content, getString(R.string.app_name))
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.dialog_support_device_exit_btn)!!.singleClick {
            dismissAllowingStateLoss()
            AppUtils.exitApp()
        }
    }
}
