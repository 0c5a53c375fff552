package common.app.module.ui.dialog.login

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R

/**
 * 权限被永久拒绝后弹出：引导用户去系统设置里开启权限。
 * 设置页以请求码 1002 打开，MainActivity.onActivityResult 在权限齐全后按类名关闭本弹窗。
 */
class ForceRequestPermissionDialogFragment : BannerDialogFragment() {

    companion object {
        const val REQUEST_CODE_SETTINGS = 1002

        fun newInstance() = ForceRequestPermissionDialogFragment()
    }

    override fun getContentView(): Int {
        return R.layout.dialog_force_request_permission_layout
    }

    override fun initView() {
        // Stays up until the permissions are granted; only the host closes it.
        cantCloseDialog()
        view?.findViewById<TextView>(R.id.dialog_force_request_permission_content_tv)!!.text =
            getString(R.string.start_force_permission_content, getString(R.string.app_name))
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.dialog_force_request_permission_btn)!!.singleClick {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", mAttachActivity.packageName, null))
            // Started from the activity so that its onActivityResult receives the request code.
            mAttachActivity.startActivityForResult(intent, REQUEST_CODE_SETTINGS)
        }
    }
}
